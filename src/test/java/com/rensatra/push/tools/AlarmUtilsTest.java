/*
 * Tests the Class_0604_AlarmUtils foreground checks and its package activity lookup against
 * ActivityManager shadows. One check goes by the importance of the app's running process, the
 * other by the top activity of the running task. Each is flipped by changing the same info object
 * already handed to the shadow. The last test expects the main activity among the app's activity
 * classes and an empty result for a package that is not installed.
 */
package com.rensatra.push.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.sylato.MyActivityMix_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AlarmUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

	@Test
	public void foregroundIsTheAppsProcessOrTopActivity() {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
		// A process named after the package with IMPORTANCE_FOREGROUND makes the process check
		// true.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		assertTrue(Class_0604_AlarmUtils.isAppProcessOnForeground(context));
		// The same object is changed after it was registered; the false result relies on that
		// change being seen.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		assertFalse(Class_0604_AlarmUtils.isAppProcessOnForeground(context));

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A top activity in this package counts as foreground; after it is swapped for a component
		// of com.other.app, the check must be false.
		task.topActivity = new ComponentName(context.getPackageName(), MyActivityMix_MainActivity.class.getName());
		shadowOf(am).setTasks(Collections.singletonList(task));
		assertTrue(Class_0604_AlarmUtils.isAppOnForeground(context));
		task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		assertFalse(Class_0604_AlarmUtils.isAppOnForeground(context));
	}

	@Test
	public void activitiesOfThePackageAreItsManifestActivities() {
		assertTrue(Class_0604_AlarmUtils.getActivitiesClass(context, context.getPackageName()).contains(MyActivityMix_MainActivity.class));
		// An unknown package gives an empty collection, not an exception.
		assertTrue(Class_0604_AlarmUtils.getActivitiesClass(context, "com.not.installed").isEmpty());
	}
}
