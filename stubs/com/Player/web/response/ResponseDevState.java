package com.Player.web.response;

/** Stand-in for the auth server's device state reply: one entry per device asked for. */
public class ResponseDevState {
	public ResponseHeader h;
	public Body b;

	public static class Body {
		public DevState[] devs;
	}

	public static class DevState {
		public String dev_id;
		/** 1 online, 0 offline */
		public int state;
	}
}
