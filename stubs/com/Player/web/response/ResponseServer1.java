package com.Player.web.response;

/** Stand-in for the auth server's answer to "which server": auth and relay (ust) addresses; host, month and day stamp a saved copy. */
public class ResponseServer1 {
	public ResponseHeader h;
	public Body b;
	public String host;
	public int month;
	public int day;

	public static class Body {
		public String auth_ip;
		public String ssl_domain;
		public int ssl_port;
		public String ust_ip;
		public int ust_port;
	}
}
