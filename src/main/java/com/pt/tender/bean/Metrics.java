package com.pt.tender.bean;

/**
 * An advert place: views holds fee, orders seqDesc, clicks seqNo.
 */
public class Metrics {
	private String views;
	private String orders;
	private String clicks;

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}
}
