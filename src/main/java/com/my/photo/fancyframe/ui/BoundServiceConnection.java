/*
 * Connection callback for binding to MainService. Each time a connection is made it starts the
 * service. A disconnect is only logged.
 */
package com.my.photo.fancyframe.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.my.photo.fancyframe.MainService;
import com.my.photo.fancyframe.ServiceBinder;

class BoundServiceConnection implements ServiceConnection {
	final MainActivity activity;

	BoundServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name,
			IBinder binder) {
		System.out.println("onServiceConnected");
	
		// The cast holds only if the bound service returns a ServiceBinder from its bind call. Any
		// other binder throws ClassCastException here.
		ServiceBinder serviceBinder = (ServiceBinder) binder;
		MainService service = serviceBinder
				.getService();
		service.start();
		
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		System.out.println("onServiceDisconnected");
	}
}
