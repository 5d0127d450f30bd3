package com.Player.web.websocket;

import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer1;
import com.alibaba.fastjson.JSON;

/** Stand-in for the camera SDK's reply parser: the reply JSON read into the response beans (null when it is not JSON). */
public class TextResponse {
	public static ResponseServer1 getServer1(int code, String response) {
		return parse(response, ResponseServer1.class);
	}

	public static ResponseCommon responseWithNoData(String response) {
		return parse(response, ResponseCommon.class);
	}

	public static ResponseQueryUserInfo queryUserInfo(String response) {
		return parse(response, ResponseQueryUserInfo.class);
	}

	private static <T> T parse(String response, Class<T> type) {
		try {
			return JSON.parseObject(response, type);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
