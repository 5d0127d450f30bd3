package com.rensatra.app.ui.home;

/** The alarm events page: its listener for the alarm counts. */
public class Activity_0604_FgAlarmEvent {
	/**
	 * Gets the new alarm count for one type of alarm.
	 */
	public interface ShowMsgNumberListener {
		void showNumber(int type, int newAlarmNumber);
	}
}
