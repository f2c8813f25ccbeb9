/*
 * Lists the order hall's industries. Each row shows the industry name, a badge with the industry's
 * total, and a background colour that alternates by position. The BadgeView is created and
 * attached to the name view only when a row is first inflated. After that it is reused through the
 * holder stored in the row's tag.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.pt.tender.R;
import com.pt.tender.bean.Trade;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单大厅的行业数据配置器
 */
public class PtGrabAdapter extends BaseAdapter {
	private List<Trade> trades;
	private Context mContext;

	public PtGrabAdapter(Context context, ArrayList<Trade> trades) {
		this.mContext = context;
		this.trades = trades;
	}

	@Override
	public int getCount() {
		if (null != trades && trades.size() > 0) {
			return trades.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != trades && trades.size() > 0) {
			return trades.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Trade trade = trades.get(position);
		PtGrabViewHolder holder = null;
		if (null == convertView) {
			holder = new PtGrabViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.pt_grab_item, null);
			holder.industryView = (TextView) convertView.findViewById(R.id.pt_grab_item_trade);
			// Creating the badge only at inflation keeps exactly one badge per row view. Creating
			// it on every bind would attach another badge to the same target each time.
			holder.badge = new BadgeView(mContext);
			holder.badge.setTargetView(holder.industryView);

			convertView.setTag(holder);
		} else {
			holder = (PtGrabViewHolder) convertView.getTag();
		}
		holder.industryView.setText(trade.getIndustryName());
		Log.d("haha", trade.getIndustryName());
		// Odd positions get 0xffcee3fa and even positions get 0xffe8f1fa. Both branches set a
		// colour because rows are recycled.
		if ((position % 2) != 0 ) {
			holder.industryView.setBackgroundColor(0xffcee3fa);
		} else {
			holder.industryView.setBackgroundColor(0xffe8f1fa);
		}
		
		// The total arrives as a string and is parsed for the badge. A non-numeric total makes
		// parseInt throw NumberFormatException.
		holder.badge.setBadgeCount(Integer.parseInt(trade.getTotal()));
		return convertView;
	}

	class PtGrabViewHolder {
		TextView industryView;
		BadgeView badge;
	}

}
