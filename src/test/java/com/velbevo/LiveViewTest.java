/*
 * Runs the live view end to end against a StandInCamera, which serves a P2P relay whose localhost
 * address is put in the "player.relay" system property. Each test saves a device in the database,
 * launches the app, taps the first camera in its list, and builds the live view from the intent
 * that tap started. Tests then use waitFor to pump the main looper until the threads of the player
 * and the state poll have done their part. They cover playing, a wrong password, PTZ commands,
 * reboot, reading and saving the recording plan through its editor, snapshots, push-to-talk audio
 * and recording. freshApp clears the static database manager and the list fragment singleton
 * before each test, and closeLiveView stops the camera, clears the property and the audio source,
 * and tears the screen down after it.
 */
package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.libs.play.Class_0604_MediaCreateSucceedListener;
import com.libs.play.Class_0604_PlayLayout;
import com.rensatra.app.ui.rjdevice.Activity_0604_EditVideoPlanActivity;
import com.rensatra.app.ui.rjdevice.Activity_0604_VideoPlanActivity;
import com.rensatra.app.widget.Class_0604_VideoPlanTimeView;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.StartApp;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.wise.dedian.R;

import camera.StandInCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	static final String UID = "ABCD-123456-EFGHI";
	private MyActivityMix_LiveViewDeDianIPCActivity liveView;
	private StandInCamera camera;

	@Before
	public void freshApp() throws Exception {
		// Drops the static database manager left from an earlier test.
		DatabaseManager.manager = null;
		// the list fragment is a singleton; each test's app needs its own
		Field fragment = MainCameraFragment.class.getDeclaredField("mMainCameraFragment");
		// The field is private and static, so access is forced open and set is called with a null
		// instance.
		fragment.setAccessible(true);
		fragment.set(null, null);
	}

	@After
	public void closeLiveView() {
		// Cleared so that a later test does not connect to the relay of a camera that has been
		// stopped.
		System.clearProperty("player.relay");
		ShadowAudioRecord.clearSource();
		if (camera != null) {
			camera.stop();
		}
		if (liveView != null) {
			liveView.finish();
			// Under Robolectric, finish only marks the activity as finishing, so onDestroy is
			// called directly to run the screen's teardown before the next test.
			liveView.onDestroy();
		}
	}

	// the saved camera on the P2P relay, with this password (the app has "pw")
	void cameraOnRelay(String password) throws Exception {
		Map<String, String> args = new HashMap<String, String>();
		args.put("uid", UID);
		args.put("password", password);
		camera = new StandInCamera(args);
		// The value returned by startRelay is used as the relay's port on localhost.
		System.setProperty("player.relay", "127.0.0.1:" + camera.startRelay(0));
	}

	// the camera list as launched, a tap on its first camera, the screen that tap starts
	MyActivityMix_LiveViewDeDianIPCActivity tapSavedCamera() throws Exception {
		// The device is saved with password "pw", so cameraOnRelay("other") makes the camera
		// refuse it.
		DatabaseManager.getInstance().addDevice("Front door", UID, "admin", "pw", "admin", "pw", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		Activity main = StartApp.launch();
		ListView list = main.findViewById(R.id.list);
		// Clicks position 0 of the list, the first saved camera; no child view is passed.
		list.performItemClick(null, 0, 0);
		liveView = (MyActivityMix_LiveViewDeDianIPCActivity) Robolectric
				.buildActivity(MyActivityMix_LiveViewDeDianIPCActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		return liveView;
	}

	MyActivityMix_LiveViewDeDianIPCActivity playingCamera() throws Exception {
		cameraOnRelay("pw");
		final MyActivityMix_LiveViewDeDianIPCActivity screen = tapSavedCamera();
		// isPlayed becomes true from the player thread, so it is polled rather than read once.
		waitFor(() -> screen.mPlayLayout.isPlayed());
		return screen;
	}

	// runs the main looper until the condition holds (the player and the state poll are threads)
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Tries up to 100 times, 50 ms apart (about five seconds), and checks the condition once
		// more after the loop, so a condition that never holds fails the test.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	@Test
	public void tapOnSavedCameraPlaysItInLiveView() throws Exception {
		final MyActivityMix_LiveViewDeDianIPCActivity screen = playingCamera();
		assertEquals(UID, screen.mPlayLayout.getCurrentNode().getUmid());
		// The on-screen texts change as the state poll reports, so "Stop" is waited for, while the
		// device name is checked once.
		waitFor(() -> StartApp.texts(screen.getWindow().getDecorView()).contains("Stop"));
		assertTrue(StartApp.texts(screen.getWindow().getDecorView()).contains("Front door"));
	}

	@Test
	public void cameraRefusingTheSavedPasswordShowsConnectFailed() throws Exception {
		cameraOnRelay("other");
		final MyActivityMix_LiveViewDeDianIPCActivity screen = tapSavedCamera();
		waitFor(() -> StartApp.texts(screen.getWindow().getDecorView()).contains("Connection failed "));
		// canvas[0] is the cell of the first camera, and its state records the failed connection.
		assertEquals(Class_0604_PlayLayout.CONNECTTING_FAIL, screen.mPlayLayout.canvas[0].getState());
	}

	@Test
	public void ptzButtonTurnsTheCamera() throws Exception {
		MyActivityMix_LiveViewDeDianIPCActivity screen = playingCamera();
		// a tap on the selected cell in single view shows the PTZ controls
		touch(screen.mPlayLayout.contentViews[0], MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.live_ptz).getVisibility());
		View up = screen.findViewById(R.id.live_ptz_up);
		touch(up, MotionEvent.ACTION_DOWN, 1, 1);
		// The camera queues each PTZ command it receives; poll waits up to five seconds for each
		// one, so the press and release commands are checked in order.
		assertEquals("ptz 9 3", camera.ptz.poll(5, TimeUnit.SECONDS));
		touch(up, MotionEvent.ACTION_UP, 1, 1);
		assertEquals("ptz 0 0", camera.ptz.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void restartRebootsTheCameraAndFailsWhenItIsGone() throws Exception {
		MyActivityMix_LiveViewDeDianIPCActivity screen = playingCamera();
		screen.findViewById(R.id.live_restart).performClick();
		waitFor(() -> "The device is restarting".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(camera.rebooted);
		// With the camera stopped, the second restart gets no answer, and the failure toast is
		// expected instead.
		camera.stop();
		screen.findViewById(R.id.live_restart).performClick();
		waitFor(() -> "The device could not be restarted".equals(ShadowToast.getTextOfLatestToast()));
	}

	// the live view's "Recording plan", once the camera answered
	Activity_0604_VideoPlanActivity openPlan(MyActivityMix_LiveViewDeDianIPCActivity screen) throws Exception {
		// The click starts the plan screen, which is built from the intent it recorded.
		screen.findViewById(R.id.live_video_plan).performClick();
		Activity_0604_VideoPlanActivity plan = Robolectric.buildActivity(Activity_0604_VideoPlanActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// A dialog is shown while the plan is read from the camera; the plan is used only after it
		// closes.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return plan;
	}

	// ticks these days' boxes in the plan's editor and saves; the plan screen reads the plan again
	void tickAndSave(Activity_0604_VideoPlanActivity plan, int... weeks) throws Exception {
		// The menu button starts the editor for a result; the editor is built from that recorded
		// intent.
		plan.findViewById(R.id.id_0604_menu_btn1).performClick();
		Intent edit = shadowOf(plan).getNextStartedActivityForResult().intent;
		final Activity_0604_EditVideoPlanActivity editor = Robolectric.buildActivity(Activity_0604_EditVideoPlanActivity.class, edit).setup().get();
		// The first child of the editor's content view holds the day check boxes at indexes 0 to 6
		// and the save control at 7; index 0 is Sunday and 3 is Wednesday, as the plan test that
		// ticks 0 and 3 shows.
		ViewGroup days = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
		for (int week : weeks) {
			((CheckBox) days.getChildAt(week)).setChecked(true);
		}
		days.getChildAt(7).performClick();
		waitFor(() -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Activities built one by one do not pass results to each other, so the editor's RESULT_OK
		// is delivered to the plan screen by hand, which makes it read the plan again.
		shadowOf(plan).receiveResult(edit, Activity.RESULT_OK, null);
	}

	@Test
	public void newCameraHasAnEmptyPlanAndTheDaysSavedAreReadBack() throws Exception {
		Activity_0604_VideoPlanActivity plan = openPlan(playingCamera());
		final Class_0604_VideoPlanTimeView sunday = plan.findViewById(R.id.id_0604_videoPlanTimeView_7);
		final Class_0604_VideoPlanTimeView wednesday = plan.findViewById(R.id.id_0604_videoPlanTimeView_3);
		// A new camera starts with no schedule on any day.
		assertTrue(sunday.getSchedules().isEmpty() && wednesday.getSchedules().isEmpty());
		tickAndSave(plan, 0, 3);
		waitFor(() -> sunday.getSchedules().size() == 1 && wednesday.getSchedules().size() == 1);
		// A ticked day is saved as covering the whole day, so its schedule ends at DAY_SECONDS.
		assertEquals(Class_0604_VideoPlanTimeView.DAY_SECONDS, wednesday.getSchedules().get(0).getEnd_time());
	}

	@Test
	public void dayTheUserLeftAloneKeepsItsSchedule() throws Exception {
		MyActivityMix_LiveViewDeDianIPCActivity screen = playingCamera();
		// what the camera was told before: Tuesday 08:00-12:00
		String tuesday = "{\"Operation\":106,\"Request_Type\":1,\"Value\":{\"channel\":0,\"plan\":{\"week_sect\":"
				+ "[{\"week\":2,\"schedule\":[{\"ena_general\":1,\"start_time\":28800,\"end_time\":43200}]}]}}}";
		// Sends this plan straight through the player client, as an earlier save would; 28800 s is
		// 08:00 and 43200 s is 12:00.
		MyActivityMix_UbiaApplication.getInstance().getPlayerclient().CallCustomFunc(UID, 66051, tuesday.getBytes());
		Activity_0604_VideoPlanActivity plan = openPlan(screen);
		final Class_0604_VideoPlanTimeView tuesdayView = plan.findViewById(R.id.id_0604_videoPlanTimeView_2);
		final Class_0604_VideoPlanTimeView wednesday = plan.findViewById(R.id.id_0604_videoPlanTimeView_3);
		assertEquals(28800, tuesdayView.getSchedules().get(0).getStart_time());
		tickAndSave(plan, 3);
		waitFor(() -> wednesday.getSchedules().size() == 1);
		// After only Wednesday is ticked and saved, Tuesday still ends at 43200, so the save kept
		// the days the user did not tick.
		assertEquals(43200, tuesdayView.getSchedules().get(0).getEnd_time());
	}

	@Test
	public void planOfUnreachableCameraCantBeRead() throws Exception {
		// No relay is started here, so the camera never answers, and the toast reports that the
		// plan could not be read.
		openPlan(tapSavedCamera());
		assertEquals("Could not read it from the device", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void snapshotSavesThePictureShownIntoTheAlbum() throws Exception {
		Class_0604_PlayLayout layout = playingCamera().mPlayLayout;
		// Index 0 takes the saved path on success, and index 1 takes the failure code.
		final String[] saved = new String[2];
		Class_0604_MediaCreateSucceedListener listener = new Class_0604_MediaCreateSucceedListener() {
			@Override
			public void onSucceed(String path) {
				saved[0] = path;
			}

			@Override
			public void onFail(Integer code) {
				saved[1] = String.valueOf(code);
			}
		};
		// no frame decoded here: nothing to save
		layout.snap(listener);
		// The result is checked right after snap returns, so snap reports to the listener before
		// returning; with no picture in the cell the code is -1.
		assertEquals("-1", saved[1]);
		// A bitmap in the cell's image view gives snap a picture to save.
		layout.canvas[0].imgVideo.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		layout.snap(listener);
		// The picture is saved in a folder named after the camera's UID under the app's DCIM photo
		// folder.
		assertEquals(new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL, UID), new File(saved[0]).getParentFile());
		assertTrue(new File(saved[0]).length() > 0);
	}

	@Test
	public void talkSendsTheMicrophoneToTheCameraAsAmr() throws Exception {
		// The fake microphone fills each read with the ramp 0, 100, 200, and so on; closeLiveView
		// clears it after the test.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					buffer[offset + i] = (short) (i * 100);
				}
				return size;
			}
		});
		Class_0604_PlayLayout layout = playingCamera().mPlayLayout;
		layout.setPPT(true);
		assertTrue(layout.isPPT());
		// 320 bytes are ten AMR 12.2 frames of 32 bytes each, enough for the header check below.
		waitFor(() -> CPPPPIPCChannelManagement.getInstance().getTalkAudio(UID).length >= 320);
		layout.setPPT(false);
		assertFalse(layout.isPPT());
		byte[] sent = CPPPPIPCChannelManagement.getInstance().getTalkAudio(UID);
		for (int i = 0; i < 10; i++) {
			// Every 32-byte frame must start with the 0x3C header byte.
			assertEquals("AMR 12.2 frame header", 0x3C, sent[i * 32]);
		}
	}

	@Test
	public void recordingOpensAndClosesIntoTheNativeMuxer() throws Exception {
		Class_0604_PlayLayout layout = playingCamera().mPlayLayout;
		// The first call starts recording and marks the cell as recording.
		assertTrue(layout.record());
		assertTrue(layout.canvas[0].getVideoRecordState());
		try {
			layout.record();
			fail("the mux is the vendor's native code");
		} catch (UnsatisfiedLinkError e) {
			// The second call reaches the native mux and throws, but by then it has already
			// cleared the cell's recording state.
			assertFalse(layout.canvas[0].getVideoRecordState());
		}
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same; the event is recycled after dispatch, since the
		// view is done with it.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
