/*
 * Binds a list of Account entries to single-text rows, each showing the entry's industry name. The
 * inflater is created once in the constructor. Rows are recycled through a public static holder
 * kept in each view's tag.
 */
package com.pt.tender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.bean.Account;

import java.util.ArrayList;

/**
 * 清单适配器
 */
public class IndustryAdapter extends BaseAdapter {
    private ArrayList<Account> industries;
    private LayoutInflater layoutInflater;
    public IndustryAdapter(ArrayList<Account> industries,Context context){
    	this.industries = industries;
    	layoutInflater = LayoutInflater.from(context);
    }
	@Override
	public int getCount() {
		return industries.size();
	}

	@Override
	public Object getItem(int position) {
		return industries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndustryViewHolder holder = null;
        if (convertView == null) {
        	convertView = layoutInflater.inflate(R.layout.item, null);
        	holder = new IndustryViewHolder();
        	holder.label = (TextView) convertView.findViewById(R.id.textView1);
        	convertView.setTag(holder);
		}else{
			holder = (IndustryViewHolder) convertView.getTag();
		}
        holder.label.setText(industries.get(position).getIndustryName());
        // Attaches the Account itself to the label's tag. Code that gets hold of the label can
        // then read the entry directly instead of mapping back from the adapter position.
        holder.label.setTag(industries.get(position));
		return convertView;
	}
	public static class IndustryViewHolder{
		public TextView label;
	}
}
