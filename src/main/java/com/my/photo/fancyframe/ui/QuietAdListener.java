/*
 * Ad listener whose overrides only call the superclass, so it acts like a plain AdListener tied to
 * the activity.
 */
package com.my.photo.fancyframe.ui;

import com.google.android.gms.ads.AdListener;

class QuietAdListener extends AdListener {
	final MainActivity activity;

	QuietAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void d() {
		super.d();
	}
}
