package com.Player.web.response;

/** Stand-in for the alarm settings reply: one entry per device asked for. */
public class ResponseQueryAlarmSettings {
	public ResponseHeader h;
	public Body b;

	public static class Body {
		public DevAlarmInfo[] devs;
	}
}
