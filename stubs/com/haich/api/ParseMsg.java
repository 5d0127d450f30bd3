package com.haich.api;

/**
 * Stand-in for the alarm-host (NVR) SDK's message parser, native in the vendor's SDK: the first
 * call packs a host message, the second gives its text, here the event type in the language asked
 * for (0 Chinese, else English).
 */
public class ParseMsg {
	final int eventType;
	final int lang;

	ParseMsg(int eventType, int lang) {
		this.eventType = eventType;
		this.lang = lang;
	}

	public static ParseMsg ParseMessage(int channel, int eventType, int zone, int user, int year, int time, int lang, int extra) {
		return new ParseMsg(eventType, lang);
	}

	public static String ParseMessage(ParseMsg msg) {
		return (msg.lang == 0 ? "报警事件 " : "Alarm event ") + msg.eventType;
	}
}
