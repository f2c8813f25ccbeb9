/*
 * Shows the platform's grab-order list in four state tabs (assign, enter, reach, closed), sorted
 * by submit time, end time or repute, and loaded page by page from a server. Every tab switch,
 * sort click and pull-down empties grabList, resets currentPage to 1 and calls requestGrabList;
 * reaching the list bottom asks for the next page instead. requestGrabList posts a JSON request
 * built from the current tab and sort fields, parseResponse appends the returned entries to
 * grabList, and the handler then redraws the list. Tapping a row opens PtForGrabInfoActivity for
 * that entry.
 */
package com.pt.tender.activity.grab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.adapter.PtForGrabAdapter;
import com.pt.tender.bean.Grab;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.view.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 平台我的抢单Activity
 */
public class PtForGrabActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = PtForGrabActivity.class.getSimpleName();

	/**
	 * The four tab buttons; onClick draws exactly one of them in its selected style and the other
	 * three in plain style.
	 */
	private LinearLayout lay1Layout, lay2Layout, lay3Layout, lay4Layout;

	private TextView lay1Text, lay2Text, lay3Text, lay4Text;

	// 网络交互
	private RequestParams requestParams;

	// 请求报文
	private Map<String, Object> requestMap, bodyMap;

	// 返回报文信息
	private String returnCode, returnMessage;

	/**
	 * Scratch reference for parsing; a new Grab is created for each JSON item, so entries already
	 * added to grabList are never overwritten.
	 */
	private Grab currentGrab;

	/**
	 * This list is passed to the adapter in initViews and is only ever changed in place here
	 * (clear, removeAll, add), never reassigned.
	 */
	private ArrayList<Grab> grabList = new ArrayList<Grab>();

	private RefreshableListView listView;

	private PtForGrabAdapter adapter;

	// 页码
	private int currentPage = 1, totalPage;

	/**
	 * Sort headers; the selected one gets title_bar_bg text and the other two get user_info text.
	 */
	private TextView validTimeText, invalidTimeText, countText;

	private ImageView validTimeImg, invalidTimeImg, countImg;

	/**
	 * Sent with every request; the first load uses subTime desc, and a tab switch resets sortType
	 * to desc but keeps the current sortKey.
	 */
	private String sortKey = "subTime", sortType = "desc";

	/**
	 * For each sort header, true means its next click requests desc and false means asc; every tab
	 * switch sets all three back to true.
	 */
	private boolean validTimeAsc = true, invalidTimeAsc = true,
			countAsc = true;

	// 当前选中的类型
	private String grabType = "assign";

	// 商户及用户信息
	private String merId, userId, userName;

	/**
	 * Spinner in the list footer, shown only while a next page is being requested.
	 */
	private ProgressBar footerProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_for_grab_activity);
		// initViews already sends the first request; requestGrabList reads merId, userId and
		// userName from preferences itself, so the fields set below are not needed for it.
		initViews();
		merId = PreferenceUtils.getString(this, "merId");
		userId = PreferenceUtils.getString(this, "userId");
		userName = PreferenceUtils.getString(this, "userName");
	}

	/**
	 * 发送请求－获取抢单列表
	 * @param code	代码
	 * @param sortKey	排序key
	 * @param sortType	排序类型asc/desc
	 * @param currPage	当前页码
	 * @param step	查询类型
	 */
	private void requestGrabList(String code, String sortKey, String sortType,
			String currPage, String step) {
		// 第一页：调用方已清空列表，到底自动加载重新计起
		if (currPage.equals("1")) adapter.setmLastRefreshPos(0);
		// Redraws before sending, so a list the caller has just emptied shows as empty while the
		// request runs.
		adapter.notifyDataSetChanged();
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		// Identity values are read from preferences on each request rather than from the fields
		// set in onCreate.
		bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyMap.put("sortKey", sortKey);
		bodyMap.put("sortType", sortType);
		bodyMap.put("currPage", currPage);
		bodyMap.put("step", step);
		bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyMap.put("userName", PreferenceUtils.getString(this, "userName"));
		requestMap.put("code", code);
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);
		// The head carries code, version and dversion, and the body carries merchant, user, sort,
		// page and step (the tab type).
		String request = RequestBuilder.buildRequest(requestMap);
		try {
			HttpUtil.post(this,
					"https://front.service.example/service/termAccess",
					new StringEntity(request, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode,
								String response) {
							// Called on both success and failure, so the pull-down indicator
							// always stops.
							listView.completeRefreshing();
							Log.d(TAG, response);
							// Parsing runs before hideLoading, and parseResponse catches its own
							// JSON errors, so the loading view is hidden even for a malformed
							// reply.
							parseResponse(response);
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							listView.completeRefreshing();
							hideLoading();
						}
						
						@Override
						public void onStart(){
							showLoading();
						}
					});
		} catch (UnsupportedEncodingException e) {
			// Only the StringEntity constructor throws this; if it does, no request is sent and
			// onStart never shows the loading view.
			e.printStackTrace();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		findViewById(R.id.pt_for_grab_activity_valid_time)
				.setOnClickListener(this);
		findViewById(R.id.pt_for_grab_activity_invalid_time)
				.setOnClickListener(this);
		findViewById(R.id.pt_for_grab_activity_count).setOnClickListener(this);
		findViewById(R.id.pt_for_grab_activity_back).setOnClickListener(this);

		lay1Layout = (LinearLayout) findViewById(R.id.pt_for_grab_activity_lay1);
		lay2Layout = (LinearLayout) findViewById(R.id.pt_for_grab_activity_lay2);
		lay3Layout = (LinearLayout) findViewById(R.id.pt_for_grab_activity_lay3);
		lay4Layout = (LinearLayout) findViewById(R.id.pt_for_grab_activity_lay4);

		lay1Text = (TextView) findViewById(R.id.pt_for_grab_activity_lay1_text);
		lay2Text = (TextView) findViewById(R.id.pt_for_grab_activity_lay2_text);
		lay3Text = (TextView) findViewById(R.id.pt_for_grab_activity_lay3_text);
		lay4Text = (TextView) findViewById(R.id.pt_for_grab_activity_lay4_text);

		lay1Layout.setOnClickListener(this);
		lay2Layout.setOnClickListener(this);
		lay3Layout.setOnClickListener(this);
		lay4Layout.setOnClickListener(this);

		validTimeText = (TextView) findViewById(R.id.pt_for_grab_activity_valid_time_text);
		invalidTimeText = (TextView) findViewById(R.id.pt_for_grab_activity_invalid_time_text);
		countText = (TextView) findViewById(R.id.pt_for_grab_activity_count_text);

		validTimeImg = (ImageView) findViewById(R.id.pt_for_grab_activity_valid_time_img);
		invalidTimeImg = (ImageView) findViewById(R.id.pt_for_grab_activity_invalid_time_img);
		countImg = (ImageView) findViewById(R.id.pt_for_grab_activity_count_img);
		listView = (RefreshableListView) findViewById(R.id.pt_for_grab_activity_list);
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.refreshable_list_footer, null);
		// The footer is added as not selectable; it only holds the next-page spinner.
		listView.addFooterView(footerView, null, false);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.refreshable_footer_progress);
		adapter = new PtForGrabAdapter(this, grabList);
		adapter.setAutoRefreshListener(new PtForGrabAdapter.AutoRefreshListener() {

			@Override
			public void onAutoRefresh() {
				// 滚动到底部触发的刷新
				currentPage++;
				// Example: with totalPage 3, reaching the bottom after page 1 requests page 2, and
				// after page 3 currentPage becomes 4, so the spinner hides and nothing is sent.
				// currentPage keeps rising on later triggers and stays above totalPage until a
				// page-1 reload resets it.
				if (currentPage > totalPage) {
					footerProgress.setVisibility(View.GONE);
				} else {
					footerProgress.setVisibility(View.VISIBLE);
					requestGrabList("021041", sortKey, sortType, currentPage
							+ "", grabType);
				}
			}
		});
		listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {

			@Override
			public void onRefresh(RefreshableListView v) {
				// 下拉触发的数据刷新
				currentPage = 1;
				// Empties the shared list in place before page 1, because parseResponse only
				// appends.
				grabList.removeAll(grabList);
				footerProgress.setVisibility(View.GONE);
				requestGrabList("021041", sortKey, sortType, currentPage + "",
						grabType);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(PtForGrabActivity.this,
						PtForGrabInfoActivity.class);
				// position indexes grabList directly; the detail screen gets the entry's invateId
				// and state.
				i.putExtra("invateId", grabList.get(position).getInvateId());
				i.putExtra("state", grabList.get(position).getState());
				startActivity(i);
			}
		});
		listView.setAdapter(adapter);
		// Initial load: page 1 of the assign tab, sorted by subTime desc.
		requestGrabList("021041", sortKey, sortType, currentPage + "", grabType);
	}

	protected void parseResponse(String response) {

    	try {
    		// Every head field is required; a missing one makes getString throw, so nothing is
    		// appended and no redraw message is sent.
    		JSONObject json = new JSONObject(response);
    		JSONObject head = json.getJSONObject("head");
    		String code = head.getString("code");
    		String oemno = head.getString("oemno");
    		String termno = head.getString("termno");
    		returnCode = head.getString("rc");
    		returnMessage = head.getString("rm");
			// Entries are read only when rc is "0"; any other value skips the body entirely.
			if (returnCode.equals("0")) {
				JSONObject body = json.getJSONObject("body");
				// optInt returns 0 when totalPage is absent, so the next bottom trigger (page 2 >
				// 0) stops paging.
				totalPage = body.optInt("totalPage");
				JSONArray invateList = body.getJSONArray("invateList");
				// All ten item fields are required; if one is missing, items already added from
				// this page stay in grabList, but the loop stops and no redraw message is sent.
				for (int i = 0; i < invateList.length(); i++) {
					JSONObject invateObj = invateList.getJSONObject(i);
					currentGrab = new Grab();
					currentGrab.setInvateId(invateObj.getString("invateId"));
					currentGrab.setMerId(invateObj.getString("merId"));
					currentGrab.setMerName(invateObj.getString("merName"));
					currentGrab.setReputeRate(invateObj.getString("reputeRate"));
					currentGrab.setMerLogo(invateObj.getString("merLogo"));
					currentGrab.setType(invateObj.getString("type"));
					currentGrab.setTitle(invateObj.getString("title"));
					currentGrab.setValidTime(invateObj.getString("validTime"));
					currentGrab.setInvalidTime(invateObj.getString("invalidTime"));
					currentGrab.setState(invateObj.getString("state"));
					grabList.add(currentGrab);
				}
				// The redraw goes through the handler as message 0; the adapter sees the appended
				// entries only after this.
				handler.sendEmptyMessage(0);
			
			} else {
				// Message 1 has no case in handleMessage, so a non-zero rc changes nothing on
				// screen.
				handler.sendEmptyMessage(1);
			}
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
    /**
     * Built during activity construction, so handleMessage runs on the main thread, where the
     * adapter can be notified.
     */
    Handler handler = new Handler(){
    	
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
    	}
    };

    
	@Override
	public void onConfirm() {
		super.onConfirm();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pt_for_grab_activity_lay1:
			// 顶部按钮1
			lay1Layout.setBackgroundResource(R.drawable.frame_left_select);
			lay1Text.setTextColor(this.getResources().getColor(R.color.white));
			lay2Layout.setBackgroundResource(R.drawable.frame_mid);
			lay2Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay3Layout.setBackgroundResource(R.drawable.frame_mid);
			lay3Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay4Layout.setBackgroundResource(R.drawable.frame_right);
			lay4Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));

			// Each of the four tab cases restyles the tabs, sets grabType to the step value sent
			// to the server, resets sortType and the three toggles, empties the list and reloads
			// page 1.
			grabType = "assign";
			// 默认降序
			sortType = "desc";
			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;
			// Must come before the page-1 request, because parseResponse appends to whatever the
			// list holds.
			grabList.clear();
			currentPage = 1;
			requestGrabList("021041", sortKey, sortType, currentPage + "",
					grabType);
			break;

		case R.id.pt_for_grab_activity_lay2:
			// 顶部按钮2
			lay1Layout.setBackgroundResource(R.drawable.frame_left);
			lay1Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay2Layout.setBackgroundResource(R.drawable.frame_mid_select);
			lay2Text.setTextColor(this.getResources().getColor(R.color.white));
			lay3Layout.setBackgroundResource(R.drawable.frame_mid);
			lay3Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay4Layout.setBackgroundResource(R.drawable.frame_right);
			lay4Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;

			grabType = "enter";

			// 默认降序
			sortType = "desc";
			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;
			grabList.clear();
			currentPage = 1;
			requestGrabList("021041", sortKey, sortType, currentPage + "",
					grabType);
			break;

		case R.id.pt_for_grab_activity_lay3:
			// 顶部按钮3
			lay1Layout.setBackgroundResource(R.drawable.frame_left);
			lay1Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay2Layout.setBackgroundResource(R.drawable.frame_mid);
			lay2Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay3Layout.setBackgroundResource(R.drawable.frame_mid_select);
			lay3Text.setTextColor(this.getResources().getColor(R.color.white));
			lay4Layout.setBackgroundResource(R.drawable.frame_right);
			lay4Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;

			grabType = "reach";

			// 默认降序
			sortType = "desc";
			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;
			grabList.clear();
			currentPage = 1;
			requestGrabList("021041", sortKey, sortType, currentPage + "",
					grabType);
			break;

		case R.id.pt_for_grab_activity_lay4:
			// 顶部按钮4
			lay1Layout.setBackgroundResource(R.drawable.frame_left);
			lay1Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay2Layout.setBackgroundResource(R.drawable.frame_mid);
			lay2Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay3Layout.setBackgroundResource(R.drawable.frame_mid);
			lay3Text.setTextColor(this.getResources()
					.getColor(R.color.title_bar_bg));
			lay4Layout.setBackgroundResource(R.drawable.frame_right_select);
			lay4Text.setTextColor(this.getResources().getColor(R.color.white));
			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;

			grabType = "closed";

			// 默认降序
			sortType = "desc";
			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;
			grabList.clear();
			currentPage = 1;
			requestGrabList("021041", sortKey, sortType, currentPage + "",
					grabType);
			break;

		case R.id.pt_for_grab_activity_back:
			finish();
			break;

		case R.id.pt_for_grab_activity_valid_time:
			validTimeText.setTextColor(this.getResources().getColor(
					R.color.title_bar_bg));
			invalidTimeText.setTextColor(this.getResources().getColor(
					R.color.user_info));
			countText.setTextColor(this.getResources().getColor(
					R.color.user_info));

			invalidTimeImg.setImageResource(R.drawable.descending);
			countImg.setImageResource(R.drawable.descending);
			// Example: the first click after a tab switch finds true, sends desc and sets false;
			// the second click sends asc and sets true again.
			if (validTimeAsc) {
				sortType = "desc";
				validTimeImg.setImageResource(R.drawable.descending_select);
				validTimeAsc = false;
			} else {
				sortType = "asc";
				validTimeImg.setImageResource(R.drawable.ascending_select);
				validTimeAsc = true;
			}
			// The valid-time header sorts by subTime, the same key as the initial load.
			sortKey = "subTime";
			// 刷新
			grabList.clear();
			currentPage = 1;
			requestGrabList("021041", sortKey, sortType, currentPage + "",
					grabType);
			break;

		case R.id.pt_for_grab_activity_invalid_time:
			invalidTimeText.setTextColor(this.getResources().getColor(
					R.color.title_bar_bg));
			validTimeText.setTextColor(this.getResources().getColor(
					R.color.user_info));
			countText.setTextColor(this.getResources().getColor(
					R.color.user_info));

			validTimeImg.setImageResource(R.drawable.descending);
			countImg.setImageResource(R.drawable.descending);
			if (invalidTimeAsc) {
				sortType = "desc";
				invalidTimeImg.setImageResource(R.drawable.descending_select);
				invalidTimeAsc = false;
			} else {
				sortType = "asc";
				invalidTimeImg.setImageResource(R.drawable.ascending_select);
				invalidTimeAsc = true;
			}
			// The invalid-time header sorts by endTime.
			sortKey = "endTime";
			// 刷新
			grabList.clear();
			currentPage = 1;
			requestGrabList("021041", sortKey, sortType, currentPage + "",
					grabType);
			break;

		case R.id.pt_for_grab_activity_count:
			validTimeText.setTextColor(this.getResources().getColor(
					R.color.user_info));
			invalidTimeText.setTextColor(this.getResources().getColor(
					R.color.user_info));
			countText.setTextColor(this.getResources().getColor(
					R.color.title_bar_bg));

			invalidTimeImg.setImageResource(R.drawable.descending);
			validTimeImg.setImageResource(R.drawable.descending);
			if (countAsc) {
				sortType = "desc";
				countImg.setImageResource(R.drawable.descending_select);
				countAsc = false;
			} else {
				sortType = "asc";
				countImg.setImageResource(R.drawable.ascending_select);
				countAsc = true;
			}
			// The count header sorts by repute.
			sortKey = "repute";
			// 刷新
			grabList.clear();
			currentPage = 1;
			requestGrabList("021041", sortKey, sortType, currentPage + "",
					grabType);
			break;
		default:
			break;
		}
	}

}
