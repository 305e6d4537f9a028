/*
 * Timer task that sets the activity's exitPressed flag back to false when it fires, on the timer's
 * thread.
 */
package com.my.photo.fancyframe.ui;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
	final MainActivity activity;

	ResetFlagTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPressed = false;
	}
}
