/*
 * Serializable holder of one product line's category id and name, spec, count and unit, all kept
 * as strings exactly as set.
 */
package com.pt.tender.bean;

import java.io.Serializable;

/**
 * A product line of an invitation; field names are the server's proList keys.
 */
public class AddProduct implements Serializable {
	private String proCateId;
	private String proCateName;
	private String proSpec;
	/**
	 * Count is a string, so any arithmetic needs parsing by the caller; nothing here checks that
	 * it is numeric.
	 */
	private String count;
	private String unit;

	public String getProCateId() {
		return proCateId;
	}

	public void setProCateId(String proCateId) {
		this.proCateId = proCateId;
	}

	public String getProCateName() {
		return proCateName;
	}

	public void setProCateName(String proCateName) {
		this.proCateName = proCateName;
	}

	public String getProSpec() {
		return proSpec;
	}

	public void setProSpec(String proSpec) {
		this.proSpec = proSpec;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
