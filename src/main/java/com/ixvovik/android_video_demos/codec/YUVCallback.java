package com.ixvovik.android_video_demos.codec;

/** Receives each picture the codec decodes, as YUV of the given type. */
public interface YUVCallback {
	/**
	 * width and height give the picture size that data covers.
	 */
	void getVideoDataCallback(byte[] data, int width, int height, int yuvType);
}
