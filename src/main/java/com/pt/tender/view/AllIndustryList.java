/*
 * Shows a grid of industries with their totals, loaded from the service when the view is built;
 * tapping one opens the grab list for that industry. The trades list is shared with the adapter,
 * so refilling it and calling notifyDataSetChanged redraws the grid.
 */
package com.pt.tender.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.grab.PtGrabListActivity;
import com.pt.tender.adapter.PtGrabAdapter;
import com.pt.tender.bean.Trade;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单大厅“全部”页：各行业及其开放中的招标数（021030）
 */
public class AllIndustryList extends LinearLayout {

	/**
	 * This is the same list instance the adapter reads, so it must be changed in place, not
	 * reassigned.
	 */
	private ArrayList<Trade> trades = new ArrayList<Trade>();
	private PtGrabAdapter adapter;

	public AllIndustryList(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.all_industry_list, this);
		GridView grid = (GridView) findViewById(R.id.all_industry_list_grid);
		adapter = new PtGrabAdapter(context, trades);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes trades directly, since the adapter was built over this list.
				Trade trade = trades.get(position);
				Intent intent = new Intent(context, PtGrabListActivity.class);
				intent.putExtra("itemId", trade.getIndustryId());
				intent.putExtra("itemName", trade.getIndustryName());
				intent.putExtra("total", trade.getTotal());
				context.startActivity(intent);
			}
		});
		// Runs once per construction; nothing here reloads the grid later.
		requestTrades();
	}

	private void requestTrades() {
		// The merchant and user identity come from preferences; a key that was never stored goes
		// out as JSON null.
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("merId", PreferenceUtils.getString(getContext(), "merId"));
		bodyMap.put("userId", PreferenceUtils.getString(getContext(), "userId"));
		// Envelope: the request code, the two stored version strings, and the body map nested
		// under body.
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("code", "021030");
		requestMap.put("version", PreferenceUtils.getString(getContext(), "version"));
		requestMap.put("dversion", PreferenceUtils.getString(getContext(), "dversion"));
		requestMap.put("body", bodyMap);
		try {
			StringEntity entity = new StringEntity(RequestBuilder.buildRequest(requestMap), "utf-8");
			// The content type matches the UTF-8 encoding of the entity body.
			HttpUtil.post(getContext(), "https://front.tender.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						JSONObject response = new JSONObject(content);
						JSONObject head = response.getJSONObject("head");
						// An rc of 0 marks success; any other value shows the server's rm message
						// and leaves the current grid untouched.
						if (!head.getString("rc").equals("0")) {
							ToastUtils.showToast(getContext(), head.getString("rm"));
							return;
						}
						JSONArray list = response.getJSONObject("body").getJSONArray("tradeList");
						// Cleared only after a successful head, then rebuilt from tradeList in
						// server order.
						trades.clear();
						for (int i = 0; i < list.length(); i++) {
							JSONObject item = list.getJSONObject(i);
							Trade trade = new Trade();
							trade.setIndustryId(item.getString("industryId"));
							trade.setIndustryName(item.getString("industryName"));
							trade.setTotal(item.getString("total"));
							trades.add(trade);
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
