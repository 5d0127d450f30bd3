/*
 * Tests this package's talk classes against Robolectric's audio shadows. In the first test, 60
 * frames of a two-tone signal are played while the simulated microphone hears the same signal in
 * step, and the echo must be gone from what is sent on. The second test checks that stopping waits
 * for the sending thread. The third makes the recorder's native set-up fail and checks that the
 * loop ends without an uncaught exception and holds no audio track.
 */
package com.elneren.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.os.Parcel;

import com.sylato.MyActivityMix_UbiaApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TalkLoopTest {

	private static short tone(int n) {
		// A 440 Hz plus 1230 Hz mix at 8000 samples per second peaks below 11000, so it fits a
		// short. Because it is indexed by sample number, player and microphone see the same
		// waveform.
		return (short) (8000 * Math.sin(n * 2 * Math.PI * 440 / 8000) + 3000 * Math.sin(n * 2 * Math.PI * 1230 / 8000));
	}

	private static double energy(short[] frame) {
		double sum = 0;
		for (short s : frame) {
			// The square is taken in double because 160 × 32767² is about 1.7e11, far past the int
			// range.
			sum += s * (double) s;
		}
		return sum;
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		// Resets the audio track shadow so that one test's listener does not hear the next test's
		// playback.
		ShadowAudioTrack.resetTest();
	}

	/** The played frames come back through the microphone; what is sent on loses that echo. */
	@Test
	public void playedFramesAreTakenOutOfTheMicrophone() throws Exception {
		final int[] micAt = {0};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					// micAt keeps counting across reads, so the microphone's signal runs on in
					// sample order with no restart.
					buffer[offset + i] = tone(micAt[0]++);
				}
				return size;
			}
		});
		final int[] playedBytes = {0};
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> playedBytes[0] += data.length);
		CustomBuffer buffer = new CustomBuffer();
		for (int f = 0; f < 60; f++) {
			CustomBufferData frame = new CustomBufferData();
			frame.head = new CustomBufferHead();
			// Frame f holds samples f × 160 to f × 160 + 159 of the same tone the microphone
			// hears.
			frame.head.length = 160;
			frame.dataShort = new short[160];
			for (int i = 0; i < 160; i++) {
				frame.dataShort[i] = tone(f * 160 + i);
			}
			buffer.addData(frame);
		}
		final List<short[]> sent = new ArrayList<short[]>();
		AudioPlayerOrRecorderShort talk = new AudioPlayerOrRecorderShort(buffer,
				(data, len) -> sent.add(data.clone()), MyActivityMix_UbiaApplication.get());
		talk.AudioPlayStart();
		// Waits up to 200 × 50 ms, ten seconds, for the player to drain the buffer.
		for (int i = 0; i < 200 && buffer.getDataSize() > 0; i++) {
			Thread.sleep(50);
		}
		talk.AudioPlayStop();

		// 60 frames of 160 16-bit samples make 60 × 320 = 19200 bytes played, and one frame is
		// sent for each frame played.
		assertEquals(60 * 320, playedBytes[0]);
		assertEquals(60, sent.size());
		// The last sent frame must carry under 1% of the first frame's energy, so the echo has
		// been taken out by then.
		assertTrue(energy(sent.get(59)) < energy(sent.get(0)) / 100);
	}

	/** Stopping the talk waits for its thread, which uses the recorder until it ends. */
	@Test
	public void stopWaitsForTheTalkThread() throws Exception {
		final int[] echoed = {0};
		AudioPlayerOrRecorder talk = new AudioPlayerOrRecorder(new CustomBuffer(), new AudioPlayerOrRecorder.AudioEchoResult() {
			@Override
			public void AudioEchoData(byte[] AecData, int AecDataLen) {
				echoed[0]++;
			}

			@Override
			public void PlayDataTime(long time) {
			}
		}, MyActivityMix_UbiaApplication.get(), 0);
		// With m_RecordFlag set to 1, the test waits for the first AudioEchoData call as proof
		// that the talk thread runs before stop.
		talk.m_RecordFlag = 1;
		talk.AudioPlayStart(137);
		for (int i = 0; i < 100 && echoed[0] == 0; i++) {
			Thread.sleep(20);
		}
		talk.AudioPlayStop();
		// The thread must already be dead when AudioPlayStop returns, not merely told to end.
		assertFalse(((Thread) talk.mThreadSendAudio).isAlive());
	}

	/** A microphone that is refused (or busy): the recorder's set-up fails, so it is not initialized. */
	@Implements(AudioRecord.class)
	public static class RefusedMicrophone {
		@Implementation
		protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
			// A fixed, positive buffer size lets construction reach native_setup, where the
			// refusal happens.
			return 640;
		}

		@Implementation
		protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
				int audioFormat, int buffSizeInBytes, int[] sessionId, Parcel attributionSource, long nativeRecord,
				int maxSharedAudioHistoryMs, int halInputFlags) {
			return -1;
		}
	}

	@Test
	@Config(shadows = RefusedMicrophone.class)
	public void refusedMicrophoneEndsTheLoopQuietly() throws Exception {
		final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// An exception on the talk thread would reach this handler and be recorded; the previous
		// handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		AudioPlayerOrRecorderShort talk = new AudioPlayerOrRecorderShort(new CustomBuffer(), null, MyActivityMix_UbiaApplication.get());
		try {
			talk.AudioPlayStart();
			Thread.sleep(300);
			talk.AudioPlayStop();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertTrue(crashes.toString(), crashes.isEmpty());
		Field track = AudioPlayerOrRecorderShort.class.getDeclaredField("m_AudioTrack");
		track.setAccessible(true);
		// With the recorder refused, no AudioTrack is left behind.
		assertNull(track.get(talk));
	}
}
