package io.kvh.media.amr;

/**
 * Stand-in for the AMR-NB decoder library (opencore-amr over JNI; not on Maven Central). No AMR
 * coder can be had here: a frame is not decoded, its 160 output samples are silence.
 */
public class AmrDecoder {
	public static long init() {
		return 1;
	}

	public static void decode(long state, byte[] in, short[] out) {
		java.util.Arrays.fill(out, (short) 0);
	}
}
