package com.sylato.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times in the phone's zone.
 */
public class DateUtil {

	// date and time, e.g. 2024-05-08 14:03:09
	public static String formatToNormalStyle(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	// time of day, e.g. 14:03:09
	public static String formatNormalTimeStyle(long millis) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
	}
}
