/*
 * Part of the stand-in server (see TenderServer): invitations as bidders see them, follows, quotes, reviews.
 */
package com.pt.tender.stub;

import static com.pt.tender.stub.TenderServer.need;
import static com.pt.tender.stub.TenderServer.pick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GrabCodes {

	static void register(final TenderServer s) {
		s.on("021032", (body, out) -> {
			JSONObject invitation = s.get("invitations", "invateId", body.optString("invateId"), "招标不存在");
			JSONObject info = pick(invitation, "merId", "subTime", "invateId", "title", "cateId", "desc", "expireTime",
					"validTime", "invalidTime", "state");
			info.put("merName", s.get("corps", "merId", invitation.getString("merId"), "企业不存在").getString("fullName"));
			JSONObject industry = s.find("industries", "industryId", invitation.getString("cateId"));
			info.put("cateName", industry == null ? "" : industry.getString("industryName"));
			String merId = body.optString("merId");
			info.put("invateFocus", followed(s, merId, "FT", invitation.getString("invateId")) ? "0" : "1");
			info.put("merFocus", followed(s, merId, "FC", invitation.getString("merId")) ? "0" : "1");
			info.put("proList", invitation.getJSONArray("proList"));
			out.put("invateInfo", info);
			return "查询成功";
		});
		s.on("015071", (body, out) -> {
			String merId = body.optString("merId");
			String type = body.optString("type");
			String itemId = body.optString("itemId");
			need(type.matches("FI|FC|FT") && !itemId.isEmpty(), "关注对象不正确");
			if (body.optString("operType").equals("C")) {
				need(followed(s, merId, type, itemId), "尚未关注");
				JSONArray follows = s.table("follows");
				for (int i = follows.length() - 1; i >= 0; i--) {
					JSONObject follow = follows.getJSONObject(i);
					if (follow.getString("merId").equals(merId) && follow.getString("type").equals(type)
							&& follow.getString("itemId").equals(itemId)) {
						follows.remove(i);
					}
				}
				return "已取消关注";
			}
			need(!followed(s, merId, type, itemId), "已关注");
			String itemName = body.optString("itemName");
			if (type.equals("FC")) {
				itemName = s.get("corps", "merId", itemId, "企业不存在").getString("fullName");
			} else if (type.equals("FT")) {
				itemName = s.get("invitations", "invateId", itemId, "招标不存在").getString("title");
			}
			s.table("follows").put(new JSONObject().put("merId", merId).put("type", type).put("itemId", itemId)
					.put("itemName", itemName));
			return "关注成功";
		});
		s.on("022020", (body, out) -> {
			JSONObject tender = s.get("tenders", "tenderId", body.optString("tenderId"), "投标不存在");
			need(tender.getString("invateId").equals(body.optString("invateId")), "投标不存在");
			need(tender.getString("state").equals("20"), "成交后才能评价");
			need(!body.optString("content").trim().isEmpty(), "评价内容不能为空");
			String action = body.optString("action");
			for (JSONObject comment : s.where("comments", "tenderId", tender.getString("tenderId"))) {
				need(!comment.getString("action").equals(action), "已评价过");
			}
			s.table("comments").put(pick(body, "invateId", "tenderId", "merId", "action", "content", "score")
					.put("commentId", s.newId("E")));
			return "评价成功";
		});
	}

	/** Whether the company follows the item (type FI industry, FC company, FT invitation). */
	static boolean followed(TenderServer s, String merId, String type, String itemId) throws JSONException {
		for (JSONObject follow : s.where("follows", "merId", merId)) {
			if (follow.getString("type").equals(type) && follow.getString("itemId").equals(itemId)) {
				return true;
			}
		}
		return false;
	}
}
