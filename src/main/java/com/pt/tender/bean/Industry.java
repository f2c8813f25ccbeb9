/*
 * Banner advert holding content, sequence number and thumbnail, all as strings.
 */
package com.pt.tender.bean;

/**
 * An advert of the home tab's banner.
 */
public class Industry {
	private String content;
	/**
	 * seqNo is a string, so numeric ordering needs parsing first.
	 */
	private String seqNo;
	private String thumb;

	public void setContent(String content) {
		this.content = content;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
