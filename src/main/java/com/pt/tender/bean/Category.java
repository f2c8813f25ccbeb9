package com.pt.tender.bean;

/**
 * A city spinner entry.
 */
public class Category {
	/**
	 * No setter: title can only be written by reflective field access.
	 */
	private String title;

	public String getTitle() {
		return title;
	}
}
