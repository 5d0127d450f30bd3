/*
 * Checks that a boot broadcast makes StartBroadcastReceiver start the push service, and that it
 * starts nothing once a process with the push-service name is reported as running. startedAfter
 * delivers one broadcast and then polls the application's started-service queue, because the start
 * may come from another thread.
 */
package com.baidu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartBroadcastReceiverTest {

	private static Intent startedAfter(Application app, String action) throws InterruptedException {
		new StartBroadcastReceiver().onReceive(app, new Intent(action));
		Intent started = null;
		// Polls up to 100 times at 20 ms, about two seconds, and returns null if nothing started;
		// that null is what the second case expects.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(20);
			started = shadowOf(app).getNextStartedService();
		}
		return started;
	}

	@Test
	public void bootStartsPushServiceUnlessItRuns() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The started component's class name is compared, not just the fact that some service
		// started.
		assertEquals("com.xiaomi.push.service.XMPushService", startedAfter(app, Intent.ACTION_BOOT_COMPLETED).getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.process = "com.wise.dedian:bell_pushservice";
		// The activity manager's shadow now reports a single running service whose process carries
		// the push-service name.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		assertNull(startedAfter(app, Intent.ACTION_BOOT_COMPLETED));
	}
}
