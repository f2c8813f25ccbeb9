/*
 * Shows the confirmation screen after a successful grab. It reads the product list, total amount,
 * invite id and contact details from the launching intent and fills the text views with them. It
 * then adds one inflated row per product, numbered from 1. The back button returns to the main
 * screen as a fresh task.
 */
package com.pt.tender.activity.grab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.tender.MainActivity;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.bean.Product;

import java.util.ArrayList;

public class GrabSuccessActivity extends BaseActivity implements View.OnClickListener{

	private String amount;
	private String inviteId;
	private String name;
	private String phone;
	private String mobile;
	private String email;
	private String address;
	private String other;
	private LinearLayout successLayout;
	private TextView contactNameView;
	private TextView contactMobileView;
	private TextView contactEmailView;
	private TextView contactTelView;
	private TextView contactAddressView;
	private TextView contactOtherView;
	private ArrayList<Product> productList;
	private LinearLayout productInfoLayout;
	private TextView totalPriceView;
	private TextView inviteIdView;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_success_activity);
		initViews();
	}
	/**
	 * If the intent is null, every data field stays null and no product rows are added.
	 */
	private void initViews() {
		intent=getIntent();
		if(intent!=null){
			// Unchecked cast: the sender must put an ArrayList of Product under "productList". If
			// the extra is absent, the list is null and the product section stays empty.
			productList = (ArrayList<Product>) intent.getSerializableExtra("productList");
			amount=intent.getStringExtra("amount");
			// The key "invateId" must match the key used by the activity that starts this one.
			inviteId=intent.getStringExtra("invateId");
			name=intent.getStringExtra("name");
			phone=intent.getStringExtra("phone");
			mobile=intent.getStringExtra("mobile");
			email=intent.getStringExtra("email");
			address=intent.getStringExtra("address");
			other=intent.getStringExtra("other");
		}
		successLayout = (LinearLayout) findViewById(R.id.grab_success_layout); 
		// Contact views are looked up inside successLayout rather than the whole window, so they
		// must be descendants of that layout.
		contactNameView = (TextView) successLayout.findViewById(R.id.enter_contact_name);
		contactMobileView = (TextView) successLayout.findViewById(R.id.enter_contact_mobile);
		contactEmailView = (TextView) successLayout.findViewById(R.id.enter_contact_email);
		contactTelView = (TextView) successLayout.findViewById(R.id.enter_contact_tel);
		contactOtherView = (TextView) successLayout.findViewById(R.id.enter_contact_other);
		contactAddressView = (TextView) successLayout.findViewById(R.id.enter_contact_adress);

		productInfoLayout= (LinearLayout) findViewById(R.id.grab_success_product_info);
		totalPriceView = (TextView) findViewById(R.id.grab_success_total_price);
		inviteIdView = (TextView) findViewById(R.id.grab_success_invateId);
		
		findViewById(R.id.grab_success_back).setOnClickListener(this);
		inviteIdView.setText(inviteId);
		contactNameView.setText(name);
		contactOtherView.setText(other);
		contactEmailView.setText(email);
		contactMobileView.setText(mobile);
		contactTelView.setText(phone);
		contactAddressView.setText(address);

		System.out.println("productList == "+productList);
		if(productList!= null && productList.size()>0){
			// Each iteration inflates a new row and appends it, so rows appear in list order.
			for (int i=0;i<productList.size();i++) {
				Product product=productList.get(i);
				View view=LayoutInflater.from(this).inflate(R.layout.product_info_item, null);
				TextView proCateName=(TextView) view.findViewById(R.id.product_info_item_proCateName);
				TextView index=(TextView) view.findViewById(R.id.product_info_item_index);
				TextView proSpec=(TextView) view.findViewById(R.id.product_info_item_proSpec);
				TextView count=(TextView) view.findViewById(R.id.product_info_item_count);
				proCateName.setText(product.getProCateName());
				proSpec.setText(product.getProSpec());
				// Count and unit are joined with no separator; for example, count 5 with unit "kg"
				// shows "5kg".
				count.setText(String.valueOf(product.getCount())+product.getUnit());
				// Shown index is one-based: the first product (i = 0) displays "1".
				index.setText(String.valueOf(i+1));
				productInfoLayout.addView(view);
			}
		}
		
		// The amount is shown exactly as received, with no number formatting.
		totalPriceView.setText(amount);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grab_success_back:
			Intent intent=new Intent(GrabSuccessActivity.this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK removes the existing activities in the task, so
			// the main screen becomes the root and Back will not return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		default:
		}
		
	}

}
