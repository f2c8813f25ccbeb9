/*
 * Registration screen that checks the phone number and password, then sends either the SMS code
 * request or the registration through post(), which wraps the body in the common request envelope.
 * Both requests share one response handler: a zero result code starts the resend countdown after a
 * code request and closes the screen after a registration. Password visibility is a local toggle
 * that swaps the field's transformation method.
 */
package com.pt.tender.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.CountDownButton;
import com.pt.tender.util.Md5Utils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.InputEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号、短信验证码（011003，module register）、密码，提交 011001
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {

	/**
	 * False means the password is masked; each tap on the eye layout flips it.
	 */
	private boolean passwordVisible = false;

	private InputEditText mobileInput;
	private EditText verifyCodeInput;
	private InputEditText passwordInput;
	private TextView verifyCodeButton;
	private ImageView seePasswordImg;

	/**
	 * Must run after setContentView, because findViewById looks up views of the inflated
	 * register_activity layout.
	 */
	private void initViews() {
		mobileInput = (InputEditText) findViewById(R.id.register_phone_number);
		verifyCodeInput = (EditText) findViewById(R.id.register_verify_code);
		passwordInput = (InputEditText) findViewById(R.id.register_password);
		verifyCodeButton = (TextView) findViewById(R.id.register_get_verify_code);
		seePasswordImg = (ImageView) findViewById(R.id.register_check_password);

		findViewById(R.id.register_back).setOnClickListener(this);
		findViewById(R.id.register_check_password_layout).setOnClickListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
	}

	/**
	 * code selects the server operation and is final because the anonymous response handler reads
	 * it to choose between starting the countdown and finishing.
	 */
	private void post(final String code, Map<String, Object> bodyMap) {
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("code", code);
		// version and dversion are read from preferences on every call and sent as stored.
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);
		try {
			// If UTF-8 is unsupported, the catch below only logs, so no request is sent and no
			// loading indicator appears.
			StringEntity entity = new StringEntity(RequestBuilder.buildRequest(requestMap), "utf-8");
			HttpUtil.post(this, "https://front.tender.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					hideLoading();
					try {
						JSONObject head = new JSONObject(content).getJSONObject("head");
						ToastUtils.showToast(RegisterActivity.this, head.getString("rm"));
						// Any rc other than "0" still shows the server's rm message but leaves the
						// screen and the code button as they were.
						if (head.getString("rc").equals("0")) {
							if (code.equals("011003")) {
								new CountDownButton(verifyCodeButton, "重新获取", 60, 1).start();
							} else {
								finish();
							}
						}
					} catch (JSONException e) {
						// A reply without a head object, or without rm or rc in it, lands here
						// after hideLoading has already run.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// A failed request only hides the loading indicator; the user sees no message.
					hideLoading();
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

	@Override
	public void onClick(View v) {
		// A fresh body is built per click, so fields from an earlier request never carry over.
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_get_verify_code:
			if (!mobileInput.checkBody(InputEditText.RegexType.Phone)) {
				ToastUtils.showLongToast(this, "请输入正确的手机号码！");
				return;
			}
			// Trimmed text is sent, and checkBody has already validated the field.
			bodyMap.put("mobile", mobileInput.getText().toString().trim());
			bodyMap.put("module", "register");
			post("011003", bodyMap);
			break;
		case R.id.register_check_password_layout:
			passwordVisible = !passwordVisible;
			// When visible, HideReturnsTransformationMethod shows the password as plain text.
			passwordInput.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
					: PasswordTransformationMethod.getInstance());
			seePasswordImg.setBackgroundResource(passwordVisible ? R.drawable.no_see : R.drawable.see);
			break;
		case R.id.register_btn:
			if (!mobileInput.checkBody(InputEditText.RegexType.Phone)) {
				ToastUtils.showLongToast(this, "请输入正确的手机号码");
				return;
			}
			if (!passwordInput.checkBody(InputEditText.RegexType.Password)) {
				ToastUtils.showLongToast(this, "密码由字母数字组成，长度6-20位");
				return;
			}
			bodyMap.put("mobile", mobileInput.getText().toString().trim());
			bodyMap.put("verifyCode", verifyCodeInput.getText().toString().trim());
			// The server receives Md5Utils.md5 of the trimmed password, not the typed text.
			bodyMap.put("password", Md5Utils.md5(passwordInput.getText().toString().trim()));
			post("011001", bodyMap);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		initViews();
	}
}
