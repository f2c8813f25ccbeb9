package com.pt.tender.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates on the wire are "yyyyMMdd", times "yyyyMMddHHmmss"; null or "" format to "". */
public class DateUtils {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static String formatTwoDigits(int n) {
		// Negatives are not padded: -5 gives "-5".
		return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	public static String formatDateSlash(String date) {
		return reformat(date, "yyyy/MM/dd", null);
	}

	public static String formatDateDash(String date) {
		return reformat(date, "yyyy-MM-dd", null);
	}

	/** "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" when the input carries no time. */
	public static String formatDateTimeMinute(String date) {
		return reformat(date, "yyyy-MM-dd", "yyyy-MM-dd HH:mm");
	}

	/** Whole days from from to to (dates as on the wire). */
	public static long daysBetween(String from, String to) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// In UTC every day is exactly DAY_MILLIS, so a daylight-saving change cannot make the
		// division lose a day.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Negative when to is before from. An input of fewer than 8 digits makes parse throw
		// ParseException.
		return (format.parse(dateDigits(to)).getTime() - format.parse(dateDigits(from)).getTime()) / DAY_MILLIS;
	}

	/** The wire date or time as a Date, or null when it is neither. */
	static Date parse(String date) {
		// Non-digits are stripped, so dashed or spaced forms like yyyy-MM-dd HH:mm:ss parse too.
		// SimpleDateFormat is lenient by default, so an out-of-range month rolls over.
		String digits = date == null ? "" : date.replaceAll("\\D", "");
		try {
			if (digits.length() >= 14) {
				return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(digits.substring(0, 14));
			}
			if (digits.length() >= 8) {
				return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(digits.substring(0, 8));
			}
		} catch (ParseException e) {
			// not a wire date
		}
		return null;
	}

	private static String dateDigits(String date) {
		String digits = date == null ? "" : date.replaceAll("\\D", "");
		return digits.length() >= 8 ? digits.substring(0, 8) : digits;
	}

	private static String reformat(String date, String datePattern, String timePattern) {
		if (date == null || date.length() == 0) {
			return "";
		}
		Date parsed = parse(date);
		if (parsed == null) {
			// Text that is not a wire date is returned as given.
			return date;
		}
		// Whether a time is shown depends only on the digit count, 14 or more.
		boolean hasTime = date.replaceAll("\\D", "").length() >= 14;
		String pattern = hasTime && timePattern != null ? timePattern : datePattern;
		return new SimpleDateFormat(pattern, Locale.US).format(parsed);
	}
}
