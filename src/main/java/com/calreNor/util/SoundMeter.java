/*
 * start opens the recorder and a worker thread that reads 160-sample frames, keeps each frame's
 * peak and appends its encoded bytes to the file. stop clears the flag and joins that thread
 * before it stops and releases the recorder, so the file is closed before the device is freed. The
 * volatile fields are the only state the two threads share.
 */
package com.calreNor.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.kvh.media.amr.AmrEncoder;

/**
 * Records the microphone (8 kHz mono) as an AMR-NB file of 12.2 kbit/s frames, 32 bytes each,
 * into the app's hq_100 folder; getAmplitude gives the loudness of the latest frame, about 0 for
 * silence to 12 for loud.
 */
public class SoundMeter {
	private static final String TAG = "SoundMeter";
	private static final int SAMPLE_RATE = 8000;
	private static final int FRAME_SAMPLES = 160;
	private AudioRecord mRecord;
	private Thread mThread;
	private volatile boolean recording;
	private volatile int peak;

	public void start(String name) {
		// A second start while recording does nothing, so at most one file and one worker exist at
		// a time.
		if (recording) {
			return;
		}
		File folder = new File(MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL + "/hq_100/");
		folder.mkdirs();
		final File file = new File(folder, name);
		// The buffer holds at least one frame (160 samples × 2 bytes = 320 bytes), and the
		// recorder gets twice that size.
		int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME_SAMPLES * 2);
		mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
		mRecord.startRecording();
		recording = true;
		mThread = new Thread() {
			@Override
			public void run() {
				short[] pcm = new short[FRAME_SAMPLES];
				byte[] frame = new byte[32];
				AmrEncoder.init(0);
				try (FileOutputStream out = new FileOutputStream(file)) {
					// The AMR header has to come before the first frame for the file to be
					// readable.
					out.write("#!AMR\n".getBytes());
					while (recording) {
						int read = mRecord.read(pcm, 0, FRAME_SAMPLES);
						// A read error or an empty read ends the loop, and the file keeps the
						// frames written so far.
						if (read <= 0) {
							break;
						}
						int max = 0;
						for (int i = 0; i < read; i++) {
							max = Math.max(max, Math.abs(pcm[i]));
						}
						peak = max;
						// Mode MR122 encodes at 12.2 kbit/s; encode returns the number of bytes of
						// frame to write.
						out.write(frame, 0, AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), pcm, frame));
					}
				} catch (IOException e) {
					LogHelper.e(TAG, "cannot write " + file + ": " + e);
				}
				AmrEncoder.exit();
			}
		};
		mThread.start();
	}

	public void stop() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			// Joining first means the worker never reads from a recorder that has already been
			// stopped and released.
			mThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		mRecord.stop();
		mRecord.release();
		peak = 0;
	}

	public double getAmplitude() {
		// A peak of 27000 gives 10.0, and the 16-bit maximum of 32767 gives about 12.1.
		return peak / 2700.0;
	}
}
