/*
 * Supplies Container items to a spinner or list, showing each one's name in the shared
 * single-TextView item layout. The inflater is created once from the constructor's context and
 * reused for every row.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Container;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

	private ArrayList<Container> provinces;
	private LayoutInflater layoutInflater;
	
	public SpinnerAdapter(ArrayList<Container> provinces, Context context) {
		this.provinces = provinces;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The list must not be null here, because its size is read directly.
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerItemHolder holder;
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.item, null);
			holder = new SpinnerItemHolder();
			holder.labelView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (SpinnerItemHolder) convertView.getTag();
		}
		holder.labelView.setText(provinces.get(position).getName());
		// The Container itself is tagged on the label, so code holding only the view can get the
		// chosen item back.
		holder.labelView.setTag(provinces.get(position));
		return convertView;
	}
	
	public static class SpinnerItemHolder {
		public TextView labelView;
	}
}
