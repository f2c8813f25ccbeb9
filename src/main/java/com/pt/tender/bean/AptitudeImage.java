package com.pt.tender.bean;

/**
 * A qualification image; the field name is the server's qualiList key.
 */
public class AptitudeImage {
	/**
	 * Renaming this field breaks its mapping from the qualiList key.
	 */
	private String qualiThumb;

	public String getQualiThumb() {
		return qualiThumb;
	}

	public void setQualiThumb(String qualiThumb) {
		this.qualiThumb = qualiThumb;
	}
}
