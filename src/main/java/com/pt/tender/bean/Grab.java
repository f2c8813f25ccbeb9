/*
 * One row of the bidder's invitation list, holding the invitation's id, company, rating, type,
 * title, validity times and state as strings.
 */
package com.pt.tender.bean;

/**
 * An invitation in the bidder's list.
 */
public class Grab {
	private String invateId;
	private String merId;
	private String merName;
	/**
	 * reputeRate and the time fields stay text; no parsing or range check happens here.
	 */
	private String reputeRate;
	private String merLogo;
	private String type;
	private String title;
	private String validTime;
	private String invalidTime;
	/**
	 * No set of allowed values is enforced for state here; it is stored as given.
	 */
	private String state;

	public String getInvateId() {
		return invateId;
	}

	public void setInvateId(String invateId) {
		this.invateId = invateId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public void setReputeRate(String reputeRate) {
		this.reputeRate = reputeRate;
	}

	public String getMerLogo() {
		return merLogo;
	}

	public void setMerLogo(String merLogo) {
		this.merLogo = merLogo;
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

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
