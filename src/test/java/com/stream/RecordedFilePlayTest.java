/*
 * Tests the recorded-file playback pieces with their native loading inert. It covers
 * FileDownloadParser's frame and failure callbacks, state reports and download retry, HlsDecode's
 * hold on frames during a seek, and the bitmap DLVideoDecodeThread builds for a decoded frame.
 * Audio written to any AudioTrack is captured through the ShadowAudioTrack listener. The retry
 * test runs a loopback HTTP server that answers with a bare status line. Private fields are read
 * by reflection.
 */
package com.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.Player.Core.PlayerCore;
import com.sylato.MyActivityMix_UbiaApplication;
import com.video.h264.DLVideoDecodeThread;
import com.video.hls.HlsDecode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// The two classes load the vendor's libraries in their static blocks; instrumented, that load is a no-op.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.stream.FileDownloadParser", "com.video.hls"})
public class RecordedFilePlayTest {

	/** Frames the native parser hands back: raw PCM is played, coded audio has no decoder and is dropped. */
	@Test
	public void parsedAudioFramesArePlayedUntilTheEnd() throws Exception {
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		// Every AudioTrack write is appended here so the played bytes can be compared at the end;
		// resetTest clears the listener afterwards.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
		List<FileDownloadParser.STATE> states = new ArrayList<FileDownloadParser.STATE>();
		FileDownloadParser parser = new FileDownloadParser();
		parser.InitParam("http://127.0.0.1:9/record.dat", new ImageView(MyActivityMix_UbiaApplication.get()));
		parser.SetGetPlayStateCallBack(states::add);

		// The expected output 1,2,3,4,5,6 is the first 4 bytes of this frame plus the whole third
		// frame. The trailing 99 beyond the given length and the {7,7} frame are not played.
		parser.decodeFrameSuccess(1, 4, new byte[] {1, 2, 3, 4, 99}, 3, 8, 1);
		parser.decodeFrameSuccess(1, 2, new byte[] {7, 7}, 1, 8, 1);
		parser.decodeFrameSuccess(1, 2, new byte[] {5, 6}, 5, 8, 1);
		assertEquals(FileDownloadParser.STATE.PLAY, parser.GetPlayState());
		// After the failure callback the state turns STOP on another thread, so it is polled up to
		// 100 times 50 ms, about 5 s.
		parser.decodeFrameFail(255);
		for (int i = 0; i < 100 && parser.GetPlayState() != FileDownloadParser.STATE.STOP; i++) {
			Thread.sleep(50);
		}
		assertEquals(FileDownloadParser.STATE.STOP, parser.GetPlayState());
		// The last state reported through the callback must be STOP too.
		assertEquals(FileDownloadParser.STATE.STOP, states.get(states.size() - 1));
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, played.toByteArray());
		ShadowAudioTrack.resetTest();
	}

	@Test
	public void hlsFramesAreHeldWhileASeekIsPending() {
		PlayerCore core = new PlayerCore(MyActivityMix_UbiaApplication.get());
		core.isHaveVideodata = true;
		HlsDecode hls = new HlsDecode(core);
		// Seek(12) is expected to set the PTS to 12000. While the seek is pending, both frame
		// getters give null and isHaveVideodata is cleared.
		hls.Seek(12);
		assertEquals(12000, hls.GetiPTS());
		assertNull(hls.GetNextVideoFrame());
		assertNull(hls.GetNextAudioFrame());
		assertFalse(core.isHaveVideodata);
	}

	/** A server that answers without a length: the download is tried again a second later, not at once. */
	@Test
	public void failedDownloadIsRetriedAfterAPause() throws Exception {
		// Port 0 picks a free port; the server has a backlog of 5 and listens on loopback only.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		AtomicInteger requests = new AtomicInteger();
		// Each connection is counted, sent a status line with no headers or length, and closed.
		// Closing the server makes accept throw, which ends this thread.
		Thread answer = new Thread(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					requests.incrementAndGet();
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
					out.flush();
				} catch (Exception e) {
					return;
				}
			}
		});
		answer.start();
		FileDownloadParser parser = new FileDownloadParser();
		parser.InitParam("http://127.0.0.1:" + server.getLocalPort() + "/record.dat", new ImageView(MyActivityMix_UbiaApplication.get()));
		parser.Play();
		// In 2.5 s a first attempt plus retries one second apart give 2 or 3 requests, and the
		// assert allows only that range.
		Thread.sleep(2500);
		parser.Stop();
		server.close();
		assertTrue(requests.get() >= 2 && requests.get() <= 3);
	}

	/** The first frame's bitmap takes that frame's size (242 rows shown as 240) and is kept for the next. */
	@Test
	public void decodedFrameBitmapKeepsItsSize() throws Exception {
		DLVideoDecodeThread thread = new DLVideoDecodeThread(new ArrayList<>(), new ImageView(MyActivityMix_UbiaApplication.get()), null);
		Field handler = DLVideoDecodeThread.class.getDeclaredField("handler");
		Field bitmap = DLVideoDecodeThread.class.getDeclaredField("bitmap");
		handler.setAccessible(true);
		bitmap.setAccessible(true);
		Handler h = (Handler) handler.get(thread);
		// The message carries 352 and 242 as arg1 and arg2; a bitmap height of 240 is expected
		// from the 242.
		h.handleMessage(Message.obtain(h, 1, 352, 242));
		Bitmap first = (Bitmap) bitmap.get(thread);
		assertEquals(240, first.getHeight());
		// A second message of the same size must leave the same Bitmap object in the field, not a
		// new one.
		h.handleMessage(Message.obtain(h, 1, 352, 242));
		assertSame(first, bitmap.get(thread));
	}
}
