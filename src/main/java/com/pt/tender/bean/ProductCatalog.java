/*
 * A followed company's name, id, rating and logo, with its invitations as a list of CatalogItem
 * objects. Item holds the submit time and title a list row shows, and CatalogItem extends it with
 * expiry time, invalid time and invitation id, so row code written for Item also accepts catalog
 * items.
 */
package com.pt.tender.bean;

import java.util.List;

/**
 * A followed company, with its latest invitations as items.
 */
public class ProductCatalog {
	private String merName;
	private String merId;
	private String reputeRateSeq;
	private String merLogo;
	/**
	 * Stored and returned without copying; it is null until setItems runs, so callers must check
	 * before iterating.
	 */
	private List<CatalogItem> items;

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setReputeRateSeq(String reputeRateSeq) {
		this.reputeRateSeq = reputeRateSeq;
	}

	public String getMerLogo() {
		return merLogo;
	}

	public void setMerLogo(String merLogo) {
		this.merLogo = merLogo;
	}

	public List<CatalogItem> getItems() {
		return items;
	}

	public void setItems(List<CatalogItem> items) {
		this.items = items;
	}

	/** What the list row shows of an item. */
	public static class Item {
		private String subTime;
		private String title;

		public String getSubTime() {
			return subTime;
		}

		public void setSubTime(String subTime) {
			this.subTime = subTime;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/** An invitation of the company. */
	public static class CatalogItem extends Item {
		private String expireTime;
		private String invalidTime;
		private String invateId;

		public void setExpireTime(String expireTime) {
			this.expireTime = expireTime;
		}

		public void setInvalidTime(String invalidTime) {
			this.invalidTime = invalidTime;
		}

		public void setInvateId(String invateId) {
			this.invateId = invateId;
		}
	}
}
