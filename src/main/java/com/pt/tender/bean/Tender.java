/*
 * Bid on an invitation: the bidding company, its rating, the amount, submit time, state and number
 * of questions.
 */
package com.pt.tender.bean;

/**
 * A bid on an invitation.
 */
public class Tender {
	private String tenderId;
	private String merId;
	private String merName;
	private String reputeRate;
	/**
	 * amount is text as received; comparing bids needs parsing.
	 */
	private String amount;
	private String subTime;
	private String state;
	/**
	 * The string fields start as null, but questNum is a primitive int and starts at 0.
	 */
	private int questNum;

	public String getTenderId() {
		return tenderId;
	}

	public void setTenderId(String tenderId) {
		this.tenderId = tenderId;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setSubTime(String subTime) {
		this.subTime = subTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getQuestNum() {
		return questNum;
	}

	public void setQuestNum(int questNum) {
		this.questNum = questNum;
	}
}
