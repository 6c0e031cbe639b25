/*
 * Converts between epoch millis, formatted strings and relative labels for chat lists and message
 * timelines. The session and chat formatters share one decision order: today, then yesterday, then
 * same year, then older. Each check compares calendar fields in the default time zone, not elapsed
 * hours. Every call creates its own SimpleDateFormat because that class is not thread-safe.
 */
package com.zalmelia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for chat/session timestamps, coupon validity, sign-in days and working hours.
 */
public class DateUtils {

	/**
	 * This pattern is used both to produce message timestamps and to parse them back in
	 * getTimeMillis, so both sides change together.
	 */
	private static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 工作时间 9:00 - 18:00 */
	private static final int WORK_START_HOUR = 9;
	private static final int WORK_END_HOUR = 18;

	public static boolean isWorkTime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The start hour counts and the end hour does not: 17:59 is true and 18:00 is false. The
		// device's local time is used.
		return hour >= WORK_START_HOUR && hour < WORK_END_HOUR;
	}

	/** 签到时间是否是今天 */
	public static boolean isSameDayForSign(Long signTime) {
		if (signTime == null) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		Calendar sign = Calendar.getInstance();
		sign.setTimeInMillis(signTime);
		// This compares the calendar day, not a 24-hour window. A sign-in at 23:50 checked at
		// 00:10 the next day returns false.
		return now.get(Calendar.YEAR) == sign.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == sign.get(Calendar.DAY_OF_YEAR);
	}

	public static String timestamp2Date(long timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timestamp));
	}

	/** 当前时间串（消息时间戳格式） */
	public static String getStringDate() {
		return new SimpleDateFormat(FULL_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 时间戳串转毫秒：纯数字按毫秒，否则按 yyyy-MM-dd HH:mm:ss 解析；无法解析返回当前时间
	 */
	public static long getTimeMillis(String timestamp) {
		if (StringUtils.isEmpty(timestamp)) {
			return System.currentTimeMillis();
		}
		String value = timestamp.trim();
		// An all-digit string is taken as epoch millis as it stands, with no seconds-to-millis
		// scaling.
		if (value.matches("^\\d+$")) {
			return Long.parseLong(value);
		}
		try {
			return new SimpleDateFormat(FULL_FORMAT, Locale.CHINA).parse(value).getTime();
		} catch (ParseException e) {
			// Unparseable text falls back to the current time, so a bad stamp behaves like a
			// brand-new message.
			return System.currentTimeMillis();
		}
	}

	/** 会话列表时间：今天 HH:mm，昨天，今年 MM-dd，更早 yyyy-MM-dd */
	public static String getSessionTimestampString(Date date) {
		if (date == null) {
			return "";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (isSameDay(then, Calendar.getInstance())) {
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Calendar.add rolls across the year boundary. On 1 January a message from 31 December
		// shows "昨天", because this check runs before the same-year check.
		if (isSameDay(then, yesterday)) {
			return "昨天";
		}
		// This is reached only for dates older than yesterday, including future dates within the
		// current year.
		if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 聊天时间线：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm */
	public static String getChatTimestampString(Date date) {
		if (date == null) {
			return "";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (isSameDay(then, Calendar.getInstance())) {
			return hm;
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Same order as the session formatter, but the time of day is kept in every branch.
		if (isSameDay(then, yesterday)) {
			return "昨天 " + hm;
		}
		if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** 优惠券有效期 yyyy.MM.dd */
	public static String formatCouponDate(long time) {
		return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(time));
	}

	public static String getCouponData(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
