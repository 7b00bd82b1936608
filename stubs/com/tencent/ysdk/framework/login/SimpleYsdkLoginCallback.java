// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: the login UI's callback.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.user.UserLoginRet;

public class SimpleYsdkLoginCallback {
    public void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller) {
    }

    public void onYsdkLoginUiClose(UserLoginRet ret) {
    }

    public void onYsdkLoginKickOut(UserLoginRet ret) {
    }
}
