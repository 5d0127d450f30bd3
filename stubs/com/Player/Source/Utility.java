package com.Player.Source;

import java.util.Locale;

/** Stand-in for the camera SDK's player helpers: a play time in ms as HH:mm:ss. */
public class Utility {
	public static String FormateTime(int ms) {
		int sec = ms / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
	}
}
