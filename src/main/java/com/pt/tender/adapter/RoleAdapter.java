/*
 * Shows each Role's name in a single-TextView row and reports through RoleRefreshListener when the
 * last row of a list of at least nine roles is drawn. The report fires once per last index,
 * tracked in mLastRefreshPos, which callers can reset through its setter after replacing the list.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Role;

import java.util.ArrayList;

public class RoleAdapter extends BaseAdapter {
	private final int PAGE_SIZE = 9;
	private int mLastRefreshPos = 0;
	private Context mContext;
	private ArrayList<Role> roles; // 角色集合
	private RoleRefreshListener mLastOneRefreshListener = null;
	
	
	public void setmLastRefreshPos(int mLastRefreshPos) {
		this.mLastRefreshPos = mLastRefreshPos;
	}

	/** 用于定义接口 */
	public interface RoleRefreshListener
	{
		public void onLastItemShown();
	}
	
	/** 设置监听器 */
	public void setAutoRefreshListener(RoleRefreshListener listener)
	{
		mLastOneRefreshListener = listener;
	}
	
	public RoleAdapter(Context mContext, ArrayList<Role> roles) {
		super();
		this.mContext = mContext;
		this.roles = roles;
	}

	@Override
	public int getCount() {
		return (roles != null && roles.size() > 0) ? roles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (roles != null && roles.size() > 0) ? roles.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/** 触发加载事件 */
		if(roles!=null && mLastOneRefreshListener!=null)
		{
			int lastIndex = roles.size()-1;
			// Example: with 10 roles lastIndex is 9, which is at least 8, so drawing row 9 while
			// the guard is 0 fires the listener and stores 9.
			if(position==lastIndex && mLastRefreshPos!=lastIndex && lastIndex>=PAGE_SIZE-1)
			{
				mLastRefreshPos = position;
				mLastOneRefreshListener.onLastItemShown();
			}
		}
		Role role = roles.get(position);
		RoleItemHolder holder;
		if (null == convertView) {
			convertView= LayoutInflater.from(mContext).inflate(
					R.layout.item, null);
			// The holder is stored as the row's tag so recycled rows skip the findViewById lookup.
			holder = new RoleItemHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (RoleItemHolder) convertView.getTag();
		}
		holder.nameView.setText(role.getName());
		return convertView;
	}

	class RoleItemHolder {
		TextView nameView;
	}
}
