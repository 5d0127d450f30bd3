package com.Player.web.websocket;

import android.content.Context;

import com.Player.web.response.ResponseServer1;
import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the camera SDK's preference store: plain string values in one SharedPreferences
 * file; a null value removes the key. A saved server record is kept there as JSON.
 */
public class SharedPrefsUtil {
	private static final String FILE = "player_sdk";

	public static String getValue(Context context, String key, String def) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void putValue(Context context, String key, String value) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static ResponseServer1 getLoginInfo1(Context context, String key) {
		String json = getValue(context, key, null);
		return json == null ? null : JSON.parseObject(json, ResponseServer1.class);
	}

	public static boolean setLoginInfo1(Context context, String key, ResponseServer1 server) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, JSON.toJSONString(server)).commit();
	}
}
