/*
 * Shows the details of one invitation by posting a request built from the launching intent's
 * invateId and stored preference values, then filling the layout from the JSON reply. onCreate
 * looks up every view, reads the contact strings from the intent and calls loadReceiptInfo. The
 * HTTP handler's onSuccess passes the raw text to parseResponse. parseResponse fills the fields
 * only when head.rc is "0". It first collects proList into the products field, then inflates one
 * row per product. The contact section stays hidden or shown by tapping the about-person row.
 */
package com.pt.tender.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.bean.Product;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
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

/**
 * 验货信息
 * 
 */
public class ReceiptInfoActivity extends BaseActivity {

	/**
	 * Tag under which the raw server reply is logged in onSuccess.
	 */
	protected static final String logTag = ReceiptInfoActivity.class
			.getSimpleName();
	private String invateId;
	private Map<String, Object> requestParams;
	private Map<String, Object> bodyParams;
	/**
	 * Recreated on every loadReceiptInfo call before the request is sent, so parseResponse always
	 * appends to an empty list for that response.
	 */
	private ArrayList<Product> products;
	private Product product;
	private TextView invateIdView;
	private TextView merNameView;
	private LinearLayout productLayout;
	private TextView startDateView;
	private TextView endDateView;
	private TextView descView;
	private TextView titleView;
	private TextView evaluateEndDateView;
	private TextView industryNameView;

	private TextView contactDetailsView;
	private LinearLayout contactLayout;
	private TextView contactNameView;
	private TextView contactOtherView;
	private TextView contactEmailView;
	private TextView contactMobileView;
	private TextView contactTelView;
	private TextView contactAddressView;
	/**
	 * These contact strings come from the launching intent, not from the server; each is null when
	 * its extra is missing and is written to its view only after a successful reply.
	 */
	private String contactName;
	private String contactOther;
	private TextView spareView;
	private String contactEmail;
	private String contactMobile;
	private String contactPhone;
	private String contactAddress;
	private LinearLayout aboutPersonLayout;
	/**
	 * Taken from head.rc; only the value "0" lets parseResponse fill the screen.
	 */
	private String responseCode;
	private String responseMessage;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt_info);
		intent = getIntent();
		// Views are looked up before the request starts, so the asynchronous callback never
		// touches a null view field.
		initViews();
		if (intent != null) {
			invateId = intent.getStringExtra("invateId");
			contactName = intent.getStringExtra("name");
			contactOther = intent.getStringExtra("other");
			contactEmail = intent.getStringExtra("email");
			contactMobile = intent.getStringExtra("mobile");
			contactPhone = intent.getStringExtra("phone");
			contactAddress = intent.getStringExtra("address");
			// Without an intent nothing is requested and the screen keeps its layout defaults; the
			// merchant id is read from preferences, not from the intent.
			loadReceiptInfo("021032",
					PreferenceUtils.getString(this, "merId"), invateId);
		}
	}

	/**
	 * Binds every view used later and wires the back button and the contact toggle; contact text
	 * views are searched inside contactLayout, not the whole window.
	 */
	private void initViews() {
		invateIdView = (TextView) findViewById(R.id.receipt_info_invateid);
		merNameView = (TextView) findViewById(R.id.receipt_info_mername);
		productLayout = (LinearLayout) findViewById(R.id.receipt_info_product_layout);
		startDateView = (TextView) findViewById(R.id.receipt_info_start_date);
		endDateView = (TextView) findViewById(R.id.receipt_info_end_date);
		descView = (TextView) findViewById(R.id.receipt_info_desc);
		titleView = (TextView) findViewById(R.id.receipt_info_title);
		evaluateEndDateView = (TextView) findViewById(R.id.receipt_info_evaluate_end_date);
		industryNameView = (TextView) findViewById(R.id.receipt_info_industryName);// 所属行业
		aboutPersonLayout = (LinearLayout) findViewById(R.id.about_person);
		contactDetailsView = (TextView) findViewById(R.id.pt_for_grab_info_contact_person_details);
		contactLayout = (LinearLayout) findViewById(R.id.pt_for_grab_info_contact_layout);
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

		findViewById(R.id.receipt_info_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		aboutPersonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only GONE counts as hidden; any other visibility, INVISIBLE included, is treated
				// as shown and switches the section to GONE, with the label text kept in step each
				// time.
				if (contactLayout.getVisibility() == View.GONE) {
					contactDetailsView.setText("隐藏联系人");
					contactLayout.setVisibility(View.VISIBLE);
				} else {
					contactLayout.setVisibility(View.GONE);
					contactDetailsView.setText("显示联系人");
				}
			}
		});
	}

	/**
	 * Builds a two-level map: the top level holds code, version, dversion and a nested body
	 * holding merId, invateId and userId. RequestBuilder turns this map into the string that is
	 * posted as a UTF-8 JSON entity.
	 */
	private void loadReceiptInfo(String code, String merId, String invateId) {
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		products = new ArrayList<Product>();
		bodyParams.put("merId", merId);
		bodyParams.put("invateId", invateId);
		bodyParams.put("userId", PreferenceUtils.getString(this, "userId"));

		requestParams.put("code", code);
		requestParams.put("version", PreferenceUtils.getString(this, "version"));
		requestParams
				.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestParams.put("body", bodyParams);

		String param = RequestBuilder.buildRequest(requestParams);
		try {
			// showLoading runs in onStart and hideLoading runs in both onSuccess and onFailure, so
			// the loading indicator is cleared on either outcome.
			HttpUtil.post(
					this,
					"http://front.service.example/service/termAccess",
					new StringEntity(param, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							showLoading();
						}

						@Override
						public void onSuccess(int statusCode, String response) {
							Log.d(logTag, response);
							parseResponse(response);
							hideLoading();
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String response) {
							hideLoading();
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads head and body with the throwing getters, so any missing key throws JSONException. The
	 * catch below then ends parsing, and views already set keep their values while later ones stay
	 * empty.
	 */
	private void parseResponse(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			JSONObject head = jo.getJSONObject("head");
			head.getString("code");
			head.getString("oemno");
			head.getString("termno");
			responseCode = head.getString("rc");
			responseMessage = head.getString("rm");
			// responseCode cannot be null here because getString throws rather than returning
			// null; any rc other than "0" leaves the screen untouched.
			if (responseCode.equals("0")) {
				JSONObject body = jo.getJSONObject("body");
				JSONObject invateInfo = body.getJSONObject("invateInfo");
				invateIdView.setText(invateInfo.getString("invateId"));
				merNameView.setText(invateInfo.getString("merName"));
				titleView.setText(invateInfo.getString("title"));
				industryNameView.setText(invateInfo.getString("cateName"));
				// The invitation title is also stored in preferences under "title", replacing any
				// earlier value.
				PreferenceUtils.setString(this, "title",
						invateInfo.getString("title"));
				// First pass: copy each proList entry into a Product. Every listed key must be
				// present, or the whole parse stops.
				JSONArray proList = invateInfo.getJSONArray("proList");
				for (int i = 0; i < proList.length(); i++) {
					JSONObject productJson = proList.getJSONObject(i);
					this.product = new Product();
					this.product.setProId(productJson.getString("proId"));
					this.product.setProCateId(productJson.getString("proCateId"));
					this.product.setProCateName(productJson
							.getString("proCateName"));
					this.product.setProSpec(productJson.getString("proSpec"));
					this.product.setCount(productJson.getString("count"));
					this.product.setUnit(productJson.getString("unit"));
					products.add(this.product);
				}
				invateInfo.getString("desc");

				contactNameView.setText(contactName);
				contactOtherView.setText(contactOther);
				contactEmailView.setText(contactEmail);
				contactMobileView.setText(contactMobile);
				contactTelView.setText(contactPhone);
				contactAddressView.setText(contactAddress);


				// All three dates go through DateUtils.formatDateSlash; the raw server strings are
				// never shown.
				evaluateEndDateView.setText(DateUtils.formatDateSlash(invateInfo
						.getString("expireTime")));
				startDateView.setText(DateUtils.formatDateSlash(invateInfo
						.getString("validTime")));
				endDateView.setText(DateUtils.formatDateSlash(invateInfo
						.getString("invalidTime")));
				invateInfo.getString("expireTime");
				descView.setText(invateInfo.getString("desc"));

				// Second pass: one product_info_item row per collected product, numbered from 1.
				// The first product gets index "1", the second "2", and so on.
				for (int i = 0; i < products.size(); i++) {
					Product pr = products.get(i);
					View view = LayoutInflater.from(this).inflate(
							R.layout.product_info_item, null);
					TextView index = (TextView) view
							.findViewById(R.id.product_info_item_index);
					TextView proCateName = (TextView) view
							.findViewById(R.id.product_info_item_proCateName);
					TextView proSpec = (TextView) view
							.findViewById(R.id.product_info_item_proSpec);
					TextView count = (TextView) view
							.findViewById(R.id.product_info_item_count);
					proCateName.setText(pr.getProCateName());
					index.setText((i + 1) + "");
					proSpec.setText(pr.getProSpec());
					// Count and unit are joined with no separator, so count "10" with unit "kg"
					// shows as "10kg".
					count.setText(pr.getCount() + pr.getUnit());
					// Rows are appended without clearing productLayout, so each successful parse
					// adds to any rows already present.
					productLayout.addView(view);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
