package com.video.h264;

/** Hears the first shown frame of a stream and each change of the picture size. */
public interface OnFrameChangeListener {
	/**
	 * Called once per stream, when its first frame is shown.
	 */
	void onFirstFrameArrived();

	void onFrameSizeChanged(int width, int height);
}
