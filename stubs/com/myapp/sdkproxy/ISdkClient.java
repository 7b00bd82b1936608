// Stand-in for the game host framework that loads this plug-in: the channel interface it calls.
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public abstract class ISdkClient {
    public void attachBaseContext(Application application, Context base) {
        SdkProxy.application = application;
    }

    public abstract void onCreate(Application application);

    public abstract void onActive(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy();

    public void onStop() {
    }

    public void onRestart() {
    }

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void init(Activity activity);

    public boolean isMusicEnable(Activity activity) {
        return true;
    }

    public void onMoreGame(Activity activity) {
    }

    public abstract void onExit(Activity activity, OnExitListener listener);

    public abstract void login(Activity activity, OnLoginListener listener);

    public abstract void pay(Activity activity, String payId, PayOrder order, OnPayListener listener);

    public abstract void check_pay(Activity activity, String payId, PayOrder order, OnPayListener listener);

    public abstract void loadBannerAd(Activity activity, AdPosition pos, OnAdListener listener);

    public abstract boolean isBannerAdLoaded(Activity activity);

    public abstract void showBannerAd(Activity activity);

    public abstract void hideBannerAd(Activity activity);

    public abstract void destroyBannerAd(Activity activity);

    public abstract void loadInterstitialAd(Activity activity, OnAdListener listener);

    public abstract boolean isInterstitialAdLoaded(Activity activity);

    public abstract void showInterstitialAd(Activity activity);

    public abstract void destroyInterstitialAd(Activity activity);

    public abstract void loadRewardVideoAd(Activity activity, OnAdListener listener);

    public abstract boolean isRewardVideoAdLoaded(Activity activity);

    public abstract void showRewardVideoAd(Activity activity);

    public abstract void destroyRewardVideoAd(Activity activity);
}
