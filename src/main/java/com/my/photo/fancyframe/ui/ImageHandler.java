/*
 * Handler through which BitmapLoader reports back to PhotoFrameFragment. It shows currentBitmap on
 * the image view, or warns and dismisses the progress dialog.
 */
package com.my.photo.fancyframe.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImageHandler extends Handler {

	final PhotoFrameFragment fragment;

	ImageHandler(PhotoFrameFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 6: bitmap loaded, 7: bitmap could not be loaded
		if (msg.what == 6) {
			fragment.imageView.setImageBitmap(fragment.currentBitmap);
		} else if (msg.what == 7) {
			Toast.makeText(fragment.getActivity(), "it is no a availabe picture",
					Toast.LENGTH_SHORT).show();
			// A null check guards the case where no dialog was created.
			if (fragment.progressDialog != null)
				fragment.progressDialog.dismiss();
		}
	}

}
