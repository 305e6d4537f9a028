/*
 * Holds state that outlives single screens: two static screen dimensions, and a per-instance
 * key-to-bitmap map whose lookup gives null for any key never stored.
 */
package com.my.photo.fancyframe;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The application. MainActivity stores the display sizes here, and FrameAdapter keeps the scaled
 * frame thumbnails in bitmapCache.
 */
public class AppContent extends Application {

	public static int screenHeight;
	public static int screenWidth;

	public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	public Bitmap getCachedBitmap(String key) {
		return bitmapCache.get(key);
	}
}
