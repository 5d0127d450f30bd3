package com.mp4.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Player.Core.PlayerCore;
import com.sylato.MyActivityMix_UbiaApplication;
import com.video.h264.TsSdkMakeMP4;
import com.video.h264.WriteFrameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// TsSdkMakeMP4 loads the vendor's muxer in its static block; instrumented, its native calls do nothing.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.video.h264.TsSdkMakeMP4")
public class RecordFilesTest {

	/** The native muxer: keeps the files it was given. */
	@Implements(value = TsSdkMakeMP4.class, isInAndroidSdk = false)
	public static class Muxer {
		/**
		 * Static so the test can read it after the mux has run on another thread. Only the last
		 * call is kept.
		 */
		static String[] given;

		@Implementation
		protected static int writemp4Ex(String video, String audio, String videoTs, String audioTs, String mp4, int rate) {
			given = new String[] {video, audio, videoTs, audioTs, mp4};
			return 0;
		}
	}

	/**
	 * Packs each int as 4 little-endian bytes, so le(2, 1234, 15) is 12 bytes.
	 */
	private static byte[] le(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	private static byte[] join(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	/** The recorder's temp files up to the mux, which is the vendor's native code. */
	@Test
	public void recordingWritesFramesBehindTheirHeaders() throws Exception {
		// With the old record mode, the temp files are muxed through writemp4Ex.
		PlayerCore.isNewRecordMode = false;
		MP4make maker = new MP4make();
		maker.initMP4Writer(MyActivityMix_UbiaApplication.get());
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2};
		// The first frame's arguments fill the file header: "mjpg", then 2, 1234 and 15, then 8
		// zero bytes. Frames follow raw, with no header of their own.
		maker.writevideoframeEx(jpeg, 1234, 15, 2, 40);
		maker.writevideoframeEx(new byte[] {0, 0, 0, 1, 0x65}, 1274, 15, 0, 0);
		maker.initAudioParam(0x0B, 8000, 1);
		// Only the given length of each frame is written: {5, 6, 7} from the first and {9} from
		// the second.
		maker.writeaudioframe(new byte[] {5, 6, 7, 8}, 3);
		maker.writeaudioframe(new byte[] {9}, 1);

		assertArrayEquals(join("mjpg".getBytes(), le(2, 1234, 15), new byte[8], jpeg, new byte[] {0, 0, 0, 1, 0x65}),
				Files.readAllBytes(new File(maker.getTempvideoFilePath()).toPath()));
		// The timestamp file holds only 40.
		assertArrayEquals(le(40), Files.readAllBytes(new File(maker.getTempvideotsFilePath()).toPath()));
		assertArrayEquals(join("audio71a".getBytes(), le(0, 0, 8000, 1, 3, 2), new byte[12], new byte[] {5, 6, 7, 9}),
				Files.readAllBytes(new File(maker.getTempaudioFilePath()).toPath()));
		assertEquals(2, maker.getMP4FrameSize());
		assertEquals(0x01020304, OWSPUtil.ByteArrayToint(OWSPUtil.toLittleEndian(0x01020304)));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, OWSPUtil.toBigEndian(0x01020304));
	}

	@Test
	public void nalUnitsAreFoundPastTheDelimiter() {
		byte[] stream = {0, 0, 0, 1, 9, (byte) 0xF0, 0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, (byte) 0xCE};
		// Skips the leading delimiter and returns 6, the index of the second start code. At a
		// start code the NAL length is 0. From 10 it is 2 bytes up to the next start code, and
		// from 16 it is 2 bytes up to the end.
		assertEquals(6, OWSPUtil.getFirstNalu(stream));
		assertEquals(0, OWSPUtil.getNalLen(stream, 6));
		assertEquals(2, OWSPUtil.getNalLen(stream, 10));
		assertEquals(2, OWSPUtil.getNalLen(stream, 16));
		// only a delimiter: no NAL unit to start from
		assertEquals(6, OWSPUtil.getFirstNalu(new byte[] {0, 0, 0, 1, 9, (byte) 0xF0}));
		// before a 3-byte start code: a 9-byte SPS keeps its last byte
		byte[] sps = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1E, (byte) 0x95, (byte) 0xA8, 0x28, 0x0F, 0x64, 0, 0, 1, 0x68};
		// From index 4 up to the 3-byte start code at 13 is 9 bytes.
		assertEquals(9, OWSPUtil.getNalLen(sps, 4));
		// The tail from index 12 has its start code at 1.
		assertEquals(1, OWSPUtil.getFirstNalu(Arrays.copyOfRange(sps, 12, sps.length)));
	}

	@Test
	public void startCodesAtTheEdgesOfTheBuffer() {
		byte[] pps = {0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
		// a 3-byte start code at the start
		assertEquals(0, OWSPUtil.getFirstNalu(pps));
		// Starting on a start code gives a NAL length of 0, here too.
		assertEquals(0, OWSPUtil.getNalLen(pps, 0));
		// a slice that ends with a 4-byte start code and no NAL after it
		assertEquals(6, OWSPUtil.getFirstNalu(new byte[] {0x41, (byte) 0x9A, 0, 0, 0, 1}));
	}

	/** A split recording is muxed with its own timestamps, and its files go, not the next recording's. */
	@Test
	@Config(shadows = Muxer.class)
	public void splitRecordingMuxesAndDeletesItsOwnFiles() throws Exception {
		PlayerCore.isNewRecordMode = false;
		MP4make maker = new MP4make();
		maker.initMP4Writer(MyActivityMix_UbiaApplication.get());
		maker.writevideoframeEx(new byte[] {0, 0, 0, 1, 0x65}, 1274, 15, 0, 40);
		String[] first = {maker.getTempvideoFilePath(), maker.getTempaudioFilePath(), maker.getTempvideotsFilePath(),
				maker.getTempaudiotsFilePath(), "part1.mp4"};
		// the next recording's names take a later millisecond
		Thread.sleep(2);
		// Starts the next recording and muxes the previous one on another thread. The loop below
		// waits up to about 2 s for that recording's files to be deleted.
		maker.ChangeTootherMP4("part1.mp4");
		for (int i = 0; i < 100 && new File(first[3]).exists(); i++) {
			Thread.sleep(20);
		}
		// The mux receives the first recording's five paths in order, not the new recording's.
		assertArrayEquals(first, Muxer.given);
		for (int i = 0; i < 4; i++) {
			assertFalse(first[i], new File(first[i]).exists());
		}
		// The new recording's files are left in place.
		assertTrue(new File(maker.getTempvideoFilePath()).exists());
		assertTrue(new File(maker.getTempvideotsFilePath()).exists());
	}

	/** New record mode: the next recording starts before ffmpeg has converted the last one. */
	@Test
	public void ffmpegRunDeletesTheFilesItWasGiven() throws Exception {
		PlayerCore.isNewRecordMode = true;
		MP4make maker = new MP4make();
		maker.initMP4Writer(MyActivityMix_UbiaApplication.get());
		maker.writevideoframeEx(new byte[] {0, 0, 0, 1, 0x65}, 1274, 15, 0);
		maker.writeaudioframe(new byte[] {5, 6}, 2);
		File video = new File(maker.getTempvideoFilePath());
		File audio = new File(maker.getTempaudioFilePath());
		assertTrue(maker.WriteMP4("whole.mp4"));
		Thread.sleep(2);
		maker.initMP4Writer(MyActivityMix_UbiaApplication.get());
		// The mode is switched back before the callback, so deleting the handed-over files must
		// not depend on the current mode or recording.
		PlayerCore.isNewRecordMode = false;
		// ffmpeg is done
		TsSdkMakeMP4.ffmpeg_callback(0);
		assertFalse(video.exists());
		assertFalse(audio.exists());
		assertTrue(new File(maker.getTempvideoFilePath()).exists());
		assertTrue(new File(maker.getTempaudioFilePath()).exists());
	}

	/** Queued commands run one at a time; the chain's end reports a failure of any of them. */
	@Test
	public void queuedFfmpegCommandsRunInTurn() {
		final List<String> heard = new ArrayList<String>();
		// The listener is static, so it is shared by every queued command.
		TsSdkMakeMP4.setsOnCmdExecListener(new TsSdkMakeMP4.OnCmdExecListener() {
			@Override
			public void onProgress(float progress) {
			}

			@Override
			public void onFailure() {
				heard.add("failure");
			}

			@Override
			public void onSuccess() {
				heard.add("success");
			}
		});
		TsSdkMakeMP4.ffmpegExecute(new String[] {"ffmpeg", "a.mp4"});
		TsSdkMakeMP4.ffmpegExecute(new String[] {"ffmpeg", "b.mp4"});
		// a failed, b runs; c waits for it
		TsSdkMakeMP4.ffmpeg_callback(1);
		TsSdkMakeMP4.ffmpegExecute(new String[] {"ffmpeg", "c.mp4"});
		// b finished and c has started. The chain has not ended, so nothing is reported yet.
		TsSdkMakeMP4.ffmpeg_callback(0);
		assertTrue(heard.isEmpty());
		// When c ends the chain, the earlier failure of a is reported once, with no success.
		TsSdkMakeMP4.ffmpeg_callback(0);
		assertEquals(Arrays.asList("failure"), heard);
	}

	@Test
	public void framesAreAppendedToTheDumpFile() throws Exception {
		// Only the first 2 bytes are written, and the second call appends to the same file.
		WriteFrameUtil.saveToLocal(MyActivityMix_UbiaApplication.get(), new byte[] {1, 2, 3}, 2, "dump.h264");
		WriteFrameUtil.saveToLocal(MyActivityMix_UbiaApplication.get(), new byte[] {4}, 1, "dump.h264");
		File dump = new File(android.os.Environment.getExternalStorageDirectory(), "garlaza/dump.h264");
		assertArrayEquals(new byte[] {1, 2, 4}, Files.readAllBytes(dump.toPath()));
	}
}
