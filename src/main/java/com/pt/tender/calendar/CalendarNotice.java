package com.pt.tender.calendar;

/**
 * 公告
 */
public class CalendarNotice{
	/**
	 * date is kept as the string the month response sends; NoticeParser fills all three fields,
	 * with an empty string for a missing key.
	 */
	private String date;
	private String title;
	private String noticeId;
	
	public CalendarNotice() {
	}

	public CalendarNotice(String date, String title, String noticeId) {
		this.date = date;
		this.title = title;
		this.noticeId = noticeId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the noticeId
	 */
	public String getNoticeId() {
		return noticeId;
	}

	/**
	 * @param noticeId
	 *            the noticeId to set
	 */
	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
