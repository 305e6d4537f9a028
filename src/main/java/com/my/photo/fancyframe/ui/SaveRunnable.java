/*
 * Writes the captured container image through imageHelper on a worker thread, then dismisses the
 * saving dialog created by ActionReceiver.
 */
package com.my.photo.fancyframe.ui;

class SaveRunnable implements Runnable {
	final ActionReceiver receiver;

	SaveRunnable(ActionReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// The drawing cache is read on this thread at run time, after the receiver has hidden the
		// gallery.
		receiver.fragment.imageHelper.saveBitmap(receiver.fragment.getActivity(),
				receiver.fragment.containerLayout.getDrawingCache());

		receiver.fragment.progressDialog.dismiss();
	}

}
