/*
 * Shows the questions attached to one tender invitation as a paged, pull-to-refresh list, with
 * different actions depending on the launch flag. The invitation fields come from the launching
 * Intent and are forwarded to every screen this one opens. loadQuestions posts a request for one
 * page, and parseResponse appends the returned items to the list the adapter shares, then notifies
 * it. initViews, resetList and the request-code-8 branch of onActivityResult each start page 1.
 * The adapter's auto-refresh callback fetches further pages until totalPage is passed.
 */
package com.pt.tender.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.FrequentlyAskedQuestionActivity;
import com.pt.tender.adapter.QuestionOfPtTenderListViewAdapter;
import com.pt.tender.bean.Question;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionOfPtTenderActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the most recently created instance, assigned in onCreate and returned by getInstance.
	 */
	public static QuestionOfPtTenderActivity activityInstance;
	private static final String TAG = QuestionOfPtTenderActivity.class.getSimpleName();
	public static QuestionOfPtTenderActivity getInstance() {
		return activityInstance;
	}
	
	/**
	 * Same list object the current adapter was built with, so appending here and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private ArrayList<Question> questions;
	private Question currentQuestion;
	private Map<String, Object> requestParams;
	private Map<String, Object> bodyParams;
	
	private QuestionOfPtTenderListViewAdapter adapter;
	private TextView invateIdView, titleView, timeView;
	private ProgressBar footerProgress;
	private RefreshableListView listView;
	private Button addButton;
	
	/**
	 * Copied from the launching Intent in initViews and passed on as extras to the detail, answer,
	 * add and FAQ screens.
	 */
	private String invateId, title, merchantName, subTime, flag, resultMessage, unusedText, unusedValue, unusedExtra;
	private String resultCode;
	
	/**
	 * currentPage is 1-based. totalPage stays 0 until a successful response supplies it, because
	 * optInt returns 0 when the key is absent.
	 */
	private int currentPage = 1, totalPage;
	
	/**
	 * Binds views, reads the Intent, wires the footer, adapter and listeners, then requests page
	 * 1.
	 */
	private void initViews(){
		
		invateIdView = (TextView) findViewById(R.id.question_of_pt_tender_invateid);
		titleView = (TextView) findViewById(R.id.question_of_pt_tender_title);
		timeView = (TextView)findViewById(R.id.question_of_pt_tender_time);
		
		addButton = (Button)findViewById(R.id.question_of_pt_tender_add);
		addButton.setOnClickListener(this);
		
		findViewById(R.id.question_of_pt_tender_back).setOnClickListener(this);
		findViewById(R.id.question_of_pt_tender_faq).setOnClickListener(this);
		
		if(getIntent()!= null){
			invateId = getIntent().getStringExtra("invateId");
			subTime = getIntent().getStringExtra("subTime");
			title = getIntent().getStringExtra("title");
			merchantName = getIntent().getStringExtra("iMerName");
			flag = getIntent().getStringExtra("flag");
			invateIdView.setText(invateId);
			titleView.setText(title);
			timeView.setText(DateUtils.formatDateTimeMinute(subTime));
		
			// "T" shows the add button and "I" hides it. Any other value leaves the layout's
			// default visibility.
			if(flag.equals("T")){
				addButton.setVisibility(View.VISIBLE);
			}else if(flag.equals("I")){
				addButton.setVisibility(View.GONE);
			}
		}
		
		listView = (RefreshableListView) findViewById(R.id.question_of_pt_tender_list);
		View footer = LayoutInflater.from(this).inflate(R.layout.refreshable_list_footer, null);
		// The footer carries no data and is not selectable, so it only hosts the progress bar used
		// while further pages load.
		listView.addFooterView(footer, null, false);
		footerProgress = (ProgressBar) footer.findViewById(R.id.refreshable_footer_progress);
		
		questions = new ArrayList<Question>();
		adapter = new QuestionOfPtTenderListViewAdapter(this, questions, flag);
		
		adapter.setAutoRefreshListener(new QuestionOfPtTenderListViewAdapter.OnAutoRefreshListener() {

			@Override
			public void onAutoRefresh() {
				// Example: with totalPage 3 and currentPage 3, the counter becomes 4, which is
				// greater than 3, so the footer hides and no request is sent. Each later call
				// keeps incrementing without requesting.
				currentPage = currentPage + 1;
				if (currentPage > totalPage) {
					// 请求完毕
					footerProgress.setVisibility(View.GONE);

				} else {
					// 当前请求的页数不大于总页数
					footerProgress.setVisibility(View.VISIBLE);
					loadQuestions("022010", invateId, "T", flag, currentPage + "");

				}

			}
		});
		
		listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(RefreshableListView view) {
				// Empties the shared list in place rather than replacing it, so the adapter keeps
				// pointing at the same list that page 1 will refill.
				currentPage = 1;
				questions.removeAll(questions);
				adapter.notifyDataSetChanged();
				adapter.setmLastRefreshPos(0);
				footerProgress.setVisibility(View.GONE);
				loadQuestions("022010", invateId, "T", flag, currentPage + "");

				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes questions directly. In "T" mode only state "0" opens the
				// read-only detail; other states show a toast.
				if(flag.equals("T")){
					if(questions.get(position).getState().equals("0")){
						Intent intent = new Intent(QuestionOfPtTenderActivity.this, QuestionInfoActivity.class);
						
						intent.putExtra("invateId", invateId);
						intent.putExtra("subTime", subTime);
						intent.putExtra("title", title);
						intent.putExtra("iMerName", merchantName);
						intent.putExtra("flag", flag);
						
						// Per-question fields are added after the invitation fields, including the
						// answer fields that the detail screen displays.
						intent.putExtra("merName", questions.get(position).getMerName());
						intent.putExtra("questId", questions.get(position).getQuestId());
						intent.putExtra("question", questions.get(position).getQuestion());
						intent.putExtra("questUser", questions.get(position).getQuestUser());
						intent.putExtra("questTime", questions.get(position).getQuestTime());
						intent.putExtra("answer", questions.get(position).getAnswer());
						intent.putExtra("answerTime", questions.get(position).getAnswerTime());
						intent.putExtra("answerUser", questions.get(position).getAnswerUser());
						
						startActivity(intent);
					}else{
						ToastUtils.showToast(QuestionOfPtTenderActivity.this, "该问题暂时未回答！");
					}
				}else if(flag.equals("I")){
					// In "I" mode only state "1" opens the answer screen, without answer fields;
					// other states show a toast.
					if(questions.get(position).getState().equals("1")){
						Intent intent = new Intent(QuestionOfPtTenderActivity.this, AnswerQuestionActivity.class);
						
						intent.putExtra("invateId", invateId);
						intent.putExtra("subTime", subTime);
						intent.putExtra("title", title);
						intent.putExtra("flag", flag);
						
						intent.putExtra("merName", questions.get(position).getMerName());
						intent.putExtra("questId", questions.get(position).getQuestId());
						intent.putExtra("question", questions.get(position).getQuestion());
						intent.putExtra("questUser", questions.get(position).getQuestUser());
						intent.putExtra("questTime", questions.get(position).getQuestTime());
						startActivity(intent);
					}else{
						ToastUtils.showToast(QuestionOfPtTenderActivity.this, "已回答过该问题！");
					}
					
				}
			}
		});
		
		// The request completes asynchronously, so the adapter is attached before parseResponse
		// can call notifyDataSetChanged on it.
		loadQuestions("022010", invateId, "T", flag, currentPage + "");
		
		listView.setAdapter(adapter);
		
	}
	
	/**
	 * For what 0, replaces the adapter with a new one over the current list and flag. No
	 * auto-refresh listener is set on that adapter here.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter = new QuestionOfPtTenderListViewAdapter(QuestionOfPtTenderActivity.this, 
						questions, flag);
				listView.setAdapter(adapter);
				break;
			}
		}
	};
	
	/**
	 * The discarded head reads still matter: getString throws when a key is missing, which ends
	 * parsing before any rows are added. Only rc "0" reads the body; any other code just stores rc
	 * and rm.
	 */
	protected void parseResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject headObject = jsonObject.getJSONObject("head");
			headObject.getString("code");
			headObject.getString("oemno");
			headObject.getString("termno");
			resultCode = headObject.getString("rc");
			resultMessage = headObject.getString("rm");
			
			if (resultCode.equals("0")) {	
				JSONObject bodyObject = jsonObject.getJSONObject("body");
				totalPage = bodyObject.optInt("totalPage");
				JSONArray array = bodyObject.getJSONArray("questList");
				
				// If an item lacks a field, the exception stops the loop. Earlier items stay in
				// the list but notifyDataSetChanged is skipped.
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					currentQuestion = new Question();
					currentQuestion.setQuestId(object.getString("questId"));
					currentQuestion.setQuestion(object.getString("question"));
					currentQuestion.setQuestTime(object.getString("questTime"));
					currentQuestion.setMerName(object.getString("merName"));
					currentQuestion.setQuestUser(object.getString("questUser"));
					currentQuestion.setAnswerTime(object.getString("answerTime"));
					currentQuestion.setAnswer(object.getString("answer"));
					currentQuestion.setAnswerUser(object.getString("answerUser"));
				    currentQuestion.setState(object.getString("state"));
					
				    questions.add(currentQuestion);
				}
				adapter.notifyDataSetChanged();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts over with a new list and adapter on page 1. The listeners are installed again, and
	 * they read the fields when they run, so they act on the new list and adapter.
	 */
	public void resetList(){
    	questions = new ArrayList<Question>();
		currentPage = 1;
		adapter = new QuestionOfPtTenderListViewAdapter(this, questions, flag);
		
		adapter.setAutoRefreshListener(new QuestionOfPtTenderListViewAdapter.OnAutoRefreshListener() {

			@Override
			public void onAutoRefresh() {
				currentPage = currentPage + 1;
				if (currentPage > totalPage) {
					// 请求完毕
					footerProgress.setVisibility(View.GONE);

				} else {
					// 当前请求的页数不大于总页数
					footerProgress.setVisibility(View.VISIBLE);
					loadQuestions("022010", invateId, "T", flag, currentPage + "");

				}

			}
		});
		
		listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(RefreshableListView view) {
				currentPage = 1;
				questions.removeAll(questions);
				adapter.notifyDataSetChanged();
				adapter.setmLastRefreshPos(0);
				footerProgress.setVisibility(View.GONE);
				loadQuestions("022010", invateId, "T", flag, currentPage + "");
				
			}
		});
		
		loadQuestions("022010", invateId, "T", flag, currentPage + "");		
		
		listView.setAdapter(adapter);
    }
	
	/**
	 * Builds a nested map: top-level code, version, dversion and body. The body combines the
	 * arguments with the merchant and user values stored in preferences, and RequestBuilder turns
	 * the map into the request text.
	 */
	private void loadQuestions(String code, String invateId, String questType,
			String custType, String currPage) {
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		
		bodyParams.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyParams.put("invateId", invateId);
		bodyParams.put("questType", questType);
		bodyParams.put("custType", custType);
		bodyParams.put("currPage", currPage);
		bodyParams.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyParams.put("userName", PreferenceUtils.getString(this, "userName"));
		
		requestParams.put("code", code);
		requestParams.put("version", PreferenceUtils.getString(this, "version"));	
		requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestParams.put("body", bodyParams);

		String request = RequestBuilder
				.buildRequest(requestParams);
		StringEntity entity;
		try {
			// StringEntity declares UnsupportedEncodingException for the charset name. If it is
			// thrown, it is caught below and no request is sent.
			entity = new StringEntity(request, "utf-8");
			HttpUtil.post(this, "http://front.example/service/termAccess", entity, "application/json;charset=UTF-8",
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String response) {
							Log.d(TAG, response);
							listView.completeRefreshing();// 取消下拉刷新
							hideLoading();
							parseResponse(response);

						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String response) {
							listView.completeRefreshing();// 取消下拉刷新
							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}
					});
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

	}
	
	/**
	 * Request code 8 matches the add-question launch in onClick. On RESULT_OK the list is rebuilt
	 * from page 1 the same way resetList does it; any other result leaves it untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 8:
				questions = new ArrayList<Question>();
				currentPage = 1;
				adapter = new QuestionOfPtTenderListViewAdapter(this, questions, flag);
				adapter.setAutoRefreshListener(new QuestionOfPtTenderListViewAdapter.OnAutoRefreshListener() {

					@Override
					public void onAutoRefresh() {
						currentPage = currentPage + 1;
						if (currentPage > totalPage) {
							// 请求完毕
							footerProgress.setVisibility(View.GONE);

						} else {
							// 当前请求的页数不大于总页数
							footerProgress.setVisibility(View.VISIBLE);
							loadQuestions("022010", invateId, "T", flag, currentPage + "");

						}

					}
				});
				
				listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
					
					@Override
					public void onRefresh(RefreshableListView view) {
						currentPage = 1;
						questions.removeAll(questions);
						adapter.notifyDataSetChanged();
						adapter.setmLastRefreshPos(0);
						footerProgress.setVisibility(View.GONE);
						loadQuestions("022010", invateId, "T", flag, currentPage + "");
						
					}
				});
					
				loadQuestions("022010", invateId, "T", flag, currentPage + "");		
				
				listView.setAdapter(adapter);
				break;
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		// Assigned before super.onCreate, so getInstance returns this activity from the start of
		// creation.
		activityInstance = this;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_of_pt_tender);
		
		initViews();
		
	}

	/**
	 * Back finishes the screen. Add starts the add-question screen for a result with code 8. FAQ
	 * forwards the invitation fields and the flag.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.question_of_pt_tender_back:
			finish();
			break;
		case R.id.question_of_pt_tender_add:
			Intent addIntent = new Intent(this, AddQuestinActivity.class);
			
			addIntent.putExtra("invateId", invateId);
			addIntent.putExtra("subTime", subTime);
			addIntent.putExtra("title", title);
			
			startActivityForResult(addIntent, 8);
			break;
		case R.id.question_of_pt_tender_faq:
			Intent faqIntent = new Intent(this, FrequentlyAskedQuestionActivity.class);
			
			faqIntent.putExtra("invateId", invateId);
			faqIntent.putExtra("subTime", subTime);
			faqIntent.putExtra("title", title);
			faqIntent.putExtra("flag", flag);
			
			startActivity(faqIntent);
			
			break;
		}

	}

}
