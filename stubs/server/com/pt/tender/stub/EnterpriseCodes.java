/*
 * Part of the stand-in server (see TenderServer): company profiles, contacts, followed companies.
 */
package com.pt.tender.stub;

import static com.pt.tender.stub.TenderServer.copy;
import static com.pt.tender.stub.TenderServer.need;
import static com.pt.tender.stub.TenderServer.page;
import static com.pt.tender.stub.TenderServer.pick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EnterpriseCodes {

	static final String[] PROFILE = { "merId", "state", "logo", "fullName", "simpleName", "industryId", "industryName",
			"orgCode", "capital", "desc", "person", "mobile", "phone", "fax", "email", "addar", "website" };
	static final String[] PROFILE_INPUT = { "fullName", "simpleName", "industryId", "orgCode", "capital", "desc",
			"person", "mobile", "phone", "fax", "email", "addar", "website" };
	static final String[] CONTACT_INPUT = { "name", "sex", "roleId", "mobile", "phone", "email", "address", "other" };
	/** Invitation states that others see (not drafts, not under or refused review, not frozen). */
	static final List<String> PUBLISHED = Arrays.asList("10", "20", "40", "50", "51", "52");

	static void register(final TenderServer s) {
		s.on("015010", (body, out) -> {
			String target = body.optString("targetMerId");
			JSONObject corp = s.get("corps", "merId", target.isEmpty() ? body.optString("merId") : target, "企业不存在");
			JSONObject profile = pick(corp, PROFILE);
			for (String key : PROFILE) {
				out.put(key, profile.get(key));
			}
			out.put("proList", corp.has("proList") ? corp.getJSONArray("proList") : new JSONArray());
			out.put("qualiList", corp.has("qualiList") ? corp.getJSONArray("qualiList") : new JSONArray());
			return "查询成功";
		});
		s.on("015011", (body, out) -> {
			JSONObject corp = s.get("corps", "merId", body.optString("merId"), "企业不存在");
			need(member(s, body.optString("userId"), corp.getString("merId"), "04030000"), "权限不足，请联系企业管理员");
			String state = corp.optString("state");
			need(!state.equals("5"), "企业资料审核中，不能修改");
			need(state.equals("4") || state.equals("6"), "企业资料已审核通过，不能修改");
			need(!body.optString("fullName").trim().isEmpty(), "公司名称不能为空");
			JSONObject industry = s.get("industries", "industryId", body.optString("industryId"), "请选择所属行业");
			copy(body, corp, PROFILE_INPUT);
			corp.put("industryName", industry.getString("industryName"));
			corp.put("proList", rows(body.optJSONArray("proList"), "proDesc", "proName", "proThumb"));
			corp.put("qualiList", rows(body.optJSONArray("qualiList"), "qualiThumb"));
			corp.put("state", "5");
			out.put("state", "5");
			return "企业资料已提交，请等待审核";
		});
		s.on("015061", (body, out) -> {
			String merId = body.optString("merId");
			String operType = body.optString("operType");
			need(operType.equals("A") || operType.equals("U"), "操作类型不正确");
			need(member(s, body.optString("userId"), merId, "04060000"), "权限不足，请联系企业管理员");
			need(!body.optString("name").trim().isEmpty(), "姓名不能为空");
			JSONObject role = s.find("roles", "roleId", body.optString("roleId"));
			need(role != null && role.getString("merId").equals(merId), "请选择本企业的职务");
			need(body.optString("mobile").matches("1\\d{10}"), "手机号码格式不正确");
			JSONObject contact;
			if (operType.equals("U")) {
				contact = s.get("contacts", "contactId", body.optString("contactId"), "联系人不存在");
				need(contact.getString("merId").equals(merId), "联系人不存在");
			} else {
				contact = new JSONObject().put("contactId", s.newId("C")).put("merId", merId);
				s.table("contacts").put(contact);
			}
			copy(body, contact, CONTACT_INPUT);
			contact.put("roleName", role.getString("name"));
			return operType.equals("U") ? "联系人已修改" : "联系人已添加";
		});
		s.on("015110", (body, out) -> {
			List<JSONObject> corps = new ArrayList<JSONObject>();
			for (JSONObject follow : s.where("follows", "merId", body.optString("merId"))) {
				JSONObject corp = follow.getString("type").equals("FC") ? s.find("corps", "merId", follow.getString("itemId")) : null;
				if (corp == null) {
					continue;
				}
				JSONObject latest = null;
				for (JSONObject invitation : s.where("invitations", "merId", corp.getString("merId"))) {
					if (PUBLISHED.contains(invitation.getString("state"))
							&& (latest == null || invitation.getString("subTime").compareTo(latest.getString("subTime")) > 0)) {
						latest = invitation;
					}
				}
				JSONArray dynamic = new JSONArray();
				if (latest != null) {
					dynamic.put(pick(latest, "expireTime", "invalidTime", "subTime", "title", "invateId"));
				}
				corps.add(new JSONObject().put("merName", corp.optString("fullName")).put("merId", corp.getString("merId"))
						.put("reputeRateSeq", corp.optString("reputeRateSeq")).put("merLogo", corp.optString("logo"))
						.put("dynamic", dynamic));
			}
			page(out, "corpList", corps, body.optString("currPage"));
			return "查询成功";
		});
	}

	/** Whether the user belongs to the company and holds the function. */
	private static boolean member(TenderServer s, String userId, String merId, String function) throws JSONException {
		JSONObject user = s.find("users", "userId", userId);
		JSONObject role = user == null ? null : s.find("roles", "roleId", user.getString("roleId"));
		if (role == null || !user.getString("merId").equals(merId)) {
			return false;
		}
		JSONArray funcs = role.getJSONArray("funcs");
		for (int i = 0; i < funcs.length(); i++) {
			if (funcs.getString(i).equals(function)) {
				return true;
			}
		}
		return false;
	}

	/** The named fields of each object of the list ("" for those it lacks). */
	private static JSONArray rows(JSONArray list, String... keys) throws JSONException {
		JSONArray rows = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			rows.put(pick(list.getJSONObject(i), keys));
		}
		return rows;
	}
}
