package com.pt.tender.enums;

/**
 * State of an invitation to tender.
 */
public enum InvateState {
	/**
	 * Codes must stay unique: the lookup returns the first match in declaration order.
	 */
	GRABBING("10", "抢单中"),
	REVIEWING("20", "评单中"),
	DEAL("40", "成单"),
	FAILED("50", "流单"),
	WITHDRAWN("51", "撤单"),
	ABOLISHED("52", "废单"),
	SAVED("70", "保存待发布"),
	PUBLISHING("71", "发单生效中"),
	REFUSED("80", "审核拒绝"),
	PENDING("0", "待审核"),
	FROZEN("99", "业务冻结");

	private final String code;
	private final String desc;

	InvateState(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/** The constant of a server code; null for an unknown or null code. */
	public static InvateState getEnumByCode(String code) {
		for (InvateState s : values()) {
			// Comparing from the constant's side keeps a null code from throwing.
			if (s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}
}
