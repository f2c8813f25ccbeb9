/*
 * Shows an existing question with its item, asker and time, taken from Intent extras, and lets the
 * user submit an answer. onCreate inflates the layout and initViews fills the views and wires the
 * submit button. onClick trims and checks the answer, then submitAnswer posts it along with the
 * stored questId, flag, question text and the user fields from preferences. When the reply's rc is
 * "0", the question list screen is asked to reset its list if it is alive, and this screen
 * finishes.
 */
package com.pt.tender.activity.question;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener{
	
	protected static final String TAG = null;
	private EditText answerInput;
	private TextView invateIdView;
	private TextView timeView;
	private TextView titleView;
	private HashMap<String, Object> payload;
	private HashMap<String, Object> body;
	private String invateId;
	private String subTime;
	private String title;
	private String merName;
	/**
	 * questId and flag come from the Intent and are sent as the body's questId and custType.
	 */
	private String questId;
	private String flag;
	private TextView contentView;
	private TextView merNameView;
	private TextView questUserView;
	private TextView questTimeView;
	/**
	 * The question text from the Intent is shown and also echoed back in the request body.
	 */
	private String question;
	private String questUser;
	private String questTime;
	
	private void initViews(){
		answerInput = (EditText)findViewById(R.id.answer_question_answer);
		invateIdView = (TextView)findViewById(R.id.answer_question_invateid);
		titleView = (TextView)findViewById(R.id.answer_question_title);
		timeView = (TextView)findViewById(R.id.answer_question_time);
		contentView = (TextView)findViewById(R.id.answer_question_content);
		merNameView = (TextView)findViewById(R.id.answer_question_merName);
		questUserView = (TextView)findViewById(R.id.answer_question_questUser);
		questTimeView = (TextView)findViewById(R.id.answer_question_questTime);
		// The submit button is the only view given a click listener here.
		findViewById(R.id.answer_question_submit_btn).setOnClickListener(this);
		if(getIntent()!=null){
			invateId = getIntent().getStringExtra("invateId");
			subTime = getIntent().getStringExtra("subTime");
			title = getIntent().getStringExtra("title");
			merName = getIntent().getStringExtra("merName");
			questId = getIntent().getStringExtra("questId");
			flag = getIntent().getStringExtra("flag");
			question = getIntent().getStringExtra("question");
			questUser = getIntent().getStringExtra("questUser");
			questTime = getIntent().getStringExtra("questTime");
			
			invateIdView.setText(invateId);
			titleView.setText(title);
			// The item time uses the minute formatter and the question time the slash formatter,
			// so the two are shown differently.
			timeView.setText(DateUtils.formatDateTimeMinute(subTime));
			contentView.setText(question);
			questUserView.setText(questUser);
			merNameView.setText(merName);
			questTimeView.setText(DateUtils.formatDateSlash(questTime));
		}
	}
	
	/**
	 * flag and questId shadow the fields of the same name; onClick passes those fields, so the
	 * values match. invateId and question come straight from the fields.
	 */
	private void submitAnswer(String flag,String questId,String answer){
		payload = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		body.put("userId", PreferenceUtils.getString(this, "userId"));
		body.put("userName", PreferenceUtils.getString(this, "userName"));
		body.put("merId", PreferenceUtils.getString(this, "merId"));
		body.put("invateId", invateId);
		body.put("custType", flag);
		body.put("question", question);
		body.put("answer", answer);
		body.put("questId", questId);
		payload.put("body", body);
		// Same code as AddQuestinActivity's request; this body adds answer and questId but no
		// title.
		payload.put("code", "022012");
		payload.put("version", PreferenceUtils.getString(this, "version"));
		payload.put("dversion", PreferenceUtils.getString(this, "dversion"));
		String request = RequestBuilder.buildRequest(payload);
		try {
			HttpUtil.post(this, "http://server.example/service/termAccess", new StringEntity(request,
					"utf-8"), "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
				private String resultCode;
				private String resultMessage;

				@Override
				public void onSuccess(int statusCode, String response) {
					Log.d(TAG, response);
					// Loading is hidden before parsing, so a malformed reply still clears the
					// indicator.
					hideLoading();
					try {
						JSONObject result = new JSONObject(response);
						JSONObject head = result.getJSONObject("head");
						// the head must carry these fields, otherwise parsing fails
						head.getString("code");
						head.getString("oemno");
						head.getString("termno");
						// rm is toasted whatever rc holds; only rc "0" triggers the list reset and
						// finish.
						resultCode = head.getString("rc");
						resultMessage = head.getString("rm");
						ToastUtils.showToast(AnswerQuestionActivity.this, resultMessage);
						if (resultCode.equals("0")) {
							// The list activity's static instance may be null when that screen is
							// gone, so it is checked before calling resetList.
							if(QuestionOfPtTenderActivity.getInstance()!=null){
								QuestionOfPtTenderActivity.getInstance().resetList();
							}
							finish();
						}
					} catch (JSONException e) {
						// A parse error is only printed; the screen stays open with no message.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					// On a network failure only the loading indicator is cleared.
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
		case R.id.answer_question_submit_btn:
			// Trimmed before the check, so an answer of only spaces counts as empty.
			String answer = answerInput.getText().toString().trim();
			if (answer == null || answer.length() == 0) {
				ToastUtils.showToast(this, "答案不能为空！");
				return;
			}
			submitAnswer(flag, questId, answer);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_question);
		initViews();
	}
}
