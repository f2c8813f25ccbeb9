/*
 * Shows a paged, sortable list of receipts for one of four tab states, fetched as JSON from a
 * remote service. Tab clicks, sort-column clicks, pull-to-refresh and reload() each set page back
 * to 1, empty the shared receipts list and call loadReceipts. Scrolling to the end, as reported by
 * the adapter, asks for the next page until totalPage is passed. loadReceipts posts the request
 * and records its handler in listHandler, and only that handler's successful answer reaches
 * parseResponse, which appends rows, updates totalPage and hands a server error message to the
 * Handler for a toast. The state, sortKey, sortType and page fields carry the current query
 * between these calls, and tapping a row opens a detail screen for it.
 */
package com.pt.tender.activity.receipt;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.adapter.PtForReceiptAdapter;
import com.pt.tender.bean.Receipt;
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

/**
 * Silences the lint warning for the anonymous Handler subclass below, which keeps a reference to
 * this activity.
 */
@SuppressLint("HandlerLeak")
public class PtForReceiptActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag under which each raw response string is written.
	 */
	public static final String TAG = PtForReceiptActivity.class.getSimpleName();
	private RefreshableListView listView;
	private ArrayList<Receipt> receipts;
	private ProgressBar footerProgress;
	private RequestParams client;
	private String resultCode;//系统相应编码
	/**
	 * Both are set by parseResponse before it sends message 3, so the Handler shows the message
	 * from the answer that caused it.
	 */
	private String resultMessage;//系统相应消息
	/**
	 * Current page, starting at 1; raised before each next-page load and lowered again if that
	 * load fails.
	 */
	private int page = 1;
	/**
	 * Read from the body with optInt, so an answer without it gives 0, and the first scroll to the
	 * end (page 2 > 0) then loads nothing more.
	 */
	private int totalPage;//总页数
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to the activity being
	 * destroyed.
	 */
	public static PtForReceiptActivity instance = null;
	private PtForReceiptAdapter adapter;
	private Receipt receipt;
	private String merId;
	private String userId;
	private String userName;
	private LinearLayout tabProcess;
	private LinearLayout tabWait;
	private LinearLayout tabComplete;
	private LinearLayout tabClosed;
	private TextView tabProcessText;
	private TextView tabWaitText;
	private TextView tabCompleteText;
	private TextView tabClosedText;
	private TextView validTimeText;
	private TextView invalidTimeText;
	private ImageView validTimeImg;
	private ImageView invalidTimeImg;
	private ImageView countImg;
	private TextView countText;
	private String state = "process";//标的状态_process.进行中，wait.待开标  complete.已开标(未中标)  closed.流标
	private String sortKey = "subTime";//排序字段
	private String sortType = "desc";//排序类型

	/**
	 * A flag that is true means the next click on its column sorts descending. Each click flips
	 * it, and a click on another column or on any tab sets it back to true.
	 */
	private boolean validTimeAsc = true;
	private boolean invalidTimeAsc = true;
	private boolean countAsc = true;

	/**
	 * Returns the activity created last, or null once that activity has been destroyed.
	 */
	public static PtForReceiptActivity getInstance() {
		return instance;
	}

	/**
	 * 方法名：loadReceipts<br>
	 * 功能：按状态和排序分页加载标的列表<br>
	 * 参数：@param action<br>
	 * 参数：@param step<br>
	 * 参数：@param state<br>
	 * 参数：@param sortKey<br>
	 * 参数：@param sortType<br>
	 * 参数：@param currPage<br>
	 * 返回值：void<br>
	 */
	private void loadReceipts(String action,String step,String state,String sortKey,String sortType,final String currPage){
		// Fresh maps for each call: the body holds the query, and the outer map holds the fixed
		// request code, the version values and the body.
		requestMap=new HashMap<String,Object>();
		requestBody = new HashMap<String, Object>();
		if (currPage.equals("1")) {
			adapter.setmLastRefreshPos(0);
			// Every caller that asks for page 1 has just emptied receipts.
			adapter.notifyDataSetChanged();
		}
		// Every call site passes the tab value as step and an empty string as state. The identity
		// fields are read from preferences on each call, not taken from the activity's fields.
		requestBody.put("merId", PreferenceUtils.getString(this, "merId"));
		requestBody.put("action", action);
		requestBody.put("step", step);
		requestBody.put("state", state);
		requestBody.put("sortKey", sortKey);
		requestBody.put("sortType", sortType);
		requestBody.put("currPage", currPage);
		requestBody.put("userId", PreferenceUtils.getString(this, "userId"));
		requestBody.put("userName", PreferenceUtils.getString(this, "userName"));
		requestMap.put("code", "021020");
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", requestBody);
		// The nested map is turned into the request string by RequestBuilder and sent as a JSON
		// entity.
		String requestData = RequestBuilder.buildRequest(requestMap);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(final int statusCode, final String responseString) {
				// The pull-to-refresh indicator is ended for every answer, including stale ones
				// that are not parsed.
				listView.completeRefreshing();
				Log.d(TAG, responseString);
				// Only the latest request's answer is listed: one that a later tab, sort or reload
				// replaced would mix its rows in. After onDestroy there is no list.
				if (this == listHandler && receipts != null) {
					parseResponse(responseString);
				}
				hideLoading();
			}

			@Override
			public void onFailure(final int statusCode, final Throwable error, final String responseString) {
				// On failure the list is left as it is. A next page that failed steps the page
				// counter back, so the next scroll to the end asks for that page again.
				listView.completeRefreshing();
				if (this == listHandler && !currPage.equals("1")) {
					page--;
					adapter.setmLastRefreshPos(0);
				}
				hideLoading();
			}

		};
		// Stored before the post so that the callbacks' this == listHandler test can tell this
		// request apart from any later one. A newer call replaces it, and an older request's
		// answer is then ignored.
		listHandler = responseHandler;
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not expected to
			// run.
			StringEntity requestEntity = new StringEntity(requestData,"utf-8");
			HttpUtil.post(this,"https://front.tender-service.example/service/termAccess", requestEntity,"application/json;charset=UTF-8",responseHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	private Map<String,Object> requestMap;
	private Map<String,Object> requestBody;
	private AsyncHttpResponseHandler listHandler;//最近一次列表请求

	
	/**
	 * 方法名：initViews<br>
	 * 功能：初始化视图<br>
	 * 返回值：void<br>
	 */
	private void initViews(){
		listView = (RefreshableListView) findViewById(R.id.pt_of_receipt_activity_list);
		tabProcess = (LinearLayout) findViewById(R.id.pt_for_receipt_activity_lay1);
		tabWait = (LinearLayout) findViewById(R.id.pt_for_receipt_activity_lay2);
		tabComplete = (LinearLayout) findViewById(R.id.pt_for_receipt_activity_lay3);
		tabClosed = (LinearLayout) findViewById(R.id.pt_for_receipt_activity_lay4);
		tabProcessText = (TextView) findViewById(R.id.pt_for_receipt_activity_lay1_text);
		tabWaitText = (TextView) findViewById(R.id.pt_for_receipt_activity_lay2_text);
		tabCompleteText = (TextView) findViewById(R.id.pt_for_receipt_activity_lay3_text);
		tabClosedText = (TextView) findViewById(R.id.pt_for_receipt_activity_lay4_text);
		validTimeText = (TextView) findViewById(R.id.pt_for_receipt_activity_valid_time_text);
		invalidTimeText = (TextView) findViewById(R.id.pt_for_receipt_activity_invalid_time_text);
		countText = (TextView) findViewById(R.id.pt_for_receipt_activity_count_text);
		validTimeImg = (ImageView) findViewById(R.id.pt_for_receipt_activity_valid_time_img);
		invalidTimeImg = (ImageView) findViewById(R.id.pt_for_receipt_activity_invalid_time_img);
		countImg = (ImageView) findViewById(R.id.pt_for_receipt_activity_count_img);

		tabProcess.setOnClickListener(this);
		tabWait.setOnClickListener(this);		
		tabComplete.setOnClickListener(this);
		tabClosed.setOnClickListener(this);
		findViewById(R.id.pt_for_receipt_activity_valid_time).setOnClickListener(this);
		findViewById(R.id.pt_for_receipt_activity_invalid_time).setOnClickListener(this);
		findViewById(R.id.pt_for_receipt_activity_count).setOnClickListener(this);
		findViewById(R.id.pt_for_receipt_activity_back).setOnClickListener(this);
		// The footer holds the progress bar shown while a next page loads. It is added as not
		// selectable, so taps on it fire no item click, and it is added before setAdapter below,
		// which older Android versions require for footers.
		View footer = LayoutInflater.from(this).inflate(R.layout.refreshable_list_footer, null);
		listView.addFooterView(footer, null, false);//添加到listVeiw的底部
		footerProgress = (ProgressBar) footer.findViewById(R.id.refreshable_footer_progress);
		// The adapter is built on this very list object, so every reset empties it in place
		// instead of replacing it.
		receipts = new ArrayList<Receipt>();
		adapter = new PtForReceiptAdapter(this, receipts);
		adapter.setAutoRefreshListener(new PtForReceiptAdapter.ReceiptAutoRefreshListener() {
			@Override
			public void onAutoRefresh() {
				// The page is raised before the check. With totalPage 3: page 1 becomes 2, the
				// footer shows and page "2" is requested; page 3 becomes 4, which is past 3, so
				// the footer hides and nothing is sent.
				page++;
				if(page > totalPage) {
					footerProgress.setVisibility(View.GONE);
				} else {
					footerProgress.setVisibility(View.VISIBLE);					
					loadReceipts("A", state, "", sortKey, sortType, page+"");
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is used directly as an index into receipts.
				String invateId = receipts.get(position).getInvateId();
				String validTime = receipts.get(position).getValidTime();
				String title = receipts.get(position).getTitle();
				String state = receipts.get(position).getState();
				// A row whose state is "70" opens PtWillReceiptActivity with only its id and
				// closes this screen. Any other row opens the info list with id, validTime (sent
				// as subTime), title and state, and this screen stays beneath it.
				if ("70".equals(state)) {
					Intent intent = new Intent(PtForReceiptActivity.this, PtWillReceiptActivity.class);
					intent.putExtra("invateId", invateId);
					startActivity(intent);
					PtForReceiptActivity.this.finish();
				}else{
					Intent intent = new Intent(PtForReceiptActivity.this, PtForReceiptInfoListActivity.class);
					intent.putExtra("invateId", invateId);
					intent.putExtra("subTime", validTime);
					intent.putExtra("title", title);
					intent.putExtra("state", state);
					startActivity(intent);
				}
			}
		});
		listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshableListView listView) {
				page = 1;
				// Empties the list in place and redraws, so old rows vanish before the page-1
				// answer arrives.
				receipts.removeAll(receipts);
				adapter.notifyDataSetChanged();
				// The footer stays hidden until a later scroll to the end asks for page 2.
				footerProgress.setVisibility(View.GONE);
				loadReceipts("A", state, "", sortKey, sortType, page+"");
			}
		});
		listView.setAdapter(adapter);
		// First load when the screen is created: the "process" tab, sorted by subTime descending.
		loadReceipts("A", state, "", sortKey, sortType, page+"");
	}
	
	/**
	 * 方法名：parseResponse<br>
	 * 功能：处理平台响应<br>
	 * 参数：@param response<br>
	 * 返回值：void<br>
	 */
	protected void parseResponse(String response) {
		try {
			JSONObject res = new JSONObject(response);
			JSONObject head = res.getJSONObject("head");
			resultCode = head.getString("rc");
			resultMessage = head.getString("rm");
			// Only rc "0" is treated as success. Any other code leaves the list unchanged and
			// shows rm as a toast.
			if (resultCode.equals("0")) {
				JSONObject body = res.getJSONObject("body");
				// totalPage is refreshed by every page's answer, not only the first one.
				totalPage = body.optInt("totalPage");
				JSONArray receiptArray = body.getJSONArray("invateList");
				for (int i = 0; i < receiptArray.length(); i++) {
					JSONObject receiptJson = receiptArray.getJSONObject(i);
					receipt = new Receipt();
					// getString throws JSONException if a field is missing. That ends parsing at
					// that row, and rows already added from the same page stay in receipts.
					receipt.setInvateId(receiptJson.getString("invateId"));
					receipt.setMerId(receiptJson.getString("merId"));
					receipt.setReputeRate(receiptJson.getString("reputeRate"));
					receipt.setType(receiptJson.getString("type"));
					receipt.setTitle(receiptJson.getString("title"));
					receipt.setValidTime(receiptJson.getString("validTime"));
					receipt.setInvalidTime(receiptJson.getString("invalidTime"));
					receipt.setExpireTime(receiptJson.getString("expireTime"));
					receipt.setState(receiptJson.getString("state"));
					receipt.setTotal(receiptJson.getString("total"));
					// Rows are appended, so page 2 follows page 1. Callers that want a fresh list
					// empty receipts before asking for page 1.
					receipts.add(receipt);
				}
				adapter.notifyDataSetChanged();
				// Message 2 has no case in the Handler below.
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 方法名：reload<br>
	 * 功能：清空并重新加载列表<br>
	 * 返回值：void<br>
	 */
	public void reload() {
		// Like the tab and sort handlers, this starts again at page 1.
		receipts.removeAll(receipts);
		page = 1;
		loadReceipts("A", state, "", sortKey, sortType, page+"");
	}
	
	/**
	 * 显示平台返回的错误信息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				ToastUtils.showToast(PtForReceiptActivity.this, resultMessage);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is logged and ignored. The switch below has only an
		// empty default branch.
		if (resultCode != RESULT_OK) {
			Log.e("tag", "ActivityResult resultCode error");
			return;
		}
		switch (requestCode) {
		default:

			break;

		}
	}
	
	
	@Override
	public void onClick(View view) {
		// Every branch except back ends the same way: update the query fields, empty receipts, set
		// page to 1 and load page 1.
		switch (view.getId()) {
		case R.id.pt_for_receipt_activity_back:
			this.finish();
			break;
		case R.id.pt_for_receipt_activity_lay1:
			// The chosen tab gets its select drawable and white text, and the other three get the
			// plain drawable and the title-bar colour.
			tabProcess.setBackgroundResource(R.drawable.frame_left_select);
			tabProcessText.setTextColor(getResources().getColor(R.color.white));
			tabWait.setBackgroundResource(R.drawable.frame_mid);
			tabWaitText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabComplete.setBackgroundResource(R.drawable.frame_mid);
			tabCompleteText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabClosed.setBackgroundResource(R.drawable.frame_right);
			tabClosedText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			
			// A tab switch resets sortType to desc and every column flag to true, but keeps
			// sortKey, so the new tab is listed by the last chosen column, descending.
			state = "process";
			sortType = "desc";
			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;
			
			receipts.removeAll(receipts);
			page = 1;
			loadReceipts("A", state, "", sortKey, sortType, page+"");
			break;
		case R.id.pt_for_receipt_activity_lay2:
			tabProcess.setBackgroundResource(R.drawable.frame_left);
			tabProcessText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabWait.setBackgroundResource(R.drawable.frame_mid_select);
			tabWaitText.setTextColor(getResources().getColor(R.color.white));
			tabComplete.setBackgroundResource(R.drawable.frame_mid);
			tabCompleteText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabClosed.setBackgroundResource(R.drawable.frame_right);
			tabClosedText.setTextColor(getResources().getColor(R.color.title_bar_bg));

			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;
			state = "wait";
			sortType = "desc";
			receipts.removeAll(receipts);
			page = 1;
			loadReceipts("A", state, "", sortKey, sortType, page+"");
			break;
		case R.id.pt_for_receipt_activity_lay3:
			tabProcess.setBackgroundResource(R.drawable.frame_left);
			tabProcessText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabWait.setBackgroundResource(R.drawable.frame_mid);
			tabWaitText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabComplete.setBackgroundResource(R.drawable.frame_mid_select);
			tabCompleteText.setTextColor(getResources().getColor(R.color.white));
			tabClosed.setBackgroundResource(R.drawable.frame_right);
			tabClosedText.setTextColor(getResources().getColor(R.color.title_bar_bg));

			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;
			state = "complete";
			sortType = "desc";
			receipts.removeAll(receipts);
			page = 1;
			loadReceipts("A", state, "", sortKey, sortType, page+"");
			break;
		case R.id.pt_for_receipt_activity_lay4:
			tabProcess.setBackgroundResource(R.drawable.frame_left);
			tabProcessText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabWait.setBackgroundResource(R.drawable.frame_mid);
			tabWaitText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabComplete.setBackgroundResource(R.drawable.frame_mid);
			tabCompleteText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			tabClosed.setBackgroundResource(R.drawable.frame_right_select);
			tabClosedText.setTextColor(getResources().getColor(R.color.white));

			validTimeAsc = true;
			invalidTimeAsc = true;
			countAsc = true;
			state = "closed";
			sortType = "desc";
			receipts.removeAll(receipts);
			page = 1;
			loadReceipts("A", state, "", sortKey, sortType, page+"");
			break;
		// Clicking the valid-time column toggles its own flag. From the start (flag true), the
		// first click sends desc and sets the flag false, and the second sends asc and sets it
		// true again. The other two columns are greyed and their flags reset.
		case R.id.pt_for_receipt_activity_valid_time:
			validTimeText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			invalidTimeText.setTextColor(getResources().getColor(R.color.user_info));
			invalidTimeImg.setImageResource(R.drawable.descending);
			countText.setTextColor(getResources().getColor(R.color.user_info));
			countImg.setImageResource(R.drawable.descending);

			invalidTimeAsc = true;
			countAsc = true;
			if(validTimeAsc) {
				sortType = "desc";
				validTimeImg.setImageResource(R.drawable.descending_select);
				validTimeAsc = false;
			} else {
				sortType = "asc";
				validTimeImg.setImageResource(R.drawable.ascending_select);
				validTimeAsc = true;
			}
			// The valid-time column sorts on the server key subTime.
			sortKey = "subTime";
			receipts.removeAll(receipts);
			page = 1;
			loadReceipts("A", state, "", sortKey, sortType, page+"");
			break;
		case R.id.pt_for_receipt_activity_invalid_time:
			validTimeText.setTextColor(getResources().getColor(R.color.user_info));
			validTimeImg.setImageResource(R.drawable.descending);
			invalidTimeText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			countText.setTextColor(getResources().getColor(R.color.user_info));
			countImg.setImageResource(R.drawable.descending);
			
			validTimeAsc = true;
			countAsc = true;
			if(invalidTimeAsc) {
				sortType = "desc";
				invalidTimeImg.setImageResource(R.drawable.descending_select);
				invalidTimeAsc = false;
			} else {
				sortType = "asc";
				invalidTimeImg.setImageResource(R.drawable.ascending_select);
				invalidTimeAsc = true;
			}
			// The invalid-time column sorts on the server key endTime.
			sortKey = "endTime";
			receipts.removeAll(receipts);
			page = 1;
			loadReceipts("A", state, "", sortKey, sortType, page+"");
			break;
		case R.id.pt_for_receipt_activity_count:
			validTimeText.setTextColor(getResources().getColor(R.color.user_info));
			validTimeImg.setImageResource(R.drawable.descending);
			invalidTimeText.setTextColor(getResources().getColor(R.color.user_info));
			invalidTimeImg.setImageResource(R.drawable.descending);
			countText.setTextColor(getResources().getColor(R.color.title_bar_bg));
			
			validTimeAsc = true;
			invalidTimeAsc = true;
			if(countAsc) {
				sortType = "desc";
				countImg.setImageResource(R.drawable.descending_select);
				countAsc = false;
			} else {
				sortType = "asc";
				countImg.setImageResource(R.drawable.ascending_select);
				countAsc = true;
			}
			// The count column sorts on the server key repute.
			sortKey = "repute";
			receipts.removeAll(receipts);
			page = 1;
			loadReceipts("A", state, "", sortKey, sortType, page+"");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and the layout, so getInstance returns this activity from the
		// start of its creation.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_for_receipt_activity);
		// initViews also starts the first list load. The three identity fields are filled only
		// afterwards, but loadReceipts reads those values from preferences itself.
		initViews();
		
        merId=PreferenceUtils.getString(this, "merId");
        userId=PreferenceUtils.getString(this, "userId");
        userName=PreferenceUtils.getString(this, "userName");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With receipts null, a request still in flight when the screen closes fails the receipts
		// != null test in onSuccess and is not parsed.
		if (receipts != null) {
			receipts = null;
		}
		// A newer instance that was created before this one was destroyed keeps its place in
		// instance.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
