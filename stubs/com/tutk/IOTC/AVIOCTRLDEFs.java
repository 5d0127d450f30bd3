package com.tutk.IOTC;

import java.util.Calendar;

/**
 * Stand-in for the P2P SDK's IOCtrl structures; holds only the ones the app uses.
 */
public class AVIOCTRLDEFs {

	// one access point of a device's Wi-Fi scan
	public static class SWifiAp {
	}

	// a device time: year (2 bytes, little-endian), month, day, weekday, hour, minute, second
	public static class STimeDay {
		private final byte[] data;

		public STimeDay(byte[] data) {
			this.data = data;
		}

		public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
			byte[] y = Packet.shortToByteArray_Little((short) year);
			return new byte[] { y[0], y[1], (byte) month, (byte) day, (byte) wday, (byte) hour, (byte) minute, (byte) second };
		}

		// the time in the phone's zone
		public long getTimeInMillis() {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(Packet.byteArrayToShort_Little(data, 0), data[2] - 1, data[3], data[5], data[6], data[7]);
			return calendar.getTimeInMillis();
		}
	}
}
