package com.libs.play;

import android.content.Context;

/** A video cell that plays a recording of the device (from its startTime) instead of the live stream. */
public class Class_0604_VideoCanvasPlayBack extends Class_0604_VideoCanvas {
	/**
	 * Takes the same arguments as the live canvas and passes them straight on.
	 */
	public Class_0604_VideoCanvasPlayBack(int x, int y, Context context, boolean isScreenScale) {
		super(x, y, context, isScreenScale);
	}
}
