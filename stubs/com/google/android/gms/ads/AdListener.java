/*
 * Stand-in for Google's ad listener (the ads SDK is not served here). d() is told that an ad
 * has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}

	public void d() {
	}
}
