/*
 * Shows the user's followed items in three tabs, for invitations, companies and industries, each
 * tied to a type code FT, FC or FI. Choosing a tab highlights it, empties the list and requests
 * that type's items; a response is used only if its type is still the selected one. Tapping a row
 * opens the screen for its type with the row's id and name.
 */
package com.pt.tender.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.grab.PtGrabListActivity;
import com.pt.tender.activity.grab.PtGrabListInfoActivity;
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
 * 抢单大厅“关注”页：关注的招标（FT）、企业（FC）、行业（FI），015070
 */
public class AttentionList extends LinearLayout implements View.OnClickListener {

	/**
	 * TABS, TEXTS, LINES and TYPES are parallel: index i of each belongs to the same tab, so all
	 * four must keep one order and length.
	 */
	private static final int[] TABS = { R.id.attention_list_bill_layout, R.id.attention_list_enterprise_layout,
			R.id.attention_list_industry_layout };
	private static final int[] TEXTS = { R.id.attention_list_bill_text, R.id.attention_list_enterprise_text,
			R.id.attention_list_industry_text };
	private static final int[] LINES = { R.id.attention_list_bill_text_dl, R.id.attention_list_enterprise_text_dl,
			R.id.attention_list_industry_text_dl };
	private static final String[] TYPES = { "FT", "FC", "FI" };

	/**
	 * Type code of the selected tab; it decides both which response is kept and which screen a tap
	 * opens.
	 */
	private String type;
	/**
	 * itemIds and itemNames grow in step, so a row position indexes both; the adapter shows
	 * itemNames.
	 */
	private ArrayList<String> itemIds = new ArrayList<String>();
	private ArrayList<String> itemNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public AttentionList(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.attention_list, this);
		// The list view is made in code and appended to the layout's container.
		ListView listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, R.layout.item, R.id.textView1, itemNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openItem(itemIds.get(position), itemNames.get(position));
			}
		});
		((LinearLayout) findViewById(R.id.attention_list_layout)).addView(listView);
		for (int tab : TABS) {
			findViewById(tab).setOnClickListener(this);
		}
		// Selects the first tab, so FT items load as soon as the view is built.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			// Tapping the tab that is already selected reloads it as well.
			if (TABS[i] == v.getId()) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TEXTS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.title_bar_bg : R.color.user_info_text));
			// INVISIBLE rather than GONE keeps each underline's space, so the tabs do not shift.
			findViewById(LINES[i]).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
		type = TYPES[index];
		// Cleared before the request so rows of the previous tab never show under the new one.
		itemIds.clear();
		itemNames.clear();
		adapter.notifyDataSetChanged();
		requestFocusList(type);
	}

	private void openItem(String itemId, String itemName) {
		Intent intent;
		// FT opens the invitation detail by invateId; FC and FI both open the grab list, FC keyed
		// by company and FI by industry with the same extras as the all-industry grid.
		if (type.equals("FT")) {
			intent = new Intent(getContext(), PtGrabListInfoActivity.class);
			intent.putExtra("invateId", itemId);
		} else if (type.equals("FC")) {
			intent = new Intent(getContext(), PtGrabListActivity.class);
			intent.putExtra("merId", itemId);
			intent.putExtra("companyname", itemName);
		} else {
			intent = new Intent(getContext(), PtGrabListActivity.class);
			intent.putExtra("itemId", itemId);
			intent.putExtra("itemName", itemName);
		}
		getContext().startActivity(intent);
	}

	private void requestFocusList(final String requestType) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("merId", PreferenceUtils.getString(getContext(), "merId"));
		bodyMap.put("userId", PreferenceUtils.getString(getContext(), "userId"));
		bodyMap.put("type", requestType);
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("code", "015070");
		requestMap.put("version", PreferenceUtils.getString(getContext(), "version"));
		requestMap.put("dversion", PreferenceUtils.getString(getContext(), "dversion"));
		requestMap.put("body", bodyMap);
		try {
			StringEntity entity = new StringEntity(RequestBuilder.buildRequest(requestMap), "utf-8");
			HttpUtil.post(getContext(), "https://front.tender.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						JSONObject response = new JSONObject(content);
						JSONObject head = response.getJSONObject("head");
						if (!head.getString("rc").equals("0")) {
							ToastUtils.showToast(getContext(), head.getString("rm"));
							return;
						}
						// Drops a reply whose tab is no longer selected: if the user taps FC and
						// then FI quickly, the FC reply can arrive while type is FI, and it is
						// ignored.
						if (!requestType.equals(type)) {
							return;
						}
						JSONArray list = response.getJSONObject("body").getJSONArray("focusList");
						// Rows are appended, relying on selectTab having emptied both lists.
						for (int i = 0; i < list.length(); i++) {
							itemIds.add(list.getJSONObject(i).getString("itemId"));
							itemNames.add(list.getJSONObject(i).getString("itemName"));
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
