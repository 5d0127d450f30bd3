/*
 * Checks that the scroll-monitoring web view calls its listener when it is scrolled to the bottom,
 * and that setting the listener to null stops the reports.
 */
package com.velbevo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollMonitorWebViewTest {

	@Test
	public void scrollNearBottomIsReported() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScrollMonitorWebView web = new ScrollMonitorWebView(activity);
		final int[] reports = new int[1];
		web.setOnScrollStateListener(new ScrollMonitorWebView.OnScrollStateListener() {
			@Override
			public void onScrollToBottom() {
				reports[0]++;
			}
		});
		// an empty page: any scroll is at its bottom
		web.scrollTo(0, 10);
		assertEquals(1, reports[0]);
		// A null listener is accepted, and the next scroll then reports nothing, so the count
		// stays at 1.
		web.setOnScrollStateListener(null);
		web.scrollTo(0, 20);
		assertEquals(1, reports[0]);
	}
}
