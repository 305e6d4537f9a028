/*
 * Stand-in for Google's interstitial ad (the ads SDK is not served here). loadAd loads a blank ad
 * at once and tells the listener's d(); a() says whether one is loaded and not yet shown; b() shows
 * it (there is nothing to draw) and uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Marks an ad loaded and calls the listener at once, while the SDK loads over the network and
	 * reports back later.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) {
			listener.d();
		}
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		loaded = false;
	}
}
