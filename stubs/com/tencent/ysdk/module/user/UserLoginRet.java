// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: a login result.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet {
    public int ret;
    public int flag;
    public String open_id = "";
    public ePlatform platform = ePlatform.None;

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", open_id=" + open_id + ", platform=" + platform + "}";
    }
}
