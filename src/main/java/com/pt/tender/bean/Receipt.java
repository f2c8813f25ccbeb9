/*
 * Invitation published by the user's company, holding ids, rating, type, title, three time values,
 * state and total as strings.
 */
package com.pt.tender.bean;

/**
 * An invitation published by the user's company.
 */
public class Receipt {
	private String invateId;
	private String merId;
	private String reputeRate;
	private String type;
	private String title;
	private String validTime;
	private String invalidTime;
	/**
	 * expireTime and invalidTime are separate fields, each set independently.
	 */
	private String expireTime;
	private String state;
	/**
	 * total is text, so numeric use needs parsing and must handle null, its value before setTotal
	 * runs.
	 */
	private String total;

	public String getInvateId() {
		return invateId;
	}

	public void setInvateId(String invateId) {
		this.invateId = invateId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setReputeRate(String reputeRate) {
		this.reputeRate = reputeRate;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
