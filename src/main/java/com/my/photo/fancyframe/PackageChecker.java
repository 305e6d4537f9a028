/*
 * Reports whether a package is installed by asking the PackageManager for its info; only
 * NameNotFoundException counts as absent.
 */
package com.my.photo.fancyframe;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

	public boolean isPackageInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
