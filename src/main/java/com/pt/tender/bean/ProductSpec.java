/*
 * Advert application record holding position, description, state, sequence, thumbnail and validity
 * dates as strings, filled through setters.
 */
package com.pt.tender.bean;

/**
 * An advert application (015082 adverList).
 */
public class ProductSpec {
	private String position;
	private String applyId;
	private String stateDesc;
	private String seqNo;
	private String positionDesc;
	/**
	 * validDate and invalidDate are kept as text; nothing checks that one comes before the other.
	 */
	private String validDate;
	private String thumb;
	private String invalidDate;
	/**
	 * priod is stored exactly as set, with no unit or range applied here.
	 */
	private String priod;

	public void setPosition(String position) {
		this.position = position;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getPositionDesc() {
		return positionDesc;
	}

	public void setPositionDesc(String positionDesc) {
		this.positionDesc = positionDesc;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getInvalidDate() {
		return invalidDate;
	}

	public void setInvalidDate(String invalidDate) {
		this.invalidDate = invalidDate;
	}

	public void setPriod(String priod) {
		this.priod = priod;
	}
}
