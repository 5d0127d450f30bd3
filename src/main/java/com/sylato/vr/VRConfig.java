package com.sylato.vr;

/** Size of the last picture decoded for the VR view, and its YUV to ARGB conversion. */
public class VRConfig {
	
	public static int width;
	public static int height;
	private static final VRConfig instance = new VRConfig();

	public static VRConfig getInstance() {
		return instance;
	}

	/** Converts a YUV 4:2:0 planar picture (BT.601) into one ARGB int per pixel. */
	public void YUV2BmpARGB(int width, int height, int yuvType, byte[] yuv, int[] argb) {
		int frame = width * height;
		// The U plane starts after the width*height luma bytes and V a quarter frame later. So yuv
		// needs width*height*3/2 bytes: 460800 for 640x480.
		int quarter = frame / 4;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int y = (yuv[row * width + col] & 0xFF) - 16;
				int chroma = (row / 2) * (width / 2) + col / 2;
				int u = (yuv[frame + chroma] & 0xFF) - 128;
				int v = (yuv[frame + quarter + chroma] & 0xFF) - 128;
				// Fixed-point BT.601 with the coefficients times 256. The +128 rounds before the
				// shift, and clamp keeps each channel in 0..255.
				int r = clamp((298 * y + 409 * v + 128) >> 8);
				int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
				int b = clamp((298 * y + 516 * u + 128) >> 8);
				argb[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
			}
		}
	}

	private static int clamp(int c) {
		return c < 0 ? 0 : Math.min(c, 255);
	}
}
