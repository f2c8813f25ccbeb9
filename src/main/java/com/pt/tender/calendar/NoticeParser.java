/*
 * Turns JSON text holding a noticeList array into CalendarNotice objects, reading title, date and
 * noticeId with optString, so missing keys become empty strings; any exception stops parsing, and
 * the notices read so far are returned.
 */
package com.pt.tender.calendar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeParser {
	public static ArrayList<CalendarNotice> parseNotices(String json){
		ArrayList<CalendarNotice> list = new ArrayList<CalendarNotice>();
		
		try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray noticeArray = jsonObject.getJSONArray("noticeList");
				
				for(int i=0;i < noticeArray.length();i++){
					JSONObject object = (JSONObject) noticeArray.opt(i);
					
					CalendarNotice notice = new CalendarNotice();
					notice.setTitle(object.optString("title"));
					notice.setDate(object.optString("date"));
					notice.setNoticeId(object.optString("noticeId"));
					list.add(notice);
					System.out.println(object.optString("date"));
				}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
