package com.sylato.util;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text helpers for the byte records that devices send.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// a NUL-terminated UTF-8 string at the start of the bytes
	public static String getStringFromByte(byte[] data) {
		int len = 0;
		// Stops at the first NUL or at the array end, so bytes with no terminator yield the whole
		// array.
		while (len < data.length && data[len] != 0) {
			len++;
		}
		return new String(data, 0, len, StandardCharsets.UTF_8);
	}

	// the first len bytes as hex, for the logs
	public static String getHex(byte[] data, int len) {
		StringBuilder sb = new StringBuilder();
		// Also bounded by data.length, so a len past the end prints only the bytes there are. Each
		// byte takes three characters, e.g. 10 gives "0A ".
		for (int i = 0; i < len && i < data.length; i++) {
			sb.append(String.format("%02X ", data[i]));
		}
		return sb.toString();
	}

	// the bytes as hex text without spaces, for the logs
	public static String bytesToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	// hex text such as "AABBCCDDEEFF" to its bytes (a MAC address gives 6 bytes)
	public static byte[] StringToBytes(String hex) {
		// An odd length drops the last character; a pair that isn't hex makes parseInt throw
		// NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low 8 bits, so "FF" becomes -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	// today as the cloud storage names its day folders
	public static String getTodayDate() {
		return new SimpleDateFormat(DateUtils.SIMPLE_FORMAT_OSS).format(new Date());
	}
}
