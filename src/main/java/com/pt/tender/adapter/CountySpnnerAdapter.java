/*
 * Adapts a list of Address objects, showing each street in R.layout.item's textView1 and reusing
 * rows through a holder kept in the row's tag.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Address;

import java.util.ArrayList;

public class CountySpnnerAdapter extends BaseAdapter {

	private ArrayList<Address> counties;
	private LayoutInflater layoutInflater;

	public CountySpnnerAdapter(ArrayList<Address> counties, Context context) {
		this.counties = counties;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; getCount and getItem call it without a check.
		return counties.size();
	}

	@Override
	public Object getItem(int position) {
		return counties.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not any field of the Address.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountySpnnerHolder holder;
		// A new row is inflated only when no view is recycled; otherwise the holder stored on the
		// recycled row is reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item, null);
			holder = new CountySpnnerHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (CountySpnnerHolder) convertView.getTag();
		}
		holder.nameView.setText(counties.get(position).getStreet());
		// The Address itself is stored on the text view's tag for handlers that receive only the
		// view.
		holder.nameView.setTag(counties.get(position));
		return convertView;
	}

	public static class CountySpnnerHolder {
		public TextView nameView;
	}
}
