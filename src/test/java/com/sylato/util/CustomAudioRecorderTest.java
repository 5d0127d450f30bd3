/*
 * Checks that CustomAudioRecorder hands recorded audio to its callback once: one 320-byte buffer
 * fed between start and stop yields exactly one send, and data fed after StopRecord is not sent.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class CustomAudioRecorderTest {

	@Test
	public void stopWithNothingQueuedSendsOnce() throws Exception {
		// A thread-safe queue, so sends from any thread are counted.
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
