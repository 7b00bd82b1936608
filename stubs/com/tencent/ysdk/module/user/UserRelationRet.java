// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: a relation notice.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
