/*
 * Binds Question records to list rows and picks each row's extra label from the flag passed to the
 * constructor. With flag "T" each row shows an answered or unanswered label coloured by the
 * question's state; with "I" the title label is set to "问题：" instead. It shares the load-more
 * logic of the other paged adapters: drawing the last row of a list of at least nine questions
 * calls onAutoRefresh once per last index, guarded by mLastRefreshPos.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Question;
import com.pt.tender.util.LogUtils;

import java.util.ArrayList;

public class QuestionOfPtTenderListViewAdapter extends BaseAdapter {
	private final int PAGE_SIZE = 9;
	private int mLastRefreshPos = 0;
	private Context mContext;
	private ArrayList<Question> questions; // 问题
	private OnAutoRefreshListener mLastOneRefreshListener = null;
	/**
	 * Chooses the row style in getView and must be non-null there, since equals is called on it.
	 */
	private String flag;
	
	public void setmLastRefreshPos(int mLastRefreshPos) {
		this.mLastRefreshPos = mLastRefreshPos;
	}

	/** 用于定义接口 */
	public interface OnAutoRefreshListener
	{
		public void onAutoRefresh();
	}
	
	/** 设置监听器 */
	public void setAutoRefreshListener(OnAutoRefreshListener listener)
	{
		mLastOneRefreshListener = listener;
	}
	
	public QuestionOfPtTenderListViewAdapter(Context mContext, ArrayList<Question> questions, String flag) {
		super();
		this.mContext = mContext;
		this.questions = questions;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return (questions != null && questions.size() > 0) ? questions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (questions != null && questions.size() > 0) ? questions.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/** 触发加载事件 */
		if(questions!=null && mLastOneRefreshListener!=null)
		{
			int lastIndex = questions.size()-1;
			// Example: 12 questions give lastIndex 11, which fires once when row 11 is drawn and
			// again only after the guard is reset or the list grows.
			if(position==lastIndex && mLastRefreshPos!=lastIndex && lastIndex>=PAGE_SIZE-1)
			{
				mLastRefreshPos = position;
				mLastOneRefreshListener.onAutoRefresh();
			}
		}
		Question question = questions.get(position);
		QuestionItemHolder holder;
		if (null == convertView) {
			holder = new QuestionItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.question_of_pt_tender_item, null);
			holder.questionTitleView = (TextView) convertView
					.findViewById(R.id.question_of_pt_tender_item_title);
			holder.titleLabelView = (TextView) convertView
					.findViewById(R.id.question_of_pt_tender_item_title_state);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.question_of_pt_tender_item_state);
			convertView.setTag(holder);
		} else {
			holder = (QuestionItemHolder) convertView.getTag();
		}
		holder.questionTitleView.setText(question.getQuestion());
		if (flag.equals("T")) {
			// A state of "0" gets "已答" in red; any other state value gets "未答" in the user_info
			// colour.
			if (question.getState().equals("0")) {
				holder.stateView.setText("已答");
				holder.stateView.setTextColor(mContext.getResources().getColor(R.color.red));
			} else {
				holder.stateView.setText("未答");
				holder.stateView.setTextColor(mContext.getResources().getColor(R.color.user_info));
			}
		} else if (flag.equals("I")) {
			// Any other flag value leaves both labels as the layout or a recycled row left them.
			holder.titleLabelView.setText("问题：");
		}
		
		LogUtils.log("question", "1", question.getQuestion(), 0);
		return convertView;
	}

	class QuestionItemHolder {
		TextView questionTitleView;
		TextView stateView;
		TextView titleLabelView;
	}
}
