/*
 * Shows one invitation and its tender, fetched from the server, and lets the user either edit
 * per-product prices and submit a new quote or view the quote history and submit an evaluation.
 * onCreate reads invateId, binds views in initViews and calls loadDetail, whose response goes to
 * parseDetail. parseDetail fills the text views, builds the products list and the history blocks,
 * and picks which sections are visible from the two state codes. It then posts message 0 so the
 * handler attaches ProductAdapter. The adapter's text watcher writes typed prices into the shared
 * products list and recomputes the total, which onClick passes through the confirm dialog into
 * submitPrice.
 */
package com.pt.tender.activity.grab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.receipt.ReceiptInfoActivity;
import com.pt.tender.bean.Comment;
import com.pt.tender.bean.Product;
import com.pt.tender.enums.TenderState;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.DecimalUtils;
import com.pt.tender.util.ListViewUtils;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.ListViewForScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PtForGrabInfoActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String TAG = PtForGrabInfoActivity.class
			.getSimpleName();// 调试
	// 请求参数体
	private Map<String, Object> requestParams;
	/**
	 * Each request method replaces both maps: requestBody is nested under the "body" key of
	 * requestParams, and RequestBuilder turns the whole envelope into the JSON string that is
	 * posted.
	 */
	private Map<String, Object> requestBody;
	// 请求返回参数
	private String returnCode;
	/**
	 * These hold the head "rc" and "rm" of the latest response. submitPrice's handler uses a local
	 * returnCode, so only parseDetail and submitEvaluate overwrite that field.
	 */
	private String returnMessage;

	// 请求提交参数
	private String selectedRating;

	/**
	 * selectedRating, declared above, stays null until this rating bar's listener fires. onClick
	 * refuses to send an evaluation while it is null or empty.
	 */
	private RatingBar ratingBar;
	private TextView evaluateValueView;
	private EditText evaluateContentEdit;
	private LinearLayout detailsLayout;
	private RelativeLayout contactPersonLayout;
	private TextView contactPersonDetailsView;
	private LinearLayout evaluateLayout;
	private LinearLayout evaluateItemLayout;
	private LinearLayout productListLayout;
	private TextView productSelectView;
	private TextView stateView;
	private TextView tenderStateView;
	private Button submitButton;

	private Intent intent;
	private TextView invateMerNameView;
	private LinearLayout contactLayout;
	private LinearLayout submitLayout;
	private TextView contactNameView;
	private TextView contactMobileView;
	private TextView contactEmailView;
	private TextView contactTelView;
	private TextView contactOtherView;
	private TextView contactAddressView;
	private TextView invateIdView;
	private TextView tenderIdView;
	private TextView titleView;
	private TextView validTimeView;
	private TextView merNameView;
	private TextView invalidTimeView;
	/**
	 * productContainer wraps the editable product list, and productListLayout receives the
	 * inflated history blocks. parseDetail shows one of the two depending on the state codes.
	 */
	private LinearLayout productContainer;
	private ListViewForScrollView productListView;
	private Comment comment;
	/**
	 * Filled from the response's commentList only when the tender state is "20" and the list is
	 * non-empty.
	 */
	private ArrayList<Comment> comments;
	private String invateId;
	/**
	 * invateId comes from the launching intent and is sent with every request. tenderId is taken
	 * from the detail response and is needed by submitEvaluate.
	 */
	private String tenderId;

	private Product product;
	private Product.PriceTier currentPrice;
	/**
	 * After parsing, this field refers to the last product's tier list. Its size sets both the
	 * number of history blocks and the quote number shown in the confirm dialog.
	 */
	private ArrayList<Product.PriceTier> priceList;
	/**
	 * Replaced in loadDetail and filled in parseDetail. The same list instance is handed to
	 * ProductAdapter, so prices typed into rows land in the objects that submitPrice later sends
	 * as proList.
	 */
	private ArrayList<Product> products;
	private double totalPrice;

	private TextView totalPriceView;
	/**
	 * Snapshot of totalPriceView's text taken when submit is pressed. It is sent as the quote
	 * amount.
	 */
	private String totalPriceText;
	private ProductAdapter productAdapter;
	private LinearLayout totalLayout;
	private String tenderState;
	private String invateState;
	private String receiverName;
	private String receiverOther;
	private String receiverEmail;
	private String receiverMobile;
	private String receiverPhone;
	/**
	 * Contact fields read from tenderInfo. They are shown in the contact section, passed to
	 * ReceiptInfoActivity, and resent unchanged with every price submission.
	 */
	private String receiverAddress;

	/**
	 * The handler's switch only acts on message 0, which parseDetail posts after products holds
	 * every parsed product. Attaching the adapter here means the list is never bound to a partly
	 * filled list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// success
				productAdapter = new ProductAdapter(PtForGrabInfoActivity.this,
						products);
				productListView.setAdapter(productAdapter);
				// Called after setAdapter so that the helper measures the rows of the newly bound
				// adapter.
				ListViewUtils.setListViewHeightBasedOnChildren(productListView);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Binds every view field and registers the click listeners. It must run after setContentView
	 * and before the detail response arrives, because parseDetail writes straight into these
	 * fields. Contact and evaluation sub-views are looked up inside their container layouts, not
	 * the whole window.
	 */
	private void initViews() {
		// 商品基本信息
		detailsLayout = (LinearLayout) findViewById(R.id.details_rl);
		detailsLayout.setOnClickListener(this);
		// 隐藏联系人
		contactPersonLayout = (RelativeLayout) findViewById(R.id.pt_for_grab_info_contact_person);
		contactPersonLayout.setOnClickListener(this);
		contactPersonDetailsView = (TextView) findViewById(R.id.pt_for_grab_info_contact_person_details);
		// 商品列表信息
		productListView = (ListViewForScrollView) findViewById(R.id.pt_for_garb_info_activity_layout);
		// 商品信息基本显示
		{
			invateIdView = (TextView) findViewById(R.id.pt_for_grab_info_invateid);
			validTimeView = (TextView) findViewById(R.id.pt_for_grab_info_validtime);
			invateMerNameView = (TextView) findViewById(R.id.pt_for_grab_info_invate_mername);
			tenderIdView = (TextView) findViewById(R.id.pt_for_grab_info_tenderId);
			titleView = (TextView) findViewById(R.id.pt_for_grab_info_title);
			invalidTimeView = (TextView) findViewById(R.id.pt_for_grab_info_invalidTime);
			merNameView = (TextView) findViewById(R.id.pt_for_grab_info_mername);
		}
		contactLayout = (LinearLayout) findViewById(R.id.pt_for_grab_info_contact_layout);
		productContainer = (LinearLayout) findViewById(R.id.pt_for_garb_info_activity_product);
		submitLayout = (LinearLayout) findViewById(R.id.pt_for_grab_info_activity_submit_layout);
		{
			// 联系人
			contactNameView = (TextView) contactLayout
					.findViewById(R.id.enter_contact_name);
			contactMobileView = (TextView) contactLayout
					.findViewById(R.id.enter_contact_mobile);
			contactEmailView = (TextView) contactLayout
					.findViewById(R.id.enter_contact_email);
			contactTelView = (TextView) contactLayout
					.findViewById(R.id.enter_contact_tel);
			contactOtherView = (TextView) contactLayout
					.findViewById(R.id.enter_contact_other);
			contactAddressView = (TextView) contactLayout
					.findViewById(R.id.enter_contact_adress);
		}
		// 评价
		evaluateLayout = (LinearLayout) findViewById(R.id.pt_for_grab_info_activity_evaluate);
		evaluateItemLayout = (LinearLayout) findViewById(R.id.pt_for_grab_info_activity_evaluate_item);
		{
			ratingBar = (RatingBar) evaluateLayout
					.findViewById(R.id.ratingBar);
			evaluateValueView = (TextView) evaluateLayout
					.findViewById(R.id.evaluate_value);
			evaluateContentEdit = (EditText) evaluateLayout
					.findViewById(R.id.evaluate_content);
		}
		// 显示隐藏报价历史
		productListLayout = (LinearLayout) findViewById(R.id.pt_for_garb_info_activity_product_layout);
		productSelectView = (TextView) findViewById(R.id.pt_for_garb_info_activity_product_select);
		productSelectView.setOnClickListener(this);
		// 总价格
		totalPriceView = (TextView) findViewById(R.id.pt_for_grab_info_activity_total_price);
		totalLayout = (LinearLayout) findViewById(R.id.pt_for_grab_info_activity_total_layout);
		// 抢单状态
		stateView = (TextView) findViewById(R.id.pt_for_grab_info_state);
		tenderStateView = (TextView) findViewById(R.id.pt_for_grab_info_state1);
		// 提交评价按钮
		submitButton = (Button) findViewById(R.id.pt_for_grab_info_activity_submit);

		// 设置评价监听
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener());
		submitButton.setOnClickListener(this);
		findViewById(R.id.pt_for_grab_info_back).setOnClickListener(this);

	}

	/**
	 * Only the positive button proceeds. priceSize arrives from onClick as priceList.size() + 1,
	 * so with two tiers already recorded the message reads "第3次报价".
	 */
	private void showPriceConfirmDialog(final String totalPrice,
			String priceSize) {
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:// 确认

					// Every product must carry a price before anything is sent. The loop returns
					// at the first null price, or at the first price whose formatted value is
					// zero. The null check comes first so formatMoney is never handed a null.
					for (int i = 0; i < products.size(); i++) {
						if (products.get(i).getPrice() == null) {
							ToastUtils
									.showToast(PtForGrabInfoActivity.this, "抢单报价不能为空！");
							return;
						}
						if (Double.valueOf(DecimalUtils.formatMoney(products
								.get(i).getPrice())) == 0) {
							ToastUtils.showToast(PtForGrabInfoActivity.this,
									"抢单报价不能为0!");
							return;
						}
					}
					// The contact fields are those read by parseDetail, so only the amounts and
					// product prices differ from the stored tender.
					submitPrice(totalPrice, receiverName,
							receiverPhone, receiverMobile, receiverEmail,
							receiverAddress, receiverOther);
					break;
				case DialogInterface.BUTTON_NEGATIVE:// 取消
					break;
				default:
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您当前为第" + priceSize + "次报价，总金额为" + totalPrice
				+ "元,确定修改报价吗？");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton("确认", dialogListener);
		builder.setNegativeButton("取消", dialogListener);
		builder.create().show();
	}

	/*
	 * 提交评价
	 */
	private void submitEvaluate(String action, String invateId,
			String tenderId, String content, String score) {
		// 设置请求参数
		requestParams = new HashMap<String, Object>();
		// Builds the evaluation body from stored login values plus the arguments. score is the
		// rating bar value as text, for example "4.0".
		requestBody = new HashMap<String, Object>();

		requestBody.put("merId", PreferenceUtils.getString(this, "merId"));
		requestBody.put("action", action);
		requestBody.put("invateId", invateId);
		requestBody.put("tenderId", tenderId);
		requestBody.put("content", content);
		requestBody.put("score", score);
		requestBody.put("userId", PreferenceUtils.getString(this, "userId"));
		requestBody
				.put("userName", PreferenceUtils.getString(this, "userName"));

		// Unlike loadDetail and submitPrice, this envelope carries no version or dversion entries.
		requestParams.put("code", "022020");
		requestParams.put("body", requestBody);
		// 发送请求
		String requestMessage = RequestBuilder.buildRequest(requestParams);
		try {
			// The post is asynchronous: onStart shows the loading indicator, and both onSuccess
			// and onFailure hide it. Building the StringEntity with "utf-8" declares
			// UnsupportedEncodingException, which is only printed, and then no request is made.
			HttpUtil.post(this, "https://server.example/service/termAccess",
					new StringEntity(requestMessage, "utf-8"),
					"application/json;charset=UTF-8",
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String response) {
							// 0 成功，其他失败
							LogUtils.log(TAG, "4", response, 0);

							try {
								JSONObject jsonObject = new JSONObject(response);
								JSONObject head = jsonObject
										.getJSONObject("head");
								returnCode = head.getString("rc");
								returnMessage = head.getString("rm");
								ToastUtils.showToast(
										PtForGrabInfoActivity.this,
										returnMessage);
								// Only rc "0" closes the screen. Any other code keeps it open,
								// with the server's rm already shown as a toast.
								if (returnCode.equals("0")) {
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after the try block, so the indicator is hidden even when the
							// response is not valid JSON.
							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}

						@Override
						public void onFailure(int statusCode,
								Throwable error, String content) {

							hideLoading();
						}
					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 提交报价请求
	 */
	private void submitPrice(String totalPrice, String receiverName,
			String receiverPhone, String receiverMobile, String receiverEmail,
			String receiverAddress, String receiverOther) {
		// 设置请求参数
		requestParams = new HashMap<String, Object>();
		// amount is the total text exactly as shown in totalPriceView. proList is the shared
		// products list, whose price and proAmt values were written by the adapter's text watcher.
		requestBody = new HashMap<String, Object>();
		requestBody.put("merId", PreferenceUtils.getString(this, "merId"));
		requestBody.put("userId", PreferenceUtils.getString(this, "userId"));
		requestBody.put("operType", "A");
		requestBody.put("invateId", invateId);
		requestBody
				.put("userName", PreferenceUtils.getString(this, "userName"));
		requestBody.put("amount", totalPrice);
		requestBody.put("proList", products);
		requestBody.put("name", receiverName);
		requestBody.put("phone", receiverPhone);
		requestBody.put("mobile", receiverMobile);
		requestBody.put("email", receiverEmail);
		requestBody.put("address", receiverAddress);
		requestBody.put("other", receiverOther);

		requestParams.put("code", "021040");
		// Version values come from preferences, as in loadDetail.
		requestParams.put("version", PreferenceUtils.getString(this, "version"));
		requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestParams.put("body", requestBody);

		// 发送请求
		final String requestMessage = RequestBuilder
				.buildRequest(requestParams);
		LogUtils.log("hahahah", "2", requestMessage, 0);
		try {
			HttpUtil.post(this, "https://server.example/service/termAccess",
					new StringEntity(requestMessage, "utf-8"),
					"application/json;charset=UTF-8",
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String response) {
							// 0 成功，其他失败
							String returnCode;
							try {
								JSONObject jsonObject = new JSONObject(response);
								JSONObject head = jsonObject
										.getJSONObject("head");
								returnCode = head.getString("rc");
								returnMessage = head.getString("rm");
								ToastUtils.showToast(
										PtForGrabInfoActivity.this,
										returnMessage);
								// The toast of rm is the user's feedback here. The handler's
								// switch has no case for messages 1 and 2, so they leave the views
								// unchanged.
								if (returnCode.equals("0")) {
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}

						@Override
						public void onFailure(int statusCode,
								Throwable error, String content) {
							hideLoading();
						}
					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 获取抢单商品id
	 */
	private void readInvateId() {
		// Called before setContentView. getStringExtra returns null when the extra is absent, and
		// that null is then sent as invateId.
		intent = getIntent();
		if (intent != null) {
			invateId = intent.getStringExtra("invateId");
		}
	}

	/*
	 * 发送请求获取详情
	 */
	private void loadDetail() {
		// 设置请求参数
		requestParams = new HashMap<String, Object>();
		// products is replaced before the request is sent, so parseDetail appends to an empty
		// list.
		requestBody = new HashMap<String, Object>();
		products = new ArrayList<Product>();
		requestBody.put("userId", PreferenceUtils.getString(this, "userId"));
		requestBody
				.put("userName", PreferenceUtils.getString(this, "userName"));
		requestBody.put("merId", PreferenceUtils.getString(this, "merId"));
		requestBody.put("invateId", invateId);
		requestParams.put("body", requestBody);
		requestParams.put("code", "021042");
		requestParams.put("version", PreferenceUtils.getString(this, "version"));
		requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
		// 发送请求
		final String requestMessage = RequestBuilder
				.buildRequest(requestParams);
		LogUtils.log(TAG, "1", requestMessage, 0);
		try {
			HttpUtil.post(this, "https://server.example/service/termAccess",
					new StringEntity(requestMessage, "utf-8"),
					"application/json;charset=UTF-8",
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String response) {

							Log.d(TAG, response);
							// parseDetail writes to views directly. This relies on the handler
							// delivering its callbacks on the main thread, where this request was
							// started from onCreate.
							parseDetail(response);

							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}

						@Override
						public void onFailure(int statusCode,
								Throwable error, String content) {

							hideLoading();
						}
					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 解析响应报文
	 */
	protected void parseDetail(String response) {
		try {
			// code, oemno and termno are read only to require that they exist. A missing key
			// throws JSONException, which ends parsing before any view is touched.
			JSONObject jo = new JSONObject(response);
			JSONObject head = jo.getJSONObject("head");
			head.getString("code");
			head.getString("oemno");
			head.getString("termno");
			returnCode = head.getString("rc");
			returnMessage = head.getString("rm");
			// 数据体
			if (returnCode.equals("0")) {// 判断返回码

				JSONObject body = jo.getJSONObject("body");
				JSONObject invateInfo = body.getJSONObject("invateInfo");
				JSONObject tenderInfo = body.getJSONObject("tenderInfo");
				// These two state codes decide the edit-or-history layout below. tenderState is
				// also checked by onClick to choose what submit does.
				invateState = invateInfo.getString("state");
				tenderState = tenderInfo.getString("state");

				stateView.setText(invateInfo.getString("stateDesc"));
				tenderStateView.setText(tenderInfo.getString("stateDesc"));
				tenderId = tenderInfo.getString("tenderId");
				tenderIdView.setText(tenderInfo.getString("tenderId"));
				validTimeView.setText(DateUtils.formatDateTimeMinute(tenderInfo
						.getString("subTime")));
				invateMerNameView.setText(tenderInfo.getString("merName"));
				invateIdView.setText(invateInfo.getString("invateId"));
				titleView.setText(invateInfo.getString("title"));
				invalidTimeView.setText(DateUtils.formatDateTimeMinute(invateInfo
						.getString("subTime")));
				merNameView.setText(invateInfo.getString("merName"));

				// Each product gets a new tier list, and its count is copied from its first tier.
				// A product with an empty priceList therefore throws IndexOutOfBoundsException,
				// which the JSONException catch does not handle.
				JSONArray proArray = tenderInfo.getJSONArray("proList");
				for (int i = 0; i < proArray.length(); i++) {// 商品数据
					JSONObject proObject = proArray.getJSONObject(i);
					product = new Product();

					priceList = new ArrayList<Product.PriceTier>();
					product.setProSpec(proObject.getString("proSpec"));
					product.setProCateName(proObject.getString("proCateName"));
					product.setProCateId(proObject.getString("proCateId"));
					product.setProId(proObject.getString("proId"));
					product.setUnit(proObject.getString("unit"));
					JSONArray priceArray = proObject.getJSONArray("priceList");
					for (int j = 0; j < priceArray.length(); j++) {

						JSONObject priceObject = priceArray.getJSONObject(j);
						Product.PriceTier priceTier = new Product.PriceTier();
						priceTier.setPriceId(priceObject.getString("priceId"));
						priceTier.setCount(priceObject.getString("count"));
						priceTier.setUnit(priceObject.getString("unit"));
						priceTier.setPrice(priceObject.getString("price"));
						priceTier.setProAmt(priceObject.getString("proAmt"));
						priceList.add(priceTier);
					}
					product.setPrices(priceList);
					// With tiers of counts "10" and "20", the product's count becomes "10".
					product.setCount(priceList.get(0).getCount());
					products.add(product);
				}
				// After the product loop, priceList refers to the tier list of the last product
				// parsed. The number of history blocks comes from that list, and each block lists
				// every product with its own tier's getPrice value.
				for (int i = 0; i < priceList.size(); i++) {

					currentPrice = priceList.get(i);

					View priceView = LayoutInflater.from(this).inflate(
							R.layout.pt_for_grab_info_product_item, null);
					TextView priceTextView = (TextView) priceView
							.findViewById(R.id.pt_for_garb_info_product_item_price);

					LinearLayout priceLayout = (LinearLayout) priceView
							.findViewById(R.id.pt_for_garb_info_product_item_layout);

					// Blocks are numbered from 1, so i = 0 shows "第1次报价".
					priceTextView.setText("第" + (i + 1) + "次报价");

					for (int j = 0; j < products.size(); j++) {
						Product product = products.get(j);
						View productInfoView = LayoutInflater.from(this)
								.inflate(
										R.layout.pt_for_grab_info_product_item_info,
										null);

						TextView cateNameView = (TextView) productInfoView
								.findViewById(R.id.pt_for_garb_info_product_item_info_proCateName);
						TextView indexView = (TextView) productInfoView
								.findViewById(R.id.pt_for_garb_info_product_item_info_index);
						TextView proSpecView = (TextView) productInfoView
								.findViewById(R.id.pt_for_garb_info_product_item_info_proSpec);
						TextView countView = (TextView) productInfoView
								.findViewById(R.id.pt_for_garb_info_product_item_info_count);
						TextView unitView = (TextView) productInfoView
								.findViewById(R.id.pt_for_garb_info_product_item_info_unit);
						TextView productPriceView = (TextView) productInfoView
								.findViewById(R.id.pt_for_garb_info_product_item_info_price);

						cateNameView.setText(product.getProCateName());
						indexView.setText(String.valueOf(j + 1));
						proSpecView.setText(product.getProSpec());
						countView.setText(product.getCount());
						unitView.setText("元/" + product.getUnit());
						// The block index i is used on each product's own tier list. If the last
						// product has 3 tiers and another has only 2, block 3 throws
						// IndexOutOfBoundsException.
						productPriceView.setText(product.getPrices().get(i).getPrice());
						priceLayout.addView(productInfoView);
					}
					// Each block is appended to productListLayout, which the "product select"
					// toggle in onClick shows or hides.
					productListLayout.addView(priceView);
				}

				// 第一部分：商品信息
				TenderState.getEnumByCode(tenderState);
				System.err.println("tState  ==" + tenderState + "state  ==" + invateState);
				// Read after the history is built. If a key is missing here, the history blocks
				// stay on screen but the contact fields stay null.
				receiverName = tenderInfo.getString("name");
				receiverOther = tenderInfo.getString("other");
				receiverEmail = tenderInfo.getString("email");
				receiverMobile = tenderInfo.getString("mobile");
				receiverPhone = tenderInfo.getString("phone");
				receiverAddress = tenderInfo.getString("address");

				// Both codes must match exactly to allow editing. In that case the editable list,
				// total and submit sections show and the history is hidden. Every other
				// combination is read-only with the history visible.
				if (tenderState.equals("00") && invateState.equals("10")) {// 抢单中
					// 可以提交修改报价
					productContainer.setVisibility(View.VISIBLE);
					productListLayout.setVisibility(View.GONE);
					productListView.setVisibility(View.VISIBLE);

					totalLayout.setVisibility(View.VISIBLE);
					submitLayout.setVisibility(View.VISIBLE);
				} else { // 其他情况显示报价历史

					submitLayout.setVisibility(View.GONE);
					productContainer.setVisibility(View.GONE);
					productListLayout.setVisibility(View.VISIBLE);
					productListView.setVisibility(View.GONE);
					totalLayout.setVisibility(View.GONE);
					// The label is set to the "hide" wording because the history was just made
					// visible, which keeps the onClick toggle in step with it.
					productSelectView.setText("隐藏报价历史");
					// 已经完成的订单可以评价
					if (tenderState.equals("20")) { // 已完成订单
						// 填充联系人
						contactLayout.setVisibility(View.GONE);
						contactNameView.setText(receiverName);
						contactOtherView.setText(receiverOther);
						contactEmailView.setText(receiverEmail);
						contactMobileView.setText(receiverMobile);
						contactTelView.setText(receiverPhone);
						contactAddressView.setText(receiverAddress);

						// 判断是否评价....
						JSONArray commentArray = body
								.getJSONArray("commentList");
						// A non-empty list shows the existing comments and hides both the
						// evaluation input and the submit button.
						if (commentArray.length() != 0) {// 已经评价
							evaluateItemLayout.setVisibility(View.VISIBLE);
							evaluateLayout.setVisibility(View.GONE);
							submitLayout.setVisibility(View.GONE);
							comments = new ArrayList<Comment>();
							for (int i = 0; i < commentArray.length(); i++) {
								JSONObject commentObject = commentArray
										.getJSONObject(i);
								comment = new Comment();
								comment.setContent(commentObject
										.getString("content"));
								comment.setScore(commentObject
										.getString("score"));
								comment.setAction(commentObject
										.getString("action"));
								comment.setCommentId(commentObject
										.getString("commentId"));
								comments.add(comment);
							}

							for (int i = 0; i < comments.size(); i++) {
								Comment comment = comments.get(i);
								View evaluateItemView = LayoutInflater.from(
										this).inflate(
										R.layout.evaluate_item,
										null);
								RatingBar ratingBar = (RatingBar) evaluateItemView
										.findViewById(R.id.evaluate_item_ratingBar);
								TextView evaluateContentView = (TextView) evaluateItemView
										.findViewById(R.id.evaluate_item_content);
								TextView evaluateObjectView = (TextView) evaluateItemView
										.findViewById(R.id.evaluate_item_object);
								TextView evaluateValueView = (TextView) evaluateItemView
										.findViewById(R.id.evaluate_item_value);

								// The score is parsed as a float
								// for the rating bar, so a non-numeric score throws
								// NumberFormatException.
								ratingBar.setRating(Float
										.parseFloat(String.valueOf(comment
												.getScore())));
								evaluateContentView.setText(comment.getContent());
								// Action "I" gets one label and every other action gets the other.
								if (comment.getAction().equals("I")) {
									evaluateObjectView.setText("发单方");
								} else {
									evaluateObjectView.setText("抢单方");
								}
								// For a score of "4.5" this shows "+4.5分".
								evaluateValueView.setText("+"
										+ comment.getScore() + "分");
								evaluateItemLayout.addView(evaluateItemView);
							}

						} else {// 没有评价
							evaluateItemLayout.setVisibility(View.GONE);
							// Whether the input form is offered depends on evaluateLayout's
							// visibility at this point. If it is gone, it is revealed together
							// with the submit button, relabeled for evaluation. Otherwise the
							// submit layout is hidden.
							if (evaluateLayout.getVisibility() == View.GONE) {
								evaluateLayout.setVisibility(View.VISIBLE);
								submitLayout.setVisibility(View.VISIBLE);
								submitButton.setText("提交评价");
							} else {
								submitLayout.setVisibility(View.GONE);
							}
						}

					} else { // 不可以评价
						contactLayout.setVisibility(View.GONE);
					}
				}
				// Posted for every rc "0" response, in both layout modes, so the adapter is
				// attached even when its list stays hidden.
				handler.sendEmptyMessage(0);
				return;
			}
			// Reached only for a non-zero rc. This message is outside the handler's single case.
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the rating as text, so 3.5f becomes "3.5", and echoes it as "+3.5分". This listener
	 * runs for both user and programmatic changes.
	 */
	private class RatingChangeListener implements
			android.widget.RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
					+ fromUser);
			selectedRating = String.valueOf(rating);
			evaluateValueView.setText("+" + selectedRating + "分");
		}

	}

	/**
	 * Editable quote list. It holds the activity's own products list, so edits change the shared
	 * objects directly. selectedPosition records the last row whose input was touched, so that row
	 * regains focus when rows are rebound.
	 */
	private class ProductAdapter extends BaseAdapter {
		private ArrayList<Product> products;
		private Context context;
		private Integer selectedPosition = -1;

		public ProductAdapter(Context context, ArrayList<Product> products) {
			this.products = products;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null or empty list yields zero rows.
			return (products != null && products.size() > 0) ? products.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return (products != null && products.size() > 0) ? products
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Product product = products.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.receipt_product_info_item, null);
				viewHolder.categoryNameView = (TextView) convertView
						.findViewById(R.id.receipt_product_info_proCateName);
				viewHolder.indexView = (TextView) convertView
						.findViewById(R.id.receipt_product_info_index);
				viewHolder.specView = (TextView) convertView
						.findViewById(R.id.receipt_product_info_proSpec);
				viewHolder.countView = (TextView) convertView
						.findViewById(R.id.receipt_product_info_count);
				viewHolder.unitView = (TextView) convertView
						.findViewById(R.id.receipt_product_info_unit);
				viewHolder.priceInput = (EditText) convertView
						.findViewById(R.id.receipt_product_info_price);
				// The tag carries the row position. Recycled views get a new tag at the rebind
				// below, so the touch listener and watcher, created once per view, always act on
				// the row currently shown.
				viewHolder.priceInput.setTag(Integer.valueOf(position));
				viewHolder.priceInput
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_UP) {
									// Recorded on finger-up, and returning false lets the EditText
									// still handle the touch.
									selectedPosition = (Integer) v.getTag();
								}
								return false;
							}
						});

				// Created once per inflated row and bound to that row's holder, so the holder's
				// tag, not the position at creation time, decides which product is edited.
				class PriceTextWatcher implements TextWatcher {
					private ViewHolder holder;

					public PriceTextWatcher(ViewHolder holder) {
						this.holder = holder;
					}

					@Override
					public void afterTextChanged(Editable s) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// 最多保留两位小数
						if (s.toString().contains(".")) {
							if (s.length() - 1 - s.toString().indexOf(".") > 2) {
								s = s.toString().subSequence(
										0,
										s.toString().indexOf(".")
												+ 2 + 1);
								holder.priceInput.setText(s);
								holder.priceInput.setSelection(s.length());
							}
						}
						// A lone "." becomes "0." with the cursor after the dot.
						if (s.toString().trim().substring(0).equals(".")) {
							s = "0" + s;
							holder.priceInput.setText(s);
							holder.priceInput.setSelection(2);
						}

						// A leading 0 followed by anything but "." is cut back to "0", so "05"
						// becomes "0". The method returns before storing, but the setText re-entry
						// stores "0".
						if (s.toString().startsWith("0")
								&& s.toString().trim().length() > 1) {
							if (!s.toString().substring(1, 2).equals(".")) {
								holder.priceInput.setText(s.subSequence(0,
										1));
								holder.priceInput.setSelection(1);
								return;
							}
						}
						// Empty text skips this block, so clearing a field leaves that product's
						// previous price and the previous total in place. Otherwise the price is
						// stored as typed, and proAmt is multiplyMoney(price, count), for example
						// multiplyMoney(2.5, 4.0) for "2.5" and "4".
						if (s != null && !"".equals(s.toString())) {
							int position = (Integer) holder.priceInput.getTag();
							ArrayList<Product> allProducts = PtForGrabInfoActivity.this.products;
							// The adapter's products field and allProducts are the same list,
							// because the handler constructs the adapter with the activity's list.
							products.get(position).setPrice(s.toString());
							products.get(position)
									.setProAmt(
											String.valueOf(DecimalUtils.multiplyMoney(
													Double.parseDouble(allProducts
															.get(position)
															.getPrice()),
													Double.parseDouble(allProducts
															.get(position)
															.getCount()))));
							System.out.println("s" + position + "===" + s);
							System.out.println("products.get(position).getPrice()"
									+ position
									+ "==="
									+ products.get(position).getPrice());
							// The total is recomputed over every product with a non-null price.
							// Each line is rounded through toRoundedString before it is summed,
							// and the result is shown with formatMoney. That shown text later
							// becomes the submitted amount.
							double totalPrice = 0;
							for (int i = 0; i < allProducts.size(); i++) {
								if (allProducts.get(i).getPrice() != null) {
									totalPrice = totalPrice
											+ Double.valueOf(DecimalUtils
													.toRoundedString(DecimalUtils.multiplyMoney(
															Double.parseDouble(allProducts
																	.get(i)
																	.getPrice()),
															Double.parseDouble(allProducts
																	.get(i)
																	.getCount()))));
								}
							}
							totalPriceView.setText(DecimalUtils
									.formatMoney(totalPrice));
						}
					}
				}
				viewHolder.priceInput
						.addTextChangedListener(new PriceTextWatcher(viewHolder));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				viewHolder.priceInput.setTag(Integer.valueOf(position));
			}
			// Focus is cleared on every bind and given back only to the last touched row, so
			// recycling does not leave focus on a row showing a different product.
			viewHolder.priceInput.clearFocus();

			if (selectedPosition != -1) {
				if (selectedPosition == position) {
					viewHolder.priceInput.requestFocus();
				}
			}
			viewHolder.indexView.setText(String.valueOf(position + 1));
			viewHolder.categoryNameView.setText(product.getProCateName());
			viewHolder.specView.setText(product.getProSpec());
			// The count column shows the last tier's count followed by its unit, so every
			// product needs at least one tier.
			viewHolder.countView.setText(product.getPrices()
					.get(product.getPrices().size() - 1).getCount()
					+ product.getPrices().get(product.getPrices().size() - 1)
					.getUnit());
			viewHolder.unitView.setText("元");
			return convertView;
		}

		/**
		 * Cached per inflated row through setTag, so findViewById runs only once per view.
		 */
		class ViewHolder {
			TextView indexView;
			TextView categoryNameView;
			TextView specView;
			TextView countView;
			TextView unitView;
			EditText priceInput;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.pt_for_grab_info_back:
			finish();
			break;
		// Passes the invitation id and contact fields read by parseDetail. Before the response
		// arrives, these extras are null.
		case R.id.details_rl: // 点击查看发单方详情
			Intent intent = new Intent(this, ReceiptInfoActivity.class);
			intent.putExtra("invateId", invateId);
			intent.putExtra("name", receiverName);
			intent.putExtra("other", receiverOther);
			intent.putExtra("email", receiverEmail);
			intent.putExtra("mobile", receiverMobile);
			intent.putExtra("phone", receiverPhone);
			intent.putExtra("address", receiverAddress);
			startActivity(intent);
			break;
		case R.id.pt_for_grab_info_contact_person:// 显示隐藏联系人信息
			// The label always names the action the next tap will perform.
			if (contactLayout.getVisibility() == View.GONE) {
				contactPersonDetailsView.setText("隐藏联系人");
				contactLayout.setVisibility(View.VISIBLE);
			} else {
				contactLayout.setVisibility(View.GONE);
				contactPersonDetailsView.setText("显示联系人");
			}
			break;

		case R.id.pt_for_garb_info_activity_product_select:// 显示隐藏报价历史
			if (productListLayout.getVisibility() == View.GONE) {
				productSelectView.setText("隐藏报价历史");
				productListLayout.setVisibility(View.VISIBLE);
			} else {
				productListLayout.setVisibility(View.GONE);
				productSelectView.setText("查看报价历史");
			}
			break;
		// One button, two modes chosen by tenderState. "20" sends an evaluation after requiring
		// trimmed content and a rating. Any other state sends the current total text to the price
		// confirm dialog. tenderState is only set once parseDetail has run.
		case R.id.pt_for_grab_info_activity_submit:
			if (tenderState.equals("20")) {
				String evaluateContent = evaluateContentEdit.getText().toString().trim();
				System.out.println("contect == " + evaluateContent);
				if ((evaluateContent != null) && (evaluateContent.length() > 0)) {
					if ((selectedRating != null)
							&& (selectedRating.length() > 0)) {
						// Evaluation content is trimmed, so whitespace-only input is rejected as
						// empty.
						submitEvaluate("T", invateId,
								tenderId, evaluateContent, selectedRating);
					} else {
						ToastUtils.showToast(this, "评价星级未选择！");
					}
				} else {
					ToastUtils.showToast(this, "评价内容不能为空！");
				}
			} else {
				totalPriceText = totalPriceView.getText().toString();

				// Relies on priceList from parseDetail. The next quote number is its size plus
				// one.
				showPriceConfirmDialog(totalPriceText, String
						.valueOf(priceList.size() + 1));
			}
			break;
		default:
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: invateId must be read before loadDetail builds its body, and
		// setContentView must precede initViews. loadDetail comes last because its response writes
		// into the bound views.
		super.onCreate(savedInstanceState);
		readInvateId();
		setContentView(R.layout.pt_for_grab_info_activity);
		
		initViews();
		loadDetail();
	}

}
