package com.Player.Source;

/** Stand-in for the camera SDK's date-time record (a recording's start time on the device). */
public class TDateTime {
	public int iYear;
	public int iMonth;
	public int iDay;
	public int iHour;
	public int iMinute;
	public int iSecond;
}
