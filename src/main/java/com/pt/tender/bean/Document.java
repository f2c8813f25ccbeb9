package com.pt.tender.bean;

/**
 * A product of the enterprise profile. Fields carry the server's proList keys; proThumb is the
 * image.
 */
public class Document {
	/**
	 * proDesc and proName are write-only here; only proThumb is read, for the image.
	 */
	private String proDesc;
	private String proName;
	private String proThumb;

	public void setProDesc(String proDesc) {
		this.proDesc = proDesc;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProThumb() {
		return proThumb;
	}

	public void setProThumb(String proThumb) {
		this.proThumb = proThumb;
	}
}
