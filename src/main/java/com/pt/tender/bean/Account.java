/*
 * Plain holder of an industry id and name as strings; both are null until set and are returned as
 * stored.
 */
package com.pt.tender.bean;

/**
 * An industry entry.
 */
public class Account {
	private String industryId;
	private String industryName;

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
}
