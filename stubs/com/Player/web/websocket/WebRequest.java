package com.Player.web.websocket;

/**
 * Stand-in for the camera SDK's request settings: the client fields that the login and request
 * keys are built from (set by the app, empty until then), the scheme prefixes and the auth
 * server's port (a run or test points aPort at the stand-in server on 127.0.0.1), and the post
 * client the uploads take the auth address from.
 */
public class WebRequest {
	public static String aCustomFlag = "";
	public static int aClientType = 3;
	public static String aClientId = "";
	public static String HTTP = "http://";
	public static String HTTPS = "https://";
	public static boolean USER_HTTPS = false;
	public static int aPort = 8888;
	public static PostClient1 postClient;
}
