/*
 * Converts between epoch times and text. Formatters turn milliseconds, or int seconds, into date
 * and clock strings in a given or default zone, and parsers turn strings back into milliseconds
 * and return 0 on any failure. Each method that uses a SimpleDateFormat builds a new one on every
 * call, except ComparisonDateSize, which uses the per-thread formatter. The secTo-style helpers
 * split a count of seconds into hours, minutes and seconds with the same three branches and pad
 * each part through unitFormat. The day-boundary helpers write a date string and parse it back
 * through getLongTimeGmt.
 */
package com.sylato.util;

import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public final static String ALL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public final static String ALL_FORMAT12HOUR = "yyyy-MM-dd hh:mm:ss aaa";//12小时制

    public final static String ALL_FORMAT_NODATE = "HH:mm:ss";
    public final static String SIMPLE_FORMAT = "yyyy/MM/dd";
    public final static String SIMPLE_FORMAT_OSS = "yyyyMMdd";
    public final static String SIMPLE_FORMAT2 = "yyyy-MM-dd";

    /**
     * These are millisecond durations. The products are computed as int and then widened, and
     * 86,400,000 stays below the int limit.
     */
    public final static long ONE_DAY = 24 * 60 * 60 * 1000;
    public final static long ONE_HOUR = 60 * 60 * 1000;
    public final static long ONE_MIN = 60 * 1000;
    public final static long ONE_SEC = 1000;

    /**
     * Each thread gets its own HH:mm formatter, because a SimpleDateFormat keeps state while
     * parsing and cannot be shared between threads. Only ComparisonDateSize reads it.
     */
    private static ThreadLocal<SimpleDateFormat> mDateFormatThreadLocal = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm");
        }
    };


    public static String getStringTime(String format) {
        String time = "";
        // An invalid pattern throws inside the try, so the result is the empty string instead.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
            Date curDate = new Date();
            time = formatter.format(curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getStringTime() {
        return getStringTime(ALL_FORMAT);
    }

    public static String getStringTime(long time, String format) {
        // This overload has no catch, so an invalid pattern reaches the caller as an exception.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    public static String getStringTime(long time) {
        return new SimpleDateFormat(ALL_FORMAT, Locale.CHINA).format(new Date(time));
    }

    public static long getLongTime(String format, String string) {
        // Parses in the default zone. Any failure, including null or text that cannot be parsed,
        // returns 0, which is the same value the epoch itself would give.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date date = formatter.parse(string);
            return date.getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * formatter is built and given the zone but never used; the parse runs only through formatter2
     * in timeZone.
     */
    public static long getLongTime(String format, String string, String timeZone) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(ALL_FORMAT);
            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            SimpleDateFormat formatter2 = new SimpleDateFormat(format);
            formatter2.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date date = formatter2.parse(string);
            return date.getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getSimpleTime(String time) {
        // If the input cannot be parsed, millis is 0 and the epoch instant is formatted instead of
        // an error.
        long millis = getLongTime(ALL_FORMAT, time);
        return new SimpleDateFormat(SIMPLE_FORMAT).format(new Date(millis));
    }

    public static String getSimpleTime2(String time) {
        long millis = getLongTime(ALL_FORMAT, time);
        return new SimpleDateFormat(SIMPLE_FORMAT2).format(new Date(millis));
    }

    public static String getLocalTime(long time) {
        // The Calendar only carries the instant, and getTime returns the same moment in any zone,
        // so the output zone comes solely from the formatter's zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(SIMPLE_FORMAT2);
        simpleDate.setTimeZone(TimeZone.getDefault());
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime(long time, String gmt) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(SIMPLE_FORMAT2);
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad gmt
        // string formats in GMT and does not throw.
        simpleDate.setTimeZone(TimeZone.getTimeZone(gmt));
        return simpleDate.format(calendar.getTime());
    }

    public static String getAllFormatTime(long time, String gmt) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(gmt));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(ALL_FORMAT);
        simpleDate.setTimeZone(TimeZone.getTimeZone(gmt));
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime2(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(SIMPLE_FORMAT);
        simpleDate.setTimeZone(TimeZone.getDefault());
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTimeOss(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(SIMPLE_FORMAT_OSS);
        simpleDate.setTimeZone(TimeZone.getDefault());
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime_All(long time, String timeZone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(ALL_FORMAT);
        simpleDate.setTimeZone(TimeZone.getTimeZone(timeZone));
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime_All12(long time, String timeZone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        // The English symbols make the am/pm marker come out as AM or PM whatever the device
        // locale is.
        SimpleDateFormat simpleDate = new SimpleDateFormat(ALL_FORMAT12HOUR, DateFormatSymbols.getInstance(Locale.ENGLISH));
        simpleDate.setTimeZone(TimeZone.getTimeZone(timeZone));
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime_All(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(ALL_FORMAT);
        simpleDate.setTimeZone(TimeZone.getDefault());
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime_AllNODate(int time, String timeZone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        // Multiplying by 1000L keeps the math in long: 3,000,000 seconds gives 3,000,000,000 ms,
        // which is above the int maximum.
        calendar.setTimeInMillis(time * 1000L);
        SimpleDateFormat simpleDate = new SimpleDateFormat(ALL_FORMAT_NODATE);
        simpleDate.setTimeZone(TimeZone.getTimeZone(timeZone));
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime_AllNODate(long time, String timeZone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(ALL_FORMAT_NODATE);
        simpleDate.setTimeZone(TimeZone.getTimeZone(timeZone));
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime_AllNODate(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat(ALL_FORMAT_NODATE);
        simpleDate.setTimeZone(TimeZone.getDefault());
        return simpleDate.format(calendar.getTime());
    }

    public static String getLocalTime_AllNODate(int time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time * 1000L);
        SimpleDateFormat simpleDate = new SimpleDateFormat(ALL_FORMAT_NODATE);
        simpleDate.setTimeZone(TimeZone.getDefault());

        return simpleDate.format(calendar.getTime());
    }

    public static long getLongTimeDefault(String string) {
        // Parses in the device's default zone and returns 0 on any failure.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(ALL_FORMAT);
            Date date = formatter.parse(string);
            return date.getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    public static long getLongTimeGmt(String string, String timeZone) {
        try {
            // The zone decides which instant the wall-clock text means. The same string gives
            // instants eight hours apart in GMT+8 and in GMT.
            SimpleDateFormat formatter = new SimpleDateFormat(ALL_FORMAT);
            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date date = formatter.parse(string);
            return date.getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getMinByMs(long duration) {
        // Rounds up to whole minutes, with 1 as the minimum even for 0 or negative input. For
        // example, 90,000 ms leaves a remainder of 30,000 and gives 1 + 1 = 2, while 120,000 ms
        // gives exactly 2.
        if (duration <= ONE_MIN) {
            return 1;
        } else {
            int re = (int) (duration % ONE_MIN);
            return (int) (re == 0 ? duration / ONE_MIN : duration / ONE_MIN + 1);
        }
    }

    private static String formatNumber(int i) {
        String r;
        // Pads only values below 10. Its single caller clamps its input to zero or more first.
        if (i < 10) {
            r = "0" + i;
        } else {
            r = i + "";
        }
        return r;
    }

    /**
     * 格式化剩余时间
     */
    public static String formatCouponRemainTime(long ms) {
        // A negative remaining time is shown as zero.
        if (ms < 0)
            ms = 0;
        String s = "";
        // Only a value strictly above one hour uses hours and minutes. For example, 3,725,000 ms
        // gives 01时02分, while exactly 3,600,000 ms falls through to 60分00秒.
        if (ms > ONE_HOUR) {
            int hour = (int) (ms / ONE_HOUR);
            int min = (int) ((ms % ONE_HOUR) / ONE_MIN);
            s = formatNumber(hour) + "时" + formatNumber(min) + "分";
        } else {
            int min = (int) (ms / ONE_MIN);
            int sec = (int) ((ms % ONE_MIN) / ONE_SEC);
            s = formatNumber(min) + "分" + formatNumber(sec) + "秒";
        }
        return s;
    }

    public static boolean ComparisonDateSize(String time1, String time2) {
        long currentTimeMillis = System.currentTimeMillis();
        // The per-thread formatter is needed here because this is the one static formatter shared
        // across calls.
        SimpleDateFormat simpleDateFormat = mDateFormatThreadLocal.get();
        try {
            Date parse1 = simpleDateFormat.parse(time1);
            Date parse2 = simpleDateFormat.parse(time2);
            String dateString = (String) DateFormat.format("HH:mm", currentTimeMillis);
            // All three values are parsed from HH:mm alone, so they share the same epoch day and
            // only the time of day is compared.
            Date parseNow = simpleDateFormat.parse(dateString);
            long nowTime = parseNow.getTime();
            // Both ends are inclusive. A window whose start is after its end, such as 22:00 to
            // 06:00, returns false at every time, and a parse error also gives false.
            if (nowTime >= parse1.getTime() && nowTime <= parse2.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 to two digits. Negative values and values of 10 or more are returned
        // unchanged.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else
            retStr = "" + i;
        return retStr;
    }


    /**
     * 秒转时间
     */
    public static String secToTime(int i)// 传入秒的数目
    {

        int hour = 0;
        int minute = 0;
        int second = 0;

        // Zero or negative input gives 00:00:00. An input under one minute takes the minute == 0
        // branch: 45 gives 00:00:45.
        if (i <= 0) {
            return "00:00:00";
        } else {
            minute = i / 60;
            if ((minute < 60) && (minute > 0)) {
                second = i % 60;
                return "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else if (minute >= 60) {
                hour = minute / 60;
                // More than 99 hours, which means 360,000 seconds or more, is shown as 00:00:00 so
                // the hour field stays at two digits.
                if (hour > 99) {
                    return "00:00:00";
                }
                minute = minute % 60;
                // 3725 seconds gives 62 minutes, then hour 1 and minute 2, and 3725 - 3600 - 120
                // leaves 5 seconds: 01:02:05.
                second = i - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            } else if (minute == 0) {
                second = i % 60;
                return "00:" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return "00:00:00";

    }

    public static String secToTimeHowLong(int i)// 传入秒的数目
    {

        int hour = 0;
        int minute = 0;
        int second = 0;

        if (i <= 0) {
            return "00:00:00";
        } else {
            minute = i / 60;
            if ((minute < 60) && (minute > 0)) {
                second = i % 60;
                return "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else if (minute >= 60) {
                // Unlike secToTime, this version has no 99-hour cap, so 360,000 seconds gives
                // 100:00:00.
                hour = minute / 60;
                minute = minute % 60;
                second = i - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            } else if (minute == 0) {
                second = i % 60;
                return "00:" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return "00:00:00";

    }

    /**
     * 秒转时间
     */
    public static String secToTimeLongHMSNoZero(int i)// 传入秒的数目
    {

        int hour = 0;
        int minute = 0;
        int second = 0;

        // Each part is printed unpadded with an H, M or s suffix. A part becomes a single space
        // when unitFormat gives 00, which within these ranges happens only for zero.
        if (i <= 0) {
            return "00:00:00";
        } else {
            minute = i / 60;
            if ((minute < 60) && (minute > 0)) {
                second = i % 60;
                return ((unitFormat(minute).contains("00") ? " " : minute + "M") + (unitFormat(second).contains("00") ? " " : second + "s"));
            } else if (minute >= 60) {
                hour = minute / 60;
                if (hour > 99) {
                    return "00:00:00";
                }
                minute = minute % 60;
                second = i - hour * 3600 - minute * 60;
                // 3605 seconds gives hour 1, minute 0 and second 5, which prints as 1H 5s. 60
                // seconds prints as 1M followed by a space.
                return ((unitFormat(hour).contains("00") ? " " : hour + "H") + (unitFormat(minute).contains("00") ? " " : minute + "M") + (unitFormat(second).contains("00") ? " " : second + "s"));
            } else if (minute == 0) {
                second = i % 60;
                return " " + (unitFormat(second).contains("00") ? " " : second + "s");
            }
        }
        return "00:00:00";

    }


    public static String localSecToTimeNoSec(int i)// 传入秒的数目
    {

        int hour = 0;
        int minute = 0;
        int second = 0;

        // Works like secToTime but keeps only hours and minutes and drops the seconds: 3725 gives
        // 01:02, and 59 gives 00:00.
        if (i <= 0) {
            return "00:00";
        } else {
            minute = i / 60;
            if ((minute < 60) && (minute > 0)) {
                second = i % 60;
                return "00:" + unitFormat(minute);
            } else if (minute >= 60) {
                hour = minute / 60;
                if (hour > 99) {
                    return "00:00";
                }
                minute = minute % 60;
                second = i - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute);
            } else if (minute == 0) {
                second = i % 60;
                return "00:" + unitFormat(minute);
            }
        }
        return "00:00";

    }

    //这里把 世界标准时间变成 本地时间
    public static String utc_SecToTimeNoSec(int i)// 传入秒的数目
    {

        // Adds the default zone's offset at the present moment, not at the time i refers to.
        // getOffset returns milliseconds, so it is divided down to seconds.
        int utcS = i + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);

        // a negative zone offset can make utcS negative: wrap it into the day
        i = (utcS % 86400 + 86400) % 86400;

        int hour = 0;
        int minute = 0;
        int second = 0;

        // After the wrap i is between 0 and 86399. With UTC+8, 3600 becomes 32,400 and prints as
        // 09:00. With UTC-5, 3600 becomes -14,400, then 72,000, and prints as 20:00.
        if (i <= 0) {
            return "00:00";
        } else {
            minute = i / 60;
            if ((minute < 60) && (minute > 0)) {
                second = i % 60;
                return "00:" + unitFormat(minute);
            } else if (minute >= 60) {
                hour = minute / 60;
                if (hour > 99) {
                    return "00:00";
                }
                minute = minute % 60;
                second = i - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute);
            } else if (minute == 0) {
                second = i % 60;
                return "00:" + unitFormat(minute);
            }
        }
        return "00:00";

    }

    public static String secToTimeMinuteAndSecond(int i, boolean isAddHour)// 传入秒的数目
    {

        int hour = 0;
        int minute = 0;
        int second = 0;

        // isAddHour only adds a leading 00: below one hour. 125 seconds gives 02:05 without it and
        // 00:02:05 with it. From one hour up the result is always three fields.
        if (i <= 0) {
            return isAddHour ? "00:00:00" : "00:00";
        } else {
            minute = i / 60;
            if ((minute < 60) && (minute > 0)) {
                second = i % 60;
                return isAddHour ? "00:" + unitFormat(minute) + ":" + unitFormat(second) : unitFormat(minute) + ":" + unitFormat(second);
            } else if (minute >= 60) {
                hour = minute / 60;
                if (hour > 99) {
                    return "00:00:00";
                }
                minute = minute % 60;
                second = i - hour * 3600 - minute * 60;
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            } else if (minute == 0) {
                second = i % 60;
                return isAddHour ? "00:" + unitFormat(minute) + ":" + unitFormat(second) : unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return "00:00:00";

    }

    /**
     * 获取指定日期在给定时区下的结束时间（秒）
     */

    public static int getTheDayEndTime(int calendarYear, int calendarMonth, int calendarDay, String timeZone) {
        // The month is 1-based because it fills the MM field. The result is epoch seconds of
        // 23:59:59 on that day in timeZone, or 0 when getLongTimeGmt fails.
        String currentTime = String.format("%d-%d-%d 23:59:59", calendarYear, calendarMonth, calendarDay);
        return (int) (getLongTimeGmt(currentTime, timeZone) / 1000);
    }

    public static int getTheDayStartTime(int calendarYear, int calendarMonth, int currentDay, String timeZone) {
        // Epoch seconds of midnight that starts the given day in timeZone. The int cast holds
        // values up to 2,147,483,647 seconds.
        String currentTime = String.format("%d-%d-%d 00:00:00", calendarYear, calendarMonth, currentDay);
        return (int) (getLongTimeGmt(currentTime, timeZone) / 1000);
    }

    public static int getTodayStartTime(String timeZone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based MM field that
        // getLongTimeGmt parses.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        String currentTime = String.format("%d-%d-%d 00:00:00", currentYear, currentMonth, currentDay);

        LogHelper.d("T", "  gmt :" + timeZone + "   currentYear:" + currentYear + "    currentMonth:" + currentMonth + "     currentDay:" + currentDay + "  var1:" + calendar);
        return (int) (getLongTimeGmt(currentTime, timeZone) / 1000);
    }


    public static int getTimeZoneIndex(String[] timeZones, int systemGMTIndex) {
        String s;
        // Builds a signed two-digit tag: 8 becomes +08, 11 becomes +11, -5 becomes -05, and -11
        // becomes -11.
        if (systemGMTIndex > 0) {
            if (systemGMTIndex > 9) {
                s = "+" + systemGMTIndex;
            } else {
                s = "+0" + systemGMTIndex;
            }
        } else if (systemGMTIndex < 0) {
            if (systemGMTIndex > -10) {
                s = "-0" + Math.abs(systemGMTIndex);
            } else {
                s = "-" + Math.abs(systemGMTIndex);
            }
        } else {
            // For 0 the tag is 00, which matches the first entry that contains 00 anywhere in it.
            s = "00";
        }
        for (int i = 0; i < timeZones.length; i++) {
            // Returns the first entry that contains the tag. When nothing matches the result is 0,
            // the same as a match at index 0.
            if (timeZones[i].contains(s)) {
                return i;
            }
        }
        return 0;
    }

    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();//获取当前日期的时区对象
        // With daylight set to false the standard-time name is returned even while daylight saving
        // is in effect. The name is given in the default locale.
        return tz.getDisplayName(false, TimeZone.SHORT);//获取时区信息
    }
}
