/*
 * Feeds the decoded-frame display handler by calling handleMessage directly. Pixels are placed in
 * its pRGBBuffer, and message 1 carries width, height and a flag, while message 0 clears the view.
 * The first test checks the bitmap shown in the ImageView, the first-frame and size events, the
 * bitmap handed to the recording listener, the dropping of a bad size, and clearing. The second
 * test checks that a new size arriving with no pixel buffer leaves nothing drawable that has been
 * recycled.
 */
package com.video.h264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.widget.ImageView;

import com.Player.Core.PlayerCore;
import com.sylato.MyActivityMix_UbiaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayHandlerTest {

	@Test
	public void decodedPixelsAreShownAndReported() {
		PlayerCore core = new PlayerCore(MyActivityMix_UbiaApplication.get());
		core.ThreadisTrue = true;
		core.FMT_RGB = 1;
		final List<String> events = new ArrayList<String>();
		final Bitmap[] recorded = new Bitmap[1];
		// The recording listener is given each bitmap that is shown; only the last one is kept.
		core.setRecodeVideoListener = (recording, bitmap) -> recorded[0] = bitmap;
		ImageView view = new ImageView(MyActivityMix_UbiaApplication.get());
		DisplayHandler display = new DisplayHandler(core, view);
		display.setOnFrameChangeListener(new OnFrameChangeListener() {
			@Override
			public void onFirstFrameArrived() {
				events.add("first");
			}

			@Override
			public void onFrameSizeChanged(int width, int height) {
				events.add(width + "x" + height);
			}
		});
		// 4x2 RGB_565 pixels, all pure red
		display.pRGBBuffer = ByteBuffer.allocate(16);
		for (int i = 0; i < 8; i++) {
			// 16 bytes make eight 2-byte pixels, 4x2; putShort writes 0x00F8 big-endian as 00 F8,
			// which read little-endian is 0xF800, red 31, green 0, blue 0, shown as 0xFFFF0000.
			display.pRGBBuffer.putShort((short) 0x00F8);
		}
		// Two frames of the same size are sent; the events list later shows that the first frame
		// and the size were each reported once across both.
		display.handleMessage(Message.obtain(display, 1, 4, 2, Boolean.TRUE));
		display.handleMessage(Message.obtain(display, 1, 4, 2, Boolean.FALSE));

		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(4, shown.getWidth());
		assertEquals(2, shown.getHeight());
		// The last pixel, (3, 1), is red as well, so the whole buffer reached the bitmap.
		assertEquals(0xFFFF0000, shown.getPixel(3, 1));
		assertEquals("[first, 4x2]", events.toString());
		// The listener gets the same bitmap object that the view shows.
		assertSame(shown, recorded[0]);

		// a size outside 1..4500 is dropped; what 0 clears the view
		display.handleMessage(Message.obtain(display, 1, 0, 720, Boolean.FALSE));
		// Width 0 is outside the range, so the view keeps the bitmap it had.
		assertSame(shown, ((BitmapDrawable) view.getDrawable()).getBitmap());
		display.handleMessage(Message.obtain(display, 0));
		assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/** A new size while no pixels are at hand: the view no longer draws the recycled bitmap. */
	@Test
	public void sizeChangeWithoutPixelsLeavesNoRecycledBitmap() {
		PlayerCore core = new PlayerCore(MyActivityMix_UbiaApplication.get());
		core.ThreadisTrue = true;
		ImageView view = new ImageView(MyActivityMix_UbiaApplication.get());
		DisplayHandler display = new DisplayHandler(core, view);
		// 64 bytes is 8x4 pixels at 2 bytes each.
		display.pRGBBuffer = ByteBuffer.allocate(16 * 4);
		display.handleMessage(Message.obtain(display, 1, 4, 2, Boolean.FALSE));
		display.pRGBBuffer = null;
		// The size changes to 8x4 while no pixel buffer is set.
		display.handleMessage(Message.obtain(display, 1, 8, 4, Boolean.FALSE));
		view.layout(0, 0, 8, 4);
		// Drawing a recycled bitmap throws, so reaching the end of the test without an exception
		// is the check.
		view.draw(new Canvas(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)));
	}
}
