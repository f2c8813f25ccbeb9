package com.pt.tender.enums;

/**
 * Review state of a company profile.
 */
public enum EnterpriseState {
	/**
	 * Codes must stay unique: the lookup returns the first match in declaration order.
	 */
	APPROVED("0", "已审核"),
	INITIAL("4", "待完善"),
	AUDITING("5", "审核中"),
	REFUSE("6", "审核拒绝");

	private final String code;
	private final String desc;

	EnterpriseState(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/** The constant of a server code; null for an unknown or null code. */
	public static EnterpriseState getEnumByCode(String code) {
		for (EnterpriseState s : values()) {
			// Comparing from the constant's side keeps a null code from throwing.
			if (s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}
}
