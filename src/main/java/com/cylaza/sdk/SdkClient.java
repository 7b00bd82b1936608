/*
 * Implements the ISdkClient hooks by forwarding them to the App, Pay and Ads singletons. Apart
 * from the stored Application, it keeps no state of its own. Activity create, pause, resume and
 * init reach all three, in the order App, Pay, Ads. Destroy reaches App and Ads. Stop, restart,
 * new intents and activity results reach App only. Login and exit go to App, payment calls go to
 * Pay, and every ad call goes to Ads unchanged.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

public class SdkClient extends ISdkClient {
    /**
     * Set by onCreate(Application) and otherwise only stored.
     */
    private static Application _app;


    @Override
    public void onCreate(Application application) {
        _app = application;
        // Gives ResourceUtil the application context before any activity hook runs.
        ResourceUtil.setContext(application);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        super.attachBaseContext(application, base);

    }

    @Override
    public void onActive(Activity activity) {
    }

    /**
     * App is created before Pay and Ads, in the same order used by init, pause and resume.
     */
    @Override
    public void onCreate(Activity activity) {
        App.GET().onCreate(activity);
        Pay.GET().onCreate(activity);
        Ads.GET().onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        App.GET().onPause(activity);
        Pay.GET().onPause(activity);
        Ads.GET().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        App.GET().onResume(activity);
        Pay.GET().onResume(activity);
        Ads.GET().onResume(activity);
    }

    /**
     * Pay's own onDestroy is not reached from here.
     */
    @Override
    public void onDestroy() {
        App.GET().onDestroy();
        Ads.GET().onDestroy();
    }

    /**
     * The base class runs first, then App.
     */
    @Override
    public void onStop() {
        super.onStop();
        App.GET().onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        App.GET().onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        App.GET().onNewIntent(intent);
    }

    /**
     * Results reach App only. LoginActivity separately passes its own results to YSDKApi.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.GET().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Activity activity) {
        App.GET().init(activity);
        Pay.GET().init(activity);
        Ads.GET().init(activity);
    }

    /**
     * Defers to the ISdkClient default.
     */
    @Override
    public boolean isMusicEnable(Activity activity) {
        return super.isMusicEnable(activity);
    }

    @Override
    public void onMoreGame(Activity activity) {
        super.onMoreGame(activity);
    }

    /**
     * Exit handling, including any confirmation and listener calls, belongs to App.
     */
    @Override
    public void onExit(final Activity activity, final OnExitListener listener) {
        App.GET().onExit(activity, listener);
    }

    /**
     * Login goes to App, the same object that Pay uses when no login record exists.
     */
    @Override
    public void login(final Activity activity, final OnLoginListener listener) {
        App.GET().login(activity, listener);
    }

    /**
     * Pay.pay logs in through App first whenever the YSDK login record is not valid.
     */
    @Override
    public void pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
        Pay.GET().pay(activity, payId, order, listener);
    }

    /**
     * Ends in Pay's empty check_pay, so the listener gets no callback.
     */
    @Override
    public void check_pay(final Activity activity, final String payId, final PayOrder order, final OnPayListener listener) {
        Pay.GET().check_pay(activity, payId, order, listener);
    }

    /**
     * This and every following ad method pass their arguments to Ads unchanged and return its
     * result where there is one.
     */
    @Override
    public void loadBannerAd(Activity activity, AdPosition pos, OnAdListener listener) {
        Ads.GET().loadBannerAd(activity, pos, listener);
    }

    @Override
    public boolean isBannerAdLoaded(Activity activity) {
        return Ads.GET().isBannerAdLoaded(activity);
    }

    @Override
    public void showBannerAd(Activity activity) {
        Ads.GET().showBannerAd(activity);
    }

    @Override
    public void hideBannerAd(Activity activity) {
        Ads.GET().hideBannerAd(activity);
    }

    @Override
    public void destroyBannerAd(Activity activity) {
        Ads.GET().destroyBannerAd(activity);
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        Ads.GET().loadInterstitialAd(activity, listener);
    }

    @Override
    public boolean isInterstitialAdLoaded(Activity activity) {
        return Ads.GET().isInterstitialAdLoaded(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        Ads.GET().showInterstitialAd(activity);
    }

    @Override
    public void destroyInterstitialAd(Activity activity) {
        Ads.GET().destroyInterstitialAd(activity);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        Ads.GET().loadRewardVideoAd(activity, listener);
    }

    @Override
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return Ads.GET().isRewardVideoAdLoaded(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        Ads.GET().showRewardVideoAd(activity);
    }

    @Override
    public void destroyRewardVideoAd(Activity activity) {
        Ads.GET().destroyRewardVideoAd(activity);
    }

}
