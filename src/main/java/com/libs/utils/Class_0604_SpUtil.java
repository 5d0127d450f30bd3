/*
 * Stores and reads string, boolean and int settings in one private SharedPreferences file, which
 * each call looks up again through sp.
 */
package com.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The com.libs settings, kept in one SharedPreferences file. */
public class Class_0604_SpUtil {
	private static final String FILE = "libs_settings";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * apply changes the in-memory values at once and writes to disk in the background, so a read
	 * right after already sees the new value.
	 */
	public static void putValue(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static void putValue(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static void putValue(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	/**
	 * Returns def when the key was never stored; a key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static String getString(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return sp(context).getBoolean(key, def);
	}

	public static int getInt(Context context, String key, int def) {
		return sp(context).getInt(key, def);
	}
}
