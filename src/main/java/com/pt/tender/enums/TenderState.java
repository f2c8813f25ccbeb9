package com.pt.tender.enums;

/**
 * State of a bid on an invitation.
 */
public enum TenderState {
	/**
	 * Codes are two-digit strings, so "0" does not match "00".
	 */
	ASSIGNING("00", "已报价"),
	ENTER("10", "已入围"),
	REACH("20", "已成交"),
	NOTREACH("30", "未成交");

	private final String code;
	private final String desc;

	TenderState(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/** The constant of a server code; null for an unknown or null code. */
	public static TenderState getEnumByCode(String code) {
		for (TenderState s : values()) {
			// Comparing from the constant's side keeps a null code from throwing.
			if (s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}
}
