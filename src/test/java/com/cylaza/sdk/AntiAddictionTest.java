/*
 * Plays the service's anti-addiction notices through the listeners YSDKApi keeps after the channel
 * starts, then checks the alert or web popup the module shows. A new login is detected by a
 * changed open id, since each login YSDKApi records gets a fresh random id. Only ret, type and
 * modal vary from case to case. The title, content and url stay fixed, so the dialog and popup
 * text can be compared.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AntiAddictionTest extends ChannelTestBase {

    private static AntiAddictRet instruction(int ret, int type, int modal) {
        AntiAddictRet r = new AntiAddictRet();
        r.ret = ret;
        r.type = type;
        r.modal = modal;
        r.ruleFamily = "xg_work_tip";
        r.title = "健康游戏提示";
        r.content = "您今日游戏时间已达上限";
        r.url = "http://localhost/limit";
        return r;
    }

    @Test
    public void limitDialogShowsOneAtATimeAndModalForcesANewLogin() {
        autoLogin();
        String first = openId();
        // Two notices arrive before any idle or click, yet only one dialog is expected, so the
        // second must not stack on the first.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 1, 0));
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 2, 1));
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("健康游戏提示", shadowOf(dialog).getTitle());
        assertEquals("您今日游戏时间已达上限", shadowOf(dialog).getMessage());
        assertEquals("modal 0 keeps the login", first, openId());

        // A modal-1 notice, once clicked through, is expected to start a new login.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 2, 1));
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertNotEquals(first, openId());
    }

    @Test
    public void webPopupShowsTheUrlAndClosesIntoANewLogin() {
        autoLogin();
        String first = openId();
        // Type 3 with modal 1 is expected to open a web popup on the notice's url rather than an
        // alert.
        App.GET().executeInstruction(instruction(0, 3, 1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("http://localhost/limit", shadowOf(web).getLastLoadedUrl());
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        // Closing the popup is expected to dismiss it, start a new login and leave
        // mAntiAddictExecuteState false.
        assertFalse(popup.isShowing());
        assertNotEquals(first, openId());
        assertFalse(App.GET().mAntiAddictExecuteState);
    }

    @Test
    public void otherTypesAndFailedNoticesAreIgnored() {
        // No login is needed here, because type 4 and a notice with ret 1 must both be dropped
        // without a dialog.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 4, 1));
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 1, 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(App.GET().mAntiAddictExecuteState);
    }

    @Test
    public void realNameWindowClosedLogsInAgain() {
        autoLogin();
        String first = openId();
        YSDKApi.antiRegisterWindowCloseListener.onWindowClose();
        assertTrue(ShadowToast.showedToast("请重新登录"));
        assertNotEquals(first, openId());
    }
}
