/*
 * Part of the stand-in server (see TenderServer): questions and answers on an invitation, its FAQ,
 * advert places, advert applications and their history.
 */
package com.pt.tender.stub;

import static com.pt.tender.stub.TenderServer.need;
import static com.pt.tender.stub.TenderServer.now;
import static com.pt.tender.stub.TenderServer.page;
import static com.pt.tender.stub.TenderServer.pick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionCodes {

	static final String[] QUESTION = { "questId", "question", "questTime", "questUser", "answerTime", "answer",
			"answerUser", "state" };
	static final String[] ADVERT = { "position", "applyId", "stateDesc", "seqNo", "positionDesc", "validDate", "thumb",
			"invalidDate", "priod" };

	static void register(final TenderServer s) {
		// questType T: bidders' questions (a bidder, custType T, sees its own and the answered ones; the
		// publisher, custType I, sees all); questType C: the invitation's FAQ, seen by all. Newest first.
		s.on("022010", (body, out) -> {
			JSONObject invitation = s.get("invitations", "invateId", body.optString("invateId"), "招标不存在");
			String questType = body.optString("questType");
			need(questType.equals("T") || questType.equals("C"), "问题类型不正确");
			boolean bidder = questType.equals("T") && body.optString("custType").equals("T");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject question : s.where("questions", "invateId", invitation.getString("invateId"))) {
				if (question.getString("questType").equals(questType) && (!bidder || question.getString("state").equals("0")
						|| question.getString("merId").equals(body.optString("merId")))) {
					JSONObject corp = s.find("corps", "merId", question.getString("merId"));
					rows.add(0, pick(question, QUESTION).put("merName", corp == null ? "" : corp.getString("fullName")));
				}
			}
			Collections.sort(rows, (a, b) -> b.optString("questTime").compareTo(a.optString("questTime")));
			page(out, "questList", rows, body.optString("currPage"));
			return "查询成功";
		});
		s.on("022011", (body, out) -> {
			need(body.optString("operType").equals("A"), "操作类型不正确");
			JSONObject invitation = s.get("invitations", "invateId", body.optString("invateId"), "招标不存在");
			need(invitation.getString("merId").equals(body.optString("merId")), "只有招标发布方可以添加常见问题");
			need(!body.optString("question").trim().isEmpty(), "问题不能为空");
			need(!body.optString("answer").trim().isEmpty(), "答案不能为空");
			String time = now();
			s.table("questions").put(question(s, invitation, body, "C").put("answer", body.optString("answer"))
					.put("answerTime", time).put("questTime", time).put("answerUser", body.optString("userName"))
					.put("state", "0"));
			return "常见问题已添加";
		});
		// custType T asks a question; custType I answers one (only the invitation's publisher).
		s.on("022012", (body, out) -> {
			JSONObject invitation = s.get("invitations", "invateId", body.optString("invateId"), "招标不存在");
			if (body.optString("custType").equals("I")) {
				need(invitation.getString("merId").equals(body.optString("merId")), "只有招标发布方可以回答问题");
				JSONObject question = s.get("questions", "questId", body.optString("questId"), "问题不存在");
				need(question.getString("invateId").equals(invitation.getString("invateId"))
						&& question.getString("questType").equals("T"), "问题不存在");
				need(!body.optString("answer").trim().isEmpty(), "答案不能为空");
				need(!question.getString("state").equals("0"), "该问题已回答");
				question.put("answer", body.optString("answer")).put("answerTime", now())
						.put("answerUser", body.optString("userName")).put("state", "0");
				return "回答成功";
			}
			need(body.optString("custType").equals("T"), "客户类型不正确");
			need(!body.optString("question").trim().isEmpty(), "问题不能为空");
			s.table("questions").put(question(s, invitation, body, "T").put("questTime", now()).put("answer", "")
					.put("answerTime", "").put("answerUser", "").put("state", "1"));
			return "提问成功";
		});
		s.on("023021", (body, out) -> {
			String position = body.optString("position");
			JSONArray posList = new JSONArray();
			for (JSONObject place : s.where("adPlaces", null, null)) {
				if (position.isEmpty() || place.getString("position").equals(position)) {
					JSONArray places = new JSONArray();
					JSONArray seqs = place.getJSONArray("placeList");
					for (int i = 0; i < seqs.length(); i++) {
						places.put(pick(seqs.getJSONObject(i), "fee", "seqDesc", "seqNo"));
					}
					posList.put(new JSONObject().put("posDesc", place.getString("posDesc")).put("placeList", places));
				}
			}
			out.put("posList", posList);
			return "查询成功";
		});
		s.on("015080", (body, out) -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject advert : s.where("adverts", "merId", body.optString("merId"))) {
				rows.add(0, pick(advert, ADVERT));
			}
			page(out, "adverList", rows, body.optString("currPage"));
			return "查询成功";
		});
		// An application waits for review: state "0" 待审核 (023020 shows only state "1" 投放中).
		s.on("015082", (body, out) -> {
			need(body.optString("operType").equals("A"), "操作类型不正确");
			need(body.optString("priod").matches("[1-9]\\d*"), "请输入投放天数");
			need(!body.optString("thumb").trim().isEmpty(), "请上传广告图片");
			JSONObject place = s.get("adPlaces", "position", body.optString("position"), "广告位置不存在");
			boolean known = false;
			JSONArray seqs = place.getJSONArray("placeList");
			for (int i = 0; i < seqs.length(); i++) {
				known |= seqs.getJSONObject(i).getString("seqNo").equals(body.optString("seqNo"));
			}
			need(known, "广告位不存在");
			s.table("adverts").put(pick(body, "merId", "userId", "position", "seqNo", "priod", "validDate", "invalidDate",
					"thumb").put("applyId", s.newId("A")).put("positionDesc", place.getString("posDesc"))
					.put("content", "").put("state", "0").put("stateDesc", "待审核"));
			return "广告申请已提交，请等待审核";
		});
	}

	/** A new question row of the type on the invitation, asked by the body's company and user. */
	private static JSONObject question(TenderServer s, JSONObject invitation, JSONObject body, String questType)
			throws JSONException {
		return new JSONObject().put("questId", s.newId("Q")).put("invateId", invitation.getString("invateId"))
				.put("questType", questType).put("merId", body.optString("merId"))
				.put("questUser", body.optString("userName")).put("question", body.optString("question"));
	}
}
