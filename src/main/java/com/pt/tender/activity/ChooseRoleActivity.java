/*
 * Lists the merchant's roles page by page and returns the chosen role's name and id. initViews
 * requests page 1, and parseRoles appends each page to the shared roles list and records
 * totalPage. When the adapter reports its last row shown, currentPage advances and the next page
 * is fetched while pages remain. Pull-to-refresh resets to page 1 and clears the list.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.adapter.RoleAdapter;
import com.pt.tender.bean.Role;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseRoleActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = null;
	private RefreshableListView roleListView;
	private RoleAdapter adapter;
	private ArrayList<Role> roles;
	private String resultCode;
	private String resultMessage;
	private Map<String, Object> requestMap;
	private Map<String, Object> bodyMap;
	private Role currentRole;
	/**
	 * Pages are numbered from 1 and sent to the server as strings.
	 */
	private int currentPage = 1;


	private void initViews() {
		roleListView = (RefreshableListView) findViewById(R.id.role_list);
		findViewById(R.id.role_back).setOnClickListener(this);
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.refreshable_list_footer, null);
		// The footer holds the paging progress bar; it is added before setAdapter, which older
		// Android versions require, and is not selectable.
		roleListView.addFooterView(footerView,null,false);
		final ProgressBar footerProgress = (ProgressBar) footerView
				.findViewById(R.id.refreshable_footer_progress);
		roles = new ArrayList<Role>();
		adapter = new RoleAdapter(this, roles);
		adapter.setAutoRefreshListener(new RoleAdapter.RoleRefreshListener() {
			
			// Example: with totalPage 3, reaching the end of page 3 raises currentPage to 4, hides
			// the footer and sends no request. Each later call raises the counter further without
			// fetching.
			@Override
			public void onLastItemShown() {
				currentPage++;
				if (currentPage>totalPage) {
					footerProgress.setVisibility(View.GONE);
				}else{
					footerProgress.setVisibility(View.VISIBLE);
					requestRoles(currentPage+"");
				}
			}
		});
		roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("name", roles.get(position).getName());
				intent.putExtra("roleId", roles.get(position).getRoleId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		roleListView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(RefreshableListView view) {
				// The list is emptied in place because the adapter holds this same list object.
				// Resetting the adapter's recorded last refresh position to 0 lets the last-row
				// callback track the reloaded first page.
				currentPage = 1;
				roles.removeAll(roles);
				adapter.notifyDataSetChanged();
				adapter.setmLastRefreshPos(0);
				footerProgress.setVisibility(View.GONE);
				requestRoles(currentPage+"");
			}
		});
		roleListView.setAdapter(adapter);
		// The first page is requested only after the adapter and listeners are in place, so its
		// rows and callbacks are handled.
		requestRoles(currentPage+"");
	}
	
	private void requestRoles(String page) {
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyMap.put("currPage", page);
		bodyMap.put("pageSize", "");
		requestMap.put("code", "015040");
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);
		String body = RequestBuilder.buildRequest(requestMap);
		LogUtils.log(TAG, "1", body, 0);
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
							// The refresh indicator is ended on both success and failure, so a
							// failed pull-to-refresh does not leave it spinning.
							roleListView.completeRefreshing();
							Log.d(TAG, content);
							parseRoles(content);
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							roleListView.completeRefreshing();
							hideLoading();
						}

					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	protected void parseRoles(String content) {
		try {
			JSONObject result = new JSONObject(content);
			JSONObject header = result.getJSONObject("head");
			resultCode = header.getString("rc");
			resultMessage = header.getString("rm");
			// The server's message is toasted for every parsed response, including each successful
			// page.
			ToastUtils.showToast(ChooseRoleActivity.this, resultMessage);
			if (resultCode.equals("0")) {
				JSONObject body = result.getJSONObject("body");
				// optInt gives 0 when totalPage is absent, so the next last-row callback finds
				// currentPage 2 greater than 0 and stops paging after the first page.
				totalPage = body.optInt("totalPage");
				JSONArray roleList = body.getJSONArray("roleList");
				for (int i = 0; i < roleList.length(); i++) {
					JSONObject role = roleList.getJSONObject(i);
					currentRole = new Role();
					currentRole.setName(role.getString("name"));
					currentRole.setDesc(role.getString("desc"));
					currentRole.setRoleId(role.getString("roleId"));
					currentRole.setState(role.getString("state"));
					roles.add(currentRole);
				}
				// Rows are appended, so pages pile up in request order; only a refresh clears
				// them.
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.role_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Holds 0 until the first successful response sets it, and is updated again by each later
	 * page.
	 */
	protected int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.role);
		initViews();
	}

}
