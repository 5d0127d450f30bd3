package com.Player.web.websocket;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in for the camera SDK's request builder: a request is the JSON {"h":{"f":code},"b":{...}},
 * the body holding the arguments under their names.
 */
public class TextRequest {
	static String request(int code, Object... namesAndValues) {
		JSONObject h = new JSONObject();
		h.put("f", code);
		JSONObject b = new JSONObject();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			b.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		JSONObject request = new JSONObject();
		request.put("h", h);
		request.put("b", b);
		return request.toJSONString();
	}

	public static String getServer1(int code, String user, String pwd, int loginType, String clientId) {
		return request(code, "user", user, "pwd", pwd, "login_type", loginType, "client_id", clientId);
	}

	public static String getDevStateContent(int code, String user, List<String> devices) {
		return request(code, "user", user, "devs", devices);
	}

	public static String resetPasswordContent(int code, String user, String newPwd) {
		return request(code, "user", user, "new_pwd", newPwd);
	}

	public static String login(int code, String user, String pwd, String clientId, int type, String appId, String pushToken) {
		return request(code, "user", user, "pwd", pwd, "client_id", clientId, "login_type", type, "app_id", appId, "push_token", pushToken);
	}

	/** The arguments between mobile_id and push_pwd are passed on as given (p7 .. p11). */
	public static String setUserPush(int code, int enable, String pushToken, int phoneType, int language, String appId, String mobileId,
									 int p7, int p8, boolean p9, String p10, String p11, String pushPwd, int permission) {
		return request(code, "enable", enable, "push_token", pushToken, "phone_type", phoneType, "language", language, "app_id", appId,
				"mobile_id", mobileId, "p7", p7, "p8", p8, "p9", p9, "p10", p10, "p11", p11, "push_pwd", pushPwd, "permission", permission);
	}

	public static String queryUserInfo(int code, String user, String pwd, int clientId, String token) {
		return request(code, "user", user, "pwd", pwd, "client_id", clientId, "token", token);
	}
}
