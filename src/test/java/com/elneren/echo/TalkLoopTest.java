package com.elneren.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylato.MyActivityMix_UbiaApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalkLoopTest {

	private static short tone(int n) {
		return (short) (8000 * Math.sin(n * 2 * Math.PI * 440 / 8000) + 3000 * Math.sin(n * 2 * Math.PI * 1230 / 8000));
	}

	private static double energy(short[] frame) {
		double sum = 0;
		for (short s : frame) {
			sum += s * (double) s;
		}
		return sum;
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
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
		for (int i = 0; i < 200 && buffer.getDataSize() > 0; i++) {
			Thread.sleep(50);
		}
		talk.AudioPlayStop();

		assertEquals(60 * 320, playedBytes[0]);
		assertEquals(60, sent.size());
		assertTrue(energy(sent.get(59)) < energy(sent.get(0)) / 100);
	}
}
