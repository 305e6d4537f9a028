/*
 * Stand-in for Google's ad request (the ads SDK is not served here). It carries nothing: the
 * stand-in ads load at once, with no network.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
