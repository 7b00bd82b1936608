/*
 * Resets the App, Pay and Ads singletons by reflection, along with the YSDKApi login, pay outcome
 * and anti-addiction flag. It then runs the host's start calls, so no test sees another test's
 * state. Subclasses drive the module through the client and YSDKApi's kept listeners. The helpers
 * run delayed main-looper work, read the kept open id and click the latest alert, while told
 * collects callback results for comparison as a string.
 */
package com.cylaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.myapp.sdkproxy.SdkProxy;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the channel as the game host does, on a fresh module and YSDK state. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    protected Activity activity;
    protected SdkClient client;
    /** What the module told the game's and its own callbacks, in order. */
    protected final List<String> told = new ArrayList<String>();

    @Before
    public void startChannel() throws Exception {
        for (Class<?> c : new Class<?>[]{App.class, Pay.class, Ads.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("_this");
            f.setAccessible(true);
            // A static field takes null as the target object, and the next GET then builds a new
            // instance.
            f.set(null, null);
        }
        YSDKApi.logout();
        // With 2, each purchase comes back unpaid unless a test sets 0.
        YSDKApi.payState = 2;
        YSDKApi.setAntiAddictGameEnd();
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        client = new SdkClient();
        client.attachBaseContext(app, app);
        client.onCreate(app);
        client.init(activity);
        client.onCreate(activity);
        // Set after start, because the pay tests change these keys later and expect pay to read
        // them when it runs.
        SdkProxy.setAppInfo("config.ability.fee", "{\"tx\":{\"appkey\":\"live\",\"test_appkey\":\"test\"}}");
        SdkProxy.setAppInfo("config.package.fee", "{\"tx\":{\"is_publish\":\"false\"}}");
    }

    /** Lets the 2 s auto-login run. */
    protected void autoLogin() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Each recorded login gets a new random id, so a changed value shows that a new login
     * happened.
     */
    protected static String openId() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret.open_id;
    }

    protected static AlertDialog clickLatestDialog(int button) {
        // Idles first so that a dialog posted to the main looper is shown. It idles again after
        // the click so the click's effects run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    protected App.LoginCallback loginCallback() {
        return new App.LoginCallback() {
            @Override
            public void succ() {
                told.add("succ");
            }

            @Override
            public void fail(int code, String msg) {
                told.add("fail " + code + " " + msg);
            }
        };
    }
}
