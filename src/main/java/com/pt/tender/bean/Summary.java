package com.pt.tender.bean;

/**
 * One notice of a calendar day: total holds the notice text, count its id.
 */
public class Summary {
	private String total;
	private String count;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
