/*
 * Background task that registers the device for push messages through RegistrationClient, calling
 * GCMRegistrar.a when registration fails. After it finishes, it clears activity.registerTask.
 */
package com.my.photo.fancyframe.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.my.photo.fancyframe.RegistrationClient;

class GcmRegisterTask extends AsyncTask {

	
	final MainActivity activity;
	private final Context context;
	private final String regId;

	GcmRegisterTask(MainActivity activity, Context context, String regId) {
		this.activity = activity;
		this.context = context;
		this.regId = regId;
	}

	protected Void  registerDevice
			(Void... params) {
		
		// The fallback call runs only when register returns false.
		if (!RegistrationClient.register(this.context, regId)){
			
			GCMRegistrar.a(this.context);
		}
		return null;

	}

	protected void clearTask(Void result) {
		// Runs on the UI thread through onPostExecute. Resetting the field tells the activity that
		// no registration task is pending.
		activity.registerTask = null;
	}

	
	@Override
	protected Object doInBackground(Object... params) {
		// The varargs call passes an empty array, and the result is always null.
		return  registerDevice();
	}

	@Override
	protected void onPostExecute(Object result) {
		clearTask( (Void)result);
	}
}
