/*
 * Lets a user reset a forgotten password in two server round trips. The get-code button validates
 * the phone number and posts a request for a verification code. The submit button validates the
 * new password and phone, then posts the mobile, the code and the MD5 of the password. Both
 * requests are nested maps (a top-level map with code, version, dversion and a body map)
 * serialized by RequestBuilder and sent as UTF-8 JSON through HttpUtil. Responses are read from
 * the head object's rc and rm fields.
 */
package com.pt.tender.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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

public class ForgetPasswordActivity extends BaseActivity implements OnClickListener {

	protected static final String TAG = null;

	/**
	 * Tracks whether the new password is shown as plain text; it starts false so the field stays
	 * masked, and onClick flips it together with the eye icon.
	 */
	private boolean passwordVisible = false;

	/**
	 * Hold the rc and rm of whichever response arrived last and are overwritten by both requests;
	 * an rc of "0" is treated as success.
	 */
	private String returnCode;
	private String returnMessage;

	private InputEditText mobileInput;
	private EditText verifyCodeInput;
	private InputEditText newPasswordInput;

	private TextView verifyCodeButton;
	private ImageView seePasswordImg;

	/**
	 * Copied from the inputs in onClick; the reset success handler reads mobile and password from
	 * these fields rather than from its method arguments, so they must be set before
	 * submitResetPassword runs.
	 */
	private String mobile, verifyCode, password;

	/**
	 * Rebuilt on every request, so each call sends only its own keys; bodyMap is nested under the
	 * body key of requestMap.
	 */
	private Map<String, Object> requestMap;
	private Map<String, Object> bodyMap;

	/**
	 * Must run after setContentView, because every lookup depends on the forget_password layout;
	 * all clickable views here route to onClick.
	 */
	private void initViews() {
		verifyCodeButton = (TextView) findViewById(R.id.forget_password_get_verify_code);
		seePasswordImg = (ImageView) findViewById(R.id.forget_password_see_new_password_img);
		mobileInput = (InputEditText) findViewById(R.id.forget_password_mobile);
		verifyCodeInput = (EditText) findViewById(R.id.forget_password_verify_code);
		newPasswordInput = (InputEditText) findViewById(R.id.forget_password_new_password);

		findViewById(R.id.forget_password_see_new_password).setOnClickListener(this);
		findViewById(R.id.forget_password_get_verify_code).setOnClickListener(this);
		findViewById(R.id.forget_password_submit_btn).setOnClickListener(this);
		findViewById(R.id.forget_password_back).setOnClickListener(this);

		verifyCodeButton.setOnClickListener(this);
	}

	/**
	 * Sends a code request for the given number with module findPwd plus the merId and userId last
	 * saved through PreferenceUtils.
	 */
	private void requestVerifyCode(String mobile) {
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();

		bodyMap.put("mobile", mobile);

		requestMap.put("code", "011003");
		bodyMap.put("module", "findPwd");
		bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);

		// The StringEntity constructor that takes a charset name declares
		// UnsupportedEncodingException, hence the try; its catch only prints the trace.
		String JsonString = RequestBuilder.buildRequest(requestMap);
		try {
			StringEntity entity = new StringEntity(JsonString, "utf-8");

			HttpUtil.post(ForgetPasswordActivity.this, "http://front.service.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d(TAG, content);
					hideLoading();
					// A response lacking head, rc or rm throws JSONException, which is only
					// printed, so no toast appears and the countdown never starts.
					try {
						JSONObject jsonObject = new JSONObject(content);
						JSONObject head = jsonObject.getJSONObject("head");
						returnCode = head.getString("rc");
						returnMessage = head.getString("rm");
						ToastUtils.showToast(ForgetPasswordActivity.this, returnMessage);

						// Only an rc of "0" starts the countdown on the code button, so a rejected
						// request leaves the button unchanged; the rm toast is shown either way.
						if (returnCode.equals("0")) {
							CountDownButton countDownButton = new CountDownButton(verifyCodeButton, "重新获取", 60, 1);
							countDownButton.setOnCountdownFinishListener(new CountDownButton.OnCountdownFinishListener() {
								@Override
								public void onCountdownFinished() {
								}
							});
							countDownButton.start();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Network or HTTP failures only dismiss the loading indicator and show no message.
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					hideLoading();
				}

				// Shows the loading indicator when the request begins; the success and failure
				// paths both hide it.
				@Override
				public void onStart() {
					showLoading();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the reset using the caller-supplied request code; the password goes into the body
	 * already hashed by Md5Utils, and unlike the code request no merId or userId is sent.
	 */
	private void submitResetPassword(String code, String mobile, String verifyCode, String password) {
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();

		bodyMap.put("mobile", mobile);
		bodyMap.put("verifyCode", verifyCode);
		bodyMap.put("password", Md5Utils.md5(password));

		requestMap.put("code", code);
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);

		String JsonString = RequestBuilder.buildRequest(requestMap);
		try {
			StringEntity entity = new StringEntity(JsonString, "utf-8");

			HttpUtil.post(ForgetPasswordActivity.this, "https://front.service.example/service/termAccess", entity,
					"application/json;charset=UTF-8",
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.d(TAG, content);
							hideLoading();
							try {
								JSONObject jsonObject = new JSONObject(content);
								JSONObject head = jsonObject.getJSONObject("head");
								returnCode = head.getString("rc");
								returnMessage = head.getString("rm");
								ToastUtils.showToast(ForgetPasswordActivity.this, returnMessage);

								// On rc "0" the mobile and the MD5 of the new password are saved
								// under the mobile and password keys, taken from the activity
								// fields set in onClick.
								if (returnCode.equals("0")) {
									PreferenceUtils.setString(ForgetPasswordActivity.this, "mobile",
											ForgetPasswordActivity.this.mobile);
									PreferenceUtils.setString(ForgetPasswordActivity.this, "password", 
											Md5Utils.md5(ForgetPasswordActivity.this.password));
									// The screen finishes only when LoginActivity.getInstance()
									// returns non-null; otherwise it stays open after the toast.
									if(LoginActivity.getInstance() != null) {
										finish();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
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
		switch (v.getId()) {
		case R.id.forget_password_back:
			finish();
			break;
		case R.id.forget_password_get_verify_code:
			// The phone format is checked with InputEditText's Phone regex before any network
			// call; on failure the method returns and the mobile field keeps its previous value.
			if (!mobileInput.checkBody(InputEditText.RegexType.Phone)) {
				ToastUtils.showLongToast(this, "请输入正确的手机号码！");
				return;
			}
			mobile = mobileInput.getText().toString().trim();
			requestVerifyCode(mobile);
			break;
		case R.id.forget_password_see_new_password:
			// Switches between PasswordTransformationMethod (masked) and
			// HideReturnsTransformationMethod (visible); the icon shows no_see while the password
			// is visible and see while it is masked.
			if (passwordVisible) {
				passwordVisible = false;
				newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				seePasswordImg.setBackgroundResource(R.drawable.see);
			} else {
				passwordVisible = true;
				newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				seePasswordImg.setBackgroundResource(R.drawable.no_see);
			}
			break;
		case R.id.forget_password_submit_btn:
			// The password is checked before the phone, so with both invalid only the password
			// toast appears; the verification code is not checked and is sent trimmed as entered.
			if (!newPasswordInput.checkBody(InputEditText.RegexType.Password)) {
				ToastUtils.showLongToast(this, "密码由字母数字组成，长度6-20位");
				return;
			}
			if (!mobileInput.checkBody(InputEditText.RegexType.Phone)) {
				ToastUtils.showLongToast(this, "请输入正确的手机号码");
				return;
			}
			mobile = mobileInput.getText().toString().trim();
			password = newPasswordInput.getText().toString().trim();
			verifyCode = verifyCodeInput.getText().toString().trim();

			submitResetPassword("011005", mobile, verifyCode, password);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initViews();
	}
}
