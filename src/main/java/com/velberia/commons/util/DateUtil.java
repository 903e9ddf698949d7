/*
 * Formats a date as yyyy-MM-dd HH:mm:ss in the default time zone, using a fresh SimpleDateFormat
 * on each call because that class is not thread-safe.
 */
package com.velberia.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具.
 */
public class DateUtil {

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String convertToString(Date date) {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}
}
