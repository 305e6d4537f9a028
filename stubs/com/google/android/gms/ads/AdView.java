/*
 * Stand-in for Google's banner ad view (the ads SDK is not served here): a plain view that layouts
 * inflate. The ads it loads are blank, so it shows only its own background.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing here, while the SDK's loadAd fetches and shows a banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
