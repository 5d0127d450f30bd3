package com.sylato.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Looks at the app's running processes and services.
 */
public class ProcessUtil {

	// true when a service of the app runs in the process of this name
	public static boolean isServiceRunning(Context context, String processName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, with no cap on the list.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			// processName must not be null; a null info.process gives no match.
			if (processName.equals(info.process)) {
				return true;
			}
		}
		return false;
	}
}
