/*
 * Part of the stand-in server (see TenderServer): invitations as bidders see them, follows, quotes, reviews.
 */
package com.pt.tender.stub;

import static com.pt.tender.stub.TenderServer.need;
import static com.pt.tender.stub.TenderServer.now;
import static com.pt.tender.stub.TenderServer.page;
import static com.pt.tender.stub.TenderServer.pick;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GrabCodes {

	static final String[] CONTACT = { "name", "phone", "mobile", "email", "address", "other" };
	static final List<String> STEPS = Arrays.asList("assign", "enter", "reach", "closed");
	static final Map<String, String> INVATE_STATES = new HashMap<String, String>();
	static final Map<String, String> TENDER_STATES = new HashMap<String, String>();
	static {
		String[] invate = { "10", "抢单中", "20", "评单中", "40", "成单", "50", "流单", "51", "撤单", "52", "废单", "70", "保存待发布",
				"71", "发单生效中", "80", "审核拒绝", "0", "待审核", "99", "业务冻结" };
		for (int i = 0; i < invate.length; i += 2) {
			INVATE_STATES.put(invate[i], invate[i + 1]);
		}
		String[] tender = { "00", "报价中", "10", "入围", "20", "成交", "30", "未成交" };
		for (int i = 0; i < tender.length; i += 2) {
			TENDER_STATES.put(tender[i], tender[i + 1]);
		}
	}

	static void register(final TenderServer s) {
		s.on("015070", (body, out) -> {
			String type = body.optString("type");
			need(type.matches("FI|FC|FT"), "关注类型不正确");
			JSONArray list = new JSONArray();
			for (JSONObject follow : s.where("follows", "merId", body.optString("merId"))) {
				if (follow.getString("type").equals(type)) {
					list.put(pick(follow, "itemId", "itemName"));
				}
			}
			out.put("focusList", list);
			return "查询成功";
		});
		s.on("021030", (body, out) -> {
			JSONArray list = new JSONArray();
			for (JSONObject industry : s.where("industries", null, null)) {
				int total = 0;
				for (JSONObject invitation : s.where("invitations", "cateId", industry.getString("industryId"))) {
					total += invitation.getString("state").equals("10") ? 1 : 0;
				}
				list.put(pick(industry, "industryId", "industryName").put("total", String.valueOf(total)));
			}
			out.put("tradeList", list);
			return "查询成功";
		});
		s.on("021031", (body, out) -> {
			String merId = body.optString("merId");
			String industryId = body.optString("industryId");
			String invateMerId = body.optString("invateMerId");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject invitation : s.where("invitations", "state", "10")) {
				if ((industryId.isEmpty() || invitation.getString("cateId").equals(industryId))
						&& (invateMerId.isEmpty() || invitation.getString("merId").equals(invateMerId))) {
					rows.add(listRow(s, invitation));
				}
			}
			sort(rows, body);
			page(out, "invateList", rows, body.optString("currPage"));
			out.put("indusFocus", !industryId.isEmpty() && followed(s, merId, "FI", industryId) ? "0" : "1");
			out.put("merFocus", !invateMerId.isEmpty() && followed(s, merId, "FC", invateMerId) ? "0" : "1");
			return "查询成功";
		});
		s.on("021040", (body, out) -> {
			String merId = body.optString("merId");
			JSONObject invitation = s.get("invitations", "invateId", body.optString("invateId"), "招标不存在");
			need(!invitation.getString("merId").equals(merId), "不能对本企业的招标报价");
			need(invitation.getString("state").equals("10"), "该招标已停止抢单");
			Map<String, BigDecimal> prices = new HashMap<String, BigDecimal>();
			JSONArray quoted = body.optJSONArray("proList");
			for (int i = 0; quoted != null && i < quoted.length(); i++) {
				JSONObject product = quoted.getJSONObject(i);
				String price = product.isNull("price") ? "" : product.getString("price").trim();
				need(!price.isEmpty(), "报价不能为空");
				try {
					prices.put(product.optString("proId"), new BigDecimal(price).setScale(2, RoundingMode.HALF_UP));
				} catch (NumberFormatException e) {
					throw new TenderServer.Refusal("报价格式不正确");
				}
				need(prices.get(product.optString("proId")).signum() > 0, "报价不能为0");
			}
			JSONArray products = invitation.getJSONArray("proList");
			for (int i = 0; i < products.length(); i++) {
				need(prices.containsKey(products.getJSONObject(i).getString("proId")), "请为每个商品报价");
			}
			JSONObject tender = tenderOf(s, invitation.getString("invateId"), merId);
			String rm = "修改报价成功";
			if (tender == null) {
				need(!s.where("corps", "merId", merId).isEmpty(), "企业不存在");
				tender = pick(body, CONTACT).put("tenderId", s.newId("B")).put("invateId", invitation.getString("invateId"))
						.put("merId", merId).put("userId", body.optString("userId")).put("subTime", now()).put("state", "00");
				JSONArray lines = new JSONArray();
				for (int i = 0; i < products.length(); i++) {
					lines.put(new JSONObject(products.getJSONObject(i).toString()).put("priceList", new JSONArray()));
				}
				tender.put("proList", lines);
				s.table("tenders").put(tender);
				rm = "抢单成功";
			}
			need(tender.getString("state").equals("00"), "当前投标状态不能修改报价");
			BigDecimal amount = BigDecimal.ZERO;
			JSONArray lines = tender.getJSONArray("proList");
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				BigDecimal price = prices.get(line.getString("proId"));
				BigDecimal proAmt = price.multiply(new BigDecimal(line.getString("count"))).setScale(2, RoundingMode.HALF_UP);
				line.getJSONArray("priceList").put(new JSONObject().put("priceId", s.newId("Y")).put("count", line.getString("count"))
						.put("unit", line.getString("unit")).put("price", price.toPlainString()).put("proAmt", proAmt.toPlainString()));
				amount = amount.add(proAmt);
			}
			tender.put("amount", amount.toPlainString());
			return rm;
		});
		s.on("021041", (body, out) -> {
			int step = STEPS.indexOf(body.optString("step"));
			need(step >= 0, "查询类型不正确");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject tender : s.where("tenders", "merId", body.optString("merId"))) {
				if (tender.getString("state").equals(new String[] { "00", "10", "20", "30" }[step])) {
					JSONObject row = listRow(s, s.get("invitations", "invateId", tender.getString("invateId"), "招标不存在"));
					rows.add(row.put("merLogo", s.get("corps", "merId", row.getString("merId"), "企业不存在").getString("logo")));
				}
			}
			sort(rows, body);
			page(out, "invateList", rows, body.optString("currPage"));
			return "查询成功";
		});
		s.on("021042", (body, out) -> {
			JSONObject invitation = s.get("invitations", "invateId", body.optString("invateId"), "招标不存在");
			JSONObject tender = tenderOf(s, invitation.getString("invateId"), body.optString("merId"));
			need(tender != null, "未对该招标投标");
			out.put("invateInfo", pick(invitation, "state", "invateId", "title", "subTime")
					.put("stateDesc", INVATE_STATES.get(invitation.getString("state")))
					.put("merName", s.get("corps", "merId", invitation.getString("merId"), "企业不存在").getString("fullName")));
			// the issuer's contact is given to the bidder once the deal is done
			boolean deal = tender.getString("state").equals("20");
			JSONObject tenderInfo = pick(deal ? invitation : new JSONObject(), CONTACT);
			tenderInfo.put("state", tender.getString("state")).put("stateDesc", TENDER_STATES.get(tender.getString("state")))
					.put("tenderId", tender.getString("tenderId")).put("subTime", tender.getString("subTime"))
					.put("merName", s.get("corps", "merId", tender.getString("merId"), "企业不存在").getString("fullName"));
			JSONArray lines = new JSONArray();
			for (int i = 0; i < tender.getJSONArray("proList").length(); i++) {
				lines.put(pick(tender.getJSONArray("proList").getJSONObject(i), "proSpec", "proCateName", "proCateId", "proId",
						"unit", "priceList"));
			}
			out.put("tenderInfo", tenderInfo.put("proList", lines));
			JSONArray comments = new JSONArray();
			for (JSONObject comment : s.where("comments", "tenderId", tender.getString("tenderId"))) {
				comments.put(pick(comment, "content", "score", "action", "commentId"));
			}
			out.put("commentList", comments);
			return "查询成功";
		});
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

	/** The company's bid on the invitation, or null. */
	static JSONObject tenderOf(TenderServer s, String invateId, String merId) throws JSONException {
		for (JSONObject tender : s.where("tenders", "invateId", invateId)) {
			if (tender.getString("merId").equals(merId)) {
				return tender;
			}
		}
		return null;
	}

	/** An invitation as the lists show it, with its issuer's name and repute. */
	static JSONObject listRow(TenderServer s, JSONObject invitation) throws JSONException, TenderServer.Refusal {
		JSONObject corp = s.get("corps", "merId", invitation.getString("merId"), "企业不存在");
		return pick(invitation, "invateId", "merId", "type", "title", "subTime", "validTime", "invalidTime", "state")
				.put("merName", corp.getString("fullName")).put("reputeRate", corp.getString("reputeRate"));
	}

	/** Sorts list rows by sortKey subTime / endTime (the deadline) / repute, sortType asc or desc (the default). */
	static void sort(List<JSONObject> rows, JSONObject body) throws TenderServer.Refusal {
		String key = body.optString("sortKey", "subTime");
		final String field = key.equals("subTime") || key.isEmpty() ? "subTime" : key.equals("endTime") ? "invalidTime"
				: key.equals("repute") ? "reputeRate" : null;
		need(field != null, "排序方式不正确");
		Comparator<JSONObject> order = field.equals("reputeRate")
				? Comparator.comparingDouble((JSONObject row) -> row.optDouble(field, 0))
				: Comparator.comparing((JSONObject row) -> row.optString(field));
		order = order.thenComparing((JSONObject row) -> row.optString("invateId"));
		rows.sort(body.optString("sortType").equals("asc") ? order : order.reversed());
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
