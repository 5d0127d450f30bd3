package com.Player.web.response;

/** Stand-in for the auth server's user record reply. */
public class ResponseQueryUserInfo {
	public ResponseHeader h;
	public Body b;

	public static class Body {
		public String user_name;
		public String phone;
		public String mail;
	}
}
