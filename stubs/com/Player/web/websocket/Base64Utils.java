package com.Player.web.websocket;

import java.util.Base64;

/**
 * Stand-in for the camera SDK's Base64 helper; decoding skips line breaks, as the keys carry them.
 */
public class Base64Utils {
	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
