package com.tutk.IOTC;

import com.sylato.util.StringUtils;

import java.io.Serializable;
import java.net.DatagramPacket;

/**
 * A camera's answer to the LAN search: 34 12 BB 00, then its UID (32 bytes) and its name
 * (32 bytes), NUL-terminated; the address is the sender's.
 */
public class LanSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String IP;
	public String UID;
	public String name;

	public LanSearchResult(DatagramPacket packet) {
		byte[] data = packet.getData();
		// Reused for both fields; the UID String is built before the name overwrites the buffer.
		byte[] field = new byte[32];
		IP = packet.getAddress().getHostAddress();
		// The UID is at 4, after the 4-byte header, and the name at 36 = 4 + 32. A buffer under 68
		// bytes makes arraycopy throw.
		System.arraycopy(data, 4, field, 0, 32);
		UID = StringUtils.getStringFromByte(field);
		System.arraycopy(data, 36, field, 0, 32);
		name = StringUtils.getStringFromByte(field);
	}
}
