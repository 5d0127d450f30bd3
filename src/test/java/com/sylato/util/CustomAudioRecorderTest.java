package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elneren.echo.AudioPlayerOrRecorder;
import com.elneren.echo.CustomBuffer;
import com.sylato.MyActivityMix_UbiaApplication;
import com.tutk.IOTC.Packet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomAudioRecorderTest {

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	/** Talk-back as the live view joins it: the mic frames go through the recorder's queue to AMR frames for the device. */
	@Test
	public void microphoneFramesBecomeAmrBatches() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					buffer[offset + i] = (short) (i * 100);
				}
				return size;
			}
		});
		BlockingQueue<byte[]> micFrames = new ArrayBlockingQueue<byte[]>(1000);
		BlockingQueue<byte[]> sent = new ArrayBlockingQueue<byte[]>(100);
		final int[] codec = new int[1];
		final CustomAudioRecorder recorder = new CustomAudioRecorder(new CustomAudioRecorder.AudioRecordResult() {
			@Override
			public void AudioRecordData(byte[] data, int size, int c) {
				codec[0] = c;
				sent.offer(java.util.Arrays.copyOf(data, size));
			}
		});
		recorder.initRecorder();
		recorder.StartRecord();
		AudioPlayerOrRecorder talk = AudioPlayerOrRecorder.getInstance(new CustomBuffer(), new AudioPlayerOrRecorder.AudioEchoResult() {
			@Override
			public void AudioEchoData(byte[] data, int len) {
				micFrames.offer(data);
				recorder.callBackAudioData(data, len);
			}

			@Override
			public void PlayDataTime(long time) {
			}
		}, MyActivityMix_UbiaApplication.get());
		talk.m_RecordFlag = 1;
		talk.AudioPlayStart(144);
		byte[] batch = sent.poll(10, TimeUnit.SECONDS);
		talk.releseAudioObject();
		recorder.StopRecord();

		byte[] frame = micFrames.poll();
		assertNotNull(frame);
		assertEquals(320, frame.length);
		assertEquals(300, Packet.byteArrayToShort_Little(frame, 6));
		assertNotNull(batch);
		assertEquals(144, codec[0]);
		assertEquals(320, batch.length);
		for (int i = 0; i < 10; i++) {
			assertEquals("AMR 12.2 frame header", 0x3C, batch[i * 32]);
		}
	}

	@Test
	public void stopWithNothingQueuedSendsOnce() throws Exception {
		BlockingQueue<byte[]> sent = new ArrayBlockingQueue<byte[]>(100);
		CustomAudioRecorder recorder = new CustomAudioRecorder((data, size, c) -> sent.offer(data));
		recorder.initRecorder();
		recorder.StartRecord();
		recorder.callBackAudioData(new byte[320], 320);
		Thread.sleep(100);
		recorder.StopRecord();
		assertEquals(1, sent.size());
		recorder.callBackAudioData(new byte[320], 320);
		assertEquals(1, sent.size());
	}
}
