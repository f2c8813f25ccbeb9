/*
 * Lists the Summary entries for one calendar day, numbering each row as an event and showing its
 * content text. getCount and getItem treat a null or empty list as zero rows. getView reads the
 * list directly and relies on the widget asking only for positions below getCount.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Summary;

import java.util.ArrayList;

public class OneDayIncidentAdapter extends BaseAdapter {
	private ArrayList<Summary> notices;
	private Context mContext;

	public OneDayIncidentAdapter(Context context, ArrayList<Summary> summarys) {
		this.mContext = context;
		this.notices = summarys;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		if (null != notices && notices.size() > 0) {
			return notices.size();
		}
		return 0;

	}

	@Override
	public Object getItem(int position) {
		if (null != notices && notices.size() > 0) {
			return notices.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the view is prepared. This is safe only because getCount already returns 0
		// for a null list, so no position is requested in that case.
		Summary summary = notices.get(position);
		OneDayViewHolder holder = null;
		if (null == convertView) {
			holder = new OneDayViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_oneday_item, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.calendar_content);
			holder.incidentView = (TextView) convertView.findViewById(R.id.calendar_incident);
			convertView.setTag(holder);
		} else {
			holder = (OneDayViewHolder) convertView.getTag();
		}

		// Labels are one-based: position 0 shows 事件1 and position 4 shows 事件5.
		holder.incidentView.setText("事件" + String.valueOf(position + 1));
		holder.contentView.setText(summary.getContent());
		return convertView;
	}

	/**
	 * Holds the two text views found once per inflated row, so recycled rows skip findViewById.
	 */
	class OneDayViewHolder {
		TextView incidentView;
		TextView contentView;
	}

}
