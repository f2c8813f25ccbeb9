/*
 * Shows the questions and answers for one item named by the invateId in the launching intent,
 * together with its title and formatted submit time. onCreate reads the extras, sets up the views
 * and posts a question-list request. The response is parsed into Question objects in the questions
 * list, and a Handler message then installs a new ExpandableQuestionAdapter. The flag extra hides
 * the add button when it equals "T" and is also sent as custType. A static instance lets other
 * screens call refreshQuestions to reload the list.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.question.AddFAQQuestionActivity;
import com.pt.tender.adapter.ExpandableQuestionAdapter;
import com.pt.tender.bean.Question;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrequentlyAskedQuestionActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set in onCreate and never cleared in this class, so getInstance returns the most recently
	 * created screen even after it has finished.
	 */
	public static FrequentlyAskedQuestionActivity instance;
	private ExpandableListView listView;
	private TextView invateIdView, titleView, timeView;
	private Button addButton;

	private String invateId, subTime, title;
	private String returnCode, returnMessage;
	/**
	 * readOnlyFlag holds the flag extra; "T" hides the add button.
	 */
	private String readOnlyFlag, extraText;

	private Question currentQuestion;
	private ArrayList<String> answers;
	private ArrayList<Question> questions;
	private ExpandableQuestionAdapter faqAdapter;

	private Map<String, Object> requestMap;
	private Map<String, Object> bodyMap;

	protected static final String TAG = null;

	public static FrequentlyAskedQuestionActivity getInstance() {
		return instance;
	}

	/**
	 * Replaces questions with an empty list before sending, so the current adapter keeps its old
	 * list until the handler builds a new adapter on the new one. The body carries the stored
	 * merId, userId and userName plus the given question type, customer type and page.
	 */
	private void loadQuestions(String code, String invateId, String questType, String custType, String currPage) {
		questions = new ArrayList<Question>();

		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();

		bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyMap.put("invateId", invateId);
		bodyMap.put("questType", questType);
		bodyMap.put("custType", custType);
		bodyMap.put("currPage", currPage);
		bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyMap.put("userName", PreferenceUtils.getString(this, "userName"));

		requestMap.put("code", code);
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);

		String JsonString = RequestBuilder.buildRequest(requestMap);
		try {
			StringEntity entity = new StringEntity(JsonString, "utf-8");

			HttpUtil.post(this, "http://front.service.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d(TAG, content);
					// parseQuestions runs before hideLoading; it only fills questions and sends a
					// message, and leaves the view update to the handler.
					parseQuestions(content);
					hideLoading();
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

	/**
	 * Reads readOnlyFlag, invateId, subTime and title, so onCreate must copy the intent extras
	 * before calling it.
	 */
	private void initViews() {

		listView = (ExpandableListView) findViewById(R.id.faq_list);
		invateIdView = (TextView) findViewById(R.id.faq_invateid);
		titleView = (TextView) findViewById(R.id.faq_title);
		timeView = (TextView) findViewById(R.id.faq_time);

		addButton = (Button) findViewById(R.id.faq_add);
		addButton.setOnClickListener(this);
		findViewById(R.id.faq_back).setOnClickListener(this);

		if (readOnlyFlag.equals("T")) {
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
		}

		invateIdView.setText(invateId);
		titleView.setText(title);
		timeView.setText(DateUtils.formatDateTimeMinute(subTime));
	}

	protected void parseQuestions(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);

			JSONObject head = jsonObject.getJSONObject("head");
			// The code, oemno and termno reads discard their values, but any missing key throws
			// JSONException and stops parsing before rc is read.
			head.getString("code");
			head.getString("oemno");
			head.getString("termno");
			returnCode = head.getString("rc");
			returnMessage = head.getString("rm");

			if (returnCode.equals("0")) {
				JSONObject body = jsonObject.getJSONObject("body");
				JSONArray questList = body.getJSONArray("questList");

				// Each entry becomes a new Question. When state is "0", the answer is stored both
				// as a one-item answers list and as answer, together with answerTime; entries in
				// other states get no answer.
				for (int i = 0; i < questList.length(); i++) {
					JSONObject item = questList.getJSONObject(i);

					currentQuestion = new Question();
					answers = new ArrayList<String>();

					currentQuestion.setQuestId(item.getString("questId"));
					currentQuestion.setQuestion(item.getString("question"));
					currentQuestion.setQuestTime(item.getString("questTime"));
					currentQuestion.setState(item.getString("state"));

					if (item.getString("state").equals("0")) {
						answers.add(item.getString("answer"));
						currentQuestion.setAnswers(answers);
						currentQuestion.setAnswer(item.getString("answer"));
						currentQuestion.setAnswerTime(item.getString("answerTime"));
					}

					questions.add(currentQuestion);
				}
				// What 0 rebuilds the adapter through the handler. What 1, sent for a non-zero rc,
				// falls to the default branch and changes nothing.
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				faqAdapter = new ExpandableQuestionAdapter(FrequentlyAskedQuestionActivity.this, questions);
				listView.setAdapter(faqAdapter);
				break;
			}

			default:
				break;
			}
		}
	};

	/**
	 * Repeats the onCreate request with the same fixed arguments and page 1, which replaces the
	 * list.
	 */
	public void refreshQuestions() {
		loadQuestions("022010", invateId, "C", readOnlyFlag, "1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.faq_back:
			finish();
			break;
		case R.id.faq_add:
			// Passes invateId, subTime and title on to AddFAQQuestionActivity; the flag extra is
			// not forwarded.
			Intent addQuestionInetnt = new Intent(this, AddFAQQuestionActivity.class);
			addQuestionInetnt.putExtra("invateId", invateId);
			addQuestionInetnt.putExtra("subTime", subTime);
			addQuestionInetnt.putExtra("title", title);
			startActivity(addQuestionInetnt);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// instance is assigned before super.onCreate, so getInstance already sees this screen
		// while it is being created.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);

		if (getIntent() != null) {
			invateId = getIntent().getStringExtra("invateId");
			subTime = getIntent().getStringExtra("subTime");
			title = getIntent().getStringExtra("title");
			readOnlyFlag = getIntent().getStringExtra("flag");
		}
		initViews();
		loadQuestions("022010", invateId, "C", readOnlyFlag, "1");
	}
}
