/*
 * Answers the channel's ad calls from one lazily made instance that shows no ads. Each load call
 * answers its listener at once, before returning, with code -1 and 暂不支持. Each is-loaded check
 * returns false, and the show, hide, destroy and life-cycle calls do nothing. No state is kept
 * between calls, so the calls may come in any order.
 */
package com.cylaza.sdk;

import android.app.Activity;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;

/**
 * 广告：本渠道未接入广告，加载时告知暂不支持
 */
public class Ads {
	/**
	 * ChannelTestBase sets this back to null by reflection, so each test gets a new instance.
	 */
	private static Ads _this;

	public static Ads GET() {
		if (_this == null) {
			_this = new Ads();
		}
		return _this;
	}

	public void init(Activity activity) {

	}

	public void onCreate(Activity activity) {

	}

	public void onResume(Activity activity) {

	}

	public void onPause(Activity activity) {

	}

	public void onDestroy() {

	}

	public void loadBannerAd(Activity activity, AdPosition pos, OnAdListener listener) {
		listener.onAdFailure(-1, "暂不支持");
	}

	public boolean isBannerAdLoaded(Activity activity) {
		return false;
	}

	public void showBannerAd(Activity activity) {
	}

	public void hideBannerAd(Activity activity) {
	}

	public void destroyBannerAd(Activity activity) {
	}

	public void loadInterstitialAd(Activity activity, OnAdListener listener) {
		listener.onAdFailure(-1, "暂不支持");
	}

	public boolean isInterstitialAdLoaded(Activity activity) {
		return false;
	}

	public void showInterstitialAd(Activity activity) {
	}

	public void destroyInterstitialAd(Activity activity) {
	}

	public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
		listener.onAdFailure(-1, "暂不支持");
	}

	public boolean isRewardVideoAdLoaded(Activity activity) {
		return false;
	}

	public void showRewardVideoAd(Activity activity) {
	}

	public void destroyRewardVideoAd(Activity activity) {
	}
}
