/*
 * Decodes a picture file off the UI thread and hands the result to the fragment. It reports
 * failure with message 7, or stores the bitmap in currentBitmap and reports success with message
 * 6.
 */
package com.my.photo.fancyframe.ui;

import android.graphics.Bitmap;

import com.my.photo.fancyframe.AppContent;
import com.my.photo.fancyframe.util.BitmapScaler;

class BitmapLoader implements Runnable{

	final PhotoFrameFragment fragment;

	private final String path;

	BitmapLoader(PhotoFrameFragment fragment, String path) {

		this.fragment = fragment;
		this.path = path;

	}

	@Override
	public void run() {
		// The width and height limits are both the screen width, so the sampled bitmap fits a
		// square of that size.
		Bitmap bitmap = BitmapScaler.decodeSampledBitmap(path, AppContent.screenWidth,
				AppContent.screenWidth, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			fragment.imageHandler.obtainMessage(7)
					.sendToTarget();

		} else {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();

			}

			// The old bitmap is recycled and replaced before message 6 is sent, so the handler
			// reads the new bitmap.
			if (fragment.currentBitmap != null) {
				fragment.currentBitmap.recycle();
				fragment.currentBitmap = null;
				System.gc();
			}
			fragment.currentBitmap = bitmap;
			fragment.imageHandler.obtainMessage(6)
					.sendToTarget();
			// This runs on the loader thread. On failure, ImageHandler dismisses the dialog
			// instead.
			fragment.progressDialog.dismiss();
		}

	}

}
