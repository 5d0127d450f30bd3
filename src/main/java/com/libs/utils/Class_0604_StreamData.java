package com.libs.utils;

/** Cloud settings: the server written into the saved login (this machine's stand-in here) and the app's custom id. */
public class Class_0604_StreamData {
	/**
	 * Defaults to the loopback address; it is not final and can be changed at runtime.
	 */
	public static String WEB_HOST = "127.0.0.1";
	public static String APP_CUSTOM_ID = "";
}
