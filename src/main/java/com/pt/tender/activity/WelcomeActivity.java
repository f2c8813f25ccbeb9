/*
 * Shows a splash screen and then decides where the user goes next. onCreate saves the device model
 * and app version, then starts a two-second background timer that posts message 0 to the handler.
 * On first launch the handler opens the guide screen and sets a flag. On later launches it
 * requests the ad list, caches it, and then tries automatic login with stored credentials. A
 * successful login ends on the main screen, and any other outcome ends on the login screen.
 */
package com.pt.tender.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.MainActivity;
import com.pt.tender.R;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Shared by both request builders; each request replaces both maps with fresh ones before
	 * filling them.
	 */
	private Map<String, Object> params;
	private Map<String, Object> body;
	/**
	 * resultCode and resultMessage are overwritten by whichever response (ad list or login) was
	 * parsed most recently.
	 */
	private String appVersion, deviceModel, resultCode, resultMessage;
	private static final String FIRST_PREF = "first_pref";
	protected static final String TAG = null;

	/**
	 * Sleeping on a separate thread keeps the UI thread responsive; the result comes back through
	 * the handler rather than by touching views directly.
	 */
	private void startSplashTimer() {
		new Thread(new DelayRunnable()).start();
	}

	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the activity
	 * (the main thread), and startActivity and finish run there. Message codes: 0 means the splash
	 * delay ended, 1 and 2 open the main screen, and 3 opens the login screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SharedPreferences pref = getSharedPreferences(FIRST_PREF, Context.MODE_PRIVATE);
				// The default of false treats a missing flag as a first launch; the flag is set
				// only after the guide is started, so the next launch goes to the ad request
				// instead.
				boolean isFirstIn = pref.getBoolean("isFirstIn", false);
				if (!isFirstIn) {
					Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
					startActivity(intent);
					pref.edit().putBoolean("isFirstIn", true).commit();
					finish();
				} else {
					// "M" is sent as the position field of the ad request body.
					fetchAdList("M");
				}
				break;
			case 1:
				Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case 2:
				Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
				startActivity(mainIntent);
				finish();
				break;
			case 3: {
				Intent loginIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				finish();
				break;
			}
			}
		};
	};

	/**
	 * 延时议程
	 */
	public class DelayRunnable implements Runnable {

		@Override
		public void run() {
			try {
				// Fixed 2000 ms splash duration before message 0 is posted.
				Thread.sleep(2000);
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 处理返回数据
	 * 
	 */
	private void handleLoginResponse(String response) {
		// Expects a JSON object whose head has rc and rm. A missing key throws JSONException,
		// which is caught here, and no navigation message is then sent.
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject head = jsonObject.getJSONObject("head");
			resultCode = head.getString("rc");
			resultMessage = head.getString("rm");
			// The server message is toasted whether or not the login succeeded.
			ToastUtils.showToast(WelcomeActivity.this, resultMessage);
			// Only the exact code "0" counts as success; every other code sends message 3 and
			// opens the login screen.
			if (resultCode.equals("0")) {
				JSONObject bodyJo = jsonObject.getJSONObject("body");
				JSONObject userInfo = bodyJo.getJSONObject("userInfo");
				JSONObject corpInfo = bodyJo.getJSONObject("corpInfo");
				PreferenceUtils.setString(this, "userId", userInfo.getString("userId"));
				PreferenceUtils.setString(this, "certno", userInfo.getString("certno"));
				PreferenceUtils.setString(this, "userName", userInfo.getString("userName"));
				PreferenceUtils.setString(this, "depart", userInfo.getString("depart"));
				PreferenceUtils.setString(this, "loginName", userInfo.getString("loginName"));
				PreferenceUtils.setString(this, "sex", userInfo.getString("sex"));
				PreferenceUtils.setString(this, "mobile", userInfo.getString("mobile"));

				PreferenceUtils.setString(this, "phone", userInfo.getString("phone"));
				PreferenceUtils.setString(this, "email", userInfo.getString("email"));
				PreferenceUtils.setString(this, "address", userInfo.getString("address"));
				PreferenceUtils.setString(this, "other", userInfo.getString("other"));
				PreferenceUtils.setString(this, "merId", corpInfo.getString("merId"));
				PreferenceUtils.setString(this, "state", corpInfo.getString("state"));
				PreferenceUtils.setString(this, "fullName", corpInfo.getString("fullName"));
				PreferenceUtils.setString(this, "simpleName", corpInfo.getString("simpleName"));
				PreferenceUtils.setString(this, "reputeRate", corpInfo.getString("reputeRate"));
				PreferenceUtils.setString(this, "reputeRateSeq", corpInfo.getString("reputeRateSeq"));
				PreferenceUtils.setString(this, "logo", corpInfo.getString("logo"));
				PreferenceUtils.setString(this, "reputeScore", corpInfo.getString("reputeScore"));
				// Stored as the array's JSON text, so readers must parse it back into an array.
				PreferenceUtils.setString(this, "userFuncList", userInfo.getJSONArray("userFuncList").toString());
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// Stored under "dversion" and "version" and also sent with every request built below.
		deviceModel = Build.MODEL;
		appVersion = AppUtils.getAppVersion(this);
		PreferenceUtils.setString(this, "dversion", deviceModel);
		PreferenceUtils.setString(this, "version", appVersion);
		startSplashTimer();
	}

	/**
	 * 登录
	 * 
	 * @param code
	 *            接口码
	 * @param account
	 *            用户名
	 * @param passwd
	 *            保存的密码MD5
	 */
	private void login(String code, String account, String passwd) {

		// Request shape: code, version, dversion, and a nested body holding mobile and password;
		// the account name is sent under the key "mobile".
		params = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		body.put("mobile", account);
		body.put("password", passwd);
		params.put("code", code);
		params.put("version", appVersion);
		params.put("dversion", deviceModel);
		params.put("body", body);
		String request = RequestBuilder.buildRequest(params);
		try {
			// The StringEntity constructor that takes a charset declares
			// UnsupportedEncodingException, which is why this try block is needed.
			StringEntity entity = new StringEntity(request, "utf-8");
			com.pt.tender.http.HttpUtil.post(this, "https://front.tender.example/service/termAccess", entity, "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d(TAG, content);
					handleLoginResponse(content);
					// The loading indicator shown in onStart is hidden only after the response has
					// been parsed and any message has been posted.
					hideLoading();
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					hideLoading();
					// Any HTTP or network failure sends the user to the login screen.
					handler.sendEmptyMessage(3);
				}

				@Override
				public void onStart() {
					showLoading();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	// 自动登录
	private void autoLogin() {
		// Reads the saved login name and the stored password value; both must be non-null and
		// non-empty, otherwise message 3 opens the login screen.
		String account = PreferenceUtils.getString(WelcomeActivity.this, "loginName");
		String pwd = PreferenceUtils.getString(WelcomeActivity.this, "password");
		if (account != null && account.length() > 0) {
			if (pwd != null && pwd.length() > 0) {
				// "011002" is the interface code this request sends for login.
				login("011002", account, pwd);
			} else {
				handler.sendEmptyMessage(3);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 获取广告列表信息
	 */
	private void fetchAdList(String position) {

		// Uses interface code "023020". A failure skips caching and goes straight to autoLogin, so
		// an ad failure never blocks login.
		params = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		body.put("position", position);
		params.put("code", "023020");
		params.put("version", appVersion);
		params.put("dversion", deviceModel);
		params.put("body", body);
		String request = RequestBuilder.buildRequest(params);
		try {
			StringEntity entity = new StringEntity(request, "utf-8");
			com.pt.tender.http.HttpUtil.post(this, "https://front.tender.example/service/termAccess", entity, "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d(TAG, content);
					handleAdListResponse(content);
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					autoLogin();
				}

				@Override
				public void onStart() {

				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理广告返回数据
	 * 
	 */
	private void handleAdListResponse(String response) {
		// The raw response is cached under "adList" only when rc is "0". autoLogin runs for any rc
		// once the head parses, but not when parsing throws.
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject head = jsonObject.getJSONObject("head");
			resultCode = head.getString("rc");
			resultMessage = head.getString("rm");
			if (resultCode.equals("0")) {
				PreferenceUtils.setString(this, "adList", response);
			}
			autoLogin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
