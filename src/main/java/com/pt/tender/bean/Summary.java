/*
 * Calendar-day notice holding its text and id, both strings, null until set.
 */
package com.pt.tender.bean;

/**
 * One notice of a calendar day.
 */
public class Summary {
	private String content;
	private String noticeId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
}
