package com.libs.play;

import android.content.Context;

import com.Player.web.response.AlarmInfo;

/** One alarm message of the alarm list: the cloud's record, the device name and the "new" flag. */
public class Class_0604_MessageInfo {
	private String id;
	private String alarmId;
	private String name;
	private int type;
	private String message;
	private String time;
	/**
	 * Messages start as new, whichever constructor makes them.
	 */
	private boolean isNew = true;
	/**
	 * These two are not filled from AlarmInfo and stay null until set.
	 */
	private String link_img_id;
	private String alarm_small_image;

	public Class_0604_MessageInfo() {
	}

	/** A new message from a cloud alarm record, named after its device id until a node names it. */
	public Class_0604_MessageInfo(Context context, AlarmInfo alarm) {
		// id takes the device id, not the alarm's; the alarm's own id goes to alarmId.
		id = alarm.dev_id;
		alarmId = alarm.alarm_id;
		// The name starts as the device id until setName replaces it.
		name = alarm.dev_id;
		type = alarm.alarm_event;
		message = alarm.alarm_info;
		time = alarm.alarm_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getLink_img_id() {
		return link_img_id;
	}

	public void setLink_img_id(String link_img_id) {
		this.link_img_id = link_img_id;
	}

	public String getAlarm_small_image() {
		return alarm_small_image;
	}

	public void setAlarm_small_image(String alarm_small_image) {
		this.alarm_small_image = alarm_small_image;
	}
}
