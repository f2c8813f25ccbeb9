/*
 * Lets the user quote a price for each product of a tender and submit the grab to the server.
 * Intent extras and stored preferences fill the fields, and onCreate must call loadUserInfo before
 * initViews, which copies those fields into the views. Each row's price box writes its price and
 * amount into the shared product list and recomputes the total shown at the bottom. Submit reads
 * that total, the confirm dialog checks every price, and submitGrab posts a JSON request. Its
 * response goes through the handler, which opens the success screen or shows a toast. A contact
 * picked in EnterpriseContactActivity replaces the contact fields.
 */
package com.pt.tender.activity.grab;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.EnterpriseContactActivity;
import com.pt.tender.bean.Contact;
import com.pt.tender.bean.Product;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PtGrabListInfoToGrabActivity extends BaseActivity implements View.OnClickListener{

	private TextView aboutPersonText;
	private TextView totalPriceText;
	private String resultMessage;
	private String amount;
	private String invateId;
	private String title;
	private String fullName;
	private String name;
	private String phone;
	private String mobile;
	private String email;
	private String address;
	private String other;
	private String subTime;
	private Map<String, Object> requestMap;
	private Map<String, Object> bodyMap;
	/**
	 * Set in onCreate and returned by getInstance, so other code can reach the most recently
	 * created screen.
	 */
	public static PtGrabListInfoToGrabActivity currentInstance;
	private ArrayList<Product> products;
	private Product product;
	private Intent intent;
	private TextView invateIdText;
	private TextView validTimeText;
	private LinearLayout contactPersonLayout;
	private LinearLayout enterpriseContactLayout;
	private ListViewForScrollView productListView;
	private TextView fullNameText;
	private TextView contactNameText;
	private TextView mobileText;
	private TextView emailText;
	private TextView telText;
	private TextView otherText;
	private TextView addressText;
	private TextView titleText;		
	private ProductAdapter productAdapter;
	private int pendingIndex = 0;
	
	/**
	 * Runs on the main thread. Message 0 is a successful submit: it opens GrabSuccessActivity with
	 * the contact fields and product list, then closes this screen. Message 1 is a rejected
	 * submit. Message 2 refreshes the contact views after a contact is picked. resultMessage must
	 * be set before message 0 or 1 is sent, because both toast it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(PtGrabListInfoToGrabActivity.this, resultMessage);
				Intent intent = new Intent(PtGrabListInfoToGrabActivity.this, GrabSuccessActivity.class);
				intent.putExtra("amount", amount);
				intent.putExtra("invateId", invateId);
				intent.putExtra("name", name);
				intent.putExtra("phone", phone);
				intent.putExtra("mobile", mobile);
				intent.putExtra("email", email);
				intent.putExtra("address", address);				
				intent.putExtra("other", other);
				intent.putExtra("productList", products);
				startActivity(intent);
				finish();
				break;
			case 1:
				ToastUtils.showToast(PtGrabListInfoToGrabActivity.this, resultMessage);
				break;
			case 2:
				contactNameText.setText(name);
				otherText.setText(other);
				emailText.setText(email);
				mobileText.setText(mobile);
				telText.setText(phone);
				addressText.setText(address);
				break;
			}
		};
	};
	
	/**
	 * Given the same list object as the activity in initViews, so prices typed here change the
	 * products that submitGrab later sends.
	 */
	private class ProductAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<Product> products;
		/**
		 * Row whose price box the user last touched, or -1 when no row has been touched yet.
		 * getView uses it to give that row focus back each time rows are redrawn.
		 */
		private Integer selectedPosition = -1;

		public ProductAdapter(Context context, ArrayList<Product> products) {
			this.products = products;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// A null or empty list gives zero rows, so a screen opened without a products extra
			// shows an empty list.
			if(products != null && products.size() > 0){
				return products.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if(products != null && products.size() > 0){
				return products.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final Product product = products.get(position);
			final ViewHolder current;
			if (convertView == null) {
				current = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.receipt_product_info_item, null);
				current.categoryNameText = (TextView) convertView.findViewById(R.id.receipt_product_info_proCateName);
				current.indexText = (TextView) convertView.findViewById(R.id.receipt_product_info_index);
				current.specText = (TextView) convertView.findViewById(R.id.receipt_product_info_proSpec);
				current.countText = (TextView) convertView.findViewById(R.id.receipt_product_info_count);
				current.unitText = (TextView) convertView.findViewById(R.id.receipt_product_info_unit);
				current.priceEdit = (EditText) convertView.findViewById(R.id.receipt_product_info_price);
				// The tag holds the row position the watcher writes to. It is set again when a
				// view is recycled, so the watcher always edits the product currently shown in
				// that row.
				current.priceEdit.setTag(position);
				current.priceEdit.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Records the row only when the finger lifts. Returning false lets the
						// EditText still handle the touch and open the keyboard.
						if(event.getAction() == MotionEvent.ACTION_UP){
							selectedPosition = (Integer) v.getTag();
							
						}
						return false;
					}
				});
				// The watcher holds the ViewHolder rather than a position, so a recycled view
				// keeps one watcher and reads its row from the tag.
				current.priceEdit.addTextChangedListener(new PriceWatcher(current));
				convertView.setTag(current);
			}else {
				current = (ViewHolder) convertView.getTag();
				current.priceEdit.setTag(position);
			}
			for (int j = 0; j < products.size(); j++) {
				System.out.println("products.get(i).getPrice()"+j+" ==" + products.get(j).getPrice());
			}
			// Clearing focus first means that after a redraw only the selected row can hold focus,
			// not whichever recycled view held it before.
			current.priceEdit.clearFocus();
			if(selectedPosition != -1 && selectedPosition == position){
				current.priceEdit.requestFocus();
			}
			
			current.categoryNameText.setText(product.getProCateName());
			current.indexText.setText((position+1)+"");
			current.specText.setText(product.getProSpec());
			// Count and unit are joined with no space, so count "4" and unit "kg" show as "4kg".
			current.countText.setText(product.getCount() + product.getUnit());			
			current.unitText.setText("元");
			return convertView;
		}
		class ViewHolder {
			TextView categoryNameText;
			TextView indexText;
			TextView specText;
			TextView countText;
			TextView unitText;
			EditText priceEdit;
		}
		class PriceWatcher implements TextWatcher{
			private ViewHolder current;

			public PriceWatcher(ViewHolder current) {
				this.current = current;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			/**
			 * Cleans the typed price, then stores it and updates the total. Each setText below
			 * fires this watcher again with the corrected text, and that nested call does the
			 * storing.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, final int before, int count) {
				// 处理小数点保留两位的bug
				if(s.toString().contains(".")){
					// Keeps at most two decimals. For "12.345", the dot is at index 2 and 6 - 1 -
					// 2 = 3 > 2, so the text is cut to "12.34" and the cursor moved to its end.
					if(s.length()-1-s.toString().indexOf(".")>2){
						s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
						current.priceEdit.setText(s);
						current.priceEdit.setSelection(s.length()); 
					}
				}
				 // 处理首位是.的bug
                if(s.toString().trim().substring(0).equals(".")){
                    // A lone "." becomes "0." with the cursor after the dot.
                    s = "0"+s;
                    current.priceEdit.setText(s);
                    current.priceEdit.setSelection(2);
                }
                 
                // 处理首位为0的bug
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                    // A leading zero may only be followed by a dot. "05" is reset to "0" and the
                    // method returns, so the rejected text is never stored.
                    if(!s.toString().substring(1, 2).equals(".")){
                        current.priceEdit.setText(s.subSequence(0, 1));
                        current.priceEdit.setSelection(1);
                        return;
                    }
                }
                 
                // Empty text stores nothing, so a cleared box leaves that product's previous price
                // in the list.
                if (s == null || "".equals(s.toString())) {
					return;
				} else{
					// Reads the row from the tag, not from a captured position, because the view
					// may have been recycled for another row.
					int index = (Integer) current.priceEdit.getTag();
					products.get(index).setPrice(s.toString());
					// The product amount is price times count. Price "2.5" with count "4" gives
					// 10.0.
					products.get(index).setProAmt(String.valueOf(DecimalUtils.multiplyMoney(
							Double.parseDouble(PtGrabListInfoToGrabActivity.this.products.get(index).getPrice()), 
							Double.parseDouble(PtGrabListInfoToGrabActivity.this.products.get(index).getCount()))));
					System.out.println("s" + index + "===" + s);
					System.out.println("products.get(position).getPrice()"+index+"===" + products.get(index).getPrice());
					
					// Recomputes the whole sum from every product instead of adding the change.
					// Products with no price yet are skipped, and each line total is rounded
					// before it is added.
					double totalPrice = 0;
					for (int i = 0; i < PtGrabListInfoToGrabActivity.this.products.size(); i++) {
						if (PtGrabListInfoToGrabActivity.this.products.get(i).getPrice() != null) {
							totalPrice = totalPrice
									+ Double.valueOf(DecimalUtils
											.toRoundedString(DecimalUtils
													.multiplyMoney(Double.parseDouble(PtGrabListInfoToGrabActivity.this.products.get(i).getPrice()),Double.parseDouble(PtGrabListInfoToGrabActivity.this.products.get(i).getCount()))));
							
						}
					}
					// onClick reads this text back as the amount to submit.
					totalPriceText.setText(DecimalUtils.formatMoney(totalPrice));
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		}
	}
	
	public static PtGrabListInfoToGrabActivity getInstance(){
		return currentInstance;
	}
	
	/**
	 * Prices are checked only when the user confirms. Every product needs a price that is neither
	 * null nor zero, and the first failure stops the submit; with no products the server answers.
	 */
	private void showConfirmDialog(final String totalAmount){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE:
					for (int i = 0; products != null && i < products.size(); i++) {
						if(products.get(i).getPrice() == null){
							ToastUtils.showToast(PtGrabListInfoToGrabActivity.this, "抢单报价不能为空！");
							return;
						}else if(Double.valueOf(DecimalUtils.formatMoney(products.get(i).getPrice())) == 0){
							ToastUtils.showToast(PtGrabListInfoToGrabActivity.this, "抢单报价不能为0!");
							return;
						}
						
					}
					// The fields are read at confirm time, so a contact picked after the screen
					// opened is the one sent.
					submitGrab(totalAmount, invateId, name, phone, mobile, email, address, other);
					break;

				default:
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(PtGrabListInfoToGrabActivity.this);
        builder.setMessage("您的抢单总价为" + totalAmount + "元,确定抢单吗？");
		builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", listener);
        builder.create().show();
	}
	
	/**
	 * Wraps the body map in an envelope with the request code and both stored version values.
	 * RequestBuilder turns the envelope into the JSON string that is posted.
	 */
	private void submitGrab(String amount, String invateId, String name, String phone, String mobile, String email, String address, String other){
		requestMap = new HashMap<>();
		bodyMap = new HashMap<>();
		// Merchant, user id and user name come from preferences, while the contact fields come
		// from the arguments.
		bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyMap.put("operType", "A");
		bodyMap.put("invateId", invateId);
		bodyMap.put("userName", PreferenceUtils.getString(this, "userName"));
		bodyMap.put("amount", amount);
		// The whole product list is sent, including the prices and amounts the price watchers
		// wrote into it.
		bodyMap.put("proList", products);
		bodyMap.put("name", name);
		bodyMap.put("phone", phone);
		bodyMap.put("mobile", mobile);
		bodyMap.put("email", email);
		bodyMap.put("address", address);
		bodyMap.put("other", other);
		requestMap.put("code", "021040");
		requestMap.put("version", PreferenceUtils.getString(this, "version"));
		requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestMap.put("body", bodyMap);
		String requestJson = RequestBuilder.buildRequest(requestMap);
		LogUtils.log("hahahah", "2", requestJson, 0);
		try {
			HttpUtil.post(this, "https://server.example/service/termAccess", new StringEntity(requestJson, "utf-8"), "application/json;charset=UTF-8", new AsyncHttpResponseHandler(){
				private String responseCode;
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						// The reply has a "head" object. Its "rc" value decides success ("0") or
						// failure, and "rm" is the message to show.
						JSONObject jsonObject = new JSONObject(content);
						JSONObject head = jsonObject.getJSONObject("head");
						responseCode = head.getString("rc");
						resultMessage = head.getString("rm");
						// The result goes to the handler so the toast and screen change run on the
						// main thread.
						if(responseCode.equals("0")){
							handler.sendEmptyMessage(0);
						}else {
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}				
					// Runs even after a JSON parse error. In that case no handler message is sent,
					// so the user gets no toast.
					hideLoading();
				}
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					hideLoading();
					
				}
				@Override
				public void onStart() {
					// Paired with hideLoading in both onSuccess and onFailure, so the spinner
					// closes whatever the outcome.
					showLoading();
				}
			});
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}
	}

	private void initViews() {
		// Without a products extra, products stays null and the adapter shows an empty list.
		intent = getIntent();
		if (intent != null) {
			products = (ArrayList<Product>) getIntent().getSerializableExtra("products");
			invateId = intent.getStringExtra("invateId");
			subTime = intent.getStringExtra("subTime");
			title = intent.getStringExtra("title");
		}
		
		//投标信息
		invateIdText = (TextView) findViewById(R.id.list_info_grab_activity_invateid);
		titleText = (TextView) findViewById(R.id.list_info_grab_activity_title);
		validTimeText = (TextView) findViewById(R.id.list_info_grab_activity_validtime);
		
		contactPersonLayout = (LinearLayout) findViewById(R.id.list_info_grab_activity_contact_person);
		contactPersonLayout.setOnClickListener(this);
		aboutPersonText = (TextView) findViewById(R.id.list_info_grab_activity_info_about_person);
		
		productListView = (ListViewForScrollView) findViewById(R.id.list_info_grab_activity_product_info_list);
		fullNameText = (TextView) findViewById(R.id.list_info_grab_activity_fullName);
		enterpriseContactLayout = (LinearLayout) findViewById(R.id.list_info_grab_activity_product_info_enterprise_contact);
		contactNameText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_name);
		mobileText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_mobile);
		emailText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_email);
		telText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_tel);
		otherText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_other);
		addressText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_adress);
		
		// The contact fields were filled by loadUserInfo, which onCreate calls first, so these
		// calls show the stored values.
		invateIdText.setText(invateId);
		titleText.setText(title);
		validTimeText.setText(DateUtils.formatDateTimeMinute(subTime));
		fullNameText.setText(fullName);
		contactNameText.setText(name);
		otherText.setText(other);
		emailText.setText(email);
		mobileText.setText(mobile);
		telText.setText(phone);
		addressText.setText(address);
		
		productAdapter = new ProductAdapter(this, products);
		productListView.setAdapter(productAdapter);
		
		// Sets the list's height from its rows, needed because the list sits inside a scroll view.
		// It runs once here, with the rows available at that moment.
		ListViewUtils.setListViewHeightBasedOnChildren(productListView);
		totalPriceText = (TextView) findViewById(R.id.list_info_to_garb_total_price);
		findViewById(R.id.list_info_to_garb_submit).setOnClickListener(this);
		findViewById(R.id.pt_grab_list_info_to_grab_back).setOnClickListener(this);
		findViewById(R.id.list_info_grab_activity_choose_contact).setOnClickListener(this);		
	}
	
	/**
	 * Loads the logged-in user's stored profile as the default contact. "userName" fills name,
	 * which is also the name sent in the request.
	 */
	private void loadUserInfo(){
		name = PreferenceUtils.getString(this, "userName");
		address = PreferenceUtils.getString(this, "address");
		mobile = PreferenceUtils.getString(this, "mobile");
		email= PreferenceUtils.getString(this, "email");
		other = PreferenceUtils.getString(this, "other");
		phone = PreferenceUtils.getString(this, "phone");
		fullName = PreferenceUtils.getString(this, "fullName");
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0, started from the choose-contact button, is handled. A cancelled
		// pick keeps the current contact and only logs.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:				
				// The picked Contact replaces all six contact fields, then message 2 shows them on
				// screen.
				Contact contact = (Contact) data.getSerializableExtra("contact");
				name = contact.getName();
				other = contact.getOther();
				email = contact.getEmail();
				mobile = contact.getMobile();
				phone = contact.getPhone();
				address = contact.getAddress();
				handler.sendEmptyMessage(2);
				break;
			}
		}else {
			Log.e("tag", "ActivityResult resultCode error");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pt_grab_list_info_to_grab_back:
			finish();
			break;
			
		case R.id.list_info_to_garb_submit:
			// The amount is the formatted total text, so it is whatever the price watchers last
			// displayed.
			amount = totalPriceText.getText().toString();
			showConfirmDialog(amount);
			break;
			
		case R.id.list_info_grab_activity_contact_person:
			// Toggles the contact block. The label switches between the show and hide texts to
			// match.
			if (enterpriseContactLayout.getVisibility() == View.GONE) {
				aboutPersonText.setText("隐藏联系人");
				enterpriseContactLayout.setVisibility(View.VISIBLE);
			}else {
				enterpriseContactLayout.setVisibility(View.GONE);
				aboutPersonText.setText("显示联系人");
			}
			break;

		case R.id.list_info_grab_activity_choose_contact:
			Intent intent = new Intent(this, EnterpriseContactActivity.class);
			intent.putExtra("action", "tender");
			// Request code 0 matches the case handled in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so getInstance returns this screen even while it is still
		// being set up.
		currentInstance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_info_to_grab_activity);
		// Must come before initViews, which copies these fields into the text views.
		loadUserInfo();
		initViews();	
		enterpriseContactLayout.setVisibility(View.GONE);
	}	
}
