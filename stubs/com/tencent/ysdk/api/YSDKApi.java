// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: no service is reached
// and no UI is shown. The login is kept in memory, and every listener and login callback it is
// given is kept here, so that the service's own notices can be played through them.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.SimpleYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;
import java.util.UUID;

public class YSDKApi {
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    public static SimpleYsdkLoginCallback loginCallback;
    /** True from loginWithUi until the game confirms the login to the controller. */
    public static boolean loginUiOpen;
    public static boolean antiAddictGameStarted;
    /** The last purchase asked for. */
    public static PayItem payItem;
    public static String payOfferId;
    public static PayListener payListener;
    /** What a purchase ends in: 2, unpaid. Only tests set it to 0, paid. */
    public static int payState = 2;
    private static UserLoginRet loginRecord;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void login(ePlatform platform) {
        recordLogin(platform);
        userListener.OnLoginNotify(copyLogin());
    }

    public static void autoLogin() {
        userListener.OnLoginNotify(copyLogin());
    }

    public static void loginWithUi(YsdkLoginConfig config, Activity activity, SimpleYsdkLoginCallback callback) {
        loginCallback = callback;
        loginUiOpen = true;
        recordLogin(ePlatform.Guest);
        callback.onYsdkLoginSuccess(copyLogin(), new IYsdkLoginController() {
            @Override
            public void onGameLoginSuccess() {
                loginUiOpen = false;
            }
        });
        userListener.OnLoginNotify(copyLogin());
    }

    /** Copies the kept login into ret, or without one a ret whose flag 3100 asks for a login. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.ret = 1;
            ret.flag = 3100;
        } else {
            ret.open_id = loginRecord.open_id;
            ret.platform = loginRecord.platform;
        }
    }

    private static void recordLogin(ePlatform platform) {
        loginRecord = new UserLoginRet();
        loginRecord.platform = platform;
        loginRecord.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static UserLoginRet copyLogin() {
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        return ret;
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String offerId, byte[] appResData,
                                String cookie, String extendInfo, PayListener listener) {
        payItem = item;
        payOfferId = offerId;
        payListener = listener;
        PayRet ret = new PayRet();
        ret.payState = payState;
        listener.OnPayNotify(ret);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long roleCreateTime, int level, int vip, Map<String, String> extra) {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void setAntiAddictGameEnd() {
        antiAddictGameStarted = false;
    }
}
