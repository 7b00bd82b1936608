/*
 * Checks how the module reacts to each login notice: the auto-login two seconds after start,
 * success and failure flags, the login UI closing and kick-out, and wakeup. It also checks the
 * module's own login window, with its buttons and 30-second progress timeout. Notices are sent
 * straight to the kept YSDKApi listeners, and callback results collect in told. A new login shows
 * as a changed open id in YSDKApi's kept record. notifyLogin's ids never enter that record, so
 * only a login the module itself starts changes openId().
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.myapp.sdkproxy.SdkProxy;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ChannelTestBase {

    /**
     * Bypasses YSDKApi's record. The flag is what varies, and the id only tags the notice, so flag
     * 0 gives OPENID-0.
     */
    private static void notifyLogin(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.open_id = "OPENID-" + flag;
        YSDKApi.userListener.OnLoginNotify(ret);
    }

    @Test
    public void startSetsListenersAndAutoLoginsAfterTwoSeconds() {
        assertNotNull(YSDKApi.buglyListener);
        assertNotNull(YSDKApi.antiAddictListener);
        assertEquals("tx", SdkProxy.getAppInfo(".", "provider"));
        // At 1999 ms nothing has run, and the last millisecond reaches the 2000 ms delay of the
        // auto-login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals("", openId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // no kept login: flag 3100, its tip, then a new login through the login UI
        assertTrue(ShadowToast.showedToast("您尚未登录或者之前的登录已过期，请重试"));
        assertNotEquals("", openId());
        assertTrue(YSDKApi.antiAddictGameStarted);
    }

    @Test
    public void loginSuccessKeepsOpenIdBroadcastsAndTellsCallback() {
        App.GET().login(activity, loginCallback());
        assertFalse("the login controller is told", YSDKApi.loginUiOpen);
        final int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("login_success"));
        // told holds two succ entries after this, one of them from before this notice. The
        // receiver, registered after that first answer, counts only this one.
        notifyLogin(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts[0]);
        assertEquals("[succ, succ]", told.toString());
        assertTrue(ShadowToast.showedToast("登录成功"));
        // Answered at once with the id of the latest notice, OPENID-0, not the open id in
        // YSDKApi's record.
        client.login(activity, uid -> told.add(uid));
        assertEquals("OPENID-0", told.get(2));
    }

    @Test
    public void loginFailureFlagsTellTheCallbackOrLogInAgain() {
        // No callback is waiting, so flag 1002 is expected to show its QQ tip and start a new
        // login instead.
        notifyLogin(1002);
        assertTrue(ShadowToast.showedToast("QQ登录失败，请重试"));
        String first = openId();
        assertNotEquals("no callback: a new login", "", first);

        notifyLogin(3103);
        assertEquals("3103 is left alone", first, openId());
        // Flag 3100 starts a new login, unlike 3103.
        notifyLogin(3100);
        assertNotEquals(first, openId());

        // With a callback waiting, the login itself gives succ and flag 2004 gives a failure with
        // the WeChat tip. An unlisted flag such as 9999 gives -1 with a null message.
        App.GET().login(activity, loginCallback());
        notifyLogin(2004);
        notifyLogin(9999);
        assertEquals("[succ, fail -1 微信登录失败，请重试, fail -1 null]", told.toString());
    }

    @Test
    public void gameLoginAnswersAtOnceOrAfterTheNextLogin() {
        client.login(activity, uid -> told.add("uid " + uid));
        // Nothing is answered before a login exists, and the answer comes with the auto-login.
        assertTrue(told.isEmpty());
        autoLogin();
        assertEquals("uid " + openId(), told.get(told.size() - 1));
        told.clear();
        client.login(activity, uid -> told.add("uid " + uid));
        // Once logged in, the answer comes before login returns.
        assertEquals("[uid " + openId() + "]", told.toString());
    }

    @Test
    public void loginUiClosedOrKickedOutAsksForANewLogin() {
        App.GET().login(activity, loginCallback());
        String first = openId();
        UserLoginRet closed = new UserLoginRet();
        closed.ret = 0;
        YSDKApi.loginCallback.onYsdkLoginUiClose(closed);
        assertEquals("a logged-in close shows nothing", null, ShadowAlertDialog.getLatestAlertDialog());

        // With ret 1, both the close and the kick-out ask for a login, yet only one alert may be
        // shown.
        closed.ret = 1;
        YSDKApi.loginCallback.onYsdkLoginUiClose(closed);
        YSDKApi.loginCallback.onYsdkLoginKickOut(closed);
        assertEquals("one alert at a time", 1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog notice = clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("根据国家防沉迷通知的相关要求，请登录并实名认证后进行游戏。", shadowOf(notice).getMessage());
        String second = openId();
        assertNotEquals(first, second);

        // A kick-out alone gives the expired-login message, and clicking it starts another new
        // login.
        YSDKApi.loginCallback.onYsdkLoginKickOut(closed);
        assertEquals("登录已过期，请重新登录。", shadowOf(clickLatestDialog(AlertDialog.BUTTON_POSITIVE)).getMessage());
        assertNotEquals(second, openId());
    }

    @Test
    public void wakeupNeedingLoginLogsInAgain() {
        autoLogin();
        String first = openId();
        WakeupRet ret = new WakeupRet();
        // Wakeup flag 3303 keeps the login, and 3301 starts a new one.
        ret.flag = 3303;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertEquals(first, openId());
        ret.flag = 3301;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertNotEquals(first, openId());
    }

    @Test
    public void loginWindowLogsInOnEachPlatformAndCloses() throws Exception {
        int[] buttons = {R.id._login_qq_btn, R.id._login_weixin_btn, R.id._login_cancel_btn, R.id._login_close_btn};
        // Cancel and close are both expected to log in as Guest.
        ePlatform[] platforms = {ePlatform.QQ, ePlatform.WX, ePlatform.Guest, ePlatform.Guest};
        // LocalBroadcastManager's private receiver map is read by reflection, to prove that each
        // window unregisters its receiver.
        Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        field.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) field.get(LocalBroadcastManager.getInstance(activity));
        Set<Object> before = new HashSet<Object>(receivers.keySet());
        for (int i = 0; i < buttons.length; i++) {
            ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
            LoginActivity window = controller.get();
            // The window is expected to consume the back key.
            assertTrue(window.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            View button = window.findViewById(buttons[i]);
            button.performClick();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals("登录中...", shadowOf(progress).getMessage());
            // YSDKApi.login answers during the click, so the progress dialog is already dismissed
            // when read.
            assertFalse(progress.isShowing());
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            assertEquals(platforms[i], ret.platform);
            // Idling runs what the login posted, after which the window is finishing.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(window.isFinishing());
            // Takes the window through the end of its life before the next button is tried.
            controller.pause().stop().destroy();
        }
        assertEquals("the closed windows keep no login_success receiver", before, receivers.keySet());
    }

    @Test
    public void loginWindowTimeoutDismissesItsProgress() {
        // the service never answers this login
        YSDKApi.userListener = (UserListener) Proxy.newProxyInstance(UserListener.class.getClassLoader(),
                new Class<?>[]{UserListener.class}, (proxy, method, args) -> null);
        ActivityController<LoginActivity> window = Robolectric.buildActivity(LoginActivity.class).setup();
        window.get().findViewById(R.id._login_qq_btn).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Still showing at 29999 ms and gone at 30000 ms, which puts the timeout at 30 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29999));
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(progress.isShowing());
    }
}
