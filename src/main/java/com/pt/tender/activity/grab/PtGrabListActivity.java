/*
 * Shows a paged, sortable list of trade invitations loaded from a JSON service, filtered by one
 * company when a non-empty "merId" extra is present and by an industry item otherwise, and lets
 * the user follow or unfollow that company or item. onCreate reads the intent extras, and
 * initViews wires the views and fires the first page request. Every page request goes through
 * requestTradeList. Its response is parsed by parseTradeList, which appends to the shared trades
 * list and signals the handler to refresh the adapter. Pull-to-refresh, the sort headers and
 * reaching the last row all rebuild the request from the shared pageNo, sortKey and sortType
 * fields.
 */
package com.pt.tender.activity.grab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.adapter.PtGrabListAdapter;
import com.pt.tender.bean.TradeInfo;
import com.pt.tender.http.HttpUtil;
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

@SuppressLint("HandlerLeak")
public class PtGrabListActivity extends BaseActivity implements View.OnClickListener{
	
	protected static final String LOG_TAG = PtGrabListActivity.class.getSimpleName();
	private Intent intent;
	private String itemId;
	private String itemName;
	private String merId;
	private String userId;
	private String userName;
	private String returnCode;
	private String returnMessage;
	private String flag;
	private String indusFocus;
	private String merFocusFlag;
	private String merFocus;
	private String companyName;
	private String merIdFilter;
	private String cachedValue;
	private String pendingValue;
	private String total;
	private TextView titleText;
	/**
	 * One-based page to request next; reset to 1 whenever the list is cleared and incremented by
	 * the adapter's last-item callback.
	 */
	private int pageNo = 1;
	/**
	 * Page count from the last successful response; it stays 0 until one arrives, so paging stops
	 * right away before that.
	 */
	private int totalPage;
	private String selectedInvateId;
	private Map<String, Object> requestMap;
	private Map<String, Object> bodyMap;
	private PtGrabListAdapter adapter;
	private RequestParams requestParams;
	/**
	 * Initial order is subTime descending, which matches what the first tap on the time header
	 * sends.
	 */
	private String sortKey = "subTime";
	private String sortType = "desc";
	/**
	 * Operation code sent by the next attention click, either "A" or "C"; kept in step with
	 * attentionFlag and the button label.
	 */
	private String attentionOperType = "A";
	/**
	 * Per-column direction flags, each toggled only by its own header, so a column keeps its last
	 * direction after another column is chosen.
	 */
	private boolean timeAscending = true;
	private boolean countAscending = true;
	private boolean creditAscending = true;
	private boolean attentionFlag = false;
	private ImageView timeImage;
	private ImageView countImage;
	private ImageView creditImage;
	private TextView timeText;
	private TextView countText;
	private TextView creditText;
	private TextView attentionButton;
	private RefreshableListView listView;
	private ProgressBar footerProgress;
	private TradeInfo tradeInfo;
	/**
	 * Backing list shared with the adapter; parsed pages are appended to it, and it is emptied
	 * before any page-1 request.
	 */
	private ArrayList<TradeInfo> trades = new ArrayList<TradeInfo>();
	/**
	 * Copies the launch extras into fields; a non-empty merIdFilter switches the whole screen into
	 * company mode, and companyName and itemName supply the title for each mode.
	 */
	private void readIntentExtras (){
		intent = getIntent();
		merIdFilter = intent.getStringExtra("merId");
		itemId = intent.getStringExtra("itemId");
		itemName = intent.getStringExtra("itemName");
		total = intent.getStringExtra("total");
		flag = intent.getStringExtra("flag");
		companyName = intent.getStringExtra("companyname");
	}
	/**
	 * Posts a follow or unfollow request whose user identity comes from preferences, not from the
	 * fields filled by initViews. The type ("FC" or "FI") and target id are chosen by onClick.
	 */
	private void sendAttentionRequest(String operType,String type,String itemIdOrMerId,String itemName){
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		bodyMap.put("operType",operType);
		bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyMap.put("userName", PreferenceUtils.getString(this, "userName"));
		bodyMap.put("type",type);
		bodyMap.put("itemId", itemIdOrMerId);
		bodyMap.put("itemName", itemName);
		requestMap.put("code", "015071");
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);		
		String jsonString = RequestBuilder.buildRequest(requestMap);
		try {
			HttpUtil.post(this, "http://front.tender.example/service/termAccess", new StringEntity(jsonString, "utf-8"), "application/json;charset=UTF-8", new com.loopj.android.http.AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode,String response) {
					Log.d(LOG_TAG, response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONObject head = jsonObject.getJSONObject("head");
						returnCode = head.getString("rc");
						returnMessage = head.getString("rm");
						// The server message is shown whether or not the operation succeeded.
						ToastUtils.showToast(PtGrabListActivity.this, returnMessage);
						// Only on rc "0" does the state flip, so the next click sends the opposite
						// operation; for example, with attentionFlag false the button becomes the
						// unfollow label and the next request sends "C".
						if(returnCode.equals("0")){
							if(attentionFlag){
								attentionOperType = "A";
								attentionButton.setText("+关注");
								attentionFlag = false;
							}else{
								attentionOperType = "C";
								attentionButton.setText("取消关注");
								attentionFlag = true;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after both a parsed response and a JSON error, so the loading indicator
					// is always cleared on success.
					hideLoading();
				}

				@Override
				public void onFailure(int statusCode,Throwable throwable, String response) {
					hideLoading();
				}

				@Override
				public void onStart() {
					showLoading();
				}
			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Builds the list request from the given filter, sort and page values and posts it. Callers
	 * pass an empty industryId in company mode and an empty invateMerId in item mode.
	 */
	private void requestTradeList(String code,String merId,String industryId,String invateMerId,String sortKey,String sortType,String currPage,String userId,String userName){
		// 第一页：调用方已清空列表，到底自动加载重新计起
		if (currPage.equals("1")) adapter.setmLastRefreshPos(0);
		// Refreshes the adapter right away so a list the caller just cleared shows as empty while
		// the request is in flight.
		adapter.notifyDataSetChanged();
		requestParams = new RequestParams();
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		bodyMap.put("merId", merId);
		bodyMap.put("industryId", industryId);
		bodyMap.put("invateMerId", invateMerId);
		bodyMap.put("sortKey", sortKey);
		bodyMap.put("sortType", sortType);
		bodyMap.put("currPage", currPage);
		bodyMap.put("userId", userId);
		bodyMap.put("userName", userName);
		requestMap.put("code", code);
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);		
		String jsonString = RequestBuilder.buildRequest(requestMap);
		try {
			HttpUtil.post(this, "http://front.tender.example/service/termAccess", new StringEntity(jsonString, "utf-8"), "application/json;charset=UTF-8", new com.loopj.android.http.AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode,String response) {
					Log.d(LOG_TAG, response);
					// Stops the pull-to-refresh indicator on both success and failure so it never
					// stays spinning.
					listView.completeRefreshing();
					parseTradeList(response);
					hideLoading();
					
				}

				@Override
				public void onFailure(int statusCode,Throwable throwable,String response) {
					listView.completeRefreshing();
					hideLoading();
				}

				@Override
				public void onStart() {
					showLoading();
				}
			});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	private void initViews(){
		titleText = (TextView) findViewById(R.id.pt_grab_list_activity_title_text);
		
		attentionButton = (TextView) findViewById(R.id.pt_grab_list_activity_attention);
		listView = (RefreshableListView) findViewById(R.id.pt_grab_list_activity_list);
		timeText = (TextView) findViewById(R.id.gt_grab_list_top_view_time_text);
		countText = (TextView) findViewById(R.id.gt_grab_list_top_view_count_text);
		creditText = (TextView) findViewById(R.id.gt_grab_list_top_view_credit_text);
		
		countImage = (ImageView) findViewById(R.id.gt_grab_list_top_view_count_img);
		creditImage = (ImageView) findViewById(R.id.gt_grab_list_top_view_credit_img);
		timeImage = (ImageView) findViewById(R.id.gt_grab_list_top_view_time_img);
		
		findViewById(R.id.pt_garb_list_activity_back).setOnClickListener(this);
		findViewById(R.id.gt_grab_list_top_view_time_layout).setOnClickListener(this);
		findViewById(R.id.gt_grab_list_top_view_count_layout).setOnClickListener(this);
		findViewById(R.id.gt_grab_list_top_view_credit_layout).setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		
		merId = PreferenceUtils.getString(this, "merId");
		userId = PreferenceUtils.getString(this, "userId");
		userName = PreferenceUtils.getString(this, "userName");
		
		// The footer holds the progress bar for paging; it is added with isSelectable false, so it
		// cannot be clicked as a row.
		View footerView = LayoutInflater.from(this).inflate(R.layout.refreshable_list_footer, null);
		listView.addFooterView(footerView, null, false);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.refreshable_footer_progress);
		
		adapter = new PtGrabListAdapter(this, trades);
		// Called by the adapter when the last row is shown; this drives infinite scrolling one
		// page at a time.
		adapter.setAutoRefreshListener(new PtGrabListAdapter.GrabRefreshListener() {
			
			@Override
			public void onLastItemShown() {
				pageNo += 1;
				
				// Example: with totalPage 3, a call that moves pageNo from 3 to 4 only hides the
				// footer and sends nothing. pageNo still grows on later calls, so no further page
				// is fetched until a reset.
				if (pageNo > totalPage) {
					footerProgress.setVisibility(View.GONE);
				} else {
					footerProgress.setVisibility(View.VISIBLE);
					if(merIdFilter != null && merIdFilter.length()>0){
						requestTradeList("021031", merId, "", merIdFilter, sortKey, sortType, pageNo+"", userId, userName);
						titleText.setText(companyName);
						attentionButton.setVisibility(View.VISIBLE);
					}else{
						requestTradeList("021031", merId, itemId, "", sortKey, sortType, pageNo+"", userId, userName);
						titleText.setText(itemName);
						attentionButton.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's position is used directly as an index into trades to pick the
				// invitation id passed to the detail screen.
				selectedInvateId = trades.get(position).getInvateId();
				Intent startInviteInfo = new Intent(PtGrabListActivity.this, PtGrabListInfoActivity.class);
				startInviteInfo.putExtra("invateId", selectedInvateId);
				startActivity(startInviteInfo);
			}
		});
		
		listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(RefreshableListView listView) {
				pageNo = 1;
				trades.removeAll(trades);
				footerProgress.setVisibility(View.GONE);
				if(merIdFilter != null && merIdFilter.length()>0){
					requestTradeList("021031", merId, "", merIdFilter, sortKey, sortType, pageNo+"", userId, userName);
					titleText.setText(companyName);
					attentionButton.setVisibility(View.VISIBLE);
				}else{
					requestTradeList("021031", merId, itemId, "", sortKey, sortType, pageNo+"", userId, userName);
					titleText.setText(itemName);
					attentionButton.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// The adapter must be attached before the first request, because requestTradeList calls
		// methods on it.
		listView.setAdapter(adapter);
		if(merIdFilter!=null && merIdFilter.length()>0){
			requestTradeList("021031", merId, "", merIdFilter, sortKey, sortType, pageNo+"", userId, userName);
			titleText.setText(companyName);
			attentionButton.setVisibility(View.VISIBLE);
		}else{
			requestTradeList("021031", merId, itemId, "", sortKey, sortType, pageNo+"", userId, userName);
			titleText.setText(itemName);
			attentionButton.setVisibility(View.VISIBLE);
			attentionButton.setOnClickListener(this);
		}
	}
	
	/**
	 * Parses one page response; pages accumulate because entries are appended, never replaced.
	 */
	protected void parseTradeList(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject head = jsonObject.getJSONObject("head");
			// These reads discard their values, but each throws if its key is missing. That aborts
			// the parse in the catch, so nothing is added and no message is sent.
			head.getString("code");
			head.getString("oemno");
			head.getString("termno");
			returnCode = head.getString("rc");
			returnMessage = head.getString("rm");
			if(returnCode.equals("0")){
				JSONObject bodyObj = jsonObject.getJSONObject("body");
				// optInt yields 0 when totalPage is absent, which makes the next last-item
				// callback stop paging.
				totalPage = bodyObj.optInt("totalPage");
				// Both focus values are read with getString, so a response missing either one is
				// dropped entirely, even though only one of them is used in each mode.
				indusFocus = bodyObj.getString("indusFocus");
				merFocus = bodyObj.getString("merFocus");
				// Company mode uses merFocus and item mode uses indusFocus. A value of "1" sets
				// the follow label with operation "A"; any other value sets the unfollow label
				// with operation "C".
				if(merIdFilter!=null && merIdFilter.length()>0){
					if(merFocus.equals("1")){
						attentionOperType = "A";
						attentionButton.setText("+关注");
						attentionFlag = false;
					}else{
						attentionOperType = "C";
						attentionButton.setText("取消关注");
						attentionFlag = true;
					}
				}else{
					if(indusFocus.equals("1")){
						attentionOperType = "A";
						attentionButton.setText("+关注");
						attentionFlag = false;
					}else{
						attentionOperType = "C";
						attentionButton.setText("取消关注");
						attentionFlag = true;
					}
				}
				// Each entry must carry all nine string fields, or the JSONException skips the
				// rest of the page, including the handler message.
				JSONArray invateList = bodyObj.getJSONArray("invateList");
				for(int i=0;i<invateList.length();i++){
					JSONObject invateObj = invateList.getJSONObject(i);
					tradeInfo = new TradeInfo();
					tradeInfo.setInvateId(invateObj.getString("invateId"));
					tradeInfo.setMerId(invateObj.getString("merId"));
					tradeInfo.setMerName(invateObj.getString("merName"));
					tradeInfo.setReputeRate(invateObj.getString("reputeRate"));
					tradeInfo.setType(invateObj.getString("type"));
					tradeInfo.setTitle(invateObj.getString("title"));
					tradeInfo.setValidTime(invateObj.getString("validTime"));
					tradeInfo.setInvalidTime(invateObj.getString("invalidTime"));
					tradeInfo.setState(invateObj.getString("state"));
					trades.add(tradeInfo);
					Log.d(LOG_TAG, invateObj.getString("merName"));
				}
				Log.d(LOG_TAG, trades+"");
				// The adapter refresh goes through the handler, which runs on the thread that
				// created the activity, instead of being done inline.
				handler.sendEmptyMessage(2);
			}else{
				handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The handler handles two message codes: 2 refreshes the adapter and 3 shows the server
	 * message held in returnMessage.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				adapter.notifyDataSetChanged();
				break;
			case 3:
				ToastUtils.showToast(PtGrabListActivity.this, returnMessage);
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pt_garb_list_activity_back:
			finish();
			break;
		// Company mode sends type "FC" with the company id and an empty name; item mode sends "FI"
		// with the item id and name.
		case R.id.pt_grab_list_activity_attention:
			if(merIdFilter!=null && merIdFilter.length()>0){
				sendAttentionRequest(attentionOperType,"FC", merIdFilter, "");
			}else{
				sendAttentionRequest(attentionOperType,"FI", itemId, itemName);
			}
			break;
		case R.id.gt_grab_list_top_view_time_layout:
			// Highlights the time header and resets the other two icons to plain descending, but
			// leaves their direction flags unchanged.
			timeText.setTextColor((getResources().getColor(R.color.pt_grab_list_top_text_bg)));
			countText.setTextColor((getResources().getColor(R.color.user_info_text)));
			creditText.setTextColor((getResources().getColor(R.color.user_info_text)));
			countImage.setImageResource(R.drawable.descending);
			creditImage.setImageResource(R.drawable.descending);
			// The flag toggles before the request. Because it starts true, the first tap sends
			// "desc" and the second sends "asc".
			if(timeAscending){
				sortType = "desc";
				timeImage.setImageResource(R.drawable.descending_select);
				timeAscending = false;
			}else{
				sortType = "asc";
				timeImage.setImageResource(R.drawable.ascending_select);
				timeAscending = true;
			}
			sortKey = "subTime";
			// Clearing the list and resetting pageNo before the request makes the new order start
			// from page 1 with no stale rows.
			trades.removeAll(trades);
			pageNo = 1;
			if(merIdFilter != null && merIdFilter.length()>0){
				requestTradeList("021031", merId, "", merIdFilter, sortKey, sortType, pageNo+"", userId, userName);
				attentionButton.setVisibility(View.VISIBLE);
			}else{
				requestTradeList("021031", merId, itemId, "", sortKey, sortType, pageNo+"", userId, userName);
				titleText.setText(itemName);
				attentionButton.setVisibility(View.VISIBLE);
				attentionButton.setOnClickListener(this);
			}
			break;
		case R.id.gt_grab_list_top_view_count_layout:
			timeText.setTextColor((getResources().getColor(R.color.user_info_text)));
			countText.setTextColor((getResources().getColor(R.color.pt_grab_list_top_text_bg)));
			creditText.setTextColor((getResources().getColor(R.color.user_info_text)));
			timeImage.setImageResource(R.drawable.descending);
			creditImage.setImageResource(R.drawable.descending);
			if(countAscending){
				sortType = "desc";
				countImage.setImageResource(R.drawable.descending_select);
				countAscending = false;
			}else{
				sortType = "asc";
				countImage.setImageResource(R.drawable.ascending_select);
				countAscending = true;
			}
			// The count header sends "endTime" as its sort key.
			sortKey = "endTime";
			trades.removeAll(trades);
			pageNo = 1;
			if(merIdFilter != null && merIdFilter.length()>0){
				requestTradeList("021031", merId, "", merIdFilter, sortKey, sortType, pageNo+"", userId, userName);
				// In company mode, sorting by this column hides the attention button, while
				// sorting by time shows it.
				attentionButton.setVisibility(View.GONE);
			}else{
				requestTradeList("021031", merId, itemId, "", sortKey, sortType, pageNo+"", userId, userName);
				titleText.setText(itemName);
				attentionButton.setVisibility(View.VISIBLE);
				attentionButton.setOnClickListener(this);
			}
			break;
		case R.id.gt_grab_list_top_view_credit_layout:
			timeText.setTextColor((getResources().getColor(R.color.user_info_text)));
			countText.setTextColor((getResources().getColor(R.color.user_info_text)));
			creditText.setTextColor((getResources().getColor(R.color.pt_grab_list_top_text_bg)));
			timeImage.setImageResource(R.drawable.descending);
			countImage.setImageResource(R.drawable.descending);
			if(creditAscending){
				sortType = "desc";
				creditImage.setImageResource(R.drawable.descending_select);
				creditAscending = false;
			}else{
				sortType = "asc";
				creditImage.setImageResource(R.drawable.ascending_select);
				creditAscending = true;
			}
			// The credit header sends "repute" as its sort key.
			sortKey = "repute";
			trades.removeAll(trades);
			pageNo = 1;
			if(merIdFilter != null && merIdFilter.length()>0){
				requestTradeList("021031", merId, "", merIdFilter, sortKey, sortType, pageNo+"", userId, userName);
				attentionButton.setVisibility(View.GONE);
			}else{
				requestTradeList("021031", merId, itemId, "", sortKey, sortType, pageNo+"", userId, userName);
				titleText.setText(itemName);
				attentionButton.setVisibility(View.VISIBLE);
				attentionButton.setOnClickListener(this);
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and readIntentExtras must run
		// first, because initViews picks the mode from merIdFilter for its first request.
		setContentView(R.layout.pt_grab_list_activity);
		readIntentExtras();
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
