/*
 * Stand-in for Google's GCM client (not served here; there is no push server on this machine).
 * It keeps the registration id in its own preferences: e() returns it or "", register() hands the
 * request to the Google services framework and stores nothing, a() drops the id, and b() has
 * nothing to release.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class GCMRegistrar {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	public static String e(Context context) {
		return preferences(context).getString("regId", "");
	}

	/**
	 * Only the sender extra is set in this stub; Google's GCM client also adds an app
	 * PendingIntent extra identifying the caller.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	public static void a(Context context) {
		preferences(context).edit().remove("regId").commit();
	}

	public static void b(Context context) {
	}
}
