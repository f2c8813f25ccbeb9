/*
 * Advert place holding its fee, sequence description and number as strings.
 */
package com.pt.tender.bean;

/**
 * An advert place.
 */
public class Metrics {
	/**
	 * fee is kept as text; any sum or comparison needs parsing.
	 */
	private String fee;
	private String seqDesc;
	private String seqNo;

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setSeqDesc(String seqDesc) {
		this.seqDesc = seqDesc;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}
}
