/*
 * Shows plain unit strings in the single-TextView item layout, one string per row, with the row's
 * position as its id. A null or empty list gives a count of zero, so no row is ever requested.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;

import java.util.ArrayList;

public class UnitAdapter extends BaseAdapter {

	private ArrayList<String> units;
	private LayoutInflater layoutInflater;
	
	public UnitAdapter(ArrayList<String> units, Context context) {
		this.units = units;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return (units != null && units.size() > 0) ? units.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the string at that position.
		return (units != null && units.size() > 0) ? units.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnitItemHolder holder;
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.item, null);
			holder = new UnitItemHolder();
			holder.labelView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (UnitItemHolder) convertView.getTag();
		}
		// Rebinding on every call is needed because a recycled row still carries its previous
		// string.
		holder.labelView.setText(units.get(position));
		return convertView;
	}

	public static class UnitItemHolder {
		public TextView labelView;
	}
}
