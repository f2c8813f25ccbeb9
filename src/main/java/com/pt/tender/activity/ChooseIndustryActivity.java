/*
 * Fetches the industry category list from the server and lets the user pick one industry.
 * initViews wires the list and sends the request. On success, parseIndustries caches the raw
 * proCateList in preferences for ChooseCommodityActivity, fills industries, and posts message 0.
 * The handler then builds the adapter. Tapping a row returns the industry's name and id with
 * RESULT_OK.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.adapter.IndustryAdapter;
import com.pt.tender.bean.Account;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseIndustryActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = ChooseIndustryActivity.class.getSimpleName();
	private ListView industryListView;
	private IndustryAdapter adapter;
	private Map<String, Object> requestMap;
	private Map<String, Object> bodyMap;
	private String resultCode;
	private String resultMessage;
	private String selectedIndustryName;
	private String selectedIndustryId;

	private ArrayList<Account> industries = new ArrayList<Account>();
	
	

	/**
	 * The adapter is created only once the parsed data is in, so the list shows nothing until a
	 * successful response arrives; message 0 is the only case handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter = new IndustryAdapter(industries, ChooseIndustryActivity.this);
				industryListView.setAdapter(adapter);
				break;
			}
		};
	};

	private void initViews() {
		findViewById(R.id.industry_back).setOnClickListener(this);
		industryListView = (ListView) findViewById(R.id.industry_list);
		requestIndustries("023010", "");
		industryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				selectedIndustryName = industries.get(position).getIndustryName();
				selectedIndustryId = industries.get(position).getIndustryId();
				intent.putExtra("industryName", selectedIndustryName);
				intent.putExtra("industryId", selectedIndustryId);
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
	}

	/**
	 * The body map is sent empty, so the server tells this request apart from others only by the
	 * code and the version fields in the envelope.
	 */
	private void requestIndustries(String code, String extra) {
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		requestMap.put("code", code);
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap
				.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);
		String body = RequestBuilder.buildRequest(requestMap);
		try {
			HttpUtil.post(this,
					"http://front.service.example/service/termAccess",
					new StringEntity(body, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							showLoading();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							Log.d(TAG, content);
							// Parsing runs before the dialog is hidden, so the loading indicator
							// stays up until the list data has been handled.
							parseIndustries(content);
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							hideLoading();
						}

					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a result code of "0" leads to parsing. Any other code leaves the list empty and shows
	 * no message, and malformed JSON is only logged.
	 */
	protected void parseIndustries(String content) {
		try {
			JSONObject result = new JSONObject(content);
			JSONObject header = result.getJSONObject("head");
			header.getString("code");
			header.getString("oemno");
			header.getString("termno");
			resultCode = header.getString("rc");
			resultMessage = header.getString("rm");
			if (resultCode.equals("0")) {
				JSONObject body = result.getJSONObject("body");
				ArrayList<JSONObject> array = new ArrayList<JSONObject>();
				
				JSONArray proCateList = body.getJSONArray("proCateList");
				// The whole array is cached before the entries are read, so
				// ChooseCommodityActivity can later rebuild each industry's proList from it.
				PreferenceUtils.setString(this, "proCateList", proCateList.toString());
				int length = proCateList.length();
				for (int i = 0; i < length; i++) {
					array.add(proCateList.getJSONObject(i));
				}
				
				int len = array.size();
				for (int i = 0; i < len; i++) {
					Account account = new Account();
					JSONObject entity = array.get(i);
					String industryName = entity.getString("industryName");
					account.setIndustryId(entity.getString("industryId"));
					account.setIndustryName(industryName);
					industries.add(account);
				}
				// The adapter is built through the handler rather than directly in this method.
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.industry_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industry);
		initViews();
	}

}
