package com.calmedor;

import java.io.Serializable;

/**
 * A door-bell call from a push message, handed to the call screen or the main screen as the
 * "alarmMessage" extra.
 */
public class AlarmMessage implements Serializable {
	/**
	 * Serializable so it can travel as an Intent extra, so every field must stay a serializable
	 * type.
	 */
	private final String title;
	private final String uid;
	private final String time;
	/**
	 * False until setFrontGround is called, because the constructor does not set it.
	 */
	private boolean frontGround;

	public AlarmMessage(String title, String uid, String time) {
		this.title = title;
		this.uid = uid;
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public void setFrontGround(boolean frontGround) {
		this.frontGround = frontGround;
	}
}
