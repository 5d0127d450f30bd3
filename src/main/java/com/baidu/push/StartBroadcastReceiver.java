/*
 * Reacts to system broadcasts by making sure a push-related service is running. For each action
 * except close-system-dialogs, onReceive moves the work to a new thread and asks ProcessUtil
 * whether the named process is alive. If it is not, it starts a service component, or from Android
 * O calls Utils.shouldInit instead. logAppRunning only logs whether a fixed package appears among
 * running tasks.
 */
package com.baidu.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sylato.util.LogHelper;
import com.sylato.util.ProcessUtil;

import java.util.List;

public class StartBroadcastReceiver extends BroadcastReceiver {
	String SYSTEM_REASON = "reason";
	String SYSTEM_HOME_KEY = "homekey";
	// "recentapps" 是长按
	String SYSTEM_HOME_KEY_LONG = "recentapps";
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if(!action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Any exception from the process check or the start is caught and discarded,
					// so a failure leaves no trace.
					try {
						intent.getStringExtra(SYSTEM_REASON);
						if (!ProcessUtil.isServiceRunning(context, "com.wise.dedian:bell_pushservice")) {
							Intent serviceIntent = new Intent();
							serviceIntent.setComponent(new ComponentName(context, "com.xiaomi.push.service.XMPushService"));
							// Starting a background service directly is restricted from Android O,
							// so only older versions call startService here.
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
								context.startService(serviceIntent);
							} else {
								Utils.shouldInit(context);
							}
						}
					} catch (Exception e) {
					}
				}
			}).start();
		}
	}

	private void logAppRunning(Context context,Intent intent){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only up to 100 tasks are examined. A match on either the top or the base activity's
		// package counts as running.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
		boolean isAppRunning = false;
		for (ActivityManager.RunningTaskInfo runningTaskInfo : list) {
			if (runningTaskInfo.topActivity.getPackageName().equals(
					"com.wise.dedian")
					|| runningTaskInfo.baseActivity.getPackageName()
					.equals("com.wise.dedian")) {
				isAppRunning = true;
				break;
			}
		}
		LogHelper.d("自启动 ", "自启动>>>>>>>>>StartBroadcastReceiver 程序  ...isAppRunning......" + isAppRunning);
	}
}
