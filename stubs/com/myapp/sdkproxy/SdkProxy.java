// Stand-in for the game host framework: the app info it keeps and the game account login.
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class SdkProxy {
    static Application application;
    private static final Map<String, String> appInfo = new HashMap<String, String>();

    public static void setAppInfo(String key, String value) {
        appInfo.put(key, value);
    }

    /** "." is this app's own scope, the only one kept here. */
    public static String getAppInfo(String scope, String key) {
        return ".".equals(scope) ? appInfo.get(key) : null;
    }

    public static String getPayProvider(Activity activity) {
        return getAppInfo(".", "provider");
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The game's account server is not rebuilt: the open id is the game's uid. */
    public static void login(Activity activity, String openId, OnLoginListener listener) {
        listener.onLoginSuccess(openId);
    }
}
