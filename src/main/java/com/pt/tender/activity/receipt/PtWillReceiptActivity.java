/*
 * Collects a directed tender order and posts it to the server as JSON. The order has a title,
 * description, industry, three dates, a product list and contact details. onCreate builds the date
 * dialog, loads contact defaults from preferences and binds the views. When an invateId extra is
 * present, it then fetches that invite with code 021032 and fills the form from the reply.
 * Contact, industry and product choices return through onActivityResult with request codes 0, 2
 * and 4, and UI refreshes go through the Handler's message codes. Save posts operType S and closes
 * the screen, while issue posts operType A and opens ReceiptSuccessActivity.
 */
package com.pt.tender.activity.receipt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.activity.AddProductActivity;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.ChooseIndustryActivity;
import com.pt.tender.activity.EnterpriseContactActivity;
import com.pt.tender.adapter.IndustryAdapter;
import com.pt.tender.bean.Account;
import com.pt.tender.bean.AddProduct;
import com.pt.tender.bean.Contact;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.DateFormatUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.BirthdayPicker;
import com.pt.tender.view.EnterpriseContactView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台定向发布界面
 */
public class PtWillReceiptActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set at the start of onCreate, so getInstance returns the most recently created instance of
     * this activity.
     */
    public static PtWillReceiptActivity instance;
    public static final String TAG = PtWillReceiptActivity.class.getSimpleName();
    private LinearLayout productLayout;
    private TextView industryText;
    private LinearLayout spareLayout;
    private LinearLayout enterpriseContactLayout;
    private TextView contactNameText;
    private TextView contactOtherText;
    private TextView contactEmailText;
    private TextView contactMobileText;
    private TextView contactTelText;
    private TextView contactAddressText;
    private TextView startDateText;
    private TextView endDateText;
    private TextView evaluateEndDateText;
   private TextView fullNameText;
    private EditText titleEdit;
    private EditText descEdit;
    /**
     * Filled from the reply's head rc and rm in submitInvite's onSuccess; handler messages 0x0002
     * and 0x000B show resultMessage as a toast.
     */
    protected String resultCode;
    protected String resultMessage;
    /**
     * Replaced with new maps on every request by buildInviteParams and loadInviteDetail, so each
     * holds only the last request built.
     */
    private Map<String, Object> params;
    /**
     * Written only by parseInviteDetail; only the value "0" lets the loaded invite fill the form.
     */
    private String responseCode;
    private String responseMessage;
    private Dialog datePickerDialog;
    private BirthdayPicker datePicker;
    private View datePickerLayout;
    private View spareView;
    private IndustryAdapter industryAdapter;

    private ArrayList<AddProduct> productItems;
    private ListView productList;
    private String industryName;
    private String title;
    private String desc;
    /**
     * These three hold the dates as read from the text views with every dash removed, so a
     * yyyy-MM-dd text becomes yyyyMMdd before validation and sending.
     */
    private String validTime;
    private String invalidTime;
    private String expireTime;
    /**
     * Id of the date text view that opened the picker; the OK button's dismiss listener switches
     * on it to choose which text view gets the date.
     */
    private int selectedDateViewId;
    private HashMap<String, String> extraParams;
    private ArrayList<String> pendingNames;
    private Map<String, Object> body;
    int defaultMode = 1;
    private String contactName;
    private String contactOther;
    private String contactEmail;
    private String contactMobile;
    private String contactAddress;
    private String contactPhone;
    private EnterpriseContactView contactView;
    private String industryId;
    /**
     * Comes from the launching intent, or from the reply's body after a successful submit; only
     * the issue path sends it in the request.
     */
    private String invateId;
    private String fullName;
    private TextView saveButton;
    /**
     * One list shared by the product rows, the adapter, the request body and the success intent;
     * code changes it with add or remove, then posts 0x0001 to redraw.
     */
    private ArrayList<AddProduct> products = new ArrayList<AddProduct>();
    private ReceiptProductAdapter productAdapter;
    private ArrayList<Account> accountList = new ArrayList<Account>();

    public static PtWillReceiptActivity getInstance() {
        return instance;
    }

    /**
     * 构建请求参数
     *
     * @param title        发布单标题
     * @param address       详细地址
     * @param products      产品集合
     * @return
     */
    private String buildInviteParams(String title, String desc, String invateId, String operType,
                                     String type, String startDate, String endDate, String evaluateDate,
                                     String contactName, String contactTel, String contactMobile,
                                     String contactEmail, String address, String other, ArrayList<AddProduct> products) {
        // Builds a two-level map. body holds the invite fields plus merId, userId and userName
        // read from preferences, and the outer map adds request code 021010, version, dversion and
        // the body. RequestBuilder turns it into the JSON string. cateId comes from the industryId
        // field, not from a parameter, so an industry must already be chosen or loaded.
        params = new HashMap<String, Object>();
        body = new HashMap<String, Object>();
        body.put("operType", operType);
        body.put("merId", PreferenceUtils.getString(this, "merId"));
        body.put("type", type);
        body.put("cateId", industryId);
        body.put("title", title);
        body.put("desc", desc);
        body.put("invateId", invateId);
        body.put("validTime", startDate);
        body.put("invalidTime", endDate);
        body.put("expireTime", evaluateDate);
        body.put("name", contactName);
        body.put("phone", contactTel);
        body.put("mobile", contactMobile);
        body.put("email", contactEmail);
        body.put("address", address);
        body.put("other", other);
        body.put("userId", PreferenceUtils.getString(this, "userId"));
        body.put("userName", PreferenceUtils.getString(this,"userName"));
        // The products list itself goes into the body, so its contents at this moment are what the
        // request carries.
        body.put("proList", products);
        params.put("body", body);
        params.put("code", "021010");
        params.put("version", PreferenceUtils.getString(this, "version"));
        params.put("dversion", PreferenceUtils.getString(this, "dversion"));
        String json = RequestBuilder.buildRequest(params);
        LogUtils.log("1", "", json, 0);
        return json;
    }

    /**
     * 确认是否删除商品
     */
    private void confirmDeleteProduct(final int index, final ArrayList<AddProduct> products) {
        // One listener serves both buttons. Positive removes the item at index from the given list
        // and posts 0x0001, so refreshProductViews rebuilds every row. Negative and any other
        // button leave the list unchanged.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        products.remove(index);
                        handler.sendEmptyMessage(0x0001);
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        break;

                    default:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除该商品吗？");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", listener);
        builder.create().show();
    }

    /**
     * 显示时间选择器
     *
     * @param v
     */
    private void showDatePicker(View v) {
        // Each of the three date ids puts the same picker view into llWheelBg. The container is
        // emptied first, so the picker is not added to it again when it is still there from an
        // earlier opening.
        LinearLayout wheelLl = (LinearLayout) datePickerLayout.findViewById(R.id.llWheelBg);
        wheelLl.removeAllViews();
        selectedDateViewId = v.getId();
        switch (v.getId()) {
            case R.id.pt_will_receipt_activity_start_date:
                wheelLl.addView(datePicker.getView());
                break;
            case R.id.pt_will_receipt_activity_end_date:
                wheelLl.addView(datePicker.getView());
                break;
            case R.id.pt_will_receipt_activity_evaluate_end_date:
                wheelLl.addView(datePicker.getView());
                break;
        }
        datePickerDialog.show();
    }


    /**
     * Every getString and getJSONObject throws JSONException when its key is missing; code, oemno
     * and termno are read only for that check and their values are dropped. A throw stops filling
     * the form at that point and is only printed. Products are appended to the existing list, not
     * put in its place.
     */
    private void parseInviteDetail(String response){
        try {
            JSONObject object = new JSONObject(response);
            JSONObject headJson = object.getJSONObject("head");
            headJson.getString("code");
            headJson.getString("oemno");
            headJson.getString("termno");
            responseCode = headJson.getString("rc");
            responseMessage = headJson.getString("rm");
            if (responseCode.equals("0")) {
                JSONObject bodyJson = object.getJSONObject("body");
                JSONObject invateJson = bodyJson.getJSONObject("invateInfo");
                //发布的信息
                titleEdit.setText(invateJson.getString("title"));
                industryId = invateJson.getString("cateId");
                industryName = invateJson.getString("cateName");
                industryText.setText(industryName);
                // Stores the loaded title in preferences under the key "title".
                PreferenceUtils.setString(this,"title",invateJson.getString("title"));
                JSONArray proArray = invateJson.getJSONArray("proList");
                AddProduct product;
                for (int i = 0; i < proArray.length(); i++) {
                    JSONObject productJson = proArray.getJSONObject(i);
                    product = new AddProduct();
                    product.setProCateId(productJson.getString("proCateId"));
                    product.setProCateName(productJson.getString("proCateName"));
                    product.setProSpec(productJson.getString("proSpec"));
                    product.setCount(productJson.getString("count"));
                    product.setUnit(productJson.getString("unit"));
                    products.add(product);
                }
                // Server dates pass through DateUtils.formatDateDash for display; the save and
                // issue paths strip the dashes again before sending.
                evaluateEndDateText.setText(DateUtils.formatDateDash(invateJson.getString("expireTime")));
                startDateText.setText(DateUtils.formatDateDash(invateJson.getString("validTime")));
                endDateText.setText(DateUtils.formatDateDash(invateJson.getString("invalidTime")));
                // The 0x0001 post below draws the products that were just appended.
                descEdit.setText(invateJson.getString("desc"));
                //刷新商品列表
                handler.sendEmptyMessage(0x0001);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the prepared JSON as a UTF-8 entity. onStart shows the loading view, and both
     * onSuccess and onFailure hide it. With rc "0" it reads the new invateId from body; operType A
     * then posts 0x0002, and S shows a toast and finishes. Any other rc posts 0x000B to show rm.
     * UnsupportedEncodingException from the StringEntity is only printed.
     */
    private void submitInvite(String json, final String operType) {
        try {
            HttpUtil.post(PtWillReceiptActivity.this, "https://front.tender.example/service/termAccess", new StringEntity(json, "utf-8"),
                    "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String response) {
                            Log.d("*******", response);
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONObject headJson = object.getJSONObject("head");
                                // These assign the outer activity's fields, so the handler can
                                // read them after this callback posts a message.
                                resultCode = headJson.getString("rc");
                                resultMessage = headJson.getString("rm");
                                if(resultCode.equals("0")){
                                    JSONObject bodyJson = object.getJSONObject("body");
                                    invateId = bodyJson.getString("invateId");
                                    if (operType.equals("A")) {
                                        handler.sendEmptyMessage(0x0002);
                                    } else if (operType.equals("S")) {
                                        ToastUtils.showToast(PtWillReceiptActivity.this, "保存成功！");
                                        PtWillReceiptActivity.this.finish();
                                    }
                                } else{
                                    handler.sendEmptyMessage(0x000B);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Placed after the catch, so the loading view is hidden even when the
                            // reply is not valid JSON.
                            hideLoading();
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                      String content) {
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
     * Builds a request with merId, invateId and userId from preferences, plus the given code and
     * version fields. The reply goes straight to parseInviteDetail, which writes into the form's
     * views, and the loading view is hidden after that.
     */
    private void loadInviteDetail(String code, String merId, String invateId){
        params = new HashMap<String, Object>();
        body = new HashMap<String, Object>();
        body.put("merId", merId);
        body.put("invateId", invateId);
        body.put("userId",PreferenceUtils.getString(PtWillReceiptActivity.this,"userId"));
        params.put("code",code);
        params.put("version", PreferenceUtils.getString(PtWillReceiptActivity.this,"version"));
        params.put("dversion",PreferenceUtils.getString(PtWillReceiptActivity.this,"dversion"));
        params.put("body",body);
        String json = RequestBuilder.buildRequest(params);
        try {
            HttpUtil.post(PtWillReceiptActivity.this, "https://front.tender.example/service/termAccess", new StringEntity(json, "utf-8"),
                    "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String response) {
                            Log.d(TAG, response);
                            parseInviteDetail(response);
                            hideLoading();
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error,
                                      String content) {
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
     * ListView adapter over a reference to a product list. Handler message 0x0000 attaches it to
     * productList over the shared products list.
     */
    private class ReceiptProductAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<AddProduct> items;

        public ReceiptProductAdapter(Context context, ArrayList<AddProduct> items) {
            this.context = context;
            this.items = items;
        }


        @Override
        public int getCount() {
            // An empty list gives 0 rows.
            return items.size() > 0 && items != null ? items.size():0;
        }

        @Override
        public Object getItem(int position) {
            return items.size() > 0 && items != null ? items.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates product_info, fills its four text views from the item at position
            // and keeps them in a holder stored as the view's tag.
            AddProduct addProduct = items.get(position);
            if (convertView == null) {
                ProductViewHolder holder = new ProductViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.product_info, null);

                holder.commodityText = (TextView) convertView.findViewById(R.id.product_info_commodity);
                holder.unitText = (TextView) convertView.findViewById(R.id.product_info_unit);
                holder.specificationText = (TextView) convertView.findViewById(R.id.product_info_specification);
                holder.amountText = (TextView) convertView.findViewById(R.id.product_info_amount);
                holder.commodityText.setText(addProduct.getProCateName());
                holder.specificationText.setText(addProduct.getProSpec());
                holder.amountText.setText(addProduct.getCount());
                holder.unitText.setText(addProduct.getUnit());
                convertView.setTag(holder);
            } else {
                ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }

    /**
     * Holds the text views of one product_info row, and is kept as that row's tag.
     */
    public static class ProductViewHolder {
        TextView commodityText;
        TextView unitText;
        TextView specificationText;
        TextView amountText;
        TextView hintText;
        TextView spareText;
        protected Object tagData;
    }

    /**
     * Removes every row and inflates one product_info row per product. A long press on a row
     * passes that row's index and the same list to confirmDeleteProduct. Because all rows are
     * rebuilt after each change, the captured indices match positions again: with three products,
     * deleting index 0 leaves two rows with indices 0 and 1.
     */
    private void refreshProductViews(final ArrayList<AddProduct> products) {
        productLayout.removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            View view;
            final AddProduct product = products.get(i);
            final int index = i;
            view = LayoutInflater.from(this).inflate(R.layout.product_info, null);
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    confirmDeleteProduct(index, products);
                    return true;
                }
            });
            TextView commodityText = (TextView) view.findViewById(R.id.product_info_commodity);
            TextView specificationText = (TextView) view.findViewById(R.id.product_info_specification);
            TextView amountText = (TextView) view.findViewById(R.id.product_info_amount);
            TextView unitText = (TextView) view.findViewById(R.id.product_info_unit);
            commodityText.setText(product.getProCateName());
            specificationText.setText(product.getProSpec());
            amountText.setText(product.getCount());
            unitText.setText(product.getUnit());
            productLayout.addView(view);
        }
    }

    /**
     * Must run after loadUserDefaults, because it copies those contact fields into the views. It
     * also sets this activity as the click listener for every button and date field.
     */
    private void bindViews() {
        productLayout = (LinearLayout) findViewById(R.id.pt_will_receipt_activity_product_layout);
        industryText = (TextView) findViewById(R.id.product_info_trade);
        startDateText = (TextView) findViewById(R.id.pt_will_receipt_activity_start_date);
        endDateText = (TextView) findViewById(R.id.pt_will_receipt_activity_end_date);
        evaluateEndDateText = (TextView) findViewById(R.id.pt_will_receipt_activity_evaluate_end_date);
        enterpriseContactLayout = (LinearLayout) findViewById(R.id.pt_will_receipt_enterprise_contact);
        titleEdit = (EditText) findViewById(R.id.pt_will_receipt_activity_title);
        descEdit = (EditText) findViewById(R.id.pt_will_receipt_activity_desc);

        fullNameText = (TextView) findViewById(R.id.pt_will_receipt_activity_fullName);
        // The contact text views are looked up inside the enterprise contact layout, not in the
        // whole window.
        contactNameText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_name);
        contactMobileText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_mobile);
        contactEmailText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_email);
        contactTelText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_tel);
        contactOtherText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_other);
        contactAddressText = (TextView) enterpriseContactLayout.findViewById(R.id.enter_contact_adress);

        fullNameText.setText(fullName);
        contactNameText.setText(contactName);
        contactOtherText.setText(contactOther);
        contactEmailText.setText(contactEmail);
        contactMobileText.setText(contactMobile);
        contactTelText.setText(contactPhone);
        contactAddressText.setText(contactAddress);
        findViewById(R.id.pt_will_receipt_activity_back).setOnClickListener(this);
        findViewById(R.id.product_info_trade_layout).setOnClickListener(this);
        // initFromIntent changes this button's visibility, so bindViews has to run before it.
        saveButton = (TextView) findViewById(R.id.pt_receipt_activity_save_btn);
        saveButton.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        evaluateEndDateText.setOnClickListener(this);
        findViewById(R.id.pt_receipt_activity_issue_btn).setOnClickListener(this);
        findViewById(R.id.pt_will_receipt_activity_add_product_btn).setOnClickListener(this);
        findViewById(R.id.pt_will_receipt_activity_choose_contact).setOnClickListener(this);
        productList = (ListView) findViewById(R.id.pt_will_receipt_activity_list);
    }

    /**
     * A missing or empty invateId means a new order, and the save button is shown. Otherwise the
     * button is hidden and the existing invite is fetched with code 021032 and the stored merId.
     */
    private void initFromIntent(){
        invateId = getIntent().getStringExtra("invateId");
        if (invateId == null || invateId.length() == 0){
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
            String merId = PreferenceUtils.getString(this, "merId");
            loadInviteDetail("021032", merId, invateId);
        }
    }

    /**
     * These preference values are the contact defaults until a contact is picked through request
     * code 0; the contact name comes from the "userName" key.
     */
    private void loadUserDefaults(){
        contactName = PreferenceUtils.getString(this, "userName");
        contactAddress = PreferenceUtils.getString(this, "address");
        contactMobile = PreferenceUtils.getString(this, "mobile");
        contactEmail = PreferenceUtils.getString(this, "email");
        contactOther = PreferenceUtils.getString(this, "other");
        contactPhone = PreferenceUtils.getString(this, "phone");
        fullName = PreferenceUtils.getString(this, "fullName");
    }
    /**
     * Each button sets a new dismiss listener just before dismissing, so the listener that runs
     * matches the button pressed. Cancel's listener changes nothing. OK's listener formats the
     * picker's selected date as yyyy-MM-dd into the text view named by selectedDateViewId.
     */
    private void initDatePicker() {
        datePickerLayout = LayoutInflater.from(this).inflate(R.layout.date_picker_dialog, null);
        datePickerLayout.findViewById(R.id.date_cancel_btn)
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            switch (selectedDateViewId) {
                                                case R.id.pt_will_receipt_activity_start_date:
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    datePickerDialog.dismiss();
                                }
                            });
        datePickerLayout.findViewById(R.id.date_ok_btn)
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            switch (selectedDateViewId) {
                                                case R.id.pt_will_receipt_activity_start_date:
                                                    startDateText.setText(DateFormatUtil.format(
                                                            datePicker.getSelectedDate(), "yyyy-MM-dd"));
                                                    break;
                                                case R.id.pt_will_receipt_activity_end_date:
                                                    endDateText.setText(DateFormatUtil.format(
                                                            datePicker.getSelectedDate(), "yyyy-MM-dd"));
                                                    break;
                                                case R.id.pt_will_receipt_activity_evaluate_end_date:
                                                    evaluateEndDateText.setText(DateFormatUtil.format(
                                                            datePicker.getSelectedDate(), "yyyy-MM-dd"));
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    datePickerDialog.dismiss();
                                }
                            });
        datePickerDialog = new Dialog(this, R.style.MyDialog);
        datePickerDialog.setContentView(datePickerLayout);
        DisplayMetrics display = getResources().getDisplayMetrics();
        // The dialog is 95% of the screen width: 1080 pixels gives 1026.
        int width = (int) (display.widthPixels * 0.95f);
        datePickerDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not close it.
        datePickerDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped. The resultCode parameter here hides the
        // field of the same name.
        if (resultCode != RESULT_OK) {
            Log.e("tag", "ActivityResult resultCode error");
            return;
        }
        switch (requestCode) {
            case 0:
                // Copies the picked Contact's fields, then posts 0x000C so the handler writes them
                // into the contact text views.
                Contact contact = (Contact) data.getSerializableExtra("contact");
                contactName = contact.getName();
                contactOther = contact.getOther();
                contactEmail = contact.getEmail();
                contactMobile = contact.getMobile();
                contactPhone = contact.getPhone();
                contactAddress = contact.getAddress();
                handler.sendEmptyMessage(0x000C);
                break;
            case 2:
                // Stores both the name and the id; buildInviteParams later sends the id as cateId.
                industryName = data.getStringExtra("industryName");
                industryId = data.getStringExtra("industryId");
                industryText.setText(industryName);
                break;
            case 4:
                // Builds a product from the returned extras, appends it to the shared list and
                // posts 0x0001 to redraw the rows.
                AddProduct product = new AddProduct();
                product.setProCateId(data.getStringExtra("proCateId"));
                product.setProCateName(data.getStringExtra("proCateName"));
                product.setProSpec(data.getStringExtra("proSpec"));
                product.setCount(data.getStringExtra("count"));
                product.setUnit(data.getStringExtra("unit"));
                products.add(product);
                handler.sendEmptyMessage(0x0001);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.pt_will_receipt_activity_back:
                finish();
                break;
            //保存
            case R.id.pt_receipt_activity_save_btn:
                // Runs only when AppUtils.isDoubleClick returns false. The checks go in order:
                // title, start date, end date, evaluate date, industry, products, description. The
                // first one that fails shows its toast and nothing is sent. Dates are compared
                // after their dashes are removed, and also against a fixed prompt string.
                if (!AppUtils.isDoubleClick()) {
                    title = titleEdit.getText().toString().trim();
                    desc = descEdit.getText().toString().trim();
                    validTime = startDateText.getText().toString().replace("-","");
                    invalidTime = endDateText.getText().toString().replace("-","");
                    expireTime = evaluateEndDateText.getText().toString().replace("-","");
                    if (title == null || title.length() == 0) {
                        ToastUtils.showToast(this, "发单标题未填写");
                    } else if (validTime == null || validTime.length() == 0 || validTime.equals("请选择日期")) {
                        ToastUtils.showToast(this, "抢单开始日期未选择");
                    } else if (invalidTime == null || invalidTime.length() == 0 || invalidTime.equals("请选择日期")) {
                        ToastUtils.showToast(this, "抢单截止日期未选择");
                    } else if (expireTime == null || expireTime.length() == 0 || expireTime.equals("请选择日期")) {
                        ToastUtils.showToast(this, "评单截止日期未选择");
                    } else if (industryName == null || industryName.length() == 0 || industryName.equals("请选择所属行业")) {
                        ToastUtils.showToast(this, "请先选择行业！");
                    } else if (products == null || products.size() == 0) {
                        ToastUtils.showToast(this, "未添加需要发布的产品");
                    } else if (desc == null || desc.length() == 0 || desc.equals("请填写您的发单具体要求")) {
                        ToastUtils.showToast(this, "发单具体要求未填写！");
                    } else {
                        // Save sends an empty invateId with operType S and type P.
                        String sJson = buildInviteParams(title, desc, "", "S", "P", validTime, invalidTime, expireTime, contactName, contactPhone, contactMobile, contactEmail, contactAddress, contactOther, products);
                        submitInvite(sJson, "S");
                    }
                }
                break;
            //起始日期选择
            case R.id.pt_will_receipt_activity_start_date:
                showDatePicker(v);
                break;
            //抢单结束选择
            case R.id.pt_will_receipt_activity_end_date:
                showDatePicker(v);
                break;
            //评单结束时间选择
            case R.id.pt_will_receipt_activity_evaluate_end_date:
                showDatePicker(v);
                break;
            //选择所属行业
            case R.id.product_info_trade_layout:
                // The industry cannot be changed once any product has been added; the toast says
                // so.
                if (products.size() > 0){
                    ToastUtils.showLongToast(this, "已经选择了该行业的商品，不能更换行业！");
                } else {
                    Intent chooseIndustry = new Intent(this, ChooseIndustryActivity.class);
                    startActivityForResult(chooseIndustry, 2);
                }
                break;
            //添加商品
            case R.id.pt_will_receipt_activity_add_product_btn:
                Intent addProduct = new Intent(this, AddProductActivity.class);
                // Only null is checked here; industryName is set by request code 2 or by a loaded
                // invite.
                if (industryName != null) {
                    addProduct.putExtra("industryName", industryName);
                    startActivityForResult(addProduct, 4);
                } else {
                    ToastUtils.showToast(this, "请先选择行业！");
                }

                break;
            //选择联系人
            case R.id.pt_will_receipt_activity_choose_contact:
                Intent intent = new Intent(this, EnterpriseContactActivity.class);
                // Opens the contact list with action "invate"; the choice returns under request
                // code 0.
                intent.putExtra("action", "invate");
                startActivityForResult(intent, 0);
                break;
            //定向发布单
            case R.id.pt_receipt_activity_issue_btn:
                if (!AppUtils.isDoubleClick()) {
                    title = titleEdit.getText().toString().trim();
                    desc = descEdit.getText().toString().trim();
                    validTime = startDateText.getText().toString().replace("-","");
                    invalidTime = endDateText.getText().toString().replace("-","");
                    expireTime = evaluateEndDateText.getText().toString().replace("-","");
                    if (title == null || title.length() == 0) {
                        ToastUtils.showToast(this, "发单标题未填写");
                    } else if (validTime == null || validTime.length() == 0 || validTime.equals("请选择日期")) {
                        ToastUtils.showToast(this, "抢单开始日期未选择");
                    } else if (invalidTime == null || invalidTime.length() == 0 || invalidTime.equals("请选择日期")) {
                        ToastUtils.showToast(this, "抢单截止日期未选择");
                    } else if (expireTime == null || expireTime.length() == 0 || expireTime.equals("请选择日期")) {
                        ToastUtils.showToast(this, "评单截止日期未选择");
                    } else if (industryName == null || industryName.length() == 0 || industryName.equals("请选择所属行业")) {
                        ToastUtils.showToast(this, "请先选择行业！");
                    } else if (products == null || products.size() == 0) {
                        ToastUtils.showToast(this, "未添加需要发布的产品");
                    } else if (desc == null || desc.length() == 0 || desc.equals("请填写您的发单具体要求")) {
                        ToastUtils.showToast(this, "发单具体要求未填写！");
                    } else {
                        // Issue sends the current invateId, which is the intent's value or one
                        // returned by an earlier successful submit, with operType A and type P.
                        String sJson = buildInviteParams(title, desc, invateId, "A", "P", validTime, invalidTime, expireTime, contactName, contactPhone, contactMobile, contactEmail, contactAddress, contactOther, products);
                        submitInvite(sJson, "A");
                    }
                }
                break;
            default:
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so getInstance returns this activity from the start of its
        // creation.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pt_will_receipt_activity);
        // The picker is created before the dialog is built; showDatePicker later adds
        // datePicker.getView() into the dialog layout.
        datePicker = new BirthdayPicker(this, DateFormatUtil.format((String) null, "yyyy-MM-dd"));
        initDatePicker();
        loadUserDefaults();
        bindViews();
        initFromIntent();
    }

    @Override
    protected void onDestroy() {
        // Replaces the products field with a new empty list while the activity is being destroyed.
        products = new ArrayList<AddProduct>();
        super.onDestroy();

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Runs UI updates posted from the request callbacks and from the result handlers. 0x0000
     * attaches the list adapter, and 0x0001 rebuilds the product rows. 0x0002 opens the success
     * screen with the form values, and 0x000B shows the server message. 0x000C copies the contact
     * fields into their views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x0000:
                    productAdapter = new ReceiptProductAdapter(PtWillReceiptActivity.this, products);
                    productList.setAdapter(productAdapter);
                    break;
                case 0x0001:
                    refreshProductViews(products);
                    break;
                case 0x0002:
                    ToastUtils.showToast(PtWillReceiptActivity.this, resultMessage);
                    // The extras carry the values kept from the last validation, plus the invateId
                    // returned by the server and the products under proList.
                    Intent intent = new Intent(PtWillReceiptActivity.this, ReceiptSuccessActivity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("desc",desc);
                    intent.putExtra("industryName",industryName);
                    intent.putExtra("invateId",invateId);
                    intent.putExtra("validTime",validTime);
                    intent.putExtra("invalidTime",invalidTime);
                    intent.putExtra("expireTime",expireTime);
                    intent.putExtra("fullName",fullName);
                    intent.putExtra("proList",products);
                    startActivity(intent);
                    // Finishing here removes the form, so going back from the success screen does
                    // not return to it.
                    finish();
                    break;
                case 0x000B:
                    ToastUtils.showToast(PtWillReceiptActivity.this,resultMessage);
                    break;
                case 0x000C:
                    contactNameText.setText(contactName);
                    contactEmailText.setText(contactEmail);
                    contactOtherText.setText(contactOther);
                    contactMobileText.setText(contactMobile);
                    contactTelText.setText(contactPhone);
                    contactAddressText.setText(contactAddress);
                    break;
                default:
                    break;
            }
        }
    };
}
