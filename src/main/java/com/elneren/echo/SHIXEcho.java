package com.elneren.echo;

/**
 * Echo canceller of the short talk loop: a normalised LMS filter of filterLen taps learns the path
 * from the played samples to the microphone and takes its estimate of their echo out of each
 * microphone frame.
 */
public class SHIXEcho {
	private static final float STEP = 0.5f;
	private static int frameLen;
	private static int filterLen;
	private static float[] weights;
	// the last filterLen played samples, twice over, so history[pos + k] is the one k samples back
	private static float[] history;
	private static int pos;
	private static double energy;

	public static void open(int flag) {
	}

	public static synchronized void openInit(int frameLen, int filterLen, int sampleRate) {
		SHIXEcho.frameLen = frameLen;
		SHIXEcho.filterLen = filterLen;
		weights = new float[filterLen];
		history = new float[filterLen * 2];
		pos = 0;
		energy = 0;
	}

	public static synchronized void Reset() {
		if (weights != null) {
			// Re-running openInit with the same sizes zeroes the taps, the history and the energy.
			// The sample rate is not used.
			openInit(frameLen, filterLen, 0);
		}
	}

	/** Writes mic less the echo of speaker into out, frameLen samples. */
	public static synchronized void DataEcho(short[] mic, short[] speaker, short[] out, int mode) {
		// mic, speaker and out must hold at least frameLen samples. openInit must run first, or
		// the arrays are null.
		for (int n = 0; n < frameLen; n++) {
			// pos steps back one place per sample and wraps: with filterLen 4, 0 becomes 3.
			// Writing both halves keeps history[pos + k] in range for every k below filterLen.
			pos = (pos + filterLen - 1) % filterLen;
			float x = speaker[n];
			// This is a running sum of squares over the last filterLen played samples: the new
			// sample is added and the overwritten one dropped. It is clamped at 0 against float
			// drift.
			energy = Math.max(0, energy + x * x - history[pos] * history[pos]);
			history[pos] = x;
			history[pos + filterLen] = x;
			float echo = 0;
			for (int k = 0; k < filterLen; k++) {
				echo += weights[k] * history[pos + k];
			}
			float e = mic[n] - echo;
			// The residual is clamped before the cast, so a large value saturates instead of
			// wrapping.
			out[n] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, e));
			// The +1 keeps the step finite while the played history is silent.
			float step = (float) (STEP * e / (energy + 1));
			for (int k = 0; k < filterLen; k++) {
				weights[k] += step * history[pos + k];
			}
		}
	}
}
