package com.pt.tender.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Money amounts with 2 decimals, rounded half up. */
public class DecimalUtils {

	/** "0." or "0.0" → "0.00", "1.5" → "1.50". */
	public static String formatMoney(String amount) {
		// Null throws NullPointerException; text that is not a number throws
		// NumberFormatException.
		return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatMoney(double amount) {
		return toRoundedString(amount);
	}

	/** The exact product (no binary rounding error), e.g. 0.1 × 3 = 0.3. */
	public static double multiplyMoney(double price, double count) {
		return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
	}

	/**
	 * BigDecimal.valueOf goes through Double.toString, so 2.675 rounds half up to 2.68 and not
	 * down from its binary value.
	 */
	public static String toRoundedString(double amount) {
		return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
