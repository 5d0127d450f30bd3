package com.elneren.echo;

/** Byte conversions of audio samples. */
public class BytesTransUtil {
	private static final BytesTransUtil instance = new BytesTransUtil();

	public static BytesTransUtil getInstance() {
		return instance;
	}

	/** 16-bit samples as little-endian bytes, two per sample. */
	public byte[] Shorts2Bytes(short[] samples) {
		byte[] bytes = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++) {
			bytes[2 * i] = (byte) samples[i];
			// The cast keeps only the low 8 bits of each half, so the sample -2 (0xFFFE) becomes
			// FE FF.
			bytes[2 * i + 1] = (byte) (samples[i] >> 8);
		}
		return bytes;
	}
}
