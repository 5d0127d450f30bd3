package com.sylato.vr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Stand-in for the VR view (an OpenGL fisheye / sphere renderer, not rebuilt): it shows each
 * picture its renderer is given flat, scaled to the view.
 */
public class GLView extends View {
	private final Renderer renderer = new Renderer();
	private Bitmap frame;

	public GLView(Context context) {
		super(context);
	}

	public Renderer getRenderer() {
		return renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Read once so the check and the draw use the same bitmap, even if update swaps frame
		// meanwhile.
		Bitmap shown = frame;
		if (shown != null) {
			// A null source rect takes the whole bitmap, stretched to fill the view.
			canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}

	public class Renderer {
		/** Takes a decoded YUV picture of the given type to show next. */
		public void update(int width, int height, byte[] yuv, int yuvType) {
			int[] argb = new int[width * height];
			VRConfig.getInstance().YUV2BmpARGB(width, height, yuvType, yuv, argb);
			frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
			// postInvalidate may be called from any thread; it schedules onDraw on the UI thread.
			postInvalidate();
		}
	}
}
