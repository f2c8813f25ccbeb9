/*
 * Fragment showing the signed-in user's profile and company summary, all read from
 * PreferenceUtils, with shortcuts to other screens that are partly gated by AppUtils.hasFunction.
 * Tapping the logo opens an image popup: gallery or camera results come back through
 * onActivityResult, are cropped or decoded, base64-encoded and posted by uploadImage. The image
 * name the server returns is then sent by updateLogo, which stores it under the "logo" preference
 * on success. Both requests rebuild the shared requestParams and bodyParams maps and overwrite
 * returnCode and returnMessage. onCreateView builds the view only once and must call loadUserInfo
 * before initViews, because initViews reads the fields loadUserInfo fills.
 */
package com.pt.tender.enterprise;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pt.tender.R;
import com.pt.tender.activity.AddNewStaffActivity;
import com.pt.tender.activity.AdvertisingHistoryActivity;
import com.pt.tender.activity.EnterpriseContactActivity;
import com.pt.tender.activity.EnterpriseInformationActivity;
import com.pt.tender.activity.ImprovementOfInformationActivity;
import com.pt.tender.activity.SettingActivity;
import com.pt.tender.activity.NoticeActivity;
import com.pt.tender.calendar.CalendarViewActivity;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.image.FadeInDisplayListener;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.BitmapUtils;
import com.pt.tender.util.ImageUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.ImagePickPopup;
import com.pt.tender.view.MorePopupWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * 用户基本信息和功能Banner，存放了用户头像，姓名等基本信息和公司设置，公司信息，发公告，更多功能菜单
 *******************************************************************************/
public class UserInfoFragment extends BaseFragment implements View.OnClickListener
{private ImageView logoView;
	private View rootView;
	private RelativeLayout titleBar;
	private static final String TAG = UserInfoFragment.class.getSimpleName();
	private MorePopupWindow morePopup;
	private ImagePickPopup photoPopup;
	private RatingBar ratingBar;
	private TextView nameView,mobileView,certNoView,addressView,otherView,emailView,telView;
	private ImageView sexView;
	private ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener;
	/**
	 * Profile strings filled from preferences by onCreateView and loadUserInfo; returnCode and
	 * returnMessage are overwritten by whichever server response arrives last.
	 */
	private String merId,userId,username,userName,sex,mobile,certNo,phone,email,address,other,returnMessage,returnCode,reputeScore,
			reputeRate;
	private TextView postNameView,reputeScoreView,merNameView;
	private RequestParams httpClient;
	/**
	 * Replaced with fresh maps on every uploadImage and updateLogo call and turned into a request
	 * string at once, so reassigning them does not alter a request already built.
	 */
	private Map<String, Object> requestParams,bodyParams;
	/**
	 * cameraImagePath is set by takePhoto and read back in onActivityResult case 6;
	 * cameraImageFile is set by startCameraCapture and read for REQUEST_CAMERA.
	 */
	private String uploadedImageName,logoUrl,cameraImagePath;
	private File cameraImageFile;
	// 拍照后的图片目录
	private static final File IMAGE_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + "Tender");
	
	// 裁剪图片的请求码
	private static final int REQUEST_CODE_DEFAULT = 3;
	/**
	 * Codes routed in onActivityResult: REQUEST_PICK leads to cropImage, whose result returns as
	 * REQUEST_CODE_DEFAULT (3), and REQUEST_CAMERA leads to cropPhoto, returning as REQUEST_CROP.
	 * The literal codes 5 (profile edit) and 6 (takePhoto) are handled there too, so a new code
	 * must not reuse 3, 5 or 6.
	 */
	private static final int REQUEST_PICK =3021;
	private static final int REQUEST_CAMERA = 3023;
	private static final int REQUEST_CROP =3033;
	private String idType;

	private Bitmap bitmap,temp;
	private String departmentId,userType,merNo;

	// 选择头像来源的 PopupView 中的监听事件
	View.OnClickListener photoPopupListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// 关闭当前弹出框
			photoPopup.dismiss();

			// Camera goes through takePhoto, whose result is decoded directly without cropping;
			// the gallery goes through pickPhoto and then a crop; cancel only dismisses the popup.
			if (v.getId() == R.id.item_popupwindows_camera)
			{

				// The returned path is kept so that case 6 of onActivityResult can read the file
				// the camera wrote.
				cameraImagePath = takePhoto();			
			}
			else if (v.getId() == R.id.item_popupwindows_Photo)
			{
				pickPhoto();
			}
			else if (v.getId() == R.id.item_popupwindows_cancel)
			{}

		}

	};

	View.OnClickListener moreMenuListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			morePopup.dismiss(); // 选择后自动消失弹出菜单

			if (v.getId() == R.id.notice_view)
			{

				// NoticeActivity receives the notice list page address in the "url" extra.
				Intent intent = new Intent( getActivity(), NoticeActivity.class);
				intent.putExtra("url", "http://www.bidding.example/notice/toPageNoticeList.xhtml");
				startActivity(intent);
		
			}
			if (v.getId() == R.id.advertising_view)
			{
				Intent intent = new Intent( getActivity(), AdvertisingHistoryActivity.class);
				startActivity(intent);
			}

			if (v.getId() == R.id.set_view)
			{
				Intent intent = new Intent( getActivity(), SettingActivity.class);
				startActivity(intent);
			}
		}
	};
	private String postName,usernm;

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				default:
					return;
			}
		}
	};

	/**
	 * 拍照
	 */
	private String takePhoto()
	{
		// Fixed file name, so each capture overwrites the last one; the parent folder is created
		// first so the camera app can write into it.
		String imagePath = Environment.getExternalStorageDirectory() + "/tender/image.jpg";
		File imageFile = new File(imagePath); // 相机拍完的照片存放地址
		imageFile.getParentFile().mkdirs();

		// 把文件地址转换成Uri格式
		Uri uri = Uri.fromFile(imageFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 设置系统相机拍摄照片完成后图片文件的存放地址
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The result comes back under the literal code 6, handled in onActivityResult without a
		// crop step.
		startActivityForResult(intent, 6);
		return imagePath;
	}

	/**
	 * Used for camera files via cropPhoto, with results under REQUEST_CROP. It asks for a 1:1 crop
	 * scaled to 400x400, and return-data true makes the cropped bitmap come back in the result's
	 * "data" extra rather than as a file.
	 */
	public static Intent createCropIntent(Uri data)
	{
		// 设置裁剪的一些参数
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true"); // 允许裁剪
		// 设置裁剪边框的宽高比
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置输出图片的宽，高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// 直接返回数据
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Used by startCameraCapture; the camera writes its full-size image to the file's Uri, and the
	 * result intent is not read for the picture.
	 */
	public static Intent createCaptureIntent(File file)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// 把文件地址转换成Uri格式
		Uri uri = Uri.fromFile(file);
		// 设置系统相机拍摄照片完成后图片文件的存放地址
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}

	/**
	 * 上传图片方法
	 * 
	 * @param data
	 *            base64数据
	 * @param type
	 *            图片类型
	 */
	private void uploadImage(String data, String type)
	{

		// Posts the base64 image under interface code 011006. On a head "rc" of "0" the body's
		// "imgName" is handed to updateLogo, chaining a second request; any other rc shows the
		// "rm" text as a toast.
		String url = "http://front.bidding.example/service/termAccess";
		String code = "011006"; // 终端接口编码
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		bodyParams.put("imgData", data);
		bodyParams.put("imgType", type);

		requestParams.put("code", code);
		requestParams.put("version", PreferenceUtils.getString(getActivity(), "version"));
		requestParams.put("dversion", PreferenceUtils.getString(getActivity(), "dversion"));
		requestParams.put("body", bodyParams);
		// RequestBuilder.buildRequest turns the map, with its nested body map, into the string
		// that is logged and sent as the JSON entity.
		String request = RequestBuilder.buildRequest(requestParams);
		Log.d(TAG, request);
		StringEntity entity;
		try
		{
			// The StringEntity constructor that takes a charset declares
			// UnsupportedEncodingException, which is why the catch below exists.
			entity = new StringEntity(request, "utf-8");
			HttpUtil.post(getActivity(), url, entity, "application/json;charset=UTF-8", new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, String response)
				{
					Log.d(TAG, response);
					try
					{
						JSONObject dataJson = new JSONObject(response);
						JSONObject head = dataJson.getJSONObject("head");
						// getString throws JSONException when "rc" or "rm" is absent; the catch
						// below then prints it and the response is dropped.
						returnCode = head.getString("rc");
						returnMessage = head.getString("rm");
						if (returnCode.equals("0"))
						{
							// 0为成功
							JSONObject body = dataJson.getJSONObject("body");
							uploadedImageName = body.getString("imgName");

							updateLogo(uploadedImageName);
						}
						else
						{
							ToastUtils.showToast(UserInfoFragment.this.getActivity(), returnMessage);

						}

					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content)
				{
				}

				@Override
				public void onStart()
				{

				}
			});
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * 剪裁图片方法
	 * 
	 * @param uri
	 */
	private void cropImage(Uri uri)
	{
		// Used for gallery picks; the result returns under REQUEST_CODE_DEFAULT with the cropped
		// 400x400 bitmap in the "data" extra, not as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_DEFAULT);

	}

	private void updateLogo(String logoUrl)
	{
		// Sends operType "U" with merId, userId and userName from preferences and the uploaded
		// image name as "logo", under interface code 015014.
		String url = "http://front.bidding.example/service/termAccess";
		String code = "015014"; // 终端接口编码
		requestParams = new HashMap<String, Object>();
		bodyParams = new HashMap<String, Object>();
		bodyParams.put("operType", "U");
		bodyParams.put("merId", PreferenceUtils.getString(getActivity(), "merId"));
		bodyParams.put("logo", logoUrl);
		bodyParams.put("userId", PreferenceUtils.getString(getActivity(), "userId"));
		bodyParams.put("userName", PreferenceUtils.getString(getActivity(), "userName"));
		requestParams.put("code", code);
		requestParams.put("version", PreferenceUtils.getString(getActivity(), "version"));
		requestParams.put("dversion", PreferenceUtils.getString(getActivity(), "dversion"));
		requestParams.put("body", bodyParams);
		String request = RequestBuilder.buildRequest(requestParams);
		Log.d(TAG, request);
		StringEntity entity;
		try
		{
			entity = new StringEntity(request, "utf-8");
			HttpUtil.post(getActivity(), url, entity, "application/json;charset=UTF-8", new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, String response)
				{
					Log.d(TAG, response);
					try
					{
						JSONObject head = new JSONObject(response).getJSONObject("head");
						returnCode = head.getString("rc");
						returnMessage = head.getString("rm");
						// The "rm" message is toasted whatever the result code, but only rc "0"
						// writes the new name into the "logo" preference that initViews loads.
						// Here logoUrl is the method parameter, which shadows the field of the
						// same name.
						ToastUtils.showToast(UserInfoFragment.this.getActivity(), returnMessage);
						if (returnCode.equals("0")) PreferenceUtils.setString(getActivity(), "logo", logoUrl);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content)
				{

				}

				@Override
				public void onStart()
				{

				}
			});
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 调用系统相册
	 * 
	 * @return 选择图片的Intent
	 */
	public static Intent createPickIntent()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}

	private void initViews()
	{
		imageLoader = ImageLoader.getInstance();
		imageLoadingListener = new FadeInDisplayListener();
		// The head drawable shows while loading, for an empty Uri and on failure; images are
		// cached in memory and on disk and drawn with corners rounded to radius 20.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head).showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();

		nameView = (TextView) rootView.findViewById(R.id.user_info_name);
		sexView = (ImageView) rootView.findViewById(R.id.user_info_sex);
		mobileView = (TextView) rootView.findViewById(R.id.user_info_phone);
		certNoView = (TextView) rootView.findViewById(R.id.user_info_identity_card);
		emailView = (TextView) rootView.findViewById(R.id.user_info_email);
		nameView = (TextView) rootView.findViewById(R.id.user_info_name);
		addressView = (TextView) rootView.findViewById(R.id.user_info_address);
		otherView = (TextView) rootView.findViewById(R.id.user_info_other);

		titleBar = (RelativeLayout) rootView.findViewById(R.id.pt_tender_fragment_title_bar);
		telView = (TextView) rootView.findViewById(R.id.user_info_tel);
		postNameView = (TextView) rootView.findViewById(R.id.pt_tender_postName);
		reputeScoreView = (TextView) rootView.findViewById(R.id.pt_tender_reputeScore);
		logoView = (ImageView) rootView.findViewById(R.id.pt_tender_logo);
		logoView.setOnClickListener(this);
		merNameView = (TextView) rootView.findViewById(R.id.pt_tender_merName);
		merNameView.setText(PreferenceUtils.getString(getActivity(), "simpleName"));

		// "reputeRateSeq" is stored as an integer string and halved for the stars, e.g. "7"
		// becomes 7 * 0.5 = 3.5 stars; when the preference is null the bar is hidden instead.
		ratingBar = (RatingBar) rootView.findViewById(R.id.pt_tender_ratingBar1);
		
		// 信用等级为空时隐藏评分条
		if(PreferenceUtils.getString(getActivity(), "reputeRateSeq") != null)
	        ratingBar.setRating(Float.parseFloat(String.valueOf((Integer.parseInt
				(PreferenceUtils.getString(getActivity(), "reputeRateSeq"))) * 0.5)));
		else
			ratingBar.setVisibility(View.GONE);
	  
		postNameView.setText(PreferenceUtils.getString(getActivity(), "depart"));
		reputeScoreView.setText("信用分：" +PreferenceUtils.getString(getActivity(), "reputeScore"));
		// Loads whatever is stored under the "logo" preference into logoView with the options
		// above; the progress listener does nothing.
		imageLoader.displayImage(PreferenceUtils.getString(getActivity(), "logo"), logoView,displayOptions,
				new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener(),
				new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener()
		{
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total)
			{}});
		rootView.findViewById(R.id.pt_tender_fragment_enterprise_info).setOnClickListener(this);
		rootView.findViewById(R.id.pt_tender_fragment_enterprise_add).setOnClickListener(this);
		rootView.findViewById(R.id.pt_tender_fragment_enterprise_contact).setOnClickListener(this);
		rootView.findViewById(R.id.pt_tender_fragment_schedule_management).setOnClickListener(this);
		rootView.findViewById(R.id.pt_tender_fragment_more).setOnClickListener(this);
		rootView.findViewById(R.id.user_info_to_set).setOnClickListener(this);
		// These fields come from loadUserInfo, which onCreateView calls just before this method.
		addressView.setText(address);
		otherView.setText(other);

		nameView.setText(userName);
		// "F" shows the lady icon; any other value shows the man icon.
		if (sex.equals("F"))
		{
			sexView.setImageResource(R.drawable.lady);
		}
		else
		{
			sexView.setImageResource(R.drawable.man);
		}
		mobileView.setText(mobile);
		certNoView.setText(certNo);
		emailView.setText(email);
		telView.setText(phone);

	}

	/**
	 *  加载个人信息
	 *  在initViews()前调用
	 */

	private void loadUserInfo()
	{
		// Reads only preferences; note the lower-case "certno" key, which case 5 of
		// onActivityResult also uses as its extra name.
		certNo = PreferenceUtils.getString(getActivity(), "certno");
		userName = PreferenceUtils.getString(getActivity(), "userName");
		sex = PreferenceUtils.getString(getActivity(), "sex");
		mobile = PreferenceUtils.getString(getActivity(), "mobile");
		phone = PreferenceUtils.getString(getActivity(), "phone");
		email = PreferenceUtils.getString(getActivity(), "email");
		address = PreferenceUtils.getString(getActivity(), "address");
		other = PreferenceUtils.getString(getActivity(), "other");

	}

	// 创建视图，只在第一次时加载布局和个人信息
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// rootView is kept across view recreation, so the layout and preference reads happen once
		// per fragment instance; later profile edits reach the screen through onActivityResult
		// case 5 rather than by re-reading preferences.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.pt_tender_fragment, container, false);
			merId = PreferenceUtils.getString(getActivity(), "merId");
			userId = PreferenceUtils.getString(getActivity(), "userId");
			username = PreferenceUtils.getString(getActivity(), "userName");

			// 加载个人信息
			loadUserInfo();

			initViews();
		}

		return rootView;

	}

	protected void startCameraCapture()
	{
		try
		{
			// Writes image.jpg into IMAGE_DIR; the result returns as REQUEST_CAMERA and goes on to
			// cropPhoto. If no camera app can handle the intent, the exception is caught and
			// nothing starts.
			IMAGE_DIR.mkdirs(); // create the folder, if not exist
			cameraImageFile = new File(IMAGE_DIR, "image.jpg");
			startActivityForResult(UserInfoFragment.createCaptureIntent(cameraImageFile), REQUEST_CAMERA);
		}
		catch (ActivityNotFoundException activityNotFoundException)
		{
		}
	}

	// 处理拍照、相册、裁剪及个人信息修改的返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// 检测是否回调成功
		getActivity();
		// Only RESULT_OK results are handled, so cancelled picks, crops and edits leave the screen
		// unchanged.
		if (resultCode == Activity.RESULT_OK)
		{

			switch (requestCode)
			{
				case REQUEST_CODE_DEFAULT:
					try
					{
						// The cropped bitmap from the "data" extra is shown as a circle, saved as
						// DCIM/Tender/image.jpg and uploaded as jpg base64; any exception, such as
						// a null data intent, is caught and printed.
						bitmap = data.getParcelableExtra("data");
						
						if(bitmap != null)
						{
							logoView.setImageBitmap(BitmapUtils.toCircle(bitmap));
							BitmapUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/DCIM/"
									+ "Tender", "image.jpg", bitmap);
							// 获得base64并上传
							uploadImage(ImageUtils.bitmapToBase64(Environment.getExternalStorageDirectory()
									+ "/DCIM/" + "Tender/image.jpg", bitmap, "jpg"), "jpg");
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case REQUEST_PICK:
					Log.v("tag", "----------");
					// 启动系统裁剪
					if (data != null)
						cropImage(data.getData());
					break;
				case REQUEST_CAMERA:
					// Crops the file the camera wrote in startCameraCapture; the result returns as
					// REQUEST_CROP.
					cropPhoto(cameraImageFile);
					break;
				case REQUEST_CROP:

					// The bitmap is read from the "data" extra only when the crop result carries
					// no Uri; a result that carries a Uri is not used.
					if (data.getData() == null)
					{
						Bundle extras = data.getExtras();
						if (extras != null)
						{
							bitmap = (Bitmap) extras.get("data");
							logoView.setImageBitmap(BitmapUtils.toCircle(bitmap));
							BitmapUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/DCIM/"
									+ "Tender", "image.jpg", bitmap);
							uploadImage(ImageUtils.bitmapToBase64(Environment.getExternalStorageDirectory()
									+ "/DCIM/" + "Tender/image.jpg", bitmap, "jpg"), "jpg");
						}
					}
					break;
				// Result of ImprovementOfInformationActivity, started with code 5. Views are
				// refreshed from its extras, which use the same keys as the preferences; no
				// preferences are written here.
				case 5:
					// 接收修改后的个人信息并显示
					addressView.setText(data.getStringExtra("address"));
					otherView.setText(data.getStringExtra("other"));
					nameView.setText(data.getStringExtra("userName"));
					if (data.getStringExtra("sex").equals("F"))
					{
						sexView.setImageResource(R.drawable.lady);
					}
					else
					{
						sexView.setImageResource(R.drawable.man);
					}
					mobileView.setText(data.getStringExtra("mobile"));
					certNoView.setText(data.getStringExtra("certno"));
					emailView.setText(data.getStringExtra("email"));
					telView.setText(data.getStringExtra("phone"));
					break;
				case 6:
					// 读取拍照得到的图片
					try
					{
						// The path saved by takePhoto is decoded at inSampleSize 10. Android's
						// decoder rounds this down to a power of two (8), so a 4000x3000 photo
						// decodes to 500x375.
						InputStream inputStream = new FileInputStream(cameraImagePath);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inSampleSize = 10; // width，hight设为原来的十分一
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
						
						String base64 = ImageUtils.bitmapToBase64(cameraImagePath, bitmap, AppUtils
								.getFileExtension(cameraImagePath));
						uploadImage(base64, AppUtils.getFileExtension(cameraImagePath));
						// Shown without the circular crop used on the crop paths.
						logoView.setImageBitmap(bitmap);
						inputStream.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Opens the gallery picker under REQUEST_PICK; if no app can handle it the exception is caught
	 * and nothing happens.
	 */
	protected void pickPhoto()
	{

		try
		{
			startActivityForResult(UserInfoFragment.createPickIntent(), REQUEST_PICK);
		}
		catch (ActivityNotFoundException activityNotFoundException)
		{
		}
	}

	/**
	 * Starts the crop with REQUEST_CROP; any exception while starting it is caught, leaving the
	 * screen unchanged.
	 */
	protected void cropPhoto(File cameraImageFile)
	{
		try
		{
			startActivityForResult(UserInfoFragment.createCropIntent(Uri.fromFile(cameraImageFile)), REQUEST_CROP);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.pt_tender_fragment_more:
				morePopup = new MorePopupWindow(getActivity(), moreMenuListener);
				int popupWidth = morePopup.getPopLayout().getWidth();
				// The x offset is screen width minus popup width minus 10, e.g. 1080 - 300 - 10 =
				// 770, placing the popup 10 px below titleBar and near its right side.
				morePopup.showAsDropDown(titleBar, AppUtils.getScreenWidth(getActivity()) - popupWidth - 10, 10);
				break;
			// Changing the logo needs function code "04030000" via AppUtils.hasFunction; otherwise
			// a toast says permissions are insufficient and to contact the enterprise
			// administrator.
			case R.id.pt_tender_logo:
				// 只有 权限允许 才会调
				if (AppUtils.hasFunction(getActivity(), "04030000"))
				{
					// 设置个人头像
					photoPopup = new ImagePickPopup(getActivity(), photoPopupListener);
					photoPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				}
				else
				{
					ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
				}
				break;
			case R.id.pt_tender_fragment_enterprise_info:

				Intent intent = new Intent(getActivity(), EnterpriseInformationActivity.class);
				startActivity(intent);
				break;
			// Adding staff requires function code "04050000"; without it the same
			// insufficient-permission toast is shown.
			case R.id.pt_tender_fragment_enterprise_add:
				// 需要相应权限
				if (AppUtils.hasFunction(getActivity(), "04050000"))
				{
					startActivity(new Intent(getActivity(), AddNewStaffActivity.class));
				}
				else
				{
					ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
				}
				break;
			// The contact list requires function code "04060000" and is opened with action "all".
			case R.id.pt_tender_fragment_enterprise_contact:
				// 需要相应权限
				if (AppUtils.hasFunction(getActivity(), "04060000"))
				{
					Intent contactIntent = new Intent(getActivity(), EnterpriseContactActivity.class);
					contactIntent.putExtra("action", "all");
					startActivity(contactIntent);
				}
				else
				{
					ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
				}
				break;
			case R.id.pt_tender_fragment_schedule_management:
				startActivity(new Intent(getActivity(), CalendarViewActivity.class));
				break;
			case R.id.user_info_to_set:
				// Code 5 must match case 5 in onActivityResult, which redisplays the edited
				// profile.
				startActivityForResult(new Intent(getActivity(), ImprovementOfInformationActivity.class), 5);
				break;

			default:
				break;
		}
	}


}
