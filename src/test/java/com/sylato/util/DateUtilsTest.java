/*
 * Checks DateUtils conversions between epoch times and text in named zones, its duration and
 * remaining-time strings, and the do-not-disturb time-window check.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	@Test
	public void formatsParsesAndBoundsDaysInAZone() {
		// The instant is 12 hours past the GMT+08:00 day start asserted below (1709265600000 −
		// 1709222400000 = 43,200,000 ms), so it reads 12:00:00 there and 04:00 in GMT. An
		// unparsable string gives 0.
		assertEquals("2024-03-01 12:00:00", DateUtils.getAllFormatTime(1709265600000L, "GMT+08:00"));
		assertEquals(1709265600000L, DateUtils.getLongTimeGmt("2024-03-01 12:00:00", "GMT+08:00"));
		assertEquals(1709265600000L, DateUtils.getLongTime("yyyyMMddHHmm", "202403010400", "GMT"));
		assertEquals(0, DateUtils.getLongTimeGmt("not a date", "GMT"));
		assertEquals(1709222400, DateUtils.getTheDayStartTime(2024, 3, 1, "GMT+08:00"));
		// 86,399 is one second short of a day, so the day end is that day's last whole second.
		assertEquals(1709222400 + 86399, DateUtils.getTheDayEndTime(2024, 3, 1, "GMT+08:00"));
	}

	@Test
	public void durationAndClockTexts() {
		// 3725 s is 1 h, 2 min and 5 s. secToTime gives 00:00:00 for 100 hours, while
		// secToTimeHowLong prints the full 100.
		assertEquals("01:02:05", DateUtils.secToTime(3725));
		assertEquals("00:00:00", DateUtils.secToTime(100 * 3600));
		assertEquals("100:00:00", DateUtils.secToTimeHowLong(100 * 3600));
		assertEquals("01:05", DateUtils.secToTimeMinuteAndSecond(65, false));
		// The argument is in milliseconds: 3,725,000 ms gives 1 h 2 min. In the next line, 60,001
		// ms, one over a minute, counts as 2 minutes.
		assertEquals("01时02分", DateUtils.formatCouponRemainTime(3725000));
		assertEquals(2, DateUtils.getMinByMs(60001));
		TimeZone saved = TimeZone.getDefault();
		try {
			// 01:00 UTC is 20:00 of the day before in UTC-5
			TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
			assertEquals("20:00", DateUtils.utc_SecToTimeNoSec(3600));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void doNotDisturbWindow() {
		String now = (String) DateFormat.format("HH:mm", System.currentTimeMillis());
		// Both the window covering the whole day and the zero-length window at the current minute
		// contain now. The half of the day that does not hold now must not.
		assertTrue(DateUtils.ComparisonDateSize("00:00", "23:59"));
		assertTrue(DateUtils.ComparisonDateSize(now, now));
		boolean morning = now.compareTo("12:00") < 0;
		assertFalse(morning ? DateUtils.ComparisonDateSize("12:00", "23:59") : DateUtils.ComparisonDateSize("00:00", "11:59"));
	}
}
