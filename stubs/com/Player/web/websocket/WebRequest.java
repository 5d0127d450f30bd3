package com.Player.web.websocket;

/**
 * Stand-in for the camera SDK's request settings: the client fields that the login and request
 * keys are built from (set by the app, empty until then).
 */
public class WebRequest {
	public static String aCustomFlag = "";
	public static int aClientType = 3;
	public static String aClientId = "";
}
