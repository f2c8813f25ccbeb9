/*
 * Read-only detail screen for a question and its answer. initViews copies the item, question and
 * answer fields from the Intent extras into text views, and times pass through DateUtils before
 * display. There is no network request; the back view just finishes the activity.
 */
package com.pt.tender.activity.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.util.DateUtils;

public class QuestionInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private String invateId;
	private String subTime;
	private String title;
	private TextView invateIdView;
	private TextView timeView;
	private TextView titleView;
	private TextView contentView;
	private TextView merNameView;
	/**
	 * merName is shown beside the question, while iMerName below is shown beside the answer.
	 */
	private String merName;
	/**
	 * questId and flag are read from the Intent but not displayed.
	 */
	private String questId;
	private String flag;
	private String question;
	private String questUser;
	private String questTime;
	private TextView questUserView;
	private TextView questTimeView;
	private TextView answerView;
	private TextView answerMerNameView;
	private TextView answerUserView;
	private String answer;
	private String answerTime;
	private String answerUser;
	/**
	 * The merchant name shown next to the answer, under the answerMerName view.
	 */
	private String iMerName;
	private TextView answerTimeView;
	
	private void initViews(){
		answerView = (TextView)findViewById(R.id.question_info_answer);
		answerMerNameView = (TextView)findViewById(R.id.question_info_answerMerName);
		answerUserView = (TextView)findViewById(R.id.question_info_answerUser);
		answerTimeView = (TextView)findViewById(R.id.question_info_answerTime);
		invateIdView = (TextView)findViewById(R.id.question_info_invateid);
		titleView = (TextView)findViewById(R.id.question_info_title);
		timeView = (TextView)findViewById(R.id.question_info_time);
		contentView = (TextView)findViewById(R.id.question_info_content);
		merNameView = (TextView)findViewById(R.id.question_info_merName);
		questUserView = (TextView)findViewById(R.id.question_info_questUser);
		questTimeView = (TextView)findViewById(R.id.question_info_questTime);
		findViewById(R.id.question_info_back).setOnClickListener(this);
		// Every field and view is filled only when an Intent is present; otherwise the views keep
		// their layout text.
		if(getIntent()!=null){
			invateId = getIntent().getStringExtra("invateId");
			subTime = getIntent().getStringExtra("subTime");
			title = getIntent().getStringExtra("title");
			merName = getIntent().getStringExtra("merName");
			questId = getIntent().getStringExtra("questId");
			flag = getIntent().getStringExtra("flag");
			iMerName = getIntent().getStringExtra("iMerName");
			question = getIntent().getStringExtra("question");
			questUser = getIntent().getStringExtra("questUser");
			questTime = getIntent().getStringExtra("questTime");
			answer = getIntent().getStringExtra("answer");
			answerTime = getIntent().getStringExtra("answerTime");
			answerUser = getIntent().getStringExtra("answerUser");
			
			invateIdView.setText(invateId);
			titleView.setText(title);
			// Only the item time uses the minute formatter; question and answer times use the
			// slash formatter.
			timeView.setText(DateUtils.formatDateTimeMinute(subTime));
			contentView.setText(question);
			questUserView.setText(questUser);
			merNameView.setText(merName);
			questTimeView.setText(DateUtils.formatDateSlash(questTime));
			answerView.setText(answer);
			answerTimeView.setText(DateUtils.formatDateSlash(answerTime));
			answerUserView.setText(answerUser);
			// The answer side shows iMerName, not merName, so the asking and answering merchants
			// can differ.
			answerMerNameView.setText(iMerName);
		}
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back view simply closes the screen; no result is set for the caller.
		case R.id.question_info_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, since findViewById searches it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_info);
		initViews();
	}
}
