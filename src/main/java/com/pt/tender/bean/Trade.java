/*
 * Industry id and name with a count of open invitations.
 */
package com.pt.tender.bean;

/**
 * An industry with its number of open invitations (021030 tradeList).
 */
public class Trade {
	private String industryId;
	private String industryName;
	/**
	 * The count is a string, so sorting or summing industries by it requires parsing; it is null
	 * until set.
	 */
	private String total;

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
