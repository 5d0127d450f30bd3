/*
 * String identifiers for three push notification platforms.
 */
package com.Player.web.websocket;

public interface PushPlatformType {
	String FCM = "fcm";
	String GETUI = "getui";
	String XINGE = "xg";
}
