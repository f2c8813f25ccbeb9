/*
 * Shows an item's number, title and time from the launching Intent, takes a question and an
 * answer, and posts them as a JSON request. onCreate inflates the layout, and initViews fills the
 * header and wires the click listeners. onClick checks both inputs and calls submitFaq, which
 * builds a payload map holding a nested body map, sends it asynchronously, and handles the reply
 * in callbacks on an anonymous handler. The submit button is disabled from the handler's onStart
 * until the success or failure callback, so a second tap cannot start another request in that
 * window.
 */
package com.pt.tender.activity.question;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.FrequentlyAskedQuestionActivity;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFAQQuestionActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = AddFAQQuestionActivity.class
			.getSimpleName();
	private TextView invateIdView;
	private TextView timeView;
	private TextView titleView;
	private String invateId;
	private String subTime;
	private String title;
	private Button submitButton;
	private EditText questionInput;
	private EditText answerInput;
	/**
	 * Fixed at "A"; nothing in this class reassigns it, so every submit sends "A" as the body's
	 * operType.
	 */
	private String operType = "A";
	/**
	 * Never assigned in this class, so the body's questId entry is null on every submit from this
	 * screen.
	 */
	private String questId;
	/**
	 * Replaced on each submit by submitFaq; body ends up nested inside payload under the "body"
	 * key.
	 */
	private Map<String, Object> payload;
	private Map<String, Object> body;
	/**
	 * Set by the success callback from the response head's "rc" and "rm"; "0" in rc means the
	 * request succeeded.
	 */
	private String resultCode;
	private String resultMessage;

	/**
	 * Builds the request from the arguments plus the userId, userName and merId stored in
	 * preferences, then posts it; the reply arrives later on the handler below.
	 */
	private void submitFaq(String operType, String invateId, String questId,
			String question, String answer) {
		// New maps on each call, so no entries from an earlier attempt leak into this request.
		payload = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		body.put("operType", operType);
		body.put("merId", PreferenceUtils.getString(this, "merId"));
		body.put("invateId", invateId);
		body.put("questId", questId);
		body.put("question", question);
		body.put("answer", answer);
		// code, version and dversion sit at the top level of payload, while the user and question
		// fields go into body; the two kinds of put are interleaved.
		payload.put("code", "022011");
		body.put("userId", PreferenceUtils.getString(this, "userId"));
		body.put("userName", PreferenceUtils.getString(this, "userName"));
		payload.put("version", PreferenceUtils.getString(this, "version"));
		payload.put("dversion", PreferenceUtils.getString(this, "dversion"));
		payload.put("body", body);
		// RequestBuilder turns the nested map into the request string, which is also logged before
		// sending.
		String request = RequestBuilder.buildRequest(payload);
		LogUtils.log(TAG, "1", request, 0);
		try {
			HttpUtil.post(
					this,
					"http://server.example/service/termAccess",
					new StringEntity(request, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String response) {
							Log.d(TAG, response);
							// Loading is hidden before parsing, so a malformed reply still clears
							// the indicator.
							hideLoading();
							try {
								JSONObject result = new JSONObject(response);
								JSONObject head = result.getJSONObject("head");
								// the head must carry these fields, otherwise parsing fails
								head.getString("code");
								head.getString("oemno");
								head.getString("termno");
								// rm is shown as a toast whatever rc holds; the screen only closes
								// when rc is "0".
								resultCode = head.getString("rc");
								resultMessage = head.getString("rm");
								ToastUtils.showToast(AddFAQQuestionActivity.this, resultMessage);
								if (resultCode.equals("0")) {
									// The list screen may not be alive, so its static instance is
									// checked before asking it to reload.
									if(FrequentlyAskedQuestionActivity.getInstance()!=null){
										FrequentlyAskedQuestionActivity.getInstance().refreshQuestions();
									}
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after every success callback, including rc other than "0" and
							// parse errors, so the user can submit again.
							submitButton.setEnabled(true);
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							hideLoading();
							submitButton.setEnabled(true);
						}

						@Override
						public void onStart() {
							showLoading();
							submitButton.setEnabled(false);
						}
					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}

	private void initViews() {
		questionInput = (EditText) findViewById(R.id.add_faq_question);
		answerInput = (EditText) findViewById(R.id.add_faq_answer);
		invateIdView = (TextView) findViewById(R.id.add_faq_invateid);
		titleView = (TextView) findViewById(R.id.add_faq_title);
		timeView = (TextView) findViewById(R.id.add_faq_time);
		// All three extras are read and shown only when an Intent is present; subTime goes through
		// DateUtils.formatDateTimeMinute before display.
		if (getIntent() != null) {
			invateId = getIntent().getStringExtra("invateId");
			subTime = getIntent().getStringExtra("subTime");
			title = getIntent().getStringExtra("title");
			invateIdView.setText(invateId);
			timeView.setText(DateUtils.formatDateTimeMinute(subTime));
			titleView.setText(title);
		}
		submitButton = (Button) findViewById(R.id.add_faq_submit_btn);
		submitButton.setOnClickListener(this);
		findViewById(R.id.add_faq_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_faq_back:
			finish();
			break;
		case R.id.add_faq_submit_btn:
			// A tap that AppUtils.isDoubleClick reports as a repeat is dropped before any
			// validation.
			if (AppUtils.isDoubleClick()) {
				return;
			}
			String question = questionInput.getText().toString();
			String answer = answerInput.getText().toString();
			// The question is checked before the answer, so at most one error toast appears per
			// tap.
			if (question == null || question.length() == 0) {
				ToastUtils.showToast(this, "问题不能为空！");
				return;
			}
			if (answer == null || answer.length() == 0) {
				ToastUtils.showToast(this, "答案不能为空！");
				return;
			}
			submitFaq(operType, invateId, questId, question, answer);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since findViewById looks up views in it.
		setContentView(R.layout.add_faq);
		initViews();
	}
}
