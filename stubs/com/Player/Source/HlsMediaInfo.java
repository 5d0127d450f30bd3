package com.Player.Source;

/** Stand-in for the camera SDK's HLS stream facts, which its native parser fills. */
public class HlsMediaInfo {
	public int iVideoCodecId;
	public int iVideoFrameRate;
	public int iAudioCodecId;
	public int iAudioSampleRate;
}
