/*
 * Covers the host-facing calls outside login and pay. These are the exit dialog and the listener
 * call each of its buttons gives, and the ad calls answered with failure. They also include the
 * life-cycle and default calls that must not throw, App's name, icon and resource-id lookups, and
 * userLoginSuc's effect on the anti-addiction start flag.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HostCallsTest extends ChannelTestBase {

    private final OnExitListener exitListener = new OnExitListener() {
        @Override
        public void onExitCancel() {
            told.add("cancel");
        }

        @Override
        public void onExitConfirm() {
            // Records the anti-addiction flag at the moment of confirming. The test expects false,
            // so game end is reported before onExitConfirm runs.
            told.add("confirm " + YSDKApi.antiAddictGameStarted);
        }
    };

    @Test
    public void exitAsksAndTellsCancelOrConfirm() {
        autoLogin();
        client.onExit(activity, exitListener);
        // Read without idling, so the exit dialog is expected to be shown during onExit itself.
        assertEquals("是否退出游戏？", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        client.onExit(activity, exitListener);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        // The negative button gave onExitCancel and the positive button gave onExitConfirm, in
        // that order.
        assertEquals("[cancel, confirm false]", told.toString());
    }

    @Test
    public void adsAreNotSupported() {
        // OnAdListener has one method, so a lambda serves, and each load is expected to answer it
        // before returning.
        OnAdListener ads = (code, msg) -> told.add(code + " " + msg);
        client.loadBannerAd(activity, AdPosition.BOTTOM, ads);
        client.loadInterstitialAd(activity, ads);
        client.loadRewardVideoAd(activity, ads);
        assertEquals("[-1 暂不支持, -1 暂不支持, -1 暂不支持]", told.toString());
        assertFalse(client.isBannerAdLoaded(activity) || client.isInterstitialAdLoaded(activity) || client.isRewardVideoAdLoaded(activity));
        client.showBannerAd(activity);
        client.hideBannerAd(activity);
        client.destroyBannerAd(activity);
        client.showInterstitialAd(activity);
        client.destroyInterstitialAd(activity);
        client.showRewardVideoAd(activity);
        client.destroyRewardVideoAd(activity);
    }

    @Test
    public void lifeCycleCallsAndHostDefaultsDoNotFail() {
        assertTrue(client.isMusicEnable(activity));
        client.onMoreGame(activity);
        client.onActive(activity);
        client.onPause(activity);
        client.onResume(activity);
        client.onStop();
        client.onRestart();
        client.onNewIntent(new Intent());
        client.onActivityResult(10000, 0, new Intent());
        client.onDestroy();
    }

    @Test
    public void appHelpersReadTheManifestAndResources() {
        assertEquals("Cylaza", App.GET().getAppName(activity));
        assertEquals(R.drawable.ic_launcher, App.GET().getAppIcon(activity));
        assertEquals(R.layout._pop_window_web_layout, App.GET().getResourceId("R.layout._pop_window_web_layout"));
        // An empty name is expected to give 0 rather than throw.
        assertEquals(0, App.GET().getResourceId(""));
    }

    @Test
    public void userLoginSucConfirmsTheRecordOrLogsOut() {
        // Without a login, the start flag stays false.
        App.GET().userLoginSuc();
        assertFalse(YSDKApi.antiAddictGameStarted);
        autoLogin();
        // The auto-login already set the flag, so it is cleared to see whether userLoginSuc sets
        // it again.
        YSDKApi.antiAddictGameStarted = false;
        App.GET().userLoginSuc();
        assertTrue(YSDKApi.antiAddictGameStarted);
    }
}
