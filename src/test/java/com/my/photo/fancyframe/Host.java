package com.my.photo.fancyframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.my.photo.fancyframe.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Robolectric's part of the host: binds MainService as Android would, then launches MainActivity as the launcher does. */
public class Host {

	public static ActivityController<MainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent service = new Intent(app, MainService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
				new ComponentName(app, MainService.class),
				Robolectric.buildService(MainService.class, service).create().get().onBind(service));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}
}
