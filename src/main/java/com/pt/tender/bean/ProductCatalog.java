package com.pt.tender.bean;

import java.util.List;

/**
 * A followed company: title holds merName, subtitle merId, remark reputeRateSeq, detail the logo
 * URL, items its latest invitations.
 */
public class ProductCatalog {
	private String title;
	private String subtitle;
	private String remark;
	private String detail;
	private List<CatalogItem> items;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public List<CatalogItem> getItems() {
		return items;
	}

	public void setItems(List<CatalogItem> items) {
		this.items = items;
	}

	/** What the list row shows of an item: unit holds subTime, note the title. */
	public static class Item {
		private String unit;
		private String note;

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}

	/** An invitation of the company: name holds expireTime, spec invalidTime, quantity invateId. */
	public static class CatalogItem extends Item {
		private String name;
		private String spec;
		private String quantity;

		public void setName(String name) {
			this.name = name;
		}

		public void setSpec(String spec) {
			this.spec = spec;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}
	}
}
