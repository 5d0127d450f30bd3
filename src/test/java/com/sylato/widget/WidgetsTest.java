/*
 * Drives three custom widgets under Robolectric, with native graphics so that drawing fills real
 * pixels. The time picker's wheels are moved by synthetic taps and drags built by touch. The
 * camera progress overlay is taken through show, text-only, hide and removal inside a parent
 * layout. The theme image view is drawn into an 8x8 bitmap by drawnColor, and its centre pixel is
 * compared when the view is selected and when it is not.
 */
package com.sylato.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sylato.MyActivityMix_UbiaApplication;

import com.wise.dedian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

	/**
	 * Sends a down event, then an up event 50 ms later, both at x = 10; equal downY and upY make a
	 * tap, while different values make a vertical drag.
	 */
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
		// Idling the main looper lets layout run, so the hour wheel has a non-zero height by the
		// time row is computed.
		ShadowLooper.idleMainLooper();
		picker.setCurrentHour(22);
		picker.setCurrentMinute(15);
		assertEquals(22, picker.getCurrentHour());
		// As these asserts show, 15 is not a row on the minute wheel and reads back as 0; one row
		// on from 0 is 30, and the wheel ends there.
		assertEquals(0, picker.getCurrentMinute());

		View hours = picker.findViewById(R.id.hour);
		// The wheel shows three rows, so one row is a third of its height; 2.5 rows down is the
		// centre of the bottom row and 0.5 is the centre of the top row.
		float row = hours.getHeight() / 3f;
		// a tap on the row under the middle one chooses it, and the hour wheel wraps past 23
		touch(hours, row * 2.5f, row * 2.5f);
		touch(hours, row * 2.5f, row * 2.5f);
		// Two taps move the hour from 22 to 23, then wrap it to 0.
		assertEquals(0, picker.getCurrentHour());
		// dragging up by two rows moves two hours on
		touch(hours, row * 2.5f, row * 0.5f);
		// Dragging from row 2.5 to row 0.5 is two rows, so the hour goes from 0 to 2.
		assertEquals(2, picker.getCurrentHour());

		View mins = picker.findViewById(R.id.mins);
		touch(mins, row * 2.5f, row * 2.5f);
		assertEquals(30, picker.getCurrentMinute());
		// the minute wheel does not wrap: a tap under 30 finds no value
		touch(mins, row * 2.5f, row * 2.5f);
		assertEquals(30, picker.getCurrentMinute());
	}

	@Test
	public void progressOverlayShowsTextAndHides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		CameraMyProgressBar progress = new CameraMyProgressBar(activity, parent);
		// The constructor adds its overlay to the given parent as that parent's first child.
		View overlay = parent.getChildAt(0);
		progress.showWithText("Connecting");
		assertTrue(progress.isShowing());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.cameraProgressSpinnerView).getVisibility());
		progress.showText("Failed");
		// showText keeps the overlay up but hides the spinner, leaving only the text.
		assertEquals(View.GONE, overlay.findViewById(R.id.cameraProgressSpinnerView).getVisibility());
		progress.hide();
		assertFalse(progress.isShowing());
		assertEquals(View.GONE, overlay.getVisibility());
		progress.removeSelf();
		// removeSelf detaches the overlay, leaving the parent empty.
		assertEquals(0, parent.getChildCount());
	}

	private static int drawnColor(View view) {
		// Measuring and laying out at exactly 8x8 gives the view a size; without it, draw would
		// paint nothing, and pixel (4, 4) is the centre.
		view.measure(View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 8, 8);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(4, 4);
	}

	@Test
	public void themeIconTintedWhenSelectedGreyOtherwise() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AutoChangeThemeImageView icon = new AutoChangeThemeImageView(activity);
		icon.setImageResource(R.drawable.image_findmycamera_wheel_bg_holo);
		icon.setSelected(true);
		// OR-ing in full alpha compares the theme colour as an opaque ARGB pixel, since getPixel
		// returns alpha in the top byte.
		assertEquals(0xFF000000 | MyActivityMix_UbiaApplication.themeImgColor, drawnColor(icon));
		icon.setSelected(false);
		int grey = drawnColor(icon);
		// A grey pixel has equal red, green and blue channels.
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
	}
}
