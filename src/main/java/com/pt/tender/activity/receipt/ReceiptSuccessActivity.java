/*
 * Shows a read-only summary of an invitation, taking every value from the launching intent rather
 * than from the network. onCreate reads the extras into fields, then binds the views and writes
 * those fields into them, then renders the product list. The back button closes the screen. The
 * question button opens QuestionOfPtTenderActivity with the invitation id, start time, title and a
 * fixed flag, then closes this screen.
 */
package com.pt.tender.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.question.QuestionOfPtTenderActivity;
import com.pt.tender.bean.AddProduct;
import com.pt.tender.util.DateUtils;

import java.util.ArrayList;

public class ReceiptSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView descView;
	private TextView startDateView;
	private TextView endDateView;
	private TextView evaluateEndDateView;
	private TextView titleView;
	private TextView industryNameView;
	private String desc;
	private String validTime;
	private String invalidTime;
	private String expireTime;
	private String title;
	private String industryName;
	private LinearLayout productLayout;
	private TextView invateIdView;
	private TextView merNameView;

	private String invateId;


	private String fullName;
	/**
	 * The product list passed in under "proList"; it is null when that extra is absent.
	 */
	public ArrayList<AddProduct> addProducts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt_success_activity);
		// The order matters: initViews writes the fields that readIntentExtras fills, and
		// showProducts needs the productLayout that initViews binds.
		readIntentExtras();
		initViews();
		showProducts(addProducts); // 显示产品信息
	}

	private void initViews() {
		productLayout = (LinearLayout) findViewById(R.id.receipt_success_product_info);
		descView = (TextView) findViewById(R.id.receipt_success_desc);
		startDateView = (TextView) findViewById(R.id.receipt_success_start_date);
		endDateView = (TextView) findViewById(R.id.receipt_success_end_date);
		evaluateEndDateView = (TextView) findViewById(R.id.receipt_success_evaluate_end_date);
		titleView = (TextView) findViewById(R.id.receipt_success_title);
		industryNameView = (TextView) findViewById(R.id.receipt_success_industryName);
		invateIdView = (TextView) findViewById(R.id.receipt_success_invateId);
		merNameView = (TextView) findViewById(R.id.receipt_success_merName);

		// Each text comes straight from its intent extra; a missing extra leaves the field null.
		descView.setText(this.desc);
		startDateView.setText(DateUtils.formatDateSlash(this.validTime));
		endDateView.setText(DateUtils.formatDateSlash(this.invalidTime));
		evaluateEndDateView.setText(DateUtils
				.formatDateSlash(this.expireTime));
		titleView.setText(this.title);
		industryNameView.setText(this.industryName);
		invateIdView.setText(this.invateId);
		merNameView.setText(this.fullName);

		findViewById(R.id.receipt_success_back).setOnClickListener(this);
		findViewById(R.id.receipt_success_question).setOnClickListener(this);

	}

	/**
	 * Adds one product_info_item row per entry, numbered from 1. Count and unit are joined without
	 * a separator, as in ReceiptInfoActivity, so "3" and "box" become "3box".
	 */
	private void showProducts(ArrayList<AddProduct> addProducts) {
		// A null or empty list adds no rows and leaves productLayout as defined in the layout.
		if (addProducts != null && addProducts.size() > 0) {
			for (int i = 0; i < addProducts.size(); i++) {
				AddProduct product = addProducts.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.product_info_item, null);
				TextView proCateName = (TextView) view
						.findViewById(R.id.product_info_item_proCateName);
				TextView index = (TextView) view
						.findViewById(R.id.product_info_item_index);
				TextView proSpec = (TextView) view
						.findViewById(R.id.product_info_item_proSpec);
				TextView count = (TextView) view
						.findViewById(R.id.product_info_item_count);
				proCateName.setText(product.getProCateName());
				proSpec.setText(product.getProSpec());
				count.setText(product.getCount() + product.getUnit());
				index.setText((i + 1) + "");
				productLayout.addView(view);
			}
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			this.title = intent.getStringExtra("title");
			this.desc = intent.getStringExtra("desc");
			this.validTime = intent.getStringExtra("validTime");
			this.invalidTime = intent.getStringExtra("invalidTime");
			this.expireTime = intent.getStringExtra("expireTime");
			this.industryName = intent.getStringExtra("industryName");
			this.invateId = intent.getStringExtra("invateId");
			this.fullName = intent.getStringExtra("fullName");
			// The serializable extra is cast to the list type without a check; a missing extra
			// yields null, which showProducts skips.
			this.addProducts = (ArrayList<AddProduct>) getIntent()
					.getSerializableExtra("proList");
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this handler and are told apart by view id.
		switch (v.getId()) {
		case R.id.receipt_success_back:
			finish();
			break;

		case R.id.receipt_success_question: // 项目疑问
			Intent intent = new Intent(this,
					QuestionOfPtTenderActivity.class);
			intent.putExtra("invateId", invateId);
			// The question screen receives validTime under the key "subTime".
			intent.putExtra("subTime", validTime);
			intent.putExtra("title", title);
			intent.putExtra("flag", "I");
			startActivity(intent);
			// This screen finishes after launching the question screen, so going back from there
			// skips this summary.
			finish();
			break;
		}
	}
}
