/*
 * Shows the details of one platform tender and lets the user follow or unfollow it and its
 * merchant. onCreate reads the tender id from the launching intent and binds the views. It then
 * posts a JSON request with code "021032", and the async callback parses the response head and
 * body into fields, text views and one inflated row per product. The two follow buttons post
 * "015071" requests and flip their label, next operation and flag when the server answers rc "0".
 * The other buttons close the screen or open the Q&A or bid screens with fields taken from the
 * detail response, so those values are only filled in once that response has arrived.
 */
package com.pt.tender.activity.grab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.question.QuestionOfPtTenderActivity;
import com.pt.tender.bean.Product;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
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
 * 详细信息 平台招标
 *
 */
public class PtGrabListInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag under which each detail and follow response is logged in full.
	 */
	private static final String TAG = PtGrabListInfoActivity.class.getSimpleName();

	private TextView invateIdView;// 标书号
	private TextView merNameView;// 单位（公司）名称
	private TextView titleView;//标题
	private TextView industryNameView;//所属行业
	private TextView startDateView;// 投标开始日期
	private TextView endDateView;// 投标结束日期
	private TextView descView;// 备注
	private TextView validTimeView;// 发布日期

	private TextView evaluateEndDateView;// 投标截止日期
	private LinearLayout productLayout;// 货品列表的layout

	//根据invateid去查
	private String invateId;
	/**
	 * Copied from the detail response and passed to the Q&A and bid screens; null until that
	 * response is parsed.
	 */
	private String subTime;//subTime用来去查
	/**
	 * Raw flags from the detail response; "0" makes the matching button start in its cancel state.
	 */
	private String invateFocus;//用来放标书关注标志
	private String merFocus;//用来放商家关注标志
	private String title;//用来放标题
	private String merName;//用来放商家名称
	private String attentionType;//关注类型
	private String merchantId;
	private ArrayList<String> tagList;
	//关注按钮
	private Button billAttentionButton;
	private Button merAttentionButton;
	/**
	 * Next operation each follow button sends, "A" or "C"; null until the detail response is
	 * parsed, so a tap before then sends a null operType.
	 */
	private String billOperType;
	private String merOperType;

	private Map<String, Object> requestData;
	private Map<String, Object> bodyData;
	private RequestParams requestParams;
	private Intent intent;
	/**
	 * Written by both response callbacks from the head's "rc" and "rm" keys.
	 */
	private String resultCode;
	private String resultMessage;
	private HashMap<String, String> hashMap;
	/**
	 * True means the button currently shows "+关注" and will send "A"; false means it shows "取消关注"
	 * and will send "C".
	 */
	private boolean billAttentionOn = false;//标书关注标志
	private boolean merAttentionOn = false;//商家关注标志

	/**
	 * A fresh empty list is made in requestInviteDetail, filled by parseDetailResponse and handed
	 * to the bid screen.
	 */
	private ArrayList<Product> products;
	private Product currentProduct;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					break;
				case 1:
					break;
				default:
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is absent, invateId stays null and is sent that way in the detail request.
		intent = getIntent();
		if(intent != null){
			invateId = intent.getStringExtra("invateId");
		}
		setContentView(R.layout.pt_grab_list_info_activity);
		// Views must be bound before the request, because the response callback writes to them and
		// to the buttons.
		bindViews();
		requestInviteDetail("021032", PreferenceUtils.getString(this, "merId"), invateId);
	}


	/** 解析标书详情 */
	private void parseDetailResponse(final String response) {

		// Every getString/getJSONObject here throws JSONException on a missing key, and the catch
		// only prints it, so views set before the failing key keep their text and later fields,
		// buttons and product rows are skipped.
		try {
			JSONObject responseJson = new JSONObject(response);
			JSONObject head = responseJson.getJSONObject("head");
			String code = head.getString("code");
			String oemNo = head.getString("oemno");
			String termNo = head.getString("termno");
			resultCode = head.getString("rc");
			resultMessage = head.getString("rm");
			// Only rc "0" fills the screen; any other code leaves the views as laid out.
			if (resultCode.equals("0")){
				JSONObject body = responseJson.getJSONObject("body");
				JSONObject invateInfo = body.getJSONObject("invateInfo");

				merchantId = invateInfo.getString("merId");
				subTime = invateInfo.getString("subTime");//用来查询答疑的参数
				invateId = invateInfo.getString("invateId");
				title = invateInfo.getString("title");
				invateIdView.setText(invateInfo.getString("invateId"));

				merName = invateInfo.getString("merName");
				merNameView.setText(merName);
				titleView.setText(title);

				String cateName = invateInfo.getString("cateName");
				industryNameView.setText(cateName);
				//标书关注标志
				invateFocus = invateInfo.getString("invateFocus");
				//商家关注标志
				merFocus = invateInfo.getString("merFocus");
				JSONArray proList = invateInfo.getJSONArray("proList");

				// Example: invateFocus "0" gives label "取消关注", text size 11, flag false and next
				// operation "C"; any other value, e.g. "1", gives "+关注", flag true and next
				// operation "A".
				if (invateFocus.equals("0")){
					billAttentionButton.setText("取消关注");
					billAttentionButton.setTextSize(11.0f);
					billAttentionOn = false;
					billOperType = "C";
				}else {
					billAttentionButton.setText("+关注");
					billOperType = "A";
					billAttentionOn = true;
				}

				if (merFocus.equals("0")){
					merAttentionButton.setText("取消关注");
					merAttentionButton.setTextSize(11.0f);
					merOperType = "C";
					merAttentionOn = false;
				}else {
					merAttentionButton.setText("+关注");
					merOperType = "A";
					merAttentionOn = true;
				}

				// Products are collected into the list first and rendered in a second loop below,
				// so the list sent to the bid screen matches the rows shown.
				for (int j = 0; j < proList.length(); j++) {
					JSONObject pro = proList.getJSONObject(j);
					currentProduct = new Product();
					currentProduct.setProId(pro.getString("proId"));
					currentProduct.setProCateId(pro.getString("proCateId"));
					currentProduct.setProCateName(pro.getString("proCateName"));
					currentProduct.setProSpec(pro.getString("proSpec"));
					currentProduct.setCount(pro.getString("count"));
					currentProduct.setUnit(pro.getString("unit"));
					products.add(currentProduct);
				}

				String desc = invateInfo.getString("desc");//备注

				String expireTime = invateInfo.getString("expireTime");//投标截至时间
				// expireTime is shown with slashes as the evaluation end date, while subTime is
				// shown down to the minute as the publish date.
				evaluateEndDateView.setText(DateUtils.formatDateSlash(expireTime));

				String publishTime = invateInfo.getString("subTime");//发布日期，与subtime相同
				validTimeView.setText(DateUtils.formatDateTimeMinute(publishTime));

				String validTime = invateInfo.getString("validTime");//投标开始日期
				startDateView.setText(DateUtils.formatDateSlash(validTime));

				String invalidTime = invateInfo.getString("invalidTime");//投标结束日期
				endDateView.setText(DateUtils.formatDateSlash(invalidTime));

				invateInfo.getString("expireTime");
				descView.setText(invateInfo.getString("desc"));

				// One product_info_item row per product with a 1-based index, e.g. three products
				// give rows numbered 1, 2 and 3.
				for (int i = 0; i < products.size(); i++) {
					Product product = products.get(i);
					View productInfoItemView = LayoutInflater.from(PtGrabListInfoActivity.this).inflate(
							R.layout.product_info_item, null);
					TextView productInfoItemProCateName = (TextView) productInfoItemView
							.findViewById(R.id.product_info_item_proCateName);
					TextView productInfoItemIndex = (TextView) productInfoItemView
							.findViewById(R.id.product_info_item_index);
					TextView productInfoItemProSpec = (TextView) productInfoItemView
							.findViewById(R.id.product_info_item_proSpec);
					TextView productInfoItemCount = (TextView) productInfoItemView
							.findViewById(R.id.product_info_item_count);

					productInfoItemProCateName.setText(product.getProCateName());
					productInfoItemIndex.setText(String.valueOf(i + 1));
					productInfoItemProSpec.setText(product.getProSpec());
					// Count and unit are joined with no separator, e.g. "10" and "箱" give "10箱".
					productInfoItemCount.setText(product.getCount() + product.getUnit());
					productLayout.addView(productInfoItemView);
				}
				mHandler.sendEmptyMessage(0);
			}else {

				mHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds {code, version, dversion, body{merId, invateId, userId}}, serialises it with
	 * RequestBuilder and posts it as UTF-8 JSON; loading is shown on start and hidden after
	 * parsing on success or at once on failure.
	 */
	private void requestInviteDetail(String code, String merId, String invateId) {
		requestData = new HashMap<String, Object>();
		bodyData = new HashMap<String, Object>();
		// The list is reset before posting, so parseDetailResponse, which is called only from this
		// request's callback, always has a non-null list to add to.
		products = new ArrayList<Product>();
		requestParams = new RequestParams();
		bodyData.put("merId", merId);
		bodyData.put("invateId", invateId);
		bodyData.put("userId", PreferenceUtils.getString(this, "userId"));
		requestData.put("code", code);
		requestData.put("version", PreferenceUtils.getString(PtGrabListInfoActivity.this, "version"));
		requestData.put("dversion", PreferenceUtils.getString(PtGrabListInfoActivity.this, "dversion"));
		requestData.put("body", bodyData);
		String param = RequestBuilder.buildRequest(requestData);
		StringEntity paramEntity;
		try {
			// If the charset is rejected, nothing is posted and the loading indicator is never
			// shown.
			paramEntity = new StringEntity(param, "utf-8");
			HttpUtil.post(this, "http://front.tender.example/service/termAccess", paramEntity, "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					showLoading();
				}

				@Override
				public void onSuccess(int statusCode, String response) {
					// Parsing runs in this callback, which the async HTTP library delivers on the
					// thread that created the handler, so it can update the views directly.
					Log.d(TAG, response);
					parseDetailResponse(response);
					hideLoading();
				}

				@Override
				public void onFailure(int statusCode, Throwable e, String errorResponse) {
					hideLoading();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
	}


	//请求关注数据
	private void requestAttention(final String operType, final String type, String itemId, String itemName) {
		// Same envelope as the detail request but with code "015071"; type "FT" targets the tender
		// and "FC" the merchant, and itemId is the tender or merchant id.
		requestData = new HashMap<String, Object>();
		bodyData = new HashMap<String, Object>();
		bodyData.put("operType", operType);
		bodyData.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyData.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyData.put("userName", PreferenceUtils.getString(this, "userName"));
		bodyData.put("type", type);
		bodyData.put("itemId", itemId);
		bodyData.put("itemName", itemName);

		requestData.put("code", "015071");
		requestData.put("version", PreferenceUtils.getString(this, "version"));
		requestData.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestData.put("body", bodyData);
		String param = RequestBuilder.buildRequest(requestData);
		StringEntity paramEntity;
		try {
			paramEntity = new StringEntity(param, "utf-8");
			HttpUtil.post(PtGrabListInfoActivity.this, "http://front.tender.example/service/termAccess", paramEntity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							showLoading();
						}

						@Override
						public void onSuccess(int statusCode, String response) {
							Log.d(TAG, response);
							try {
								JSONObject responseJson = new JSONObject(response);
								JSONObject head = responseJson.getJSONObject("head");
								resultCode = head.getString("rc");
								resultMessage = head.getString("rm");
								// The server message is toasted whatever rc is, so failures are
								// reported to the user too.
								ToastUtils.showToast(PtGrabListInfoActivity.this, resultMessage);
								if (resultCode.equals("0")){
									// Example: flag true (showing "+关注", sent "A"), success, then
									// label "取消关注", next "C" and flag false; the next successful
									// tap flips it back.
									if (type.equals("FT")){
										if (billAttentionOn){
											//按钮文字改变
											billAttentionButton.setText("取消关注");
											// Text size 11 is set only on the cancel label and is
											// not reset when switching back to "+关注".
											billAttentionButton.setTextSize(11.0f);
											billOperType = "C";
											billAttentionOn = false;
										}else {
											billAttentionButton.setText("+关注");
											billOperType = "A";
											billAttentionOn = true;
										}
									}else {
										// Any type other than "FT" updates the merchant button;
										// onClick only passes "FC" here.
										if (merAttentionOn){
											//按钮文字改变
											merAttentionButton.setText("取消关注");
											merAttentionButton.setTextSize(11.0f);
											merOperType = "C";
											merAttentionOn = false;
										}else {
											merAttentionButton.setText("+关注");
											merOperType = "A";
											merAttentionOn = true;
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Loading is hidden after handling; on failure the button state is
							// left unchanged.
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							hideLoading();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 对views进行绑定操作 */
	private void bindViews() {
		// Each id is looked up in pt_grab_list_info_activity; the setText and setOnClickListener
		// calls below rely on these lookups having found the views.
		invateIdView = (TextView) findViewById(R.id.pt_grab_list_info_invateid);
		validTimeView = (TextView) findViewById(R.id.pt_grab_list_info_validtime);
		merNameView = (TextView) findViewById(R.id.pt_grab_list_info_mername);
		productLayout = (LinearLayout) findViewById(R.id.pt_grab_list_info_product_layout);
		startDateView = (TextView) findViewById(R.id.pt_grab_list_info_start_date);
		endDateView = (TextView) findViewById(R.id.pt_grab_list_info_end_date);
		descView = (TextView) findViewById(R.id.pt_grab_list_info_desc);
		titleView = (TextView) findViewById(R.id.pt_grab_list_info_title);
		evaluateEndDateView = (TextView) findViewById(R.id.pt_grab_list_info_evaluate_end_date);
		industryNameView = (TextView) findViewById(R.id.pt_grab_list_info_industryName);
		findViewById(R.id.pt_grab_list_info_question).setOnClickListener(this);
		findViewById(R.id.pt_grab_list_info_btn).setOnClickListener(this);
		findViewById(R.id.pt_grab_list_info_back).setOnClickListener(this);

		billAttentionButton = (Button) findViewById(R.id.pt_grab_list_info_bill_attion);//标书关注按钮
		billAttentionButton.setOnClickListener(this);
		merAttentionButton = (Button) findViewById(R.id.pt_grab_list_info_mer_attion);//商家关注按钮
		merAttentionButton.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// The local intent shadows the field holding the launching intent.
		Intent intent;
		switch (v.getId()) {
			case R.id.pt_grab_list_info_back:
				finish();
				break;
			case R.id.pt_grab_list_info_question://答疑
				intent = new Intent(this, QuestionOfPtTenderActivity.class);
				// Before the detail response arrives, invateId is the launch extra and subTime,
				// title and merName are null.
				intent.putExtra("invateId", invateId);
				intent.putExtra("subTime", subTime);
				intent.putExtra("title", title);
				intent.putExtra("iMerName", merName);
				intent.putExtra("flag", "T");
				startActivity(intent);
				break;
			case R.id.pt_grab_list_info_bill_attion://关注标书
				attentionType = "FT";
				// Follows or unfollows the tender by its id, with an empty item name.
				requestAttention(billOperType,attentionType,invateId,"");
				break;
			case R.id.pt_grab_list_info_mer_attion://关注商家
				attentionType = "FC";
				// merchantId is set only by the detail response, so it is null before then.
				requestAttention(merOperType,attentionType,merchantId,"");
				break;
			case R.id.pt_grab_list_info_btn://投标
				
				intent = new Intent(this, PtGrabListInfoToGrabActivity.class);
				// The list is empty if the detail response has not been parsed yet.
				intent.putExtra("products", products);//产品
				intent.putExtra("invateId", invateId);//标书ID
				intent.putExtra("subTime", subTime);//subtime
				intent.putExtra("title", title);//标题
				intent.putExtra("invateId", invateId);//标书ID
				startActivity(intent);
				break;
		}

	}

	
}
