/*
 * Converts between the app's text timestamps (yyyy-MM-dd HH:mm:ss, with optional .SSS) and Date
 * values, shifts times between local time and UTC by the default zone's raw offset, and decides
 * when a chat list needs a new date or time heading. The parsers return null or a caller's default
 * instead of throwing. The string converters return "" on any failure, so callers must check for
 * those values. All formatters are shared static instances built with the default locale.
 */
package com.calverix.volunteer.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * 86,400,000 ms is one day. CHAT_TIME_SPAN_SIZE below is 600,000 ms, which is ten minutes.
	 */
	public static final long DAY_SPAN_SIZE = 1000 * 60 * 60 * 24;
	public static final long CHAT_TIME_SPAN_SIZE = 60 * 1000 * 10;

	public static final DateFormat DF_yyyyMMdd = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());

	public static DateFormat DF_yyyyMM = new SimpleDateFormat("yyyy-MM",
			Locale.getDefault());

	public static DateFormat DF_yyyyMMddHHmmss = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public static DateFormat DF_yyyyMMddHHmmssSSS = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

	public static DateFormat DF_yyyyMMddHHmmss2 = new SimpleDateFormat(
			"yyyyMMddHHmmss", Locale.getDefault());

	public static DateFormat DF_yyyyMMddHHmmssSSS2 = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS", Locale.getDefault());

	public static DateFormat DF_HHmm = new SimpleDateFormat("HH:mm",
			Locale.getDefault());

	public static DateFormat DF_MMddHHmmss = new SimpleDateFormat(
			"MM-dd HH:mm:ss", Locale.getDefault());

	public static final String TAG = "volunteer." + DateUtils.class.getSimpleName();

	/**
	 * 是否超过10分钟时差
	 * 
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	public static boolean chatDiffTime(String fromDate, String toDate) {
		Date todays = Calendar.getInstance().getTime();
		Date date = DateUtils.parseDateTimeFromSqlite(toDate);
		// Seconds are cleared on both times before measuring, so only minutes and any milliseconds
		// count toward the gap.
		date.setSeconds(0);
		long days = 0;
		boolean isadd = false;
		TimeSpan ts = new TimeSpan();
		String sqliteDate = fromDate;
		// With no earlier time the answer is true. Otherwise it is true only when the TimeSpan
		// size exceeds CHAT_TIME_SPAN_SIZE.
		if (sqliteDate == null) {
			ts.set(date.getTime(), todays.getTime());
			days = ts.size();
			isadd = true;
		} else {
			Date sqliteUsed = DateUtils.parseDateTimeFromSqlite(sqliteDate);
			sqliteUsed.setSeconds(0);

			ts.set(sqliteUsed.getTime(), date.getTime());
			days = ts.size();
			if ((days - DateUtils.CHAT_TIME_SPAN_SIZE) <= 0) {
				isadd = false;
			} else {
				isadd = true;
			}
		}

		return isadd;
	}

	// 把本地时间（yyyy-MM-dd HH:mm:ss[.SSS]）转成UTC（yyyy-MM-dd HH:mm:ss.SSS）
	public static String convToUtcDateString(String date) {
		// Accepts input with or without milliseconds and always outputs milliseconds. At a raw
		// offset of +8 h, 10:00:00 local becomes 02:00:00.000. Unparseable text leaves oldDt null,
		// the call on it throws, and "" is returned.
		String result = "";
		try {
			Date oldDt = parse(date, DF_yyyyMMddHHmmssSSS,
					DF_yyyyMMddHHmmss, null);
			long timestamp = oldDt.getTime()
					- TimeZone.getDefault().getRawOffset();
			result = DF_yyyyMMddHHmmssSSS.format(new java.util.Date(timestamp));
		} catch (Exception e) {

		}

		return result;
	}

	public static String convUtcDateString(Date date) {
		return convUtcDateString(date.getTime());
	}

	public static String convUtcDateString(long time) {
		String result = "";
		try {
			// Adds the raw offset rather than subtracting it, turning a UTC instant into local
			// wall-clock text at second precision. getRawOffset leaves out daylight saving.
			long timestamp = time + TimeZone.getDefault().getRawOffset();
			result = DF_yyyyMMddHHmmss.format(new Date(timestamp));
		} catch (Exception e) {

		}

		return result;
	}

	// UTC时间转成本地时间
	public static String convUtcDateString(String date) {
		String result = "";

		try {
			// DateFormat.parse(String) stops once the pattern is matched, so text that also
			// carries milliseconds still parses here and the fraction is dropped.
			Date oldDt = DF_yyyyMMddHHmmss.parse(date);
			long timestamp = oldDt.getTime()
					+ TimeZone.getDefault().getRawOffset();
			result = DF_yyyyMMddHHmmss.format(new java.util.Date(timestamp));
		} catch (Exception e) {

		}

		return result;
	}

	public static boolean dateCompare(String toDateTime, String fromDateTime) {
		boolean result = false;

		Date toDate = DateUtils.parseDateTimeFromSqlite(toDateTime);

		Date fromDate = DateUtils.parseDateTimeFromSqlite(fromDateTime);

		// True only when toDateTime is strictly earlier than fromDateTime. Equal times give false.
		if (toDate.getTime() < fromDate.getTime()) {
			result = true;
		}

		return result;
	}

	static public boolean diffDay(String fromDate, String toDate, int[] diffday) {

		Date todays = Calendar.getInstance().getTime();
		// Only the first 10 characters, the yyyy-MM-dd part, are used. The time of day is ignored,
		// and the input must be at least 10 characters long.
		Date date = DateUtils.parseDate(toDate.substring(0, 10));
		long days = 0;
		boolean isadd = false;
		TimeSpan ts = new TimeSpan();
		String sqliteDate = fromDate;
		if (sqliteDate == null) {
			ts.set(date.getTime(), todays.getTime());
			// Integer division by DAY_SPAN_SIZE drops any partial day.
			days = ts.size() / DateUtils.DAY_SPAN_SIZE;
			isadd = true; // 如果两个日期不在一天，则添加标题日期。
		} else {
			Date sqliteUsed = DateUtils.parseDate(sqliteDate.substring(0, 10));
			// A count of 0 gives false and returns 0 through diffday. Any other count is
			// recomputed from toDate to now, and the result is true.
			ts.set(date.getTime(), sqliteUsed.getTime());
			days = ts.size() / DateUtils.DAY_SPAN_SIZE;
			if (days > 0) {// 如果两个日期不在一天，则添加标题日期。
				ts.set(date.getTime(), todays.getTime());
				days = ts.size() / DateUtils.DAY_SPAN_SIZE;
				isadd = true;
			} else if (days == 0) {
				isadd = false;
			} else {
				ts.set(date.getTime(), todays.getTime());
				days = ts.size() / DateUtils.DAY_SPAN_SIZE;
				isadd = true;
			}
		}
		// The count goes back through the caller's array, which needs at least one element.
		diffday[0] = (int) days;
		return isadd;
	}

	public static String format(DateFormat df, Date dd) {
		if (dd == null) {
			return "";
		} else {
			return df.format(dd);
		}
	}

	public static int getTimezoneMinuteOffset() {
		// The raw offset in whole minutes: +8 h gives 480 and -5 h gives -300. Daylight saving is
		// not included.
		return TimeZone.getDefault().getRawOffset() / (60 * 1000);
	}

	public static Date parse(String dateString, DateFormat df, DateFormat df2,
			Date _default) {
		// Tries df first, then df2. The caller's default comes back when the text is empty or both
		// formats fail.
		Date result = _default;
		if (!Utils.isEmpty(dateString)) {
			try {
				result = df.parse(dateString);
			} catch (Exception e) {
				try {
					result = df2.parse(dateString);
				} catch (Exception e2) {

				}
			}
		}

		return result;
	}

	public static Date parseDate(String d) {
		Date result = null;
		try {
			result = DF_yyyyMMdd.parse(d);
		} catch (Exception e) {
		}
		return result;
	}

	public static Date parseDateTimeFromSqlite(String sqliteDate) {
		Date date = null;

		try {

			// Empty input returns null without parsing. Text without milliseconds fails the first
			// format and falls through to the seconds format.
			if (!Utils.isEmpty(sqliteDate)) {
				date = DF_yyyyMMddHHmmssSSS.parse(sqliteDate);
			}
		} catch (Exception e) {
			try {
				date = DF_yyyyMMddHHmmss.parse(sqliteDate);
			} catch (Exception e2) {
			}
		}

		return date;
	}

	/**
	 * A length in seconds as whole minutes, a started minute counting as one: 61 gives 2.
	 */
	public static int changeMinute(int second) {
		// 0 stays 0 and 60 gives exactly 1, because 59 is added before the integer division.
		return (second + 59) / 60;
	}

	/**
	 * A length in seconds as minutes and seconds, the way a Chronometer shows it: 65 gives
	 * "01:05", 3600 gives "60:00".
	 */
	public static String changeSecond(int second) {
		// Locale.US keeps the digits ASCII whatever the device locale is.
		return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
	}
}
