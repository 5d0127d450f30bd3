package com.Player.Source;

import android.util.Log;

import com.stream.TsSdkProtocol;

/**
 * Stand-in for the camera SDK's log wrapper: goes to logcat, and each line is handed to the SDK's
 * log (TsSdkProtocol.CLTGetLogData gives them out).
 */
public class LogOut {
	public static int d(String tag, String msg) {
		TsSdkProtocol.AddLogData(tag + ": " + msg);
		return Log.d(tag, msg);
	}

	public static int w(String tag, String msg) {
		TsSdkProtocol.AddLogData(tag + ": " + msg);
		return Log.w(tag, msg);
	}

	public static int e(String tag, String msg) {
		TsSdkProtocol.AddLogData(tag + ": " + msg);
		return Log.e(tag, msg);
	}

	public static int i(String tag, String msg) {
		TsSdkProtocol.AddLogData(tag + ": " + msg);
		return Log.i(tag, msg);
	}
}
