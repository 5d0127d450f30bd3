package com.Player.web.response;

/** Stand-in for one push target of a device's alarms: type 1 is a phone push, param its client id. */
public class NotifyStateInfo {
	public int notify_type;
	public String notify_param;
}
