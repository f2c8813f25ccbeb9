/*
 * Adapts a list of Commodity objects, showing each name in R.layout.item's textView1. Row views
 * are recycled through a CommodityHolder kept in the row's tag.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Commodity;

import java.util.ArrayList;

/**
 * Lists Commodity items by name. A null list is tolerated by getCount and getItem.
 */
public class CommodityAdapter extends BaseAdapter {
	
	private ArrayList<Commodity> commodities;
	private LayoutInflater layoutInflater;

	public CommodityAdapter(ArrayList<Commodity> commodities, Context context) {
		this.commodities = commodities;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list both report 0 rows. getView is then never asked for a row, so its
		// unchecked list access is reached only when the list has items.
		return commodities != null && commodities.size() > 0 ? commodities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a non-empty list, an out-of-range position still throws from ArrayList.get.
		return commodities != null && commodities.size() > 0 ? commodities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommodityHolder holder;
		// A new row is inflated only when no view is being recycled; a recycled row keeps the
		// holder it was tagged with on first inflation.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item, null);
			holder = new CommodityHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (CommodityHolder) convertView.getTag();
		}
		holder.nameView.setText(commodities.get(position).getName());
		// The tag carries the Commodity object so handlers can read the item from the view.
		holder.nameView.setTag(commodities.get(position));
		return convertView;
	}

	public static class CommodityHolder {
		public TextView nameView;
	}
}
