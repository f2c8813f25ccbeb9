/*
 * Shows the details of one tender response, lets the user advance it through its states, follow or
 * unfollow the issuing merchant, and rate a finished deal. onCreate reads the invitation and
 * tender ids from the Intent and calls requestProducts, whose response goes to bindReceiptInfo.
 * bindReceiptInfo fills the header, contact, comment and product views and sets tenderState,
 * tenderMerId, focusCode and followed. onClick later reads those fields to pick a request:
 * requestAttention, submitReceipt or submitEvaluation. Every request runs through HttpUtil.post
 * with a loading indicator shown in onStart and hidden in onSuccess and onFailure.
 */
package com.pt.tender.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.CancelSemifinalistActivity;
import com.pt.tender.adapter.PtGrabAdapter;
import com.pt.tender.bean.Comment;
import com.pt.tender.bean.Product;
import com.pt.tender.bean.Trade;
import com.pt.tender.enums.TenderState;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.LogUtils;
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
 * Listens to its own clicks, so one onClick switch on view id dispatches the back, cancel, follow
 * and state buttons.
 */
public class PtForReceiptInfoActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = PtForReceiptInfoActivity.class.getSimpleName();

	private TextView cancelText;

	private TextView invateIdText;

	private TextView merNameText;

	private Button attentionButton;

	private String tenderId;

	private String invateId;

	private String tenderState;

	private String merName;

	private String invalidTime;

	private String invateTitle;

	private TextView validTimeText;

	private TextView titleText;

	private ImageView stateImage;

	private Button semifinalistButton;

	private Product product;

	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy, so other
	 * screens can reach this one without holding an Intent.
	 */
	private static PtForReceiptInfoActivity instance;

	private LinearLayout productLayout;

	/**
	 * Operation code sent as operType by the follow button; bindReceiptInfo sets it to "C" or "A",
	 * and each successful follow request flips it.
	 */
	private String focusCode;

	private ArrayList<Comment> comments;

	private String actionType;

	private TextView contactNameText;

	private String contactName;

	private TextView contactOtherText;

	private CharSequence other;

	private TextView contactEmailText;

	private String email;

	private TextView contactMobileText;

	private String mobile;

	private TextView contactTelText;

	private CharSequence phone;

	private TextView contactAddressText;

	private String address;

	private String spareText;

	private String spareNote;

	private String spareMemo;

	private String spareRemark;

	private LinearLayout evaluateLayout;

	private RatingBar evaluateRatingBar;

	private TextView evaluateValueText;

	private EditText evaluateContentEdit;

	private ArrayList<String> stringList;

	private PtGrabAdapter adapter;

	/**
	 * Last rating from the star bar as a string, such as "3.5"; it stays null until the user moves
	 * the bar, and onClick refuses to submit a rating while it is null.
	 */
	private String selectedRating;

	private LinearLayout contactLayout;

	private Comment comment;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};

	private Trade trade;

	private String tenderMerId;

	/**
	 * Kept opposite to what the button offers: false while the button reads "取消关注" with focusCode
	 * "C", and true while it reads "+关注" with focusCode "A".
	 */
	private boolean followed = false;

	private HashMap<String, String> extraParams;

	private String resultCode;

	private String resultMessage;

	/**
	 * Both request maps are fields that each request method replaces, so a request always builds
	 * on fresh maps and never on entries left by an earlier call.
	 */
	private Map<String, Object> requestMap;

	private Map<String, Object> bodyMap;

	/**
	 * Filled by bindReceiptInfo and emptied each time requestProducts starts, so it holds only the
	 * product rows of the latest response.
	 */
	private ArrayList<Product> products;

	private String userName;

	private String userId;

	private LinearLayout evaluateItemLayout;

	private String merId;

	public static PtForReceiptInfoActivity getInstance() {
		return instance;
	}

	// 关注或取消关注
	private void requestAttention(String operType, String objtype,
			String objid, String remark) {
		// The merchant, user and name come from stored preferences, while the target type, id and
		// name come from the caller; onClick passes "FC", tenderMerId and an empty name.
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		bodyMap.put("operType", operType);
		bodyMap.put("merId",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"merId"));
		bodyMap.put("userId",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"userId"));
		bodyMap.put("userName",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"userName"));
		bodyMap.put("type", objtype);
		bodyMap.put("itemId", objid);
		bodyMap.put("itemName", remark);

		requestMap.put("code", "015071");
		requestMap.put("version",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"version"));
		requestMap.put("dversion",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"dversion"));
		requestMap.put("body", bodyMap);
		// RequestBuilder turns the nested map into the request text, which is then sent as a UTF-8
		// JSON entity.
		String requestContent = RequestBuilder.buildRequest(requestMap);

		StringEntity entity = null;
		// UTF-8 is a charset every Java runtime must support, so the UnsupportedEncodingException
		// branch only satisfies the compiler.
		try {
			entity = new StringEntity(requestContent, "utf-8");
			HttpUtil.post(this, "https://front.tender.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {

							Log.d(TAG, content);
							JSONObject head;
							try {
								// Only the head object is read; a missing head, rc or rm throws
								// JSONException, so the toast and the state change are skipped
								// while hideLoading still runs.
								head = new JSONObject(content)
										.getJSONObject("head");
								resultCode = head.getString("rc");
								resultMessage = head.getString("rm");
								ToastUtils.showToast(
										PtForReceiptInfoActivity.this,
										resultMessage);
								if (resultCode.equals("0")) {
									// Example: the button reads "取消关注", followed is false and
									// focusCode is "C"; a success with rc "0" takes the else
									// branch, so the button becomes "+关注", focusCode becomes "A"
									// and followed becomes true.
									if (followed) {
										attentionButton.setText("取消关注");
										attentionButton.setTextSize(11);
										focusCode = "C";
										followed = false;
									} else {
										attentionButton.setText("+关注");
										focusCode = "A";
										followed = true;
									}
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
							// Runs after the try block, so the loading indicator closes whether or
							// not parsing succeeded.
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {

							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}
					});
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

	}

	// 提交评价
	private void submitEvaluation(String cmtType, String invateId,
			String objid, String content, String score) {

		// Builds the rating request from the stored merchant and user, the caller's action, the
		// ids, the text and the score; unlike the other requests it sends no version or dversion.
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		bodyMap.put("merId",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"merId"));
		bodyMap.put("action", cmtType);
		bodyMap.put("invateId", invateId);
		bodyMap.put("tenderId", objid);
		bodyMap.put("content", content);
		bodyMap.put("score", score);
		bodyMap.put("userId",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"userId"));
		bodyMap.put("userName",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"userName"));

		requestMap.put("code", "022020");
		requestMap.put("body", bodyMap);

		String requestContent = RequestBuilder.buildRequest(requestMap);

		StringEntity entity = null;
		try {
			entity = new StringEntity(requestContent, "utf-8");
			HttpUtil.post(this, "https://front.tender.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							LogUtils.log(TAG, "4", content, 0);
							JSONObject head;
							try {
								head = new JSONObject(content)
										.getJSONObject("head");
								resultCode = head.getString("rc");
								resultMessage = head.getString("rm");
								ToastUtils.showToast(
										PtForReceiptInfoActivity.this,
										resultMessage);
								// On rc "0" the screen just closes; the toast with rm is shown
								// first, so the user sees the server message on both success and
								// refusal.
								if (resultCode.equals("0")) {

									finish();
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {

							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}
					});
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

	}

	private void requestProducts(String code, String merId, String invitId,
			String tenId, String userId, String userName) {
		// The product list is reset before the request is sent, so bindReceiptInfo appends to an
		// empty list for this load.
		products = new ArrayList<Product>();
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		bodyMap.put("merId", merId);
		bodyMap.put("invateId", invitId);
		bodyMap.put("tenderId", tenId);
		bodyMap.put("userId", userId);
		bodyMap.put("userName", userName);
		requestMap.put("code", code);
		requestMap.put("body", bodyMap);
		String requestContent = RequestBuilder.buildRequest(requestMap);

		StringEntity entity = null;
		try {
			entity = new StringEntity(requestContent, "utf-8");
			HttpUtil.post(this, "https://front.tender.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {

							Log.d(TAG, content);
							// All parsing and view binding happens in bindReceiptInfo, on the
							// callback thread, before the loading indicator is hidden.
							bindReceiptInfo(content);
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {

							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}
					});
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Advances the tender with the given action: onClick passes "enter" from the assigning state
	 * and "reach" from the entered state. The spareText parameter is not placed in the body.
	 */
	private void submitReceipt(final String code, String merId,
			String actionType, String invitId, String tenId, String spareText,
			String userId, String userName) {
		requestMap = new HashMap<String, Object>();
		bodyMap = new HashMap<String, Object>();
		bodyMap.put("merId", merId);
		bodyMap.put("userId", userId);
		bodyMap.put("action", actionType);
		bodyMap.put("invateId", invitId);
		bodyMap.put("tenderId", tenId);
		bodyMap.put("userName", userName);
		requestMap.put("code", code);
		requestMap.put("version",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"version"));
		requestMap.put("dversion",
				PreferenceUtils.getString(PtForReceiptInfoActivity.this,
						"dversion"));
		requestMap.put("body", bodyMap);
		String requestContent = RequestBuilder.buildRequest(requestMap);
		LogUtils.log("hahahah", "2", requestContent, 0);

		StringEntity entity = null;
		try {
			entity = new StringEntity(requestContent, "utf-8");
			HttpUtil.post(this, "https://front.tender.example/service/termAccess", entity,
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							LogUtils.log("hahahah", "3", content, 0);
							JSONObject head;
							try {
								head = new JSONObject(content)
										.getJSONObject("head");
								resultCode = head.getString("rc");
								resultMessage = head.getString("rm");
								ToastUtils.showToast(
										PtForReceiptInfoActivity.this,
										resultMessage);
								// On rc "0", refreshAndFinish reloads the list screen if one is
								// alive and then closes this one, so the list shows the new state.
								if (resultCode.equals("0")) {

									refreshAndFinish();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}

							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {

							hideLoading();
						}

						@Override
						public void onStart() {
							showLoading();
						}
					});
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so getInstance returns this activity from the start of its
		// setup.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pt_for_receipt_info_activity);
		initViews();
		merId = PreferenceUtils.getString(PtForReceiptInfoActivity.this,
				"merId");
		userId = PreferenceUtils.getString(PtForReceiptInfoActivity.this,
				"userId");
		userName = PreferenceUtils.getString(PtForReceiptInfoActivity.this,
				"userName");
		// Both ids are required input: they go into the detail request here and are passed on to
		// the cancel screen and to every later request.
		invateId = getIntent().getStringExtra("invateId");
		tenderId = getIntent().getStringExtra("tenderId");
		// The detail load starts right after the views are bound, because bindReceiptInfo writes
		// into those view fields.
		requestProducts("021023", merId, invateId, tenderId, userId, userName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when the static handle still points here, so a newer instance created
		// before this one is destroyed stays reachable.
		if (instance == this) {
			instance = null;
		}
	}

	private void initViews() {
		cancelText = (TextView) findViewById(R.id.pt_for_receipt_info_cancel);
		invateIdText = (TextView) findViewById(R.id.pt_for_receipt_info_invateid);
		merNameText = (TextView) findViewById(R.id.pt_for_receipt_info_mername);
		attentionButton = (Button) findViewById(R.id.pt_for_receipt_info_attion);
		validTimeText = (TextView) findViewById(R.id.pt_for_receipt_info_validtime);
		titleText = (TextView) findViewById(R.id.pt_for_receipt_info_title);
		contactLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_layout);
		// The contact fields are found inside contactLayout, so all of them can be shown together
		// by showing that single container.
		contactNameText = (TextView) contactLayout.findViewById(R.id.enter_contact_name);
		contactMobileText = (TextView) contactLayout.findViewById(R.id.enter_contact_mobile);
		contactEmailText = (TextView) contactLayout.findViewById(R.id.enter_contact_email);
		contactTelText = (TextView) contactLayout.findViewById(R.id.enter_contact_tel);
		contactOtherText = (TextView) contactLayout.findViewById(R.id.enter_contact_other);
		contactAddressText = (TextView) contactLayout.findViewById(R.id.enter_contact_adress);

		/**
		 * 定义要展示的商品信息布局
		 */
		productLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_activity_layout);

		// 报名状态
		stateImage = (ImageView) findViewById(R.id.pt_for_receipt_info_activity_state);
		semifinalistButton = (Button) findViewById(R.id.pt_for_receipt_info_activity_semifinalist);

		// 评价布局
		evaluateLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_activity_evaluate);
		evaluateItemLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_activity_evaluate_item);
		// The star bar, score label and text box live inside evaluateLayout, the input area;
		// evaluateItemLayout separately holds the rows of existing comments.
		evaluateRatingBar = (RatingBar) evaluateLayout.findViewById(R.id.ratingBar);
		evaluateValueText = (TextView) evaluateLayout.findViewById(R.id.evaluate_value);
		evaluateContentEdit = (EditText) evaluateLayout.findViewById(R.id.evaluate_content);
		findViewById(R.id.pt_for_receipt_info_back).setOnClickListener(this);
		cancelText.setOnClickListener(this);
		evaluateRatingBar.setOnRatingBarChangeListener(new RatingChangeListener());
		semifinalistButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);

	}

	// 评价星级改变事件监听
	private class RatingChangeListener implements
			RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
					+ fromUser);
			// Example: rating 3.5f becomes selectedRating "3.5" and the label "+3.5分"; the same
			// string is later sent as the score.
			selectedRating = String.valueOf(rating);
			evaluateValueText.setText("+" + selectedRating + "分");
		}
	}

	/**
	 * Parses the detail response. A non-zero rc only posts message 3. Any missing key throws
	 * JSONException, which is printed and stops binding at that point, so views set before it keep
	 * their new values.
	 */
	protected void bindReceiptInfo(String response) {
		try {

			JSONObject result = new JSONObject(response);
			JSONObject head = result.getJSONObject("head");

			// The values are not used, but getString still throws when code, oemno or termno is
			// absent, so the head must carry them for binding to go on.
			head.getString("code");
			head.getString("oemno");
			head.getString("termno");
			resultCode = head.getString("rc");
			resultMessage = head.getString("rm");

			if (resultCode.equals("0")) {
				JSONObject body = result.getJSONObject("body");
				JSONObject tenderInfo = body.getJSONObject("tenderInfo");
				JSONObject invateInfo = body.getJSONObject("invateInfo");
				JSONArray commentList = body.getJSONArray("commentList");

				merNameText.setText(tenderInfo.getString("merName"));

				tenderState = tenderInfo.getString("state");
				invateTitle = invateInfo.getString("title");
				tenderMerId = tenderInfo.getString("merId");
				String concern = tenderInfo.getString("merFocus");
				// merFocus "0" selects the unfollow label with focusCode "C"; any other value
				// selects "+关注" with "A".
				if (concern.equals("0")) {
					// 已关注
					attentionButton.setText("取消关注");
					attentionButton.setTextSize(11);
					followed = false;
					focusCode = "C";
				} else {
					attentionButton.setText("+关注");
					focusCode = "A";
					followed = true;
				}

				invalidTime = invateInfo.getString("invalidTime");
				invateIdText.setText(invateId);
				validTimeText.setText(DateUtils.formatDateSlash(invalidTime));
				titleText.setText(invateTitle);

				// The state decides the action button: ASSIGNING shows it and hides cancel, ENTER
				// shows both and the entered badge, REACH shows the success badge and contacts,
				// and any other state hides the button.
				if (TenderState.getEnumByCode(tenderState) == TenderState.ASSIGNING) {
					semifinalistButton.setText(TenderState.getEnumByCode(tenderState).getDesc());
					semifinalistButton.setVisibility(View.VISIBLE);
					cancelText.setVisibility(View.GONE);
				} else if (TenderState.getEnumByCode(tenderState) == TenderState.ENTER) {
					semifinalistButton.setText(TenderState.getEnumByCode(tenderState).getDesc());
					semifinalistButton.setVisibility(View.VISIBLE);
					stateImage.setBackgroundResource(R.drawable.semifinalist_receipt_btn);
					cancelText.setVisibility(View.VISIBLE);
				} else if (TenderState.getEnumByCode(tenderState) == TenderState.REACH) {
					semifinalistButton.setText(TenderState.getEnumByCode(tenderState).getDesc());
					stateImage.setBackgroundResource(R.drawable.success_receipt_btn);
					cancelText.setVisibility(View.GONE);

					// 成功投标才展示的内容
					if (contactLayout.getVisibility() == View.GONE) {
						contactLayout.setVisibility(View.VISIBLE);
						contactName = tenderInfo.getString("name");
						other = tenderInfo.getString("other");
						email = tenderInfo.getString("email");
						mobile = tenderInfo.getString("mobile");
						phone = tenderInfo.getString("phone");
						address = tenderInfo.getString("address");

						contactNameText.setText(contactName);
						contactOtherText.setText(other);
						contactEmailText.setText(email);
						contactMobileText.setText(mobile);
						contactTelText.setText(phone);
						contactAddressText.setText(address);
					}

					// When comments already exist the action button and input area are hidden and
					// the comment rows shown; when the list is empty the input area and button are
					// shown, and the button then submits a rating.
					if (commentList.length() != 0)// 评价信息不为空
					{

						semifinalistButton.setVisibility(View.GONE);
						// 创建评论列表
						evaluateItemLayout.setVisibility(View.VISIBLE);
						evaluateLayout.setVisibility(View.GONE);
						comments = new ArrayList<Comment>();
						// Each comment object must hold content, score, action and commentId, or
						// the loop stops with a JSONException.
						for (int i = 0; i < commentList.length(); i++) {
							JSONObject commentObject = commentList
									.getJSONObject(i);
							comment = new Comment();
							comment.setContent(commentObject.getString("content"));
							comment.setScore(commentObject.getString("score"));
							comment.setAction(commentObject
									.getString("action"));
							comment.setCommentId(commentObject
									.getString("commentId"));
							comments.add(comment);
						}

						for (int i = 0; i < comments.size(); i++) {
							Comment shownComment = comments.get(i);
							View convertView = LayoutInflater.from(this)
									.inflate(R.layout.evaluate_item, null);
							RatingBar ratingBar = (RatingBar) convertView
									.findViewById(R.id.evaluate_item_ratingBar);
							TextView eval_content = (TextView) convertView
									.findViewById(R.id.evaluate_item_content);
							TextView eval_obj = (TextView) convertView
									.findViewById(R.id.evaluate_item_object);
							TextView eval_value = (TextView) convertView
									.findViewById(R.id.evaluate_item_value);
							// The score string is parsed as a float, such as "4" to 4.0; a score
							// that is not a number throws NumberFormatException, which the
							// JSONException catch does not handle.
							ratingBar.setRating(Float.parseFloat(String
									.valueOf(shownComment.getScore())));
							eval_content.setText(shownComment.getContent());
							// Action "I" marks the comment as from the issuing side and any other
							// value as from the grabbing side; submitEvaluation also sends "I".
							if (shownComment.getAction().equals("I")) {
								eval_obj.setText("发单方");
							} else {
								eval_obj.setText("抢单方");
							}
							eval_value.setText("+" + shownComment.getScore()
									+ "分");
							evaluateItemLayout.addView(convertView);
						}

					} else {
						evaluateLayout.setVisibility(View.VISIBLE);
						evaluateItemLayout.setVisibility(View.GONE);
						semifinalistButton.setVisibility(View.VISIBLE);
					}

				} else {
					semifinalistButton.setVisibility(View.GONE);

				}

				merName = tenderInfo.getString("merName");
				JSONArray productInfoArray = tenderInfo
						.getJSONArray("proList");
				// Each product entry must hold all eight keys read below; proList is read after
				// the state handling, so products bind in every state.
				for (int i = 0; i < productInfoArray.length(); i++) {
					JSONObject proInfoObject = productInfoArray
							.getJSONObject(i);
					product = new Product();
					product.setPriceId(proInfoObject.getString("priceId"));
					product.setProCateId(proInfoObject.getString("proCateId"));
					product.setProCateName(proInfoObject.getString("proCateName"));
					product.setProSpec(proInfoObject.getString("proSpec"));
					product.setCount(proInfoObject.getString("count"));
					product.setUnit(proInfoObject.getString("unit"));
					product.setPrice(proInfoObject.getString("price"));
					product.setProAmt(proInfoObject.getString("proAmt"));
					products.add(product);
				}

				// Rows are appended to productLayout without removing old ones, so every bind adds
				// one inflated row per product.
				for (int i = 0; i < products.size(); i++) {
					Product shownProduct = products.get(i);
					View convertView = LayoutInflater.from(this).inflate(
							R.layout.pt_for_grab_info_product_item_info, null);
					TextView pt_for_garb_info_product_item_info_proCateName = (TextView) convertView
							.findViewById(R.id.pt_for_garb_info_product_item_info_proCateName);
					TextView pt_for_garb_info_product_item_info_index = (TextView) convertView
							.findViewById(R.id.pt_for_garb_info_product_item_info_index);
					TextView pt_for_garb_info_product_item_info_proSpec = (TextView) convertView
							.findViewById(R.id.pt_for_garb_info_product_item_info_proSpec);
					TextView pt_for_garb_info_product_item_info_price = (TextView) convertView
							.findViewById(R.id.pt_for_garb_info_product_item_info_price);
					TextView pt_for_garb_info_product_item_info_count = (TextView) convertView
							.findViewById(R.id.pt_for_garb_info_product_item_info_count);

					pt_for_garb_info_product_item_info_proCateName
							.setText(shownProduct.getProCateName());
					pt_for_garb_info_product_item_info_proSpec
							.setText(shownProduct.getProSpec());
					// Count and unit are joined with no separator: count "10" and unit "箱" show as
					// "10箱", and price "5" shows as "5元/箱".
					pt_for_garb_info_product_item_info_count
							.setText(shownProduct.getCount()
									+ shownProduct.getUnit());
					// Rows are numbered from 1, so the third product shows index "3".
					pt_for_garb_info_product_item_info_index
							.setText(String.valueOf(i + 1));
					pt_for_garb_info_product_item_info_price
							.setText(shownProduct.getPrice()
									+ "元/"
									+ shownProduct.getUnit());
					productLayout.addView(convertView);
				}
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * The list screen is reached through its static handle and reloaded only if it exists; the
	 * finish call runs in both cases.
	 */
	public void refreshAndFinish() {
		if (PtForReceiptInfoListActivity.getInstance() != null)
			PtForReceiptInfoListActivity.getInstance().reload();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.pt_for_receipt_info_back:
			finish();
			break;
		// 取消报名
		case R.id.pt_for_receipt_info_cancel:
			// Cancelling happens on a separate screen that receives the same invitation and tender
			// ids.
			Intent intent = new Intent(PtForReceiptInfoActivity.this,
					CancelSemifinalistActivity.class);
			intent.putExtra("invateId", invateId);
			intent.putExtra("tenderId", tenderId);
			startActivity(intent);
			break;
		// 关注或取消关注
		case R.id.pt_for_receipt_info_attion:
			// Uses the focusCode and tenderMerId set by bindReceiptInfo; before the detail
			// response arrives both are still null.
			actionType = "FC";
			requestAttention(focusCode, actionType, tenderMerId, "");
			break;

		// 入围操作
		case R.id.pt_for_receipt_info_activity_semifinalist:
			// The same button does three jobs chosen by tenderState: ASSIGNING sends "enter",
			// ENTER sends "reach", and REACH submits a rating.
			if (TenderState.getEnumByCode(tenderState) == TenderState.ASSIGNING) {
				submitReceipt("021011", merId, "enter",
						invateId, tenderId, "", userId, userName);
			} else if (TenderState.getEnumByCode(tenderState) == TenderState.ENTER) {
				submitReceipt("021011", merId, "reach",
						invateId, tenderId, "", userId, userName);

			} else if (TenderState.getEnumByCode(tenderState) == TenderState.REACH) {
				// 添加评论
				// 1 获取评论内容
				String content = evaluateContentEdit.getText().toString().trim();
				System.out.println("contect == " + content);
				// Text that is empty after trimming is rejected with a toast before any request is
				// sent.
				if (content == null || content.length() <= 0) {
					ToastUtils.showToast(this, "评价内容不能为空！");
				} else {
					// 2 获取评论等级
					if (selectedRating == null || selectedRating.length() <= 0) {
						ToastUtils.showToast(this, "评价星级未选择！");
					} else {
						// The tender id goes in as objid, which submitEvaluation sends as
						// tenderId, together with action "I".
						submitEvaluation("I", invateId, tenderId, content,
								selectedRating);
					}

				}

			}
			break;

		default:
			break;
		}

	}

}
