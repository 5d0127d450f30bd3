package com.Player.web.response;

/** Stand-in for one cloud alarm record that a device reported. */
public class AlarmInfo {
	public String alarm_id;
	public String dev_id;
	public int alarm_event;
	public String alarm_info;
	public String alarm_time;
	public String link_img_id;
	/** 1 when link_img_id names a cloud file */
	public int file_source_type;

	@Override
	public String toString() {
		return "AlarmInfo{" + alarm_id + ", dev " + dev_id + ", event " + alarm_event + ", " + alarm_time + ", img " + link_img_id + "}";
	}
}
