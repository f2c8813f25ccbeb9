package com.pt.tender.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

	/** A wire date ("yyyyMMdd" or "yyyyMMddHHmmss") in pattern; null means today. */
	public static String format(String date, String pattern) {
		Date parsed = date == null ? new Date() : DateUtils.parse(date);
		// Input that cannot be parsed comes back unchanged.
		return parsed == null ? date : format(parsed, pattern);
	}

	public static String format(Date date, String pattern) {
		// Locale.US keeps digits and month names the same whatever the device locale is.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
