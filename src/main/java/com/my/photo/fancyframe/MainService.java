/*
 * Returns the same binder, created with the instance, to every bind; clients reach the service
 * through ServiceBinder.getService and call start(), an explicit startService of this class.
 */
package com.my.photo.fancyframe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service MainActivity binds; once bound it is started so that it outlives the binding. */
public class MainService extends Service {

	private final IBinder binder = new ServiceBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void start() {
		startService(new Intent(this, MainService.class));
	}
}
