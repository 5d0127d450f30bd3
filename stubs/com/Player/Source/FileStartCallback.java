package com.Player.Source;

/** Stand-in for the camera SDK's frame of a recorded file: media type (0 video), codec, bytes and audio format. */
public class FileStartCallback {
	public int in_iMediaType;
	public int in_dwBufLen;
	public byte[] in_pBuffer;
	public int iVideoCodecId;
	public int iAudioCodecId;
	public int iAudioSampleRate;
	public int iAudioChNum;
}
