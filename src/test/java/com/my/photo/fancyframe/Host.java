/*
 * Shared helpers for the Robolectric tests: launch readies a bindable MainService and brings
 * MainActivity up to resumed, and waitUntil polls a condition while draining the main looper.
 */
package com.my.photo.fancyframe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.my.photo.fancyframe.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Robolectric's part of the host: binds MainService as Android would, then launches MainActivity as the launcher does. */
public class Host {

	public static ActivityController<MainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent service = new Intent(app, MainService.class);
		// Without this registration Robolectric would have no binder to hand to the activity's
		// bindService for this intent; the binder comes from a separately created MainService.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
				new ComponentName(app, MainService.class),
				Robolectric.buildService(MainService.class, service).create().get().onBind(service));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity.class);
		// setup() runs create, start, postCreate and resume, then makes the window visible.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	/** Waits for the app's background threads, running what they post to the main looper. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		// At most 400 tries, 25 ms apart, which is about 10 s, before the final assert fails.
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}
}
