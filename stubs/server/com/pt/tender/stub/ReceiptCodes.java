/*
 * Part of the stand-in server (see TenderServer): invitations as their publisher sees them: save, publish
 * and cancel, the lists of own invitations and of the bids on one, one bid, shortlist and close the deal.
 */
package com.pt.tender.stub;

import static com.pt.tender.stub.TenderServer.copy;
import static com.pt.tender.stub.TenderServer.need;
import static com.pt.tender.stub.TenderServer.now;
import static com.pt.tender.stub.TenderServer.page;
import static com.pt.tender.stub.TenderServer.pick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReceiptCodes {

	/** The invitation states (a regex) of each tab of "my invitations" (021020 step). */
	static final Map<String, String> STEPS = new HashMap<String, String>();

	static {
		STEPS.put("process", "0|10|70|71|80");
		STEPS.put("wait", "20");
		STEPS.put("complete", "40");
		STEPS.put("closed", "50|51|52|99");
	}

	static void register(final TenderServer s) {
		s.on("021010", (body, out) -> {
			String merId = body.optString("merId");
			String operType = body.optString("operType");
			String invateId = text(body, "invateId");
			if (operType.equals("C")) {
				JSONObject invitation = own(s, merId, invateId);
				need(invitation.getString("state").matches("0|10|20|70|71|80"), "该发单不能撤单");
				invitation.put("state", "51");
				for (JSONObject tender : s.where("tenders", "invateId", invateId)) {
					if (tender.getString("state").matches("00|10")) {
						tender.put("state", "30");
					}
				}
				out.put("invateId", invateId);
				return "撤单成功";
			}
			need(operType.equals("S") || operType.equals("A"), "操作类型不正确");
			JSONArray products = body.optJSONArray("proList");
			if (operType.equals("A")) {
				need(!text(body, "title").trim().isEmpty(), "发单标题未填写");
				need(!text(body, "validTime").isEmpty() && !text(body, "invalidTime").isEmpty()
						&& !text(body, "expireTime").isEmpty(), "发单日期未填写");
				need(products != null && products.length() > 0, "未添加需要发布的产品");
			}
			JSONObject invitation;
			if (invateId.isEmpty()) {
				invitation = new JSONObject().put("invateId", s.newId("T")).put("merId", merId);
				s.table("invitations").put(invitation);
			} else {
				invitation = own(s, merId, invateId);
				need(invitation.getString("state").equals("70"), "只能修改待发布的发单");
			}
			copy(body, invitation, "userId", "type", "cateId", "title", "desc", "validTime", "invalidTime", "expireTime",
					"name", "phone", "mobile", "email", "address", "other");
			JSONArray lines = new JSONArray();
			for (int i = 0; products != null && i < products.length(); i++) {
				lines.put(pick(products.getJSONObject(i), "proCateId", "proCateName", "proSpec", "count", "unit")
						.put("proId", s.newId("L")));
			}
			invitation.put("proList", lines).put("subTime", now()).put("state", operType.equals("A") ? "10" : "70");
			out.put("invateId", invitation.getString("invateId"));
			return operType.equals("A") ? "发布成功" : "保存成功";
		});
		s.on("021011", (body, out) -> {
			JSONObject tender = s.get("tenders", "tenderId", body.optString("tenderId"), "投标不存在");
			need(tender.getString("invateId").equals(body.optString("invateId")), "投标不存在");
			JSONObject invitation = own(s, body.optString("merId"), tender.getString("invateId"));
			String action = body.optString("action");
			String state = tender.getString("state");
			if (action.equals("enter")) {
				need(state.equals("00"), "该投标不能入围");
				tender.put("state", "10");
				invitation.put("state", "20");
				return "入围成功";
			}
			if (action.equals("reach")) {
				need(state.equals("10"), "入围后才能成交");
				for (JSONObject other : s.where("tenders", "invateId", tender.getString("invateId"))) {
					other.put("state", "30");
				}
				tender.put("state", "20");
				invitation.put("state", "40");
				return "成交成功";
			}
			need(action.equals("recusal"), "操作类型不正确");
			need(state.equals("10"), "该投标未入围");
			need(!text(body, "cancelDesc").trim().isEmpty(), "请输入取消入围的原因");
			tender.put("state", "00").put("cancelDesc", text(body, "cancelDesc").trim());
			if (s.where("tenders", "invateId", tender.getString("invateId")).stream()
					.noneMatch(other -> other.optString("state").equals("10"))) {
				invitation.put("state", "10");
			}
			return "已取消入围";
		});
		s.on("021020", (body, out) -> {
			String states = STEPS.get(body.optString("step"));
			need(states != null, "发单状态不正确");
			String sortKey = body.optString("sortKey");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject invitation : s.where("invitations", "merId", body.optString("merId"))) {
				if (invitation.getString("state").matches(states)) {
					rows.add(pick(invitation, "invateId", "merId", "type", "title", "subTime", "validTime", "invalidTime",
							"expireTime", "state")
							.put("reputeRate", s.get("corps", "merId", invitation.getString("merId"), "企业不存在")
									.getString("reputeRate"))
							.put("total", String.valueOf(s.where("tenders", "invateId", invitation.getString("invateId")).size())));
				}
			}
			sort(rows, sortKey.equals("endTime") ? "invalidTime" : sortKey.equals("repute") ? "reputeRate" : "subTime",
					body.optString("sortType"));
			page(out, "invateList", rows, body.optString("currPage"));
			return "查询成功";
		});
		s.on("021022", (body, out) -> {
			JSONObject invitation = own(s, body.optString("merId"), body.optString("invateId"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject tender : s.where("tenders", "invateId", invitation.getString("invateId"))) {
				JSONObject corp = s.get("corps", "merId", tender.getString("merId"), "企业不存在");
				int questNum = 0;
				for (JSONObject question : s.where("questions", "invateId", invitation.getString("invateId"))) {
					if (question.optString("merId").equals(tender.getString("merId")) && question.optString("answer").isEmpty()) {
						questNum++;
					}
				}
				rows.add(pick(tender, "tenderId", "merId", "amount", "subTime", "state").put("merName", corp.getString("fullName"))
						.put("reputeRate", corp.getString("reputeRate")).put("questNum", questNum));
			}
			String sortKey = body.optString("sortKey");
			sort(rows, sortKey.equals("subTime") ? "subTime" : sortKey.equals("repute") ? "reputeRate" : "amount",
					body.optString("sortType"));
			out.put("invateInfo", pick(invitation, "invateId", "title", "subTime", "validTime", "invalidTime", "expireTime", "state"))
					.put("listOpenFlag", "0").put("total", String.valueOf(rows.size()));
			page(out, "tenderList", rows, body.optString("currPage"));
			return "查询成功";
		});
		s.on("021023", (body, out) -> {
			String merId = body.optString("merId");
			JSONObject tender = s.get("tenders", "tenderId", body.optString("tenderId"), "投标不存在");
			need(tender.getString("invateId").equals(body.optString("invateId")), "投标不存在");
			JSONObject invitation = own(s, merId, tender.getString("invateId"));
			JSONObject info = pick(tender, "tenderId", "merId", "amount", "subTime", "state");
			info.put("merName", s.get("corps", "merId", tender.getString("merId"), "企业不存在").getString("fullName"));
			info.put("merFocus", GrabCodes.followed(s, merId, "FC", tender.getString("merId")) ? "0" : "1");
			JSONArray lines = new JSONArray();
			JSONArray products = tender.getJSONArray("proList");
			for (int i = 0; i < products.length(); i++) {
				// the last price of a line is its current quote
				JSONArray prices = products.getJSONObject(i).getJSONArray("priceList");
				JSONObject price = prices.getJSONObject(prices.length() - 1);
				lines.put(pick(products.getJSONObject(i), "proCateId", "proCateName", "proSpec", "count", "unit")
						.put("priceId", price.getString("priceId")).put("price", price.getString("price"))
						.put("proAmt", price.getString("proAmt")));
			}
			info.put("proList", lines);
			if (tender.getString("state").equals("20")) {
				copy(pick(tender, "name", "other", "email", "mobile", "phone", "address"), info, "name", "other", "email",
						"mobile", "phone", "address");
			}
			JSONArray comments = new JSONArray();
			for (JSONObject comment : s.where("comments", "tenderId", tender.getString("tenderId"))) {
				comments.put(pick(comment, "commentId", "action", "content", "score"));
			}
			out.put("tenderInfo", info).put("commentList", comments).put("invateInfo",
					pick(invitation, "invateId", "title", "subTime", "validTime", "invalidTime", "expireTime", "state"));
			return "查询成功";
		});
	}

	/** The company's own invitation, or a refusal. */
	private static JSONObject own(TenderServer s, String merId, String invateId) throws JSONException, TenderServer.Refusal {
		JSONObject invitation = s.get("invitations", "invateId", invateId, "发单不存在");
		need(invitation.getString("merId").equals(merId), "无权操作该发单");
		return invitation;
	}

	/** The value of key, "" when it is absent or null. */
	private static String text(JSONObject body, String key) {
		return body.isNull(key) ? "" : body.optString(key);
	}

	/** Sorts rows by key (a number when both values are, else as text), "asc" or else descending. */
	private static void sort(List<JSONObject> rows, final String key, String sortType) {
		Comparator<JSONObject> order = new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				String x = a.optString(key);
				String y = b.optString(key);
				try {
					return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					return x.compareTo(y);
				}
			}
		};
		Collections.sort(rows, sortType.equals("asc") ? order : Collections.reverseOrder(order));
	}
}
