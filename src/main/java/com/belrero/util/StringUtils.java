/*
 * Parses the server's full timestamps and reformats them to their day part. Text that is null or
 * not in the timestamp form becomes null, or "" for the day part.
 */
package com.belrero.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server writes its dates as "yyyy-MM-dd HH:mm:ss".
 */
public class StringUtils {

	/**
	 * The date of the server's text, or null when the text is missing or not a date.
	 */
	public static Date toDate(String text) {
		if (text == null) {
			return null;
		}
		try {
			// A new formatter is made on each call, so no formatter is shared between threads.
			// Parsing is lenient, so an out-of-range field such as month 13 rolls over into the
			// next year.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The day part, "yyyy-MM-dd", of the server's text, or "" when it is not a date.
	 */
	public static String toShortDate(String text) {
		Date date = toDate(text);
		// For example, "2025-03-01 08:30:00" gives "2025-03-01", while "2025-03-01" alone has no
		// time and gives "".
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
