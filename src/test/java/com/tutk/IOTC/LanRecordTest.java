/*
 * Hand-builds little-endian binary records of the LAN protocol and checks that the decoders read
 * each field from its offset. The TCP stream response header is decoded together with its trailing
 * payload, and then again with a corrupted start code. The LAN search reply is decoded, then
 * written to a Parcel and read back through CREATOR, so that fields set after decoding survive the
 * round trip.
 */
package com.tutk.IOTC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class LanRecordTest {

	@Test
	public void tcpStreamHeaderDecodes() {
		// Writes 40 bytes: start code, message type, 0, data length 4, then eight bytes of which
		// byte 17 (stream id 2) and byte 21 (frame rate 25) are checked, then a 64-bit timestamp,
		// frame sequence 7 and packet sequence 8; LENGTH must therefore be at least 40.
		ByteBuffer h = ByteBuffer.allocate(TCPsLanTcpResponseMsgHead.LENGTH).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(TCPsLanTcpResponseMsgHead.SLAVE_DEV_START_CODE).putInt(TCPsLanTcpResponseMsgHead.eVIDEO_STREAM_RESPONSE)
				.putInt(0).putInt(4).put(new byte[] { 1, 2, 3, 1, 0, 25, 96, 1 }).putLong(0x123456789L).putInt(7).putInt(8);
		byte[] payload = { 9, 8, 7, 6 };
		// The last argument, 4, is the payload length, which matches the data length written into
		// the header.
		TCPsLanTcpResponseMsgHead head = new TCPsLanTcpResponseMsgHead(h.array(), payload, 4);
		assertEquals(4, head.udataLen);
		assertEquals(2, head.cstreamId);
		assertEquals(25, head.cframeRate);
		assertEquals(0x123456789L, head.ulltimestamp);
		assertEquals(7, head.uframeSequence);
		assertEquals(8, head.upacketSeq);
		assertArrayEquals(payload, head.frmData);

		// Overwrites the start code at offset 0; the decoder then marks startCode as the error
		// value and keeps no frame data.
		h.putInt(0, 0x12345678);
		TCPsLanTcpResponseMsgHead bad = new TCPsLanTcpResponseMsgHead(h.array(), payload, 4);
		assertEquals(TCPsLanTcpResponseMsgHead.SLAVE_DEV_START_CODE_ERROR, bad.startCode);
		assertNull(bad.frmData);
	}

	@Test
	public void lanSearchReplyDecodesAndCrossesAParcel() {
		// Stored little-endian, 0xC0A80105 puts the bytes 05 01 A8 C0 at offset 24; the decoder
		// reads them from most to least significant, C0 A8 01 05, which gives 192.168.1.5.
		ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).put(0, (byte) 0x68).putInt(24, 0xC0A80105);
		b.position(28);
		// The UID's ASCII bytes start at offset 28, and 0x110 stored little-endian puts 0x10 (16)
		// at byte 60 and 0x01 at byte 61, the two values checked below.
		b.put("NVR-UID-1".getBytes()).putInt(60, 0x110);
		LanSerchNVRResult r = new LanSerchNVRResult(b.array());
		// The port is set after decoding, not taken from the bytes, so the Parcel round trip below
		// shows that it is written and read back.
		r.port = 20554;
		assertEquals("192.168.1.5", r.IP);
		assertEquals("NVR-UID-1", r.UID);
		assertEquals(16, r.getDwSupportMaxChannelNs());
		assertEquals(1, r.getFgSupportApMode());

		Parcel p = Parcel.obtain();
		r.writeToParcel(p, 0);
		// The Parcel must be rewound to the start before CREATOR reads back what was just written.
		p.setDataPosition(0);
		LanSerchNVRResult back = LanSerchNVRResult.CREATOR.createFromParcel(p);
		assertEquals("NVR-UID-1", back.UID);
		assertEquals(20554, back.port);
		assertEquals(16, back.getDwSupportMaxChannelNs());
	}
}
