// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: a wakeup notice.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
