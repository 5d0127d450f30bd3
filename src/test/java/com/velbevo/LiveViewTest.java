package com.velbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.libs.play.Class_0604_PlayLayout;
import com.sylato.StartApp;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;
import com.wise.dedian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	static final String UID = "ABCD-123456-EFGHI";
	private MyActivityMix_LiveViewDeDianIPCActivity liveView;

	@Before
	public void freshApp() throws Exception {
		DatabaseManager.manager = null;
		// the list fragment is a singleton; each test's app needs its own
		Field fragment = MainCameraFragment.class.getDeclaredField("mMainCameraFragment");
		fragment.setAccessible(true);
		fragment.set(null, null);
	}

	@After
	public void closeLiveView() {
		System.clearProperty("player.relay");
		if (liveView != null) {
			liveView.finish();
			liveView.onDestroy();
		}
	}

	// the camera list as launched, a tap on its first camera, the screen that tap starts
	MyActivityMix_LiveViewDeDianIPCActivity tapSavedCamera() throws Exception {
		DatabaseManager.getInstance().addDevice("Front door", UID, "admin", "pw", "admin", "pw", 0, 0, 0, 1, 0, 4, 0, 0, 0, 0, "", "");
		Activity main = StartApp.launch();
		ListView list = main.findViewById(R.id.list);
		list.performItemClick(null, 0, 0);
		liveView = (MyActivityMix_LiveViewDeDianIPCActivity) Robolectric
				.buildActivity(MyActivityMix_LiveViewDeDianIPCActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		return liveView;
	}

	// runs the main looper until the condition holds (the player and the state poll are threads)
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	@Test
	public void tapOnSavedCameraPlaysItInLiveView() throws Exception {
		try (StandInCamera camera = new StandInCamera()) {
			final MyActivityMix_LiveViewDeDianIPCActivity screen = tapSavedCamera();
			assertEquals(UID, screen.mPlayLayout.getCurrentNode().getUmid());
			assertEquals(UID, camera.next());
			waitFor(() -> screen.mPlayLayout.isPlayed() && StartApp.texts(screen.getWindow().getDecorView()).contains("Stop"));
			assertTrue(StartApp.texts(screen.getWindow().getDecorView()).contains("Front door"));
		}
	}

	@Test
	public void unreachableCameraShowsConnectFailed() throws Exception {
		final MyActivityMix_LiveViewDeDianIPCActivity screen = tapSavedCamera();
		waitFor(() -> StartApp.texts(screen.getWindow().getDecorView()).contains("Connection failed "));
		assertEquals(Class_0604_PlayLayout.CONNECTTING_FAIL, screen.mPlayLayout.canvas[0].getState());
	}

	@Test
	public void ptzButtonTurnsTheCamera() throws Exception {
		try (StandInCamera camera = new StandInCamera()) {
			final MyActivityMix_LiveViewDeDianIPCActivity screen = tapSavedCamera();
			camera.next();
			waitFor(() -> screen.mPlayLayout.isPlayed());
			// a tap on the selected cell in single view shows the PTZ controls
			touch(screen.mPlayLayout.contentViews[0], MotionEvent.ACTION_DOWN, 10, 10);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.live_ptz).getVisibility());
			View up = screen.findViewById(R.id.live_ptz_up);
			touch(up, MotionEvent.ACTION_DOWN, 1, 1);
			assertEquals("ptz 9 3", camera.next());
			touch(up, MotionEvent.ACTION_UP, 1, 1);
			assertEquals("ptz 0 0", camera.next());
		}
	}

	@Test
	public void restartReachesTheCamera() throws Exception {
		try (StandInCamera camera = new StandInCamera()) {
			MyActivityMix_LiveViewDeDianIPCActivity screen = tapSavedCamera();
			screen.findViewById(R.id.live_restart).performClick();
			waitFor(() -> "The device is restarting".equals(ShadowToast.getTextOfLatestToast()));
		}
		liveView.findViewById(R.id.live_restart).performClick();
		waitFor(() -> "The device could not be restarted".equals(ShadowToast.getTextOfLatestToast()));
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
