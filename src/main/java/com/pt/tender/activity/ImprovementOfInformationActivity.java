/*
 * Shows a profile form pre-filled from values cached in preferences, and sends the edited values
 * to the server as an update request. onCreate loads the cached values into the fields, then
 * initViews copies them into the widgets and wires up the radio group and buttons. On submit,
 * onClick reads the widgets back into the same fields, checks them in a fixed order, and calls
 * sendUpdateRequest, which posts a JSON request. When the response head carries rc "0", the
 * handler writes the fields back to preferences, returns them to the caller in a result Intent and
 * closes the screen.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.InputValidator;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息
 */
public class ImprovementOfInformationActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG = ImprovementOfInformationActivity.class.getSimpleName();
	
	private String userName;// 用户名(昵称)
	/**
	 * Starts as "F", but loadUserInfo overwrites it from preferences before initViews reads it.
	 * After that, only the radio group listener changes it.
	 */
	private String sex = "F"; // 性别 M男 F女
	private String mobile; // 注册手机号
	private String certNo; // 证件号
	private String address; // 地址
	private String email; // 邮箱
	private String other; // 其他联系方式
	private String phone; // 座机号
	private String loginName;//登录用户名（手机号）
	
	/**
	 * Both maps are rebuilt on every sendUpdateRequest call, and requestMap holds bodyMap under
	 * the "body" key.
	 */
	private Map<String, Object> requestMap;
	private Map<String, Object> bodyMap;
	
	private EditText nameEdit;

	private TextView mobileText;

	private EditText identityCardEdit;

	private EditText addressEdit;

	private EditText emailEdit;

	private EditText otherEdit;

	private EditText telEdit;

	private RadioButton femaleRadio;

	private RadioButton maleRadio;

	private RadioGroup sexGroup;

	/**
	 * The response callback posts messages here. Only what 0 does anything; any other value passes
	 * through the switch unhandled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//修改缓存
				PreferenceUtils.setString(ImprovementOfInformationActivity.this, "userName", userName);
				// The cache is written before finish, so later reads of these preference keys
				// return the submitted values. The key "certno" is lowercase here and in
				// loadUserInfo, and the two spellings must stay the same.
				PreferenceUtils.setString(ImprovementOfInformationActivity.this, "address", address);
				PreferenceUtils.setString(ImprovementOfInformationActivity.this, "sex", sex);
				PreferenceUtils.setString(ImprovementOfInformationActivity.this, "loginName", loginName);
				PreferenceUtils.setString(ImprovementOfInformationActivity.this, "certno", certNo);
				PreferenceUtils.setString(ImprovementOfInformationActivity.this, "email", email);
				PreferenceUtils.setString(ImprovementOfInformationActivity.this, "other", other);
				PreferenceUtils.setString(ImprovementOfInformationActivity.this, "phone", phone);
				
				Intent intent = new Intent();
				intent.putExtra("userName", userName);
				intent.putExtra("address", address);
				intent.putExtra("sex", sex);
				// The extra key is "mobile", but it carries loginName, which comes from the cached
				// "loginName" key and is never changed by onClick.
				intent.putExtra("mobile", loginName);
				intent.putExtra("certno", certNo);
				intent.putExtra("email", email);
				intent.putExtra("other", other);
				intent.putExtra("phone", phone);
				// The caller receives RESULT_OK and these extras only if it started this activity
				// for a result.
				setResult(RESULT_OK, intent);
				
				finish();
				break;
			}
		}
	};
	
	/**
	 * 初始化布局控件
	 */
	private void initViews(){
		nameEdit = (EditText) findViewById(R.id.improvement_of_information_name);
		mobileText = (TextView) findViewById(R.id.improvement_of_information_mobile);
		identityCardEdit = (EditText) findViewById(R.id.improvement_of_information_identity_card);
		addressEdit = (EditText) findViewById(R.id.improvement_of_information_address);
		emailEdit = (EditText) findViewById(R.id.improvement_of_information_email);
		otherEdit = (EditText) findViewById(R.id.improvement_of_information_other);
		telEdit = (EditText) findViewById(R.id.improvement_of_information_tel);
		femaleRadio = (RadioButton) findViewById(R.id.improvement_of_information_rb1);
		maleRadio = (RadioButton) findViewById(R.id.improvement_of_information_rb2);
		sexGroup = (RadioGroup) findViewById(R.id.improvement_of_information_rg);
		
		findViewById(R.id.improvement_of_information_submit).setOnClickListener(this);
		findViewById(R.id.improvement_of_information_back).setOnClickListener(this);
		
		// Keeps sex in step with the checked button. A checkedId that matches neither button id
		// leaves sex unchanged.
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						LogUtils.log(TAG, "1", String.valueOf(group.getCheckedRadioButtonId()), 0);

						if (checkedId == femaleRadio.getId()) {
							sex = "F";
						} else if (checkedId == maleRadio.getId()) {
							sex = "M";
						}
					}

				});
		
		nameEdit.setText(userName);
		
		// The listener is already attached, so this check call also fires onCheckedChanged and
		// sets sex again to the same letter. Any value other than "F", such as "M" or "", selects
		// male.
		if (sex.equals("F")) {
			sexGroup.check(femaleRadio.getId());
		} else {
			sexGroup.check(maleRadio.getId());
		}
		
		// The mobile row is a TextView, so the login number is shown here but cannot be edited.
		mobileText.setText(loginName);
		identityCardEdit.setText(certNo);
		addressEdit.setText(address);
		emailEdit.setText(email);
		otherEdit.setText(other);
		telEdit.setText(phone);
	}
	
	/**
	 * 发送请求
	 * @param operType 操作类型 
	 * U更新
	 * @param userName 用户名
	 * @param sex 用户性别  M男 F女
	 * @param certNo 身份证号
	 * @param email 邮箱
	 * @param phone 座机号
	 * @param loginName 登录用户（手机号）
	 * @param address 地址
	 * @param other 其他联系方式
	 */
	private void sendUpdateRequest(String operType, final String userName, final String sex, final String certNo,
			String email, String phone, String loginName, String address, String other){
		// Fresh maps mean a second submit does not carry entries over from the first.
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		
		bodyMap.put("operType", operType);
		// merId and userId are not form fields; they are read from preferences stored outside this
		// screen.
		bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyMap.put("userName", userName);
		bodyMap.put("sex", sex);
		bodyMap.put("certno", certNo);
		bodyMap.put("loginName", loginName);
		bodyMap.put("email", email);
		bodyMap.put("phone", phone);
		bodyMap.put("address", address);
		bodyMap.put("other", other);
		
		requestMap.put("code", "015021");
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);
		
		// RequestBuilder turns the nested map into the request string, which is then sent as a
		// UTF-8 JSON body.
		String requestStr = RequestBuilder.buildRequest(requestMap);
		
		try {
			HttpEntity httpEntity = new StringEntity(requestStr, "utf-8");
			
			HttpUtil.post(this, "https://api.example/service/termAccess", httpEntity, "application/json;charset=UTF-8",
					new AsyncHttpResponseHandler() {
						
						// rc is the result code and rm the message from the response head. rm is
						// toasted whatever rc is.
						private String rc;
						private String rm;

						@Override
						public void onStart() {
							showLoading();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							Log.d(TAG, content);
							try {
								JSONObject jsonObject = new JSONObject(content);
								JSONObject headObject = jsonObject.getJSONObject("head");
								
								rc = headObject.getString("rc");
								rm = headObject.getString("rm");
								
								ToastUtils.showToast(ImprovementOfInformationActivity.this, rm);
								
								// Only rc "0" leads to caching and closing. Any other code leaves
								// the form open, so the user can edit and submit again.
								if (rc.equals("0")) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(1);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// This runs after the try/catch, so the loading indicator is hidden
							// even when the content is not valid JSON or lacks head, rc or rm.
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable throwable, String errorMsg) {
							// On a transport failure the indicator is hidden with no toast, and
							// the form stays open.
							hideLoading();
						}

					});
		} catch (UnsupportedEncodingException e) {
			// If StringEntity rejects the charset name, the trace is printed and no request is
			// sent.
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载缓存的用户数据
	 */
	private void loadUserInfo(){
		// Each field is read from its own preference key. The handler writes back the same keys
		// except "mobile", whose field onClick replaces from the widget before use.
		certNo = PreferenceUtils.getString(this, "certno");
		userName = PreferenceUtils.getString(this, "userName");
		sex = PreferenceUtils.getString(this, "sex");
		
		mobile = PreferenceUtils.getString(this, "mobile");
		phone = PreferenceUtils.getString(this, "phone");
		email = PreferenceUtils.getString(this, "email");
		address = PreferenceUtils.getString(this, "address");
		other = PreferenceUtils.getString(this, "other");
		loginName = PreferenceUtils.getString(this, "loginName");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.improvement_of_information_activity);
		
		// Must run before initViews, which copies these fields into the widgets and reads sex to
		// pick the radio button.
		loadUserInfo();
		
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.improvement_of_information_submit:
			//获取输入框信息
			userName = nameEdit.getText().toString();
			mobile = mobileText.getText().toString();
			certNo = identityCardEdit.getText().toString();
			address = addressEdit.getText().toString();
			email = emailEdit.getText().toString();
			other = otherEdit.getText().toString();
			phone = telEdit.getText().toString();
			
			// Checks run in order and stop at the first failure, which shows one toast and breaks
			// out of the switch without sending. For example, an empty name together with a bad
			// email shows only the name message.
			if (userName ==null || userName.length() ==0) {
				ToastUtils.showToast(this, "姓名不能为空！");
				break;
			}else if (!InputValidator.isMobile(mobile)) {
				ToastUtils.showToast(this, "手机号码不正确！");
				break;
			} else if (!InputValidator.isIdCard(certNo)) {
				ToastUtils.showToast(this, "身份证不正确！");
				break;
			} else if (address == null || address.length() == 0) {
				ToastUtils.showToast(this, "地址不能为空！");
				break;
			} else if (!InputValidator.isEmail(email)) {
				ToastUtils.showToast(this, "邮箱地址不正确！");
				break;
			} else if (InputValidator.isEmpty(other)) {
				ToastUtils.showToast(this, "其他联系方式不能为空！");
				break;
			} else if (!InputValidator.isLandline(phone)) {
				ToastUtils.showToast(this, "座机号码不正确！");
				break;
			}
			//发送请求
			sendUpdateRequest("U", userName, sex, certNo, email, phone, mobile, address, other);
			
			break;
		case R.id.improvement_of_information_back:
			// Closing here sets no result, so a caller waiting for one receives RESULT_CANCELED.
			finish();
			break;

		default:
			break;
		}
		
	}
}
