package com.libs.utils;

import android.util.Log;

/** Log helper of the com.libs code. */
public class Class_0604_LogUtil {
	/**
	 * All com.libs messages log at error level under this one tag.
	 */
	private static final String TAG = "libs";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
