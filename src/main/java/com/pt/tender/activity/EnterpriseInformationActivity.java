/*
 * Shows one enterprise's profile, fetched from a JSON service, and lets the signed-in user edit
 * and resubmit their own enterprise's profile. onCreate chooses the target enterprise and calls
 * loadEnterprise. That call's response fills either the editable fields or their read-only text
 * twins, fills the product and qualification lists, and posts handler messages that attach the
 * grid adapters. Images are picked from the gallery or camera in onActivityResult, Base64-encoded
 * and sent by uploadImage, which stores the returned image name. The submit click validates the
 * form, requires both image names, appends new list entries and calls saveEnterprise. The request
 * maps, the result code and message, and the two lists are shared fields that each request or
 * response overwrites or extends.
 */
package com.pt.tender.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pt.tender.R;
import com.pt.tender.bean.AptitudeImage;
import com.pt.tender.bean.Document;
import com.pt.tender.enums.EnterpriseState;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.image.FadeInDisplayListener;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.BitmapUtils;
import com.pt.tender.util.ImageUtils;
import com.pt.tender.util.InputValidator;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.InputEditText;
import com.pt.tender.view.ImagePickPopup;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick method, switching on view id, handles the section
 * toggles, back, submit, both image placeholders and the industry picker.
 */
public class EnterpriseInformationActivity extends BaseActivity implements View.OnClickListener {
	
	protected static final String TAG = EnterpriseInformationActivity.class.getSimpleName();
	/**
	 * requestParams, bodyParams and proParams are given fresh maps at the start of every request
	 * method, so entries from an earlier request never carry into the next one.
	 */
	private Map<String, Object> requestParams;
	private Map<String, Object> bodyParams;
	private Map<String, Object> proParams;
	private EditText companyNameEt;//公司名称
	private EditText nicknameEt;//公司简称
	private InputEditText codeEt;//机构代码
	private InputEditText moneyEt;//注册资本
	private EditText introEt;//公司简介
	private EditText urlEt;//公司网址
	private EditText addressEt;//公司地址
	private EditText contactEt;//联系人
	private InputEditText mobileEt;//手机
	private InputEditText emailEt;//邮箱
	private InputEditText telEt;//固定电话
	private InputEditText faxEt;//传真号码
	private EditText productInfoEt;//企业产品介绍       EditText输入框
	
	//TextView 文本框
	private TextView nameTv;//公司名称
	private TextView nicknameTv;//公司简称
	private TextView codeTv;//机构代码
	private TextView moneyTv;//注册资本
	private TextView introTv;//公司简介
	private TextView urlTv;//公司网址
	private TextView addressTv;//公司地址
	private TextView contactTv;//联系人
	private TextView mobileTv;//手机
	private TextView emailTv;//邮箱
	private TextView telTv;//固定电话
	private TextView faxTv;//传真号码
	private TextView productInfoTv;//企业产品介绍         TextView控件
	/**
	 * Empty string means the signed-in user's own enterprise; any other value is the id of another
	 * enterprise passed in the "merId" extra. Only the empty case can reach edit mode.
	 */
	private String merId;//企业Id
	/**
	 * Filled from productInfoEt on submit, then copied into the product entry that is appended
	 * before saving.
	 */
	private String productIntro;//产品介绍
	private GridView productGrid;//产品图片展示区域
	private GridView aptitudeGrid;//资质图片展示区域
	/**
	 * Read directly by ProductAdapter; it holds entries parsed from "proList" plus, during a save,
	 * the one entry appended on submit.
	 */
	private ArrayList<Document> products;//文档product的链表
	/**
	 * Last Document created: either the last parsed product or the one appended on submit.
	 * saveEnterprise removes exactly this object when a save is rejected or fails.
	 */
	private Document product;//文档product
	private ArrayList<AptitudeImage> aptitudes;//资质图片展示链表
	/**
	 * Same role as product for the qualification list: the last AptitudeImage created, removed
	 * again by saveEnterprise when a save does not succeed.
	 */
	private AptitudeImage aptitude;//资质图片
	private ProductAdapter productAdapter;
	private AptitudeAdapter aptitudeAdapter;
	/**
	 * industryId and industryName come from the load response or from the industry chooser result
	 * (request code 2). Submit checks only industryName for emptiness.
	 */
	private String industryId;
	private TextView titleTv;
	private TextView industrySpinner;
	private String industryName;
	private View rootView;
	/**
	 * Holds the popup most recently shown; both pick listeners dismiss it through this field, so
	 * onClick assigns it before calling showAtLocation.
	 */
	private ImagePickPopup popupWindow;
	private ImageLoader imageLoader;
	private ImageLoadingListener displayer;
	private ImageView logoImg;//公司logo
	/**
	 * Overwritten by the "rc" and "rm" head fields of whichever response parsed last; "0" is the
	 * only code the handlers treat as success.
	 */
	protected String resultCode;
	protected String resultMsg;
	/**
	 * Set only when uploadImage gets a successful response; submit refuses to save until both
	 * productImgName and aptitudeImgName are non-empty.
	 */
	protected String productImgName;
	protected String aptitudeImgName;
	
	public String spareName;
	/**
	 * Set from the capture methods to the external-storage path where the camera thumbnail is
	 * later saved.
	 */
	public String productImgPath;
	public String aptitudeImgPath;
	
	/**
	 * Display options for the enterprise logo only; each grid adapter builds its own options.
	 */
	DisplayImageOptions imageOptions;
	
	private LinearLayout contentLayout;//详情区域
	private LinearLayout productLayout;//产品区域
	private LinearLayout aptitudeLayout;//资质区域
	private TextView merIdTv;//企业ID
	private TextView stateTv;//企业信息状态
	private TextView contentToggleTv;
	private TextView productToggleTv;
	private TextView aptitudeToggleTv;
	private Button submitBtn;//提交按钮
	private ImageView aptitudeImg;//资质图片
	private ImageView productImg;//产品图片
	/**
	 * Recycled in onDestroy when it is set and not already recycled.
	 */
	private Bitmap cachedBitmap;
	
	/**
	 * Request codes for the gallery pickers. onActivityResult also uses 2 for the industry
	 * chooser, 6 for the product camera and 7 for the qualification camera, so all five must stay
	 * distinct.
	 */
	private final String IMAGE_TYPE = "image/*";
	private final int PICK_APTITUDE_REQUEST = 0;
	private final int PICK_PRODUCT_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because both image popups are anchored to it with
		// showAtLocation.
		rootView = getLayoutInflater().inflate(R.layout.enterprise_information_activity, null);
		setContentView(rootView);
		initViews();
		// A missing extra selects the own-enterprise mode: merId becomes "" and the default title
		// resource is shown.
		if(getIntent().getStringExtra("merId") != null){//界面显示，判断企业id是否为空
			merId = getIntent().getStringExtra("merId");
			titleTv.setText("企业详情");
		} else {
			merId = "";
			titleTv.setText(getResources().getString(R.string.enterprise_information_title));
		}
		
		// The value passed here is sent as "targetMerId"; the caller's own ids always come from
		// preferences.
		loadEnterprise(merId);
	}
	
	@Override
	protected void onDestroy() {
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
		}
		// Replaces both lists with new empty ones, dropping the references to the loaded entries.
		products = new ArrayList<Document>();
		aptitudes = new ArrayList<AptitudeImage>();
		super.onDestroy();
	}

	private void initViews(){
		// ImageLoader.getInstance returns the library's shared singleton; the logo options that
		// follow use the head drawable for loading, empty and failed states, a corner radius of
		// 100, and memory and disk caching.
		imageLoader = ImageLoader.getInstance();
		displayer = new FadeInDisplayListener();
		// 头像的显示选项
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head)
				.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.build();
		
		// The lists must exist before any response arrives, because onSuccess appends to them and
		// the adapters read them.
		products = new ArrayList<Document>();
		aptitudes = new ArrayList<AptitudeImage>();
		
		// These header views and the back button are handled in onClick by id; each section header
		// toggles its own layout independently.
		findViewById(R.id.enterprise_information_content_open).setOnClickListener(this);
		findViewById(R.id.enterprise_information_product_open).setOnClickListener(this);
		findViewById(R.id.enterprise_information_aptitude_open).setOnClickListener(this);
		findViewById(R.id.enterprise_information_back).setOnClickListener(this);
		merIdTv = (TextView) findViewById(R.id.enterprise_information_merId);
		logoImg = (ImageView) findViewById(R.id.enterprise_information_logo);
		titleTv = (TextView) findViewById(R.id.enterprise_information_title);
		stateTv = (TextView) findViewById(R.id.enterprise_information_state);
		contentLayout = (LinearLayout) findViewById(R.id.enterprise_information_content);
		productLayout = (LinearLayout) findViewById(R.id.enterprise_information_product);
		aptitudeLayout = (LinearLayout) findViewById(R.id.enterprise_information_aptitude);
		// Every edit field has a matching TextView twin (the "_tv" ids). onSuccess shows one of
		// each pair: edit fields in edit mode, text views in read-only mode.
		companyNameEt = (EditText) contentLayout.findViewById(R.id.enterprise_information_content_name_et);
		nicknameEt = (EditText) contentLayout.findViewById(R.id.enterprise_information_content_nickname_et);
		codeEt = (InputEditText) contentLayout.findViewById(R.id.enterprise_information_content_code_et);
		moneyEt = (InputEditText) contentLayout.findViewById(R.id.enterprise_information_content_money_et);
		industrySpinner = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_industry_spinner);
		introEt = (EditText) contentLayout.findViewById(R.id.enterprise_information_content_intro_et);
		urlEt = (EditText) contentLayout.findViewById(R.id.enterprise_information_content_url_et);
		addressEt = (EditText) contentLayout.findViewById(R.id.enterprise_information_content_address_et);
		contactEt = (EditText) contentLayout.findViewById(R.id.enterprise_information_content_contact_et);
		mobileEt = (InputEditText) contentLayout.findViewById(R.id.enterprise_information_content_mobile_et);
		emailEt = (InputEditText) contentLayout.findViewById(R.id.enterprise_information_content_email_et);
		telEt = (InputEditText) contentLayout.findViewById(R.id.enterprise_information_content_tel_et);
		faxEt = (InputEditText) contentLayout.findViewById(R.id.enterprise_information_content_fax_et);
		
		nameTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_name_tv);
		nicknameTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_nickname_tv);
		codeTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_code_tv);
		moneyTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_money_tv);
		industrySpinner = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_industry_spinner);
		introTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_intro_tv);
		urlTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_url_tv);
		addressTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_address_tv);
		contactTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_contact_tv);
		mobileTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_mobile_tv);
		emailTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_email_tv);
		telTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_tel_tv);
		faxTv = (TextView) contentLayout.findViewById(R.id.enterprise_information_content_fax_tv);
		
		productGrid = (GridView) productLayout.findViewById(R.id.enterprise_information_product_list);
		aptitudeGrid = (GridView) aptitudeLayout.findViewById(R.id.enterprise_information_aptitude_list);
		productInfoEt = (EditText) productLayout.findViewById(R.id.enterprise_information_product_info_et);
		productInfoTv = (TextView) productLayout.findViewById(R.id.enterprise_information_product_info_tv);
		
		contentToggleTv = (TextView) findViewById(R.id.enterprise_information_content_text);
		productToggleTv = (TextView) findViewById(R.id.enterprise_information_product_text);
		aptitudeToggleTv = (TextView) findViewById(R.id.enterprise_information_aptitude_text);
		aptitudeImg = (ImageView) findViewById(R.id.enterprise_information_aptitude_img);
		productImg = (ImageView) findViewById(R.id.enterprise_information_product_img);
		
		// Tapping either placeholder image opens the pick popup; setting a click listener also
		// makes the industry view clickable until read-only mode calls setClickable(false).
		aptitudeImg.setOnClickListener(this);
		productImg.setOnClickListener(this);
		industrySpinner.setOnClickListener(this);
		
		productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				products.size();
			}
		});
		
		submitBtn = (Button) findViewById(R.id.enterprise_information_submit_btn);
		submitBtn.setOnClickListener(this);
	}
	
	//请求后台信息
	private void loadEnterprise(String merId) {
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		
		// The body carries the caller's merId and userId from preferences plus the target id,
		// which is "" when viewing one's own enterprise.
		bodyParams.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyParams.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyParams.put("targetMerId", merId);
		requestParams.put("code", "015010");
		requestParams.put("version", PreferenceUtils.getString(this, "version"));
		requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestParams.put("body", bodyParams);
		// RequestBuilder turns the nested maps into the request string. The same head entries
		// (code, version, dversion, body) are used by the load, add-product and upload requests.
		String request = RequestBuilder.buildRequest(requestParams);
		LogUtils.log(TAG, "2", request, 0);
		try {
			// The JSON string is posted as a UTF-8 entity. The StringEntity constructor is what
			// can throw UnsupportedEncodingException, caught below. onStart shows the loading
			// indicator, and both onSuccess and onFailure hide it.
			HttpUtil.post(this, "http://front.example/service/termAccess", new StringEntity(request, "utf-8"), "application/json;charset=UTF-8", new com.loopj.android.http.AsyncHttpResponseHandler() {
				// Fields of the anonymous handler hold the parsed strings so that both the edit
				// branch and the read-only branch below can use them.
				private String fullName;
				private String simpleName;
				private String orgCode;
				private String capital;
				private String desc;
				private String person;
				private String mobile;
				private String phone;
				private String fax;
				private String email;
				private String addar;
				private String website;

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d(TAG, content);
					try {
						// Expected shape: {"head":{"rc","rm"},"body":{...}}. The message toast
						// appears for every parsed response, success or not. A missing key throws
						// JSONException, which skips every later UI update, but hideLoading still
						// runs.
						JSONObject json = new JSONObject(content);
						JSONObject headJson = json.getJSONObject("head");
						resultCode = headJson.getString("rc");
						resultMsg = headJson.getString("rm");
						ToastUtils.showToast(EnterpriseInformationActivity.this, resultMsg);
						if (resultCode.equals("0")) {
							JSONObject bodyJson = json.getJSONObject("body");
							
								// getString throws on a missing key, so all of these body keys are
								// required for the fields to be filled.
								fullName = bodyJson.getString("fullName");
								// Only for the own enterprise is the full name saved to
								// preferences.
								if (EnterpriseInformationActivity.this.merId.equals("")) {
									PreferenceUtils.setString(EnterpriseInformationActivity.this, "fullName", fullName);
								}
								simpleName = bodyJson.getString("simpleName");
								industryName = bodyJson.getString("industryName");
								industryId = bodyJson.getString("industryId");
								orgCode = bodyJson.getString("orgCode");
								capital = bodyJson.getString("capital");
								desc = bodyJson.getString("desc");
								person = bodyJson.getString("person");
								mobile = bodyJson.getString("mobile");
								phone = bodyJson.getString("phone");
								fax = bodyJson.getString("fax");
								email = bodyJson.getString("email");
								addar = bodyJson.getString("addar");
								website = bodyJson.getString("website");
							
							// For the own enterprise the id shown comes from the response and the
							// logo stays hidden; for another enterprise the id comes from the
							// extra and the "logo" URL is loaded with the rounded logo options.
							if (EnterpriseInformationActivity.this.merId.equals("")) {
								merIdTv.setText(bodyJson.getString("merId"));
								logoImg.setVisibility(View.GONE);
							} else {
								merIdTv.setText(EnterpriseInformationActivity.this.merId);
								logoImg.setVisibility(View.VISIBLE);
								imageLoader.displayImage(bodyJson.getString("logo"), logoImg, imageOptions, displayer);
							}
							EnterpriseState state = EnterpriseState.getEnumByCode(bodyJson.getString("state"));
							stateTv.setText(state.getDesc());
								// Edit mode needs all three: own enterprise, state INITIAL or
								// REFUSE, and the "04030000" function check passing. For example,
								// opening with merId "123" always goes to the read-only else
								// branch, whatever the state.
								if (EnterpriseInformationActivity.this.merId.equals("") && (EnterpriseState.INITIAL == state || EnterpriseState.REFUSE == state)) {
									System.out.println("Utils.getUserFuncList(EnterpriseInformationActivity.this,\"04030000\") = ="+AppUtils.hasFunction(EnterpriseInformationActivity.this, "04030000"));
									if (AppUtils.hasFunction(EnterpriseInformationActivity.this, "04030000")) {
										// Permission granted: show submit, prefill the edit fields
										// and hide the read-only labels.
										submitBtn.setVisibility(View.VISIBLE);
										
										// The industry text is set only for a non-empty name;
										// otherwise the view keeps its layout text.
										if (industryName != null && industryName.length() > 0) {
											industrySpinner.setText(industryName);
										}
										companyNameEt.setText(fullName);
										nicknameEt.setText(simpleName);
										codeEt.setText(orgCode);
										moneyEt.setText(capital);
										introEt.setText(desc);
										urlEt.setText(website.replaceFirst("^http://", ""));
										addressEt.setText(addar);
										contactEt.setText(person);
										mobileEt.setText(mobile);
										emailEt.setText(email);
										telEt.setText(phone);
										faxEt.setText(fax);
										nameTv.setVisibility(View.GONE);
										nicknameTv.setVisibility(View.GONE);
										codeTv.setVisibility(View.GONE);
										moneyTv.setVisibility(View.GONE);
										introTv.setVisibility(View.GONE);
										urlTv.setVisibility(View.GONE);
										addressTv.setVisibility(View.GONE);
										contactTv.setVisibility(View.GONE);
										mobileTv.setVisibility(View.GONE);
										emailTv.setVisibility(View.GONE);
										telTv.setVisibility(View.GONE);
										faxTv.setVisibility(View.GONE);
										
									} else {
										// Without the function, the user sees a toast and gets the
										// same read-only layout as the outer else branch.
										ToastUtils.showToast(EnterpriseInformationActivity.this, "权限不足，请联系企业管理员");
										submitBtn.setVisibility(View.GONE);
										companyNameEt.setVisibility(View.GONE);
										nicknameEt.setVisibility(View.GONE);
										codeEt.setVisibility(View.GONE);
										moneyEt.setVisibility(View.GONE);
										introEt.setVisibility(View.GONE);
										urlEt.setVisibility(View.GONE);
										addressEt.setVisibility(View.GONE);
										contactEt.setVisibility(View.GONE);
										mobileEt.setVisibility(View.GONE);
										emailEt.setVisibility(View.GONE);
										telEt.setVisibility(View.GONE);
										faxEt.setVisibility(View.GONE);
										industrySpinner.setText(industryName);
										// setClickable(false) after setOnClickListener stops taps
										// from opening the industry chooser in read-only mode.
										industrySpinner.setClickable(false);
										nameTv.setText(fullName);
										nicknameTv.setText(simpleName);
										codeTv.setText(orgCode);
										moneyTv.setText(capital);
										introTv.setText(desc);
										urlTv.setText(website);
										addressTv.setText(addar);
										contactTv.setText(person);
										mobileTv.setText(mobile);
										emailTv.setText(email);
										telTv.setText(phone);
										faxTv.setText(fax);
									}
									
								} else {
									
									// Read-only mode hides every edit field and the submit button
									// and shows the raw values, including the website with its
									// scheme, in the text views.
									submitBtn.setVisibility(View.GONE);
									companyNameEt.setVisibility(View.GONE);
									nicknameEt.setVisibility(View.GONE);
									codeEt.setVisibility(View.GONE);
									moneyEt.setVisibility(View.GONE);
									introEt.setVisibility(View.GONE);
									urlEt.setVisibility(View.GONE);
									addressEt.setVisibility(View.GONE);
									contactEt.setVisibility(View.GONE);
									mobileEt.setVisibility(View.GONE);
									emailEt.setVisibility(View.GONE);
									telEt.setVisibility(View.GONE);
									faxEt.setVisibility(View.GONE);
									industrySpinner.setText(industryName);
									industrySpinner.setClickable(false);
									nameTv.setText(fullName);
									nicknameTv.setText(simpleName);
									codeTv.setText(orgCode);
									moneyTv.setText(capital);
									introTv.setText(desc);
									urlTv.setText(website);
									addressTv.setText(addar);
									contactTv.setText(person);
									mobileTv.setText(mobile);
									emailTv.setText(email);
									telTv.setText(phone);
									faxTv.setText(fax);
								}
							
							// "proList" and "qualiList" must be present, even if empty, or
							// JSONException ends parsing here. Each item is appended to the
							// existing lists rather than replacing them.
							JSONArray productArray = bodyJson.getJSONArray("proList");
							for (int i = 0; i < productArray.length(); i++) {
								JSONObject proJson = productArray.getJSONObject(i);
								product = new Document();
								product.setProDesc(proJson.getString("proDesc"));
								product.setProName(proJson.getString("proName"));
								product.setProThumb(proJson.getString("proThumb"));
								products.add(product);
							}
							System.out.println("images.size() == "+products.size());
							JSONArray qualiArray = bodyJson.getJSONArray("qualiList");
							for (int j = 0; j < qualiArray.length(); j++) {
								JSONObject qualiJson = qualiArray.getJSONObject(j);
								aptitude = new AptitudeImage();
								aptitude.setQualiThumb(qualiJson.getString("qualiThumb"));
								aptitudes.add(aptitude);
							}
							
							// In REFUSE state the upload placeholder is shown and the grid hidden,
							// whether or not products came back.
							if (EnterpriseState.REFUSE == state) {
								if (products != null && products.size() > 0) {
									productImg.setVisibility(View.VISIBLE);
									productGrid.setVisibility(View.GONE);
								} else {
									productImg.setVisibility(View.VISIBLE);
									productGrid.setVisibility(View.GONE);
								}
							} else {
								// Otherwise a non-empty list shows the grid. The adapter is
								// attached through handler message 0 (message 1 for
								// qualifications), so setAdapter runs in a later main-loop pass
								// after this callback.
								if (products != null && products.size() > 0) {
									productImg.setVisibility(View.GONE);
									productGrid.setVisibility(View.VISIBLE);
									updateHandler.sendEmptyMessage(0);
								} else {
									productImg.setVisibility(View.VISIBLE);
									productGrid.setVisibility(View.GONE);
								}
							}
							
							if (EnterpriseState.REFUSE == state) {
								if (aptitudes != null && aptitudes.size() > 0) {
									aptitudeImg.setVisibility(View.VISIBLE);
									aptitudeGrid.setVisibility(View.GONE);
								} else {
									aptitudeImg.setVisibility(View.VISIBLE);
									aptitudeGrid.setVisibility(View.GONE);
								}
							} else {
								if (aptitudes != null && aptitudes.size() > 0) {
									aptitudeImg.setVisibility(View.GONE);
									aptitudeGrid.setVisibility(View.VISIBLE);
									updateHandler.sendEmptyMessage(1);
								} else {
									aptitudeImg.setVisibility(View.VISIBLE);
									aptitudeGrid.setVisibility(View.GONE);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					hideLoading();
				}

				@Override
				public void onStart(){ 
					showLoading();
				}
				/*
				 * 请求失败
				 */
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					hideLoading();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	//录入产品介绍提交
	private void addProduct(String proDesc, String proThumb) {
		// Sends one product (description plus thumbnail name) inside "proList" with operType "A".
		// A successful response only shows its toast; the body lookup throws JSONException, which
		// is caught, if "body" is absent.
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		proParams = new HashMap<String, Object>();
		
		ArrayList<Object> proList = new ArrayList<Object>();//产品图片的信息
		
		proParams.put("proDesc", proDesc);//产品介绍
		proParams.put("proThumb", proThumb);//产品图片路径
		proList.add(proParams);
		bodyParams.put("proList", proList);
		bodyParams.put("merId", PreferenceUtils.getString(this, "merId"));
		bodyParams.put("operType", "A");
		bodyParams.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyParams.put("userName", PreferenceUtils.getString(this, "userName"));
		requestParams.put("code", "015012");
		requestParams.put("version", PreferenceUtils.getString(this, "version"));
		requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestParams.put("body", bodyParams);
		String request = RequestBuilder.buildRequest(requestParams);
		Log.d(TAG, request);
		try {
			HttpUtil.post(this, "http://front.example/service/termAccess", new StringEntity(request, "utf-8"), "application/json;charset=UTF-8", new com.loopj.android.http.AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d(TAG, content);
					try {
						JSONObject json = new JSONObject(content);
						JSONObject headJson = json.getJSONObject("head");
						resultCode = headJson.getString("rc");
						resultMsg = headJson.getString("rm");
						ToastUtils.showToast(EnterpriseInformationActivity.this, resultMsg);
						if (resultCode.equals("0")) {
							json.getJSONObject("body");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					hideLoading();
				}
				
				@Override
				public void onStart(){ 
					showLoading();
				}
				/*
				 * 请求失败
				 */
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					hideLoading();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	//图片信息上传至服务器
	private void uploadImage(String imgData, String imgType,final String flag) {
		// Sends Base64 image data and its type. The flag picks where the returned "imgName" goes:
		// "0" goes to productImgName, and any other value, "1" at the call sites, goes to
		// aptitudeImgName. A failed or rejected upload leaves the previous name unchanged.
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		
		bodyParams.put("imgData", imgData);
		bodyParams.put("imgType", imgType);
		requestParams.put("code", "011006");
		requestParams.put("version", PreferenceUtils.getString(this, "version"));
		requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
		requestParams.put("body", bodyParams);
		String request = RequestBuilder.buildRequest(requestParams);
		Log.d(TAG, request);
		try {
			HttpUtil.post(this, "http://front.example/service/termAccess", new StringEntity(request, "utf-8"), "application/json;charset=UTF-8", new com.loopj.android.http.AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d(TAG, content);
					try {
						JSONObject json = new JSONObject(content);
						JSONObject headJson = json.getJSONObject("head");
						resultCode = headJson.getString("rc");
						resultMsg = headJson.getString("rm");
						ToastUtils.showToast(EnterpriseInformationActivity.this, resultMsg);
						if (resultCode.equals("0")) {
							JSONObject bodyJson = json.getJSONObject("body");
							if (flag.equals("0")) {
								productImgName = bodyJson.getString("imgName");
							} else {
								aptitudeImgName = bodyJson.getString("imgName");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					hideLoading();
				}
				
				@Override
				public void onStart(){ 
					showLoading();
				}
				/*
				 * 请求失败
				 */
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					hideLoading();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
//保存信息
	private void saveEnterprise(String fullName, String simpleName, String industryId, 
			String orgCode, String capital, String desc, String person, 
			String mobile, String phone, String email, String fax, 
			String addar, String website, ArrayList<AptitudeImage> qualiList, 
			ArrayList<Document> proList) {
		
		// Sends the whole profile with operType "U". The qualification and product lists are the
		// complete shared lists: loaded entries plus the one appended on submit.
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		bodyParams.put("fullName", fullName);
		bodyParams.put("operType", "U");
		bodyParams.put("simpleName", simpleName);
		bodyParams.put("industryId", industryId);
		bodyParams.put("orgCode", orgCode);
		bodyParams.put("capital", capital);
		bodyParams.put("desc", desc);
		bodyParams.put("person", person);
		bodyParams.put("mobile", mobile);
		bodyParams.put("phone", phone);
		bodyParams.put("email", email);
		bodyParams.put("fax", fax);
		bodyParams.put("addar", addar);
		bodyParams.put("website", website);
		bodyParams.put("qualiList", qualiList);
		bodyParams.put("proList", proList);
		bodyParams.put("userId", PreferenceUtils.getString(this, "userId"));
		bodyParams.put("userName", PreferenceUtils.getString(this, "userName"));
		bodyParams.put("merId", PreferenceUtils.getString(this, "merId"));
		requestParams.put("code", "015011");
		requestParams.put("body", bodyParams);
		String request = RequestBuilder.buildRequest(requestParams);
		Log.d(TAG, request);
		try {
			HttpUtil.post(this, "http://front.example/service/termAccess", new StringEntity(request, "utf-8"), "application/json;charset=UTF-8", new com.loopj.android.http.AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					Log.d(TAG, content);
					try {
						JSONObject json = new JSONObject(content);
						JSONObject headJson = json.getJSONObject("head");
						resultCode = headJson.getString("rc");
						resultMsg = headJson.getString("rm");
						ToastUtils.showToast(EnterpriseInformationActivity.this, resultMsg);
						// On success the returned "state" is stored in preferences and the screen
						// closes. On a non-zero rc the entries appended on submit are removed, so
						// a retry does not send them twice. For example, 2 loaded products become
						// 3 on submit and go back to 2 on rejection.
						if (resultCode.equals("0")) {
							JSONObject bodyJson = json.getJSONObject("body");
							PreferenceUtils.setString(EnterpriseInformationActivity.this, "state", bodyJson.getString("state"));
							finish();
						} else {
							products.remove(product);
							aptitudes.remove(aptitude);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					hideLoading();
				}
				
				@Override
				public void onStart(){ 
					showLoading();
				}
				/*
				 * 请求失败
				 */
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// A transport failure removes the appended entries just as a rejected save
					// does.
					products.remove(product);
					aptitudes.remove(aptitude);
					hideLoading();
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;	
		switch (v.getId()) {
		case R.id.enterprise_information_back:
			finish();
			break;
		case R.id.enterprise_information_content_open:
			// Each header toggles its layout between GONE and VISIBLE and swaps the toggle label's
			// text and colour to match.
			if (contentLayout.getVisibility() == View.GONE) {
				contentLayout.setVisibility(View.VISIBLE);
				contentToggleTv.setText(getResources().getString(R.string.enterprise_content_gone));
				contentToggleTv.setTextColor(getResources().getColor(R.color.user_info_text));
			} else {
				contentLayout.setVisibility(View.GONE);
				contentToggleTv.setText(getResources().getString(R.string.enterprise_content_visible));
				contentToggleTv.setTextColor(getResources().getColor(R.color.title_bar_bg));
			}
			break;
		case R.id.enterprise_information_product_open:
			if (productLayout.getVisibility() == View.GONE) {
				productLayout.setVisibility(View.VISIBLE);
				productToggleTv.setText(getResources().getString(R.string.enterprise_content_gone));
				productToggleTv.setTextColor(getResources().getColor(R.color.user_info_text));
			} else {
				productLayout.setVisibility(View.GONE);
				productToggleTv.setText(getResources().getString(R.string.enterprise_content_visible));
				productToggleTv.setTextColor(getResources().getColor(R.color.title_bar_bg));
			}
			break;
		case R.id.enterprise_information_aptitude_open:
			if (aptitudeLayout.getVisibility() == View.GONE) {
				aptitudeLayout.setVisibility(View.VISIBLE);
				aptitudeToggleTv.setText(getResources().getString(R.string.enterprise_content_gone));
				aptitudeToggleTv.setTextColor(getResources().getColor(R.color.user_info_text));
			} else {
				aptitudeLayout.setVisibility(View.GONE);
				aptitudeToggleTv.setText(getResources().getString(R.string.enterprise_content_visible));
				aptitudeToggleTv.setTextColor(getResources().getColor(R.color.title_bar_bg));
			}
			break;
		case R.id.enterprise_information_submit_btn:
			// getText().toString() never returns null, so the emptiness checks below are the ones
			// that take effect.
			String companyName = companyNameEt.getText().toString();
			String nickname = nicknameEt.getText().toString();
			productIntro = productInfoEt.getText().toString();
			String address = addressEt.getText().toString();
			String contact = contactEt.getText().toString();
			String intro = introEt.getText().toString();
			String url = urlEt.getText().toString();
			String submitUrl = url.matches("(?i)https?://.*") ? url : "http://" + url;
			// The checks run in a fixed order, and only the first one that fails shows its toast;
			// no request is sent until every check passes.
			if(companyName == null || companyName.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "公司名称不能为空！");
			}
			else if(nickname == null || nickname.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "公司简称不能为空");
				
			}
			else if(!codeEt.checkBody(InputEditText.RegexType.Code)){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "机构代码不正确");
			}
			else if(!moneyEt.checkBody(InputEditText.RegexType.Number)){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "注册资金不正确");
			}
			else if(industryName == null || industryName.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "请选择所属行业！");
			}
			else if(intro == null || intro.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "公司简介不能为空");
			}
			else if(!InputValidator.isValidUrl(submitUrl)){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "公司网址不正确");
			}
			else if(address == null || address.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "公司地址不能为空");
			}
			else if(contact == null || contact.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "联系人不能为空");
			}
			else if(!mobileEt.checkBody(InputEditText.RegexType.Phone)){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "手机号码不正确");
			}
			else if(!emailEt.checkBody(InputEditText.RegexType.Email)){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "邮箱地址不正确");
			}
			else if(!telEt.checkBody(InputEditText.RegexType.Tel)){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "固定电话不正确");
			}
			else if(!faxEt.checkBody(InputEditText.RegexType.Tel)){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "传真号码不正确");
			}
			else if(productIntro == null || productIntro.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "企业产品介绍不能为空");
			}
			else if(productImgName == null || productImgName.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "请选择要上传的产品图片！");
			}
			
			else if(aptitudeImgName == null || aptitudeImgName.length() == 0){
				ToastUtils.showToast(EnterpriseInformationActivity.this, "请选择要上传的资质图片！");
			}
			else {
				String orgCode = codeEt.getText().toString();
				String capital = moneyEt.getText().toString();
				String mobile = mobileEt.getText().toString();
				String email = emailEt.getText().toString();
				String phone = telEt.getText().toString();
				String fax = faxEt.getText().toString();
				// New entries built from the product intro and the uploaded image names are
				// appended to the shared lists before saving; saveEnterprise removes them again if
				// the save does not succeed.
				product = new Document();
				product.setProDesc(productIntro);
				product.setProThumb(productImgName);
				products.add(product);
				
				aptitude = new AptitudeImage();
				aptitude.setQualiThumb(aptitudeImgName);
				aptitudes.add(aptitude);
				saveEnterprise(companyName, nickname, industryId, orgCode, capital, 
						intro, contact, mobile, phone, email, fax, address, submitUrl, aptitudes, products);
			}
			break;
		case R.id.enterprise_information_aptitude_img://点击打开popupWindow
			// The listener passed to the popup decides which image slot the pick fills: this one
			// leads to request code 0 or 7.
			popupWindow = new ImagePickPopup(this, aptitudeClickListener);
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.enterprise_information_content_industry_spinner:
			intent = new Intent(this, ChooseIndustryActivity.class);
			// The chooser's result comes back with request code 2 carrying the "industryName" and
			// "industryId" extras.
			startActivityForResult(intent, 2);
			break;
			
		case R.id.enterprise_information_product_img://点击打开popupWindow
			popupWindow = new ImagePickPopup(this, productClickListener);
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}
	
	View.OnClickListener aptitudeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			if (v.getId() == R.id.item_popupwindows_camera) {
				aptitudeImgPath = captureAptitudePhoto();
				
			} else if (v.getId() == R.id.item_popupwindows_Photo) {
				Intent getAlbum = new Intent(Intent.ACTION_PICK);  
				getAlbum.setType(IMAGE_TYPE);  
				startActivityForResult(getAlbum, PICK_APTITUDE_REQUEST);  
			}
		}
	};
	
	/**
	 * Same flow as aptitudeClickListener for the product slot: camera capture uses request code 6,
	 * and the album uses PICK_PRODUCT_REQUEST.
	 */
	View.OnClickListener productClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			if (v.getId() == R.id.item_popupwindows_camera) {
				//调用系统的拍照功能
				productImgPath = captureProductPhoto();
			} else if (v.getId() == R.id.item_popupwindows_Photo) {
				Intent getAlbum = new Intent(Intent.ACTION_PICK);  
				getAlbum.setType(IMAGE_TYPE);  
				startActivityForResult(getAlbum, PICK_PRODUCT_REQUEST);  
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as the user cancelling, is logged and ignored, so the image
		// names and previews already set stay as they were.
		if(resultCode != RESULT_OK) {
			Log.e("tag", "ActivityResult resultCode error");
			return;
		}
		
		switch (requestCode) {
		case PICK_APTITUDE_REQUEST://资质图片
			try {  
				// The picked Uri is turned into a file path through MediaStore's DATA column; any
				// failure on the way is caught by the catch below, and no upload happens.
				InputStream fis = new FileInputStream(getPathFromIntent(data));
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inJustDecodeBounds = false;
				// BitmapFactory rounds a sample size down to a power of two, so 10 acts as 8: a
				// 4000x3000 photo decodes to about 500x375.
				op.inSampleSize = 10;
				Bitmap bm = BitmapFactory.decodeStream(fis,null,op);
				// The encoded image is uploaded with flag "1". The preview is set at once, before
				// the upload response arrives.
				String imageBase64 = ImageUtils.bitmapToBase64(getPathFromIntent(data), bm, AppUtils.getFileExtension(getPathFromIntent(data)));
				uploadImage(imageBase64, AppUtils.getFileExtension(getPathFromIntent(data)), "1");
				aptitudeImg.setImageBitmap(bm);
				fis.close();
			} catch (Exception e) {  
				e.printStackTrace();
			}  
			break;
		case PICK_PRODUCT_REQUEST://产品图片
			System.out.println("##################");
			System.out.println("********1********" + getPathFromIntent(data));
			try {  
				InputStream fis = new FileInputStream(getPathFromIntent(data));
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inJustDecodeBounds = false;
				op.inSampleSize = 10;
				Bitmap bm = BitmapFactory.decodeStream(fis,null,op);
				String imageBase64 = ImageUtils.bitmapToBase64(getPathFromIntent(data), bm, AppUtils.getFileExtension(getPathFromIntent(data)));
                // Product gallery pick: same steps as above, but uploaded with flag "0" and
                // previewed in productImg.
                uploadImage(imageBase64, AppUtils.getFileExtension(getPathFromIntent(data)), "0");
                productImg.setImageBitmap(bm);
                fis.close();
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
			break;
		case 2:
			industryName = data.getStringExtra("industryName");
			industryId = data.getStringExtra("industryId");
			industrySpinner.setText(industryName);
			break;
		case 6:
			try {
				// ACTION_IMAGE_CAPTURE without an output Uri returns a small thumbnail Bitmap in
				// the "data" extra. It is saved as product.jpg under external storage "/tender",
				// encoded as jpg and uploaded with flag "0".
				Bitmap bitmap = data.getParcelableExtra("data"); 
				BitmapUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/tender", "product.jpg", bitmap);
				String imageBase64 = ImageUtils.bitmapToBase64(Environment.getExternalStorageDirectory() + "/tender/" + "product.jpg", bitmap, "jpg");
				uploadImage(imageBase64, "jpg","0");
				productImg.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			try {
				// Qualification camera result: the same steps saved as aptitude.jpg and uploaded
				// with flag "1".
				Bitmap bitmap = data.getParcelableExtra("data"); 
				BitmapUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/tender", "aptitude.jpg", bitmap);
				String imageBase64 = ImageUtils.bitmapToBase64(Environment.getExternalStorageDirectory() + "/tender/" + "aptitude.jpg", bitmap, "jpg");
				uploadImage(imageBase64, "jpg","1");
				aptitudeImg.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Launches the camera with request code 6 and returns the path that case 6 later writes the
	 * thumbnail to; the path itself is not given to the camera.
	 */
	private String captureProductPhoto() {
		String saveDir = Environment.getExternalStorageDirectory() + "/tender";
		String spareName = "product"+ ".jpg";
		String picPath = saveDir + "/" + spareName;
		
		// 激发系统相机程序
		Intent pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(pickIntent, 6);
		return picPath;
	}
	
	private String captureAptitudePhoto() {
		String saveDir = Environment.getExternalStorageDirectory() + "/tender";
		String spareName = "aptitude"+ ".jpg";
		String aptitudeImgPath = saveDir + "/" + spareName;
		// 激发系统相机程序
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 7);
		return aptitudeImgPath;
	}
	
	/**
	 * Queries the content resolver for the DATA column of the picked Uri and reads the first row.
	 * The gallery branches call this several times per result, and each call runs a new query.
	 */
	public String getPathFromIntent(Intent data)
	{
		Uri uri=data.getData();
		String [] projection={MediaStore.Images.Media.DATA};
		Cursor cursor=getContentResolver().query(uri, projection, null, null, null);
		cursor.moveToFirst();
		String path=cursor.getString(cursor.getColumnIndex(projection[0]));
		cursor.close();
		return path;
	}

	/**
	 * Created during construction on the main thread, so messages are handled on the main looper.
	 * Each message attaches a new adapter that reads the current shared list: what 0 for products,
	 * what 1 for qualifications.
	 */
	Handler updateHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				productAdapter = new ProductAdapter(EnterpriseInformationActivity.this);
				productGrid.setAdapter(productAdapter);
				break;
			case 1:
				aptitudeAdapter = new AptitudeAdapter(EnterpriseInformationActivity.this);
				aptitudeGrid.setAdapter(aptitudeAdapter);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 适配器
	 */
	class ProductAdapter extends BaseAdapter {
		private Context context;
		private String label;
		private ImageLoader imageLoader;
		private ImageLoadingListener displayer;
		DisplayImageOptions options;
		
		/**
		 * Grid items use rc_item_bg as the placeholder for loading, empty and failed images, a
		 * corner radius of 20, and memory and disk caching.
		 */
		public ProductAdapter(Context context){
			this.context = context;
			label = label;
			imageLoader = ImageLoader.getInstance();
			displayer = new FadeInDisplayListener();
			// 图片的显示选项
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.rc_item_bg)
					.showImageForEmptyUri(R.drawable.rc_item_bg)
					.showImageOnFail(R.drawable.rc_item_bg)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(20))
					.build();
		}
		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, so the grid shows nothing.
			return products != null && products.size() > 0 ? products.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is empty; otherwise the Document at that position.
			return products != null && products.size() > 0 ? products.get(position) : null;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductHolder holder;
			// The holder is created once per inflated row and kept in the view's tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				holder = new ProductHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.enterprise_info_product_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.enterprise_info_product_item_img);
				holder.text = (TextView) convertView.findViewById(R.id.enterprise_info_product_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ProductHolder) convertView.getTag();
			}
			if (position == products.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.upload_pic_for_product));
			} else {
				// The thumbnail is loaded from proThumb, and the label numbers rows from 1:
				// position 0 shows "产品1".
				imageLoader.displayImage(products.get(position).getProThumb(), holder.image, options, displayer);
				holder.text.setText("产品" + (position + 1));
			}
			
			
			return convertView;
			
		}
		
		class ProductHolder {
			ImageView image;
			TextView text;
		}
		
	}
	
/**
 * Mirrors ProductAdapter for the qualification list, reusing the product item layout and labelling
 * rows "资质1", "资质2" and so on.
 */
class AptitudeAdapter extends BaseAdapter {
		
		private Context context;
		private ImageLoader imageLoader;
		private ImageLoadingListener displayer;
		DisplayImageOptions options;
		
		public AptitudeAdapter(Context context){
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			displayer = new FadeInDisplayListener();
			// 图片的显示选项
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.rc_item_bg)
					.showImageForEmptyUri(R.drawable.rc_item_bg)
					.showImageOnFail(R.drawable.rc_item_bg)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(20))
					.build();
		}
			
			@Override
			public int getCount() {
				return aptitudes != null && aptitudes.size() > 0 ? aptitudes.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return aptitudes != null && aptitudes.size() > 0 ? aptitudes.get(position) : null;
			}

			@Override
			public long getItemId(int id) {
				return id;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AptitudeHolder holder;
				if (convertView == null) {
					holder = new AptitudeHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.enterprise_info_product_item, null);
					holder.image = (ImageView) convertView.findViewById(R.id.enterprise_info_product_item_img);
					holder.text = (TextView) convertView.findViewById(R.id.enterprise_info_product_item_text);
					convertView.setTag(holder);
				} else {
					holder = (AptitudeHolder) convertView.getTag();
				}
				
				if (position == aptitudes.size()) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.upload_pic_for_enterprise));
				} else {
					// The image comes from qualiThumb; this is also the field that submit fills
					// with the uploaded image name.
					imageLoader.displayImage(aptitudes.get(position).getQualiThumb(), holder.image, options, displayer);
					holder.text.setText("资质" + (position + 1));
				}
				
				
				return convertView;
			}
			class AptitudeHolder {
				ImageView image;
				TextView text;
			}
	}
	
	
}
