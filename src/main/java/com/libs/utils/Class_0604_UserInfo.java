package com.libs.utils;

/** Whether the user logged in locally (LAN device list) rather than to the cloud. */
public class Class_0604_UserInfo {
	/**
	 * Held only in memory: it is false again after the process restarts.
	 */
	private static boolean isLocalLogin;

	public static void setIsLocalLogin(boolean isLocal) {
		isLocalLogin = isLocal;
	}
}
