package io.kvh.media.amr;

/**
 * Stand-in for the AMR-NB encoder library (opencore-amr over JNI; not on Maven Central). No AMR
 * coder can be had here, so the samples are not coded: each frame is the storage-format header
 * byte of the mode (frame type, quality bit) followed by zero bits, the length a frame of that mode
 * has. What the device would play from it is silence.
 */
public class AmrEncoder {
	public enum Mode {
		MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX
	}

	/** Bytes of one storage-format frame (header included) for each mode. */
	private static final int[] FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32, 6};

	public static void init(int dtx) {
	}

	/** Writes one frame for 160 input samples into out; gives its length. */
	public static int encode(int mode, short[] in, byte[] out) {
		int length = Math.min(FRAME_BYTES[mode], out.length);
		java.util.Arrays.fill(out, 0, length, (byte) 0);
		out[0] = (byte) ((mode << 3) | 0x04);
		return length;
	}

	public static void exit() {
	}
}
