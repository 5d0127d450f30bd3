/*
 * Drives MessageDealReceiver with pushed events for one saved camera and checks each outcome. An
 * alarm gives a notification. A door-bell press while the main screen is up opens a call screen.
 * During a phone call only a plain notice appears. The do-not-disturb setting, or a camera never
 * logged into, gives nothing. Two device codes change only the device state. Each test starts from
 * a fresh device database, a rebuilt camera list and cleared repeat gates, and any main screen a
 * test opens is torn down after it. push hands one event to the receiver and runs the main looper,
 * so posted work is done before the asserts.
 */
package com.calmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.baidu.push.GetProtectStateCallback_Manager;
import com.baidu.push.ProtectStatebackInterface;
import com.sylato.MyActivityMix_MainActivity;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.PreferenceUtil;
import com.velbevo.MyActivityMix_LiveViewDeDianIPCActivity;
import com.wise.dedian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDealReceiverTest {
	private Application app;
	private ActivityController<MyActivityMix_MainActivity> main;

	@Before
	public void savedCamera() {
		app = RuntimeEnvironment.getApplication();
		// Clearing the shared manager lets getInstance start from a new one, so cameras from
		// earlier tests are gone.
		DatabaseManager.manager = null;
		DatabaseManager.getInstance().addDevice("Front door", "ABCD-123456-EFGHI", "admin", "pw", "admin", "pw", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		// Rebuilds the in-memory camera list, which the receiver looks up, from the database just
		// filled.
		MainCameraFragment.initCameraListBackground();
		// The login flag is keyed by camera id; the last test shows that without it the receiver
		// gives no notice.
		PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + "ABCD-123456-EFGHI", true);
		// the receiver is a singleton: its 5 s repeat gates would hold the last test's push
		MessageDealReceiver.timeLast = 0;
		MessageDealReceiver.timeLastnotify = 0;
	}

	@After
	public void closeMainScreen() {
		// the camera list fragment is a singleton: free it for the next test's main screen
		if (main != null) {
			// Running the lifecycle down to destroy lets the activity give up the shared fragment.
			main.pause().stop().destroy();
		}
	}

	private void push(int eventType) {
		MessageDealReceiver.getInstance().onReceivePassThroughMessage(app, "ABCD-123456-EFGHI", eventType, "");
		// Runs everything queued on the main looper, so notifications and activity starts exist
		// when the test checks.
		ShadowLooper.idleMainLooper();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void alarmOfLoggedInCameraPostsNotificationWithItsName() {
		// No main screen is open here, so event 5 only posts a notice, and no activity is started.
		push(5);
		Notification notice = notifications().get(0);
		assertEquals(" Front door", notice.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(notice.extras.getString(Notification.EXTRA_TEXT).endsWith("PIR alarm"));
		// The PendingIntent's shadow gives back the intent it wraps, so its target activity and
		// camera id can be checked.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(MyActivityMix_MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("ABCD-123456-EFGHI", open.getStringExtra("dev_uid"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void doorBellPressInForegroundOpensCallScreen() {
		// setup drives the main screen to resumed, which is the foreground case.
		main = Robolectric.buildActivity(MyActivityMix_MainActivity.class).setup();
		push(50);
		assertEquals(1, notifications().size());
		assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).endsWith("Door bell"));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(PhoneMessageActivity.class.getName(), call.getComponent().getClassName());

		// The call screen is built from the very intent the receiver started, so it gets the
		// camera through that intent's extras.
		PhoneMessageActivity screen = Robolectric.buildActivity(PhoneMessageActivity.class, call).setup().get();
		assertEquals("Front door", ((TextView) screen.findViewById(R.id.phone_message_name)).getText().toString());
		// Answering opens live view for the same camera and finishes the call screen.
		screen.findViewById(R.id.phone_message_answer).performClick();
		Intent liveView = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyActivityMix_LiveViewDeDianIPCActivity.class.getName(), liveView.getComponent().getClassName());
		assertEquals("ABCD-123456-EFGHI", liveView.getStringExtra("dev_uid"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void phoneCallInProgressGivesPlainNotification() {
		main = Robolectric.buildActivity(MyActivityMix_MainActivity.class).setup();
		// With a ringing call, the door bell still posts its notice, but no call screen opens.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		push(50);
		assertEquals(1, notifications().size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void doNotDisturbWindowOrNeverLoggedInCameraGetsNoNotice() {
		PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED", true);
		// Event 7 under do-not-disturb and then event 8 with the login flag off: neither posts
		// anything.
		push(7);
		assertTrue(notifications().isEmpty());

		PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED", false);
		PreferenceUtil.getInstance().putBoolean("IS_LOGIN_SUCCESS" + "ABCD-123456-EFGHI", false);
		push(8);
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void haichAlarmCodeChangesOnlyDeviceState() {
		final Boolean[] protect = new Boolean[1];
		// The callback records the protect state that the receiver reports for the camera.
		GetProtectStateCallback_Manager.getInstance().setmCallback(new ProtectStatebackInterface() {
			@Override
			public void getAlarmProtectcallback(String uid, int channel, boolean resultValues) {
				protect[0] = resultValues;
			}

			@Override
			public void setAlarmProtectcallback(String uid, int channel, boolean resultValues) {
			}
		});
		// Code 11000 sets the device status to 33 and reports protection off. 11002 sets 34 and
		// reports it on. Neither posts a notification.
		push(11000);
		assertEquals(33, MainCameraFragment.getexistDevice("ABCD-123456-EFGHI").haichDeviceStatus);
		assertEquals(Boolean.FALSE, protect[0]);
		push(11002);
		assertEquals(34, MainCameraFragment.getexistDevice("ABCD-123456-EFGHI").haichDeviceStatus);
		assertEquals(Boolean.TRUE, protect[0]);
		assertTrue(notifications().isEmpty());
	}
}
