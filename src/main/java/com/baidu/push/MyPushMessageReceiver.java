/*
 * Holds only a logging tag: the simple class name plus a fixed suffix.
 */
package com.baidu.push;

public class MyPushMessageReceiver {
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName() + "  百度baidu消息 推送>>>>";

}
