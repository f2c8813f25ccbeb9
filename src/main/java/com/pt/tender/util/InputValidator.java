/*
 * Regex checks of form input; each check trims its argument and returns false for null, and the
 * whole trimmed string must match.
 */
package com.pt.tender.util;

import java.util.regex.Pattern;

public class InputValidator {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * Accepts 15 digits, or 17 digits followed by a digit or an X in either case.
	 */
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Optional area code of 0 plus 2 or 3 digits, then a 7 or 8 digit number, then an optional
	 * dashed extension: 010-12345678-123 matches.
	 */
	private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	private static final Pattern URL = Pattern.compile("^((https?)://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$",
			Pattern.CASE_INSENSITIVE);

	private static boolean matches(Pattern pattern, String s) {
		return s != null && pattern.matcher(s.trim()).matches();
	}

	public static boolean isMobile(String s) {
		return matches(MOBILE, s);
	}

	public static boolean isIdCard(String s) {
		return matches(ID_CARD, s);
	}

	public static boolean isEmail(String s) {
		return matches(EMAIL, s);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isLandline(String s) {
		return matches(LANDLINE, s);
	}

	public static boolean isValidUrl(String s) {
		return matches(URL, s);
	}
}
