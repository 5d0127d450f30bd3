package com.Player.web.websocket;

import android.content.Context;

/** Stand-in for the camera SDK's package helper. */
public class PackageUtils {
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
