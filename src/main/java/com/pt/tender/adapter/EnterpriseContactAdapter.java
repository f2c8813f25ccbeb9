/*
 * Shows enterprise contacts with a sex icon, name, role and a detail block of phone, mobile,
 * email, other and address. It uses the same last-row paging as the attention adapter: once the
 * list holds at least nine items, drawing its final row calls the registered listener once for
 * that position. Rows are recycled through a ContactHolder kept in each row's tag.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Contact;

import java.util.ArrayList;

public class EnterpriseContactAdapter extends BaseAdapter {

	/**
	 * Called from getView when the last row of a full page is displayed, so the owner can fetch
	 * more contacts.
	 */
	public interface EnterpriseContactRefreshListener {
		void onRefresh();
	}

	private Context mContext;
	private ArrayList<Contact> contacts;
	private final int PAGE_SIZE = 9;
	/**
	 * Position that last triggered onRefresh; it stops the same last row from firing again on
	 * redraw.
	 */
	private int mLastRefreshPos = 0;

	private EnterpriseContactRefreshListener mLastOneRefreshListener = null;

	public EnterpriseContactAdapter(Context context, ArrayList<Contact> contacts) {
		this.mContext = context;
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts != null && contacts.size() > 0 ? contacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return contacts != null && contacts.size() > 0 ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The check runs only when both the list and a listener are present.
		if (contacts != null && mLastOneRefreshListener != null) {
			// 最后一项对其进行自动刷新
			int lastPos = contacts.size() - 1;
			// There must be at least PAGE_SIZE (9) contacts. With 9, lastPos is 8 and showing row
			// 8 fires once; after growing to 18, row 17 fires next.
			if (position == lastPos && mLastRefreshPos != lastPos && lastPos >= (PAGE_SIZE - 1)) {
				mLastRefreshPos = position;
				mLastOneRefreshListener.onRefresh();
			}
		}

		Contact contact = contacts.get(position);
		ContactHolder holder;
		if (convertView == null) {
			holder = new ContactHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.enterprise_contact_group_item, null);
			holder.sexImageView = (ImageView) convertView.findViewById(R.id.enterprise_contact_group_item_sex);
			holder.nameView = (TextView) convertView.findViewById(R.id.enterprise_contact_group_item_name);
			holder.childLayout = (LinearLayout) convertView.findViewById(R.id.enterprise_contact_child_item_layout);
			holder.postView = (TextView) convertView.findViewById(R.id.enterprise_contact_group_item_post);
			// The detail text views are searched inside childLayout, so they must be children of
			// that layout in the row XML.
			holder.telView = (TextView) holder.childLayout.findViewById(R.id.enterprise_contact_child_item_tel);
			holder.emailView = (TextView) holder.childLayout.findViewById(R.id.enterprise_contact_child_item_email);
			holder.qqView = (TextView) holder.childLayout.findViewById(R.id.enterprise_contact_child_item_qq);
			holder.addressView = (TextView) holder.childLayout.findViewById(R.id.enterprise_contact_child_item_adress);
			holder.phoneView = (TextView) holder.childLayout.findViewById(R.id.enterprise_contact_child_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}

		// Only the exact value "F" selects the lady icon; every other value shows the man icon.
		// getSex must not be null.
		if (contact.getSex().equals("F")) {
			holder.sexImageView.setImageResource(R.drawable.lady);
		} else {
			holder.sexImageView.setImageResource(R.drawable.man);
		}
		holder.nameView.setText(contact.getName());
		holder.postView.setText(contact.getRoleName());
		// The phone goes to the tel view and the mobile goes to phoneView, and "other" is shown in
		// the qq view.
		holder.telView.setText(contact.getPhone());
		holder.emailView.setText(contact.getEmail());
		holder.qqView.setText(contact.getOther());
		holder.addressView.setText(contact.getAddress());
		holder.phoneView.setText(contact.getMobile());
		return convertView;

	}

	/**
	 * A null listener turns off auto-refresh.
	 */
	public void setAutoRefreshListener(EnterpriseContactRefreshListener listener) {
		mLastOneRefreshListener = listener;
	}

	/**
	 * Resetting this, for example to 0 after the list is reloaded, lets the last position fire a
	 * refresh again.
	 */
	public void setmLastRefreshPos(int mLastRefreshPos) {
		this.mLastRefreshPos = mLastRefreshPos;
	}

	class ContactHolder {
		ImageView sexImageView;
		TextView nameView;
		TextView postView;
		TextView telView;
		TextView emailView;
		TextView qqView;
		TextView addressView;
		TextView phoneView;
		LinearLayout childLayout;
	}
}
