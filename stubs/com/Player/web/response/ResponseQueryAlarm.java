package com.Player.web.response;

/** Stand-in for the cloud alarm list reply. */
public class ResponseQueryAlarm {
	public ResponseHeader h;
	public Body b;

	public static class Body {
		public AlarmInfo[] alarms;
	}
}
