package com.pt.tender.bean;

/**
 * A county spinner entry.
 */
public class Address {
	/**
	 * No setter: street can only be written by reflective field access.
	 */
	private String street;

	public String getStreet() {
		return street;
	}
}
