package com.sylato.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wise.dedian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomTimePickerTest {

	private static void touch(View view, float downY, float upY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, downY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, upY, 0));
	}

	@Test
	public void wheelsGiveTheChosenTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomTimePicker picker = new CustomTimePicker(activity);
		activity.setContentView(picker);
		ShadowLooper.idleMainLooper();
		picker.setCurrentHour(22);
		picker.setCurrentMinute(15);
		assertEquals(22, picker.getCurrentHour());
		assertEquals(0, picker.getCurrentMinute());

		View hours = picker.findViewById(R.id.hour);
		float row = hours.getHeight() / 3f;
		// a tap on the row under the middle one chooses it, and the hour wheel wraps past 23
		touch(hours, row * 2.5f, row * 2.5f);
		touch(hours, row * 2.5f, row * 2.5f);
		assertEquals(0, picker.getCurrentHour());
		// dragging up by two rows moves two hours on
		touch(hours, row * 2.5f, row * 0.5f);
		assertEquals(2, picker.getCurrentHour());

		View mins = picker.findViewById(R.id.mins);
		touch(mins, row * 2.5f, row * 2.5f);
		assertEquals(30, picker.getCurrentMinute());
		// the minute wheel does not wrap: a tap under 30 finds no value
		touch(mins, row * 2.5f, row * 2.5f);
		assertEquals(30, picker.getCurrentMinute());
	}
}
