/*
 * Binds a list of TradeInfo records to rows showing title, merchant name, a slash-formatted valid
 * time and a state label resolved through InvateState. getView also works as a load-more trigger:
 * when the last row of a list of at least nine items is drawn, it tells the registered
 * GrabRefreshListener once for that last index. mLastRefreshPos is the guard shared by getView and
 * its setter, so callers that replace the list can reset it to let the same index fire again.
 */
package com.pt.tender.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.TradeInfo;
import com.pt.tender.enums.InvateState;
import com.pt.tender.util.DateUtils;

import java.util.ArrayList;

public class PtGrabListAdapter extends BaseAdapter {
	private final int PAGE_SIZE = 9;
	/**
	 * Index of the last row that already fired onLastItemShown; starts at 0.
	 */
	private int mLastRefreshPos = 0;
	private Context mContext;
	private ArrayList<TradeInfo> tradeInfos; // 交易信息集合
	private GrabRefreshListener mLastOneRefreshListener = null;
	
	
	public void setmLastRefreshPos(int mLastRefreshPos) {
		this.mLastRefreshPos = mLastRefreshPos;
	}

	/** 用于定义接口 */
	public interface GrabRefreshListener
	{
		public void onLastItemShown();
	}
	
	/** 设置监听器 */
	public void setAutoRefreshListener(GrabRefreshListener listener)
	{
		mLastOneRefreshListener = listener;
	}
	
	public PtGrabListAdapter(Context mContext, ArrayList<TradeInfo> tradeInfos) {
		super();
		this.mContext = mContext;
		this.tradeInfos = tradeInfos;
	}

	@Override
	public int getCount() {
		return (tradeInfos != null && tradeInfos.size() > 0) ? tradeInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (tradeInfos != null && tradeInfos.size() > 0) ? tradeInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/** 触发加载事件 */
		if(tradeInfos!=null && mLastOneRefreshListener!=null)
		{
			int lastIndex = tradeInfos.size()-1;
			// Example: with 9 items lastIndex is 8, so drawing row 8 fires and sets the guard to
			// 8; redrawing it does nothing until the list grows to 18 items and row 17 is drawn.
			// Lists of fewer than 9 items never fire.
			if(position==lastIndex && mLastRefreshPos!=lastIndex && lastIndex>=PAGE_SIZE-1)
			{
				mLastRefreshPos = position;
				mLastOneRefreshListener.onLastItemShown();
			}
		}
		TradeInfo tradeInfo = tradeInfos.get(position);
		GrabItemHolder holder;
		if (null == convertView) {
			holder = new GrabItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pt_grab_list_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.pt_grab_list_item_title);
			holder.merNameView = (TextView) convertView
					.findViewById(R.id.pt_grab_list_item_mername);
			holder.subtimeView = (TextView) convertView
					.findViewById(R.id.pt_grab_list_item_subtime);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.pt_grab_list_item_state);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.pt_grab_list_item_logo);
			convertView.setTag(holder);
		} else {
			holder = (GrabItemHolder) convertView.getTag();
		}
		// The stored state code is turned into its enum so the row can show that enum's
		// description text.
		InvateState state = InvateState.getEnumByCode(tradeInfo.getState());
		holder.stateView.setText(state.getDesc());
		holder.titleView.setText(tradeInfo.getTitle());
		holder.subtimeView.setText(DateUtils.formatDateSlash(tradeInfo.getValidTime()));
		holder.merNameView.setText(tradeInfo.getMerName());
		return convertView;
	}

	class GrabItemHolder {
		TextView titleView;
		TextView merNameView;
		TextView subtimeView;
		TextView stateView;
		ImageView logoView;
	}
}
