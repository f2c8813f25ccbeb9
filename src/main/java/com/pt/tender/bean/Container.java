package com.pt.tender.bean;

/**
 * A spinner entry.
 */
public class Container {
	/**
	 * No setter: name can only be written by reflective field access.
	 */
	private String name;

	public String getName() {
		return name;
	}
}
