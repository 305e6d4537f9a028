/*
 * Holds one MainService, fixed at construction; a client in the same process casts its IBinder to
 * this type to reach it.
 */
package com.my.photo.fancyframe;

import android.os.Binder;

/** Hands the bound MainService to the activity in the same process. */
public class ServiceBinder extends Binder {

	private final MainService service;

	ServiceBinder(MainService service) {
		this.service = service;
	}

	public MainService getService() {
		return service;
	}
}
