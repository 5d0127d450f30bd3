package com.Player.web.response;

/** Stand-in for one device's alarm settings as the cloud keeps them. */
public class DevAlarmInfo {
	public String dev_id;
	public int[] alarm_events;
	public NotifyStateInfo[] notifies;
}
