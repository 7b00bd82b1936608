// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: what the game tells the login UI.
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
