/*
 * Lets the user give a reason for withdrawing from a tender invitation and sends it to the server.
 * onCreate reads the invitation and tender ids from the launching intent. The submit button
 * rejects an empty trimmed reason, then submitCancel posts a JSON request with action "recusal",
 * the stored merchant and user fields, and the reason. On a zero result code the open receipt-info
 * screen, if any, is refreshed and closed, and this screen finishes.
 */
package com.pt.tender.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.receipt.PtForReceiptInfoActivity;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消入围
 */
public class CancelSemifinalistActivity extends BaseActivity implements
		View.OnClickListener {
	
	protected static final String TAG = CancelSemifinalistActivity.class.getSimpleName();
	private EditText cancelInfoEdit;
	private Map<String, Object> requestMap;
	private Map<String, Object> bodyMap;
	private String tenderId;
	private String invateId;

	/**
	 * Either extra may be absent, in which case the field stays null.
	 */
	private void loadIntentExtras() {
		if (getIntent()!=null) {
			invateId = getIntent().getStringExtra("invateId");
			tenderId = getIntent().getStringExtra("tenderId");
		}
	}
	
	/**
	 * Builds a two-level map: an envelope with the service code, version and dversion from
	 * preferences, wrapping the body map. RequestBuilder turns it into the string that is posted
	 * as UTF-8 JSON. onStart shows the loading dialog, and both onSuccess and onFailure hide it.
	 */
	private void submitCancel(String type,String invateId,String tenderId, String desc) {
		
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyMap.put("action", type);
		bodyMap.put("invateId", invateId);
		bodyMap.put("tenderId", tenderId);
		bodyMap.put("cancelDesc", desc);
		bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyMap.put("userName", PreferenceUtils.getString(this, "userName"));
		requestMap.put("code", "021011");
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap
				.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);
		String body = RequestBuilder.buildRequest(requestMap);
		LogUtils.log(TAG, "1", body,0);
		try {
			HttpUtil.post(this,
					"http://front.service.example/service/termAccess",
					new StringEntity(body, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						private String resultCode;
						private String resultMessage;

						@Override
						public void onSuccess(int statusCode, String content) {
							Log.d(TAG, content);
							hideLoading();
							try {
								// The code, oemno and termno reads keep no value, but getString
								// still throws JSONException if any is missing, which skips the
								// toast and the finish.
								JSONObject header = new JSONObject(content).getJSONObject("head");
								header.getString("code");
								header.getString("oemno");
								header.getString("termno");
								resultCode = header.getString("rc");
								resultMessage = header.getString("rm");
								// The server's message is shown whatever the result code is.
								ToastUtils.showToast(CancelSemifinalistActivity.this, resultMessage);
								if (resultCode.equals("0")) {
									// The receipt-info screen is reached through a static accessor
									// and may not exist, so it is refreshed only when present;
									// this screen finishes either way on success.
									if (PtForReceiptInfoActivity.getInstance()!=null) {
										PtForReceiptInfoActivity.getInstance().refreshAndFinish();
									}
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onStart() {
							showLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							hideLoading();
						}

					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		cancelInfoEdit = (EditText) findViewById(R.id.cancel_semifinalist_info);
		findViewById(R.id.cancel_semifinalist_back).setOnClickListener(this);
		findViewById(R.id.cancel_semifinalist_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_semifinalist_back:
			this.finish();
			break;
		case R.id.cancel_semifinalist_btn:
			// Trimming makes a reason of only spaces count as empty, so it gets the prompt instead
			// of a request.
			String desc = cancelInfoEdit.getText().toString().trim();
			if (desc==null||desc.length()==0) {
				ToastUtils.showToast(this, "请输入取消入围的原因！");
			}else {
				submitCancel("recusal", invateId, tenderId, desc);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_semifinalist);
		loadIntentExtras();
		initViews();
	}

}
