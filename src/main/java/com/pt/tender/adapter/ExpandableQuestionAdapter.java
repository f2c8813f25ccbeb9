/*
 * Feeds an ExpandableListView in which each group row shows one Question's text and its child rows
 * show that question's answer strings. Both group and child methods index into the same questions
 * list, so group positions are list indices and child positions are indices into that question's
 * getAnswers() list. Group and child rows inflate different layouts but keep their TextViews in
 * one shared holder class, and each kind fills only its own fields. Each bound text is also passed
 * to LogUtils.log.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Question;
import com.pt.tender.util.LogUtils;

import java.util.ArrayList;

public class ExpandableQuestionAdapter extends BaseExpandableListAdapter {
	private ArrayList<Question> questions;
	private Context context;
	/**
	 * Overwritten with the current group's answers on every getChildView call, so it only holds
	 * the list for the row being bound.
	 */
	private ArrayList<String> currentAnswers;

	public ExpandableQuestionAdapter(Context context,
			ArrayList<Question> questions) {
		this.context = context;
		this.questions = questions;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the question list is null or empty; otherwise returns the answer
		// string at childPosition of that group.
		return (questions != null && questions.size() > 0) ? questions.get(
				groupPosition).getAnswers().get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		currentAnswers = questions.get(groupPosition).getAnswers();
		ExpandableViewHolder holder;
		// The holder stored as the tag is read back when the list hands this row back for reuse,
		// which saves repeated findViewById lookups.
		if (null == convertView) {
			holder = new ExpandableViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.answer_of_pt_tender_item, null);
			holder.answerView = (TextView) convertView
					.findViewById(R.id.answer_of_pt_tender_item_answer);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableViewHolder) convertView.getTag();
		}
		holder.answerView.setText(currentAnswers.get(childPosition));
		LogUtils.log("answer", "2", currentAnswers.get(childPosition), 0);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty answer list yields 0, so the group expands to no child rows.
		return (questions.get(groupPosition).getAnswers() != null && questions
				.get(groupPosition).getAnswers().size() > 0) ? questions.get(
				groupPosition).getAnswers().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (questions != null && questions.size() > 0) ? questions
				.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return (questions != null && questions.size() > 0) ? questions.size()
				: 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Question question = questions.get(groupPosition);
		ExpandableViewHolder holder;
		if (null == convertView) {
			holder = new ExpandableViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.question_of_pt_tender_item, null);
			holder.questionTitleView = (TextView) convertView
					.findViewById(R.id.question_of_pt_tender_item_title);
			holder.stateLabelView = (TextView) convertView
					.findViewById(R.id.question_of_pt_tender_item_title_state);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableViewHolder) convertView.getTag();
		}
		// Set on every bind because a recycled row keeps whatever text it showed before.
		holder.stateLabelView.setText("问：");
		holder.questionTitleView.setText(question.getQuestion());
		LogUtils.log("question", "1", question.getQuestion(), 0);
		return convertView;
	}

	/**
	 * Ids are plain positions that shift whenever the list changes, so they are reported as not
	 * stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ExpandableViewHolder {
		TextView questionTitleView;
		TextView stateLabelView;
		TextView answerView;
	}

}
