/*
 * Turns broadcast actions into work on the fragment that registered this receiver. Camera and
 * gallery start pick activities with request codes 2 and 1, which the fragment's onActivityResult
 * reads back. Save and share both capture the drawing cache of containerLayout after hiding the
 * gallery. Save writes that capture on a separate thread through SaveRunnable, while share hands
 * it over straight away.
 */
package com.my.photo.fancyframe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ActionReceiver extends BroadcastReceiver {

	/**
	 * Shared with SaveRunnable, which reads the fragment's helper, container and dialog through
	 * this field.
	 */
	final PhotoFrameFragment fragment;

	ActionReceiver(PhotoFrameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Only the actions added to the filter in PhotoFrameFragment.registerActionReceiver arrive
		// here, so getAction is one of these strings.
		if (action.equals("com.zfe.Cinema.camera")) {
			Intent i = fragment.imageHelper.createCaptureIntent(fragment
					.getActivity());
			fragment.startActivityForResult(i,
					2);
		} else if (action.equals("com.zfe.Cinema.effects")) {
			Toast.makeText(fragment.getActivity(), "nothing ", Toast.LENGTH_SHORT)
					.show();
		}

		else if (action.equals("com.zfe.Cinema.gallery")) {
			Intent i = fragment.imageHelper.createPickImageIntent(fragment
					.getActivity());
			fragment.startActivityForResult(i,
					1);

		} else if (action.equals("com.zfe.Cinema.save")) {
			// The dialog is stored on the fragment so that SaveRunnable can dismiss it when the
			// write ends.
			fragment.progressDialog = fragment.createProgressDialog("saving picture please wait...");
			fragment.progressDialog.show();
			fragment.frontView.hideGallery();
			fragment.containerLayout.invalidate();
			// The save thread starts only if hideGallery left the gallery hidden, so the overlay
			// is not part of the captured image.
			if (fragment.frontView.isGalleryHidden())
				new Thread(new SaveRunnable(this)).start();
		} else if (action.equals("com.zfe.Cinema.share")) {

			fragment.containerLayout.invalidate();
			fragment.frontView.invalidate();
			fragment.frontView.hideGallery();
			if (fragment.frontView.isGalleryHidden()) {
				// Unlike save, sharing runs on the receiving thread with whatever the drawing
				// cache holds at this moment.
				fragment.imageHelper.shareBitmap(context,
						fragment.containerLayout.getDrawingCache());
			}

		} else if (action.equals("com.zfe.Cinema.showframe")) {
			fragment.frontView.toggleGallery();

		} else if (action.equals("com.zfe.Cinema.move")) {
			// nothing to do for move
		} else if (action.equals("com.zfe.Cinema.clearscreen")) {
			// Passing 0 removes the front view's background drawable.
			fragment.frontView.setBackgroundResource(0);

		} else if (action.equals("com.zfe.Cinema.savefinsh")) {

			Toast.makeText(fragment.getActivity(), "save pictur success ",
					Toast.LENGTH_SHORT).show();
		}

	}

}
