/*
 * Robolectric tests of the play layout: five nodes paged one or four at a time, which page's
 * channels play, a null node list, and the error texts. The paging test points the player at a
 * local ServerSocket through the player.relay system property, and closeRelay clears the property
 * and closes the socket after every test. Channel states settle over time, so waitForState polls
 * them while idling the main looper.
 */
package com.libs.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLayoutTest {
	private ServerSocket relay;

	@After
	public void closeRelay() throws Exception {
		// Clearing the property keeps later tests from picking up a relay that is closed.
		System.clearProperty("player.relay");
		if (relay != null) {
			relay.close();
		}
	}

	@Test
	public void fivePlayNodesPageByOneOrByFourAndOnlyTheShownPagePlays() throws Exception {
		// Port 0 takes any free port, with a backlog of 50, bound to loopback only.
		relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("player.relay", "127.0.0.1:" + relay.getLocalPort());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout parent = new RelativeLayout(activity);
		Class_0604_PlayLayout layout = new Class_0604_PlayLayout(activity);
		// the screen's listener; its answers don't matter here
		layout.setStateChangeListener((Class_0604_StateChangeListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Class_0604_StateChangeListener.class}, (proxy, method, args) -> null));
		parent.addView(layout, new RelativeLayout.LayoutParams(320, 240));
		activity.setContentView(parent);
		List<Class_0604_PlayNode> nodes = new ArrayList<Class_0604_PlayNode>();
		for (int i = 0; i < 5; i++) {
			nodes.add(new Class_0604_PlayNode("node" + i, "Camera " + i, "UMID" + i, "admin", "", 0));
		}
		layout.initData(activity, nodes, 0, false);
		ShadowLooper.idleMainLooper();
		assertEquals(5, layout.getAdapter().getCount());
		// One node per page to start with, so the adapter holds 5 pages.
		assertEquals(1, layout.getOnePageNums());

		layout.setOnePageNum(Class_0604_PlayLayout.ROW_TOTAL_4);
		// Four per page: 5 nodes make 2 pages, one of 4 and one of 1.
		assertEquals(2, layout.getAdapter().getCount());
		// Page 0 plays channels 0 to 3, while channel 4, on the hidden page, does not play.
		waitForState(layout, 3, Class_0604_PlayLayout.PLAYING);
		assertFalse(layout.canvas[4].getState() == Class_0604_PlayLayout.PLAYING);

		// Turning to page 1 plays channel 4 and stops channel 0; getIndex is 4, the first node on
		// that page.
		layout.setCurrentItem(1);
		waitForState(layout, 4, Class_0604_PlayLayout.PLAYING);
		assertEquals(Class_0604_PlayLayout.STOP, layout.canvas[0].getState());
		assertEquals(4, layout.getIndex());

		// replaying the page shown restarts its channels, not those of page 0
		layout.playCurrentPage();
		ShadowLooper.idleMainLooper();
		waitForState(layout, 4, Class_0604_PlayLayout.PLAYING);
		assertEquals(Class_0604_PlayLayout.STOP, layout.canvas[0].getState());
		layout.release();
	}

	@Test
	public void noNodeListFinishesTheScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With a null node list, initData finishes the activity.
		new Class_0604_PlayLayout(activity).initData(activity, null, 0, false);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Tries up to 100 times at 50 ms apart, about 5 seconds, then asserts, so a timeout reports
	 * the expected and actual state.
	 */
	static void waitForState(Class_0604_PlayLayout layout, int channel, int state) throws Exception {
		for (int i = 0; i < 100 && layout.canvas[channel].getState() != state; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals(state, layout.canvas[channel].getState());
	}

	@Test
	public void stateTextsOfTheChannelErrors() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// GetDescription turns error codes such as -13 and -9 into texts, and gives an empty text
		// for CONNECTTING.
		assertEquals("The device has reached its maximum number of channels", Class_0604_PlayLayout.GetDescription(activity, -13));
		assertEquals("Network error", Class_0604_PlayLayout.GetDescription(activity, -9));
		assertTrue(Class_0604_PlayLayout.GetDescription(activity, Class_0604_PlayLayout.CONNECTTING).isEmpty());
	}
}
