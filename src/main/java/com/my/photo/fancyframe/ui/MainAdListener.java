/*
 * Ad listener for the activity's interstitialAd. After the superclass d, it calls b on the ad only
 * when a returns true.
 */
package com.my.photo.fancyframe.ui;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
	final MainActivity activity;

	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void d() {
		super.d();
		if (this.activity.interstitialAd.a()) {
			this.activity.interstitialAd.b();
		}
	}
}
