package com.video;

/** Size of a decoded picture and the bytes it took; DecodeLength 0 means nothing was decoded. */
public class VideoFrameInfor {
	public int VideoWidth;
	public int VideoHeight;
	/**
	 * Read this before the width and height; 0 means the call produced no picture.
	 */
	public int DecodeLength;
}
