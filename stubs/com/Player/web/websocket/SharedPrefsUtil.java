package com.Player.web.websocket;

import android.content.Context;

/**
 * Stand-in for the camera SDK's preference store: plain string values in one SharedPreferences
 * file; a null value removes the key.
 */
public class SharedPrefsUtil {
	private static final String FILE = "player_sdk";

	public static String getValue(Context context, String key, String def) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void putValue(Context context, String key, String value) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
