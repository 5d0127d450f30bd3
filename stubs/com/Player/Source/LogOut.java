package com.Player.Source;

import android.util.Log;

/** Stand-in for the camera SDK's log wrapper: goes to logcat. */
public class LogOut {
	public static int d(String tag, String msg) {
		return Log.d(tag, msg);
	}

	public static int w(String tag, String msg) {
		return Log.w(tag, msg);
	}

	public static int i(String tag, String msg) {
		return Log.i(tag, msg);
	}

	public static int e(String tag, String msg) {
		return Log.e(tag, msg);
	}
}
