/*
 * Serializable product line that carries category, spec, count, unit, price, amount and price id
 * as strings, plus an optional list of PriceTier quotes. The nested PriceTier is also
 * Serializable, because writing a Product serializes every object in its prices list.
 */
package com.pt.tender.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product line of an invitation or a bid; passed in Intent extras. Field names are the server's
 * proList keys, since RequestBuilder writes the fields by name.
 */
public class Product implements Serializable {
	private String proId;
	private String proCateId;
	private String proCateName;
	private String proSpec;
	private String count;
	private String unit;
	private String price;
	/**
	 * proAmt is stored as given; nothing here derives it from count and price.
	 */
	private String proAmt;
	private String priceId;
	/**
	 * The getter and setter share this list without copying, so changes through either reach the
	 * same instance; the list must be a serializable type such as ArrayList for the Product to
	 * survive Intent serialization.
	 */
	private List<PriceTier> prices;

	public void setProId(String proId) {
		this.proId = proId;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProAmt(String proAmt) {
		this.proAmt = proAmt;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public List<PriceTier> getPrices() {
		return prices;
	}

	public void setPrices(List<PriceTier> prices) {
		this.prices = prices;
	}

	/**
	 * One quote of a product (an item of priceList); the fields keep the server's keys.
	 */
	public static class PriceTier implements Serializable {
		/**
		 * Each tier keeps its own count, unit, price and amount, separate from the enclosing
		 * Product's fields of the same names.
		 */
		private String priceId;
		private String count;
		private String unit;
		private String price;
		private String proAmt;

		public void setPriceId(String priceId) {
			this.priceId = priceId;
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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setProAmt(String proAmt) {
			this.proAmt = proAmt;
		}
	}
}
