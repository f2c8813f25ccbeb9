/*
 * Part of the stand-in server (see TenderServer): accounts, the "Me" screens, the calendar, pictures,
 * adverts on the home tab, the update check, and the lists several screens share (industries, contacts).
 */
package com.pt.tender.stub;

import static com.pt.tender.stub.TenderServer.copy;
import static com.pt.tender.stub.TenderServer.need;
import static com.pt.tender.stub.TenderServer.page;
import static com.pt.tender.stub.TenderServer.pick;
import static com.pt.tender.stub.TenderServer.today;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountCodes {

	static final String[] USER_INFO = { "userId", "certno", "userName", "depart", "loginName", "sex", "mobile", "phone",
			"email", "address", "other" };
	static final String[] CORP_INFO = { "merId", "state", "fullName", "simpleName", "reputeRate", "reputeRateSeq", "logo",
			"reputeScore" };
	static final String[] ALL_FUNCTIONS = { "01010100", "01010200", "01020100", "01020200", "02010000", "04030000",
			"04050000", "04060000", "04080000", "04090000" };

	static void register(final TenderServer s) {
		s.on("011002", (body, out) -> {
			JSONObject user = s.find("users", "mobile", body.optString("mobile"));
			need(user != null && user.getString("password").equals(body.optString("password")), "手机号或密码错误");
			JSONObject userInfo = pick(user, USER_INFO);
			userInfo.put("userFuncList", s.get("roles", "roleId", user.getString("roleId"), "角色不存在").getJSONArray("funcs"));
			out.put("userInfo", userInfo);
			out.put("corpInfo", pick(s.get("corps", "merId", user.getString("merId"), "企业不存在"), CORP_INFO));
			return "登录成功";
		});
		s.on("011003", (body, out) -> {
			String mobile = body.optString("mobile");
			boolean known = s.find("users", "mobile", mobile) != null;
			need(mobile.matches("1\\d{10}"), "手机号码格式不正确");
			need(!body.optString("module").equals("register") || !known, "该手机号已注册");
			need(!body.optString("module").equals("findPwd") || known, "该手机号未注册");
			s.sendSms(mobile);
			return "验证码已发送";
		});
		s.on("011001", (body, out) -> {
			String mobile = body.optString("mobile");
			checkSms(s, mobile, body);
			need(s.find("users", "mobile", mobile) == null, "该手机号已注册");
			String merId = s.newId("M");
			String roleId = s.newId("R");
			s.table("corps").put(new JSONObject().put("merId", merId).put("state", "4").put("fullName", "").put("simpleName", "")
					.put("reputeRate", "0").put("reputeRateSeq", "0").put("reputeScore", "0").put("logo", "")
					.put("mobile", mobile).put("proList", new JSONArray()).put("qualiList", new JSONArray()));
			s.table("roles").put(new JSONObject().put("roleId", roleId).put("merId", merId).put("name", "管理员")
					.put("desc", "企业管理员").put("state", "0").put("funcs", new JSONArray(ALL_FUNCTIONS)));
			s.table("users").put(new JSONObject().put("userId", s.newId("U")).put("merId", merId).put("roleId", roleId)
					.put("mobile", mobile).put("loginName", mobile).put("userName", mobile).put("sex", "M")
					.put("password", body.optString("password")));
			return "注册成功";
		});
		s.on("011005", (body, out) -> {
			checkSms(s, body.optString("mobile"), body);
			s.get("users", "mobile", body.optString("mobile"), "该手机号未注册").put("password", body.optString("password"));
			return "密码已重置";
		});
		s.on("011006", (body, out) -> {
			byte[] data;
			try {
				data = Base64.getMimeDecoder().decode(body.optString("imgData"));
			} catch (IllegalArgumentException e) {
				data = new byte[0];
			}
			need(data.length > 0, "图片数据为空");
			String type = body.optString("imgType", "jpg").replaceAll("[^A-Za-z0-9]", "");
			out.put("imgName", s.store("/img/" + s.newId("IMG") + "." + (type.isEmpty() ? "jpg" : type), data));
			return "上传成功";
		});
		s.on("015014", (body, out) -> {
			s.get("corps", "merId", body.optString("merId"), "企业不存在").put("logo", body.optString("logo"));
			return "企业标志已更新";
		});
		s.on("015021", (body, out) -> {
			JSONObject user = s.get("users", "userId", body.optString("userId"), "用户不存在");
			copy(body, user, "userName", "sex", "certno", "loginName", "email", "phone", "address", "other");
			return "个人信息已保存";
		});
		s.on("015032", (body, out) -> {
			String merId = body.optString("merId");
			need(s.find("users", "mobile", body.optString("mobile")) == null, "该手机号已注册");
			JSONObject role = s.find("roles", "roleId", body.optString("roleId"));
			need(role != null && role.getString("merId").equals(merId), "请选择本企业的职务");
			s.table("users").put(new JSONObject().put("userId", s.newId("U")).put("merId", merId)
					.put("roleId", body.optString("roleId")).put("mobile", body.optString("mobile"))
					.put("loginName", body.optString("mobile")).put("userName", body.optString("staffName"))
					.put("sex", body.optString("sex")).put("password", body.optString("password")));
			return "员工已添加";
		});
		s.on("015040", (body, out) -> {
			List<JSONObject> roles = new ArrayList<JSONObject>();
			for (JSONObject role : s.where("roles", "merId", body.optString("merId"))) {
				roles.add(pick(role, "name", "desc", "roleId", "state"));
			}
			page(out, "roleList", roles, body.optString("currPage"));
			return "查询成功";
		});
		s.on("023020", (body, out) -> {
			JSONArray ads = new JSONArray();
			for (JSONObject ad : s.where("adverts", "state", "1")) {
				if (ad.getString("position").equals(body.optString("position")) && ad.getString("validDate").compareTo(today()) <= 0
						&& ad.getString("invalidDate").compareTo(today()) >= 0) {
					ads.put(pick(ad, "content", "seqNo", "thumb"));
				}
			}
			out.put("adList", ads);
			return "查询成功";
		});
		s.on("023052", (body, out) -> {
			need(!body.optString("content").trim().isEmpty(), "反馈内容不能为空");
			s.table("feedback").put(pick(body, "merId", "userId", "userName", "content").put("time", TenderServer.now()));
			return "感谢您的反馈";
		});
		s.on("024030", (body, out) -> {
			out.put("noticeList", notices(s, body.optString("merId"), body.optString("month"), "title", "date", "noticeId"));
			return "查询成功";
		});
		s.on("024031", (body, out) -> {
			out.put("noticeList", notices(s, body.optString("merId"), body.optString("date"), "content", "noticeId"));
			return "查询成功";
		});
		s.on("999001", (body, out) -> {
			JSONObject meta = s.db.getJSONObject("meta");
			String latest = meta.getString("latestVersion");
			String file = "/download/" + meta.getString("softName") + ".apk";
			out.put("isLatest", latest.equals(body.optString("softcode")) ? "0" : "1").put("softName", meta.getString("softName"))
					.put("downUrl", s.store(file, ("tender " + latest).getBytes(StandardCharsets.UTF_8)));
			return "查询成功";
		});
		s.on("023010", (body, out) -> {
			out.put("proCateList", s.table("industries"));
			return "查询成功";
		});
		s.on("015060", (body, out) -> {
			List<JSONObject> contacts = new ArrayList<JSONObject>();
			for (JSONObject contact : s.where("contacts", "merId", body.optString("merId"))) {
				contacts.add(pick(contact, "contactId", "sex", "name", "roleId", "roleName", "address", "mobile", "other",
						"phone", "email"));
			}
			page(out, "contactList", contacts, body.optString("currPage"));
			return "查询成功";
		});
	}

	private static void checkSms(TenderServer s, String mobile, JSONObject body) throws TenderServer.Refusal {
		String code = s.smsCode(mobile);
		need(code != null && code.equals(body.optString("verifyCode")), "验证码错误");
	}

	/** The company's notices on the day (yyyyMMdd) or in the month (yyyyMM): its invitations' dates; keys[0] holds the text. */
	private static JSONArray notices(TenderServer s, String merId, String when, String... keys)
			throws JSONException {
		String[][] kinds = { { "validTime", "开始投标" }, { "invalidTime", "投标截止" }, { "expireTime", "评标截止" } };
		JSONArray notices = new JSONArray();
		for (JSONObject invitation : s.where("invitations", "merId", merId)) {
			for (String[] kind : kinds) {
				String date = invitation.optString(kind[0]);
				if (!when.isEmpty() && date.startsWith(when)) {
					JSONObject notice = new JSONObject().put(keys[0], "《" + invitation.getString("title") + "》" + kind[1])
							.put("date", date).put("noticeId", invitation.getString("invateId") + "-" + kind[0]);
					notices.put(pick(notice, keys));
				}
			}
		}
		return notices;
	}
}
