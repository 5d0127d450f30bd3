package com.Player.Source;

/** Stand-in for the camera SDK's MP4 file facts: frame rate, frame count, length in ms and size. */
public class TMp4FileInfo {
	public int fps;
	public int totalframenum;
	public int totaltime;
	public int width;
	public int height;
}
