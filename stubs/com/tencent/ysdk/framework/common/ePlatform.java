// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: the login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX, Guest
}
