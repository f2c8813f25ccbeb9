/*
 * Adapts a list of Category objects for a list or spinner, showing each title in R.layout.item's
 * textView1 and reusing recycled rows through a holder stored in the row's tag.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Category;

import java.util.ArrayList;

public class CitySpnnerAdapter extends BaseAdapter {

	private ArrayList<Category> cities;
	private LayoutInflater layoutInflater;

	public CitySpnnerAdapter(ArrayList<Category> cities, Context context) {
		this.cities = cities;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; unlike CommodityAdapter, getCount and getItem have no null
		// check.
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CitySpnnerHolder holder;
		// A new row is inflated only when there is no recycled view; a recycled row gets its
		// holder back from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item, null);
			holder = new CitySpnnerHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (CitySpnnerHolder) convertView.getTag();
		}
		holder.nameView.setText(cities.get(position).getTitle());
		// The Category itself is put on the text view's tag, so click handlers can read the item
		// from the view.
		holder.nameView.setTag(cities.get(position));
		return convertView;
	}

	public static class CitySpnnerHolder {
		public TextView nameView;
	}
}
