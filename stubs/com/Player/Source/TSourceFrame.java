package com.Player.Source;

/** Stand-in for the camera SDK's demuxed frame, which its native HLS parser fills. */
public class TSourceFrame {
	public int iPTS;
	public int EncodeType;
	public int iVideoFrameRate;
	public int iAudioSampleRate;
	public int iFrameFlag;
	public int iStatue;
}
