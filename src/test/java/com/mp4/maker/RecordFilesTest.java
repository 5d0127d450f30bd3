package com.mp4.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.Player.Core.PlayerCore;
import com.sylato.MyActivityMix_UbiaApplication;
import com.video.h264.WriteFrameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordFilesTest {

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
		PlayerCore.isNewRecordMode = false;
		MP4make maker = new MP4make();
		maker.initMP4Writer(MyActivityMix_UbiaApplication.get());
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2};
		maker.writevideoframeEx(jpeg, 1234, 15, 2, 40);
		maker.writevideoframeEx(new byte[] {0, 0, 0, 1, 0x65}, 1274, 15, 0, 0);
		maker.initAudioParam(0x0B, 8000, 1);
		maker.writeaudioframe(new byte[] {5, 6, 7, 8}, 3);
		maker.writeaudioframe(new byte[] {9}, 1);

		assertArrayEquals(join("mjpg".getBytes(), le(2, 1234, 15), new byte[8], jpeg, new byte[] {0, 0, 0, 1, 0x65}),
				Files.readAllBytes(new File(maker.getTempvideoFilePath()).toPath()));
		assertArrayEquals(le(40), Files.readAllBytes(new File(maker.getTempvideotsFilePath()).toPath()));
		assertArrayEquals(join("audio71a".getBytes(), le(0, 0, 8000, 1, 3, 2), new byte[12], new byte[] {5, 6, 7, 9}),
				Files.readAllBytes(new File(maker.getTempaudioFilePath()).toPath()));
		assertEquals(2, maker.getMP4FrameSize());
		assertEquals(0x01020304, OWSPUtil.ByteArrayToint(OWSPUtil.BigEdition(0x01020304)));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, OWSPUtil.LittleEdition(0x01020304));
	}

	@Test
	public void nalUnitsAreFoundPastTheDelimiter() {
		byte[] stream = {0, 0, 0, 1, 9, (byte) 0xF0, 0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, (byte) 0xCE};
		assertEquals(6, OWSPUtil.getFirstNalu(stream));
		assertEquals(0, OWSPUtil.getNalLen(stream, 6));
		assertEquals(2, OWSPUtil.getNalLen(stream, 10));
		assertEquals(2, OWSPUtil.getNalLen(stream, 16));
		// only a delimiter: no NAL unit to start from
		assertEquals(6, OWSPUtil.getFirstNalu(new byte[] {0, 0, 0, 1, 9, (byte) 0xF0}));
		// before a 3-byte start code: a 9-byte SPS keeps its last byte
		byte[] sps = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1E, (byte) 0x95, (byte) 0xA8, 0x28, 0x0F, 0x64, 0, 0, 1, 0x68};
		assertEquals(9, OWSPUtil.getNalLen(sps, 4));
		assertEquals(1, OWSPUtil.getFirstNalu(Arrays.copyOfRange(sps, 12, sps.length)));
	}

	@Test
	public void framesAreAppendedToTheDumpFile() throws Exception {
		WriteFrameUtil.saveToLocal(MyActivityMix_UbiaApplication.get(), new byte[] {1, 2, 3}, 2, "dump.h264");
		WriteFrameUtil.saveToLocal(MyActivityMix_UbiaApplication.get(), new byte[] {4}, 1, "dump.h264");
		File dump = new File(android.os.Environment.getExternalStorageDirectory(), "garlaza/dump.h264");
		assertArrayEquals(new byte[] {1, 2, 4}, Files.readAllBytes(dump.toPath()));
	}
}
