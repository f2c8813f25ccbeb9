package com.pt.tender.calendar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeParser {
	public static ArrayList<CalendarNotice> parseNotices(String json){
		ArrayList<CalendarNotice> list = new ArrayList<CalendarNotice>();
		
		try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jar = jsonObject.getJSONArray("noticeList");
				
				for(int i=0;i < jar.length();i++){
					JSONObject object = (JSONObject) jar.opt(i);
					
					CalendarNotice jsonParser = new CalendarNotice();
					jsonParser.setTitle(object.optString("title"));
					jsonParser.setDate(object.optString("date"));
					jsonParser.setNoticeId(object.optString("noticeId"));
					list.add(jsonParser);
					System.out.println(object.optString("date"));
				}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
}
