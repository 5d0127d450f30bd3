package com.baidu.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Push start-up helpers.
 */
public class Utils {

	/**
	 * True in the app's main process, where the push service is started (its SDK registers from
	 * there); false in the other processes.
	 */
	public static boolean shouldInit(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String mainProcessName = context.getApplicationInfo().processName;
		// Both the pid and the main process name must match, so only the app's main process gets
		// true.
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid() && mainProcessName.equals(info.processName)) {
				// The service is started before returning, so each call that returns true sends it
				// another start request.
				context.startService(new Intent().setComponent(new ComponentName(context, "com.xiaomi.push.service.XMPushService")));
				return true;
			}
		}
		// No match means this is a secondary process, and nothing is started.
		return false;
	}
}
