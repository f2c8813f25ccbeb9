package com.pt.tender.bean;

/**
 * A product of the enterprise profile. Fields carry the server's proList keys: fileType is proDesc,
 * fileName proName, fileSize proThumb (the image).
 */
public class Document {
	private String proDesc;
	private String proName;
	private String proThumb;

	public void setFileType(String proDesc) {
		this.proDesc = proDesc;
	}

	public void setFileName(String proName) {
		this.proName = proName;
	}

	public String getFileSize() {
		return proThumb;
	}

	public void setFileSize(String proThumb) {
		this.proThumb = proThumb;
	}
}
