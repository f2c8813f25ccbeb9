/*
 * Lets a user post a new question about an item whose number, title and time come from the
 * launching Intent. onClick trims and checks the question text, then submitQuestion sends it with
 * custType "T" together with user fields read from preferences. The asynchronous handler shows the
 * loading indicator while the request runs and toasts the server's message. When rc is "0", the
 * screen returns RESULT_OK with a "flag" extra of "0" to its caller and finishes. Unlike the FAQ
 * screen, no button is disabled while a request is in flight.
 */
package com.pt.tender.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddQuestinActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = AddQuestinActivity.class
			.getSimpleName();
	private EditText questionInput;
	private TextView invateIdView;
	private TextView timeView;
	private TextView titleView;
	/**
	 * Rebuilt on every submit; body is stored inside payload under the "body" key.
	 */
	private HashMap<String, Object> payload;
	private HashMap<String, Object> body;
	private EditText answerInput;
	private String invateId;
	private String subTime;
	private String title;
	private String merName;
	Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};
	private void initViews() {
		// The question is typed into the view whose id is add_question_answer.
		questionInput = (EditText) findViewById(R.id.add_question_answer);
		invateIdView = (TextView) findViewById(R.id.add_question_invateid);
		titleView = (TextView) findViewById(R.id.add_question_title);
		timeView = (TextView) findViewById(R.id.add_question_time);
		if (getIntent() != null) {
			invateId = getIntent().getStringExtra("invateId");
			subTime = getIntent().getStringExtra("subTime");
			title = getIntent().getStringExtra("title");
			merName = getIntent().getStringExtra("iMerName");
			
			invateIdView.setText(invateId);
			titleView.setText(title);
			timeView.setText(DateUtils.formatDateTimeMinute(subTime));
		}
		findViewById(R.id.add_question_submit_btn).setOnClickListener(this);
		findViewById(R.id.add_question_back).setOnClickListener(this);
	}

	/**
	 * flag is sent as custType; title is not a parameter but the field set from the Intent in
	 * initViews.
	 */
	private void submitQuestion(String invateId,String question,String flag) {
		payload = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		body.put("userId", PreferenceUtils.getString(this, "userId"));
		body.put("userName", PreferenceUtils.getString(this, "userName"));
		body.put("merId", PreferenceUtils.getString(this, "merId"));
		body.put("invateId", invateId);
		body.put("custType", flag);
		body.put("title", title);
		body.put("question", question);
		payload.put("body", body);
		// Same request code as AnswerQuestionActivity's submission; this body carries title but no
		// answer or questId.
		payload.put("code", "022012");
		payload.put("version", PreferenceUtils.getString(this, "version"));
		payload.put("dversion", PreferenceUtils.getString(this, "dversion"));
		String request = RequestBuilder.buildRequest(payload);
		// The built request string is logged before it is posted.
		LogUtils.log(TAG, "1", request, 0);
		try {
			HttpUtil.post(
					this,
					"http://server.example/service/termAccess",
					new StringEntity(request, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						// These belong to the handler instance, so each request keeps its own
						// result code and message.
						private String resultCode;
						private String resultMessage;

						@Override
						public void onSuccess(int statusCode, String response) {
							Log.d(TAG, response);
							hideLoading();
							try {
								JSONObject result = new JSONObject(response);
								JSONObject head = result.getJSONObject("head");
								// the head must carry these fields, otherwise parsing fails
								head.getString("code");
								head.getString("oemno");
								head.getString("termno");
								resultCode = head.getString("rc");
								resultMessage = head.getString("rm");
								ToastUtils.showToast(AddQuestinActivity.this,
										resultMessage);
								// Only an rc of "0" sets the result and closes the screen; any
								// other code just leaves the toast visible.
								if (resultCode.equals("0")) {
									// A caller that used startActivityForResult receives RESULT_OK
									// along with this "flag" extra of "0".
									Intent data = new Intent();
									data.putExtra("flag", "0");
									setResult(RESULT_OK, data);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// A network failure only clears the loading indicator; no message is
							// shown.
							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}
					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_question_back:
			finish();
			break;
		case R.id.add_question_submit_btn:
			// Repeat taps reported by AppUtils.isDoubleClick are ignored.
			if(AppUtils.isDoubleClick()){
				return;
			}
			// Trimming first means input made only of spaces is rejected as empty.
			String question = questionInput.getText().toString().trim();
			if (question == null || question.length() == 0) {
				ToastUtils.showToast(this, "问题不能为空！");
				return;
			}
			// Every question from this screen is sent with custType "T".
			submitQuestion(invateId, question, "T");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_question_activity);
		initViews();
	}
}
