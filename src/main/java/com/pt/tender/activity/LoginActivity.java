/*
 * Runs the login screen: it checks the typed phone and password, posts a JSON login request and,
 * on success, stores the returned user and company fields in preferences before opening the main
 * screen. On creation it also asks the server whether a newer build exists and caches the ad list.
 * A newer build can be downloaded on a background thread and installed only after a signature
 * check. Each request reuses the shared params, body, returnCode and returnMessage fields. The
 * handler carries every result from worker threads and callbacks back to the UI thread as numbered
 * messages.
 */
package com.pt.tender.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.MainActivity;
import com.pt.tender.R;
import com.pt.tender.TenderAplication;
import com.pt.tender.dialog.LoadingDialog;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.Md5Utils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.InputEditText;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous Handler below keeps a reference to this activity, which is why the leak lint check
 * is silenced.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by the login, ad-list and update parsers, so after overlapping responses these hold
	 * whichever was parsed last; handler message 3 reads returnMessage when it is handled, not
	 * when it is sent.
	 */
	private String returnCode;
	private String returnMessage;
	public static final String TAG = LoginActivity.class.getSimpleName();
	private String deviceModel;
	private String versionName;
	/**
	 * Rebuilt by each request method and read only while that method serializes its request, so
	 * overlapping async calls do not disturb each other.
	 */
	private Map<String, Object> params;
	private Map<String, Object> body;
	/**
	 * Set only by the login button from trimmed input and read back by parseLoginResponse to save
	 * credentials; autoLogin passes its own locals instead.
	 */
	private String phone;
	private String password;
	private EditText phoneInput;
	private InputEditText passwordInput;
	private ImageView passwordToggleIcon;
	private boolean passwordVisible = false;
	private String isLatest;
	private String downloadUrl;
	private String softName;
	/**
	 * A 0–100 percentage written by the download thread and read by handler message 4; static, so
	 * it is shared by every instance.
	 */
	private static int downloadProgress;
	/**
	 * Running byte count for the current download, reset to zero in downloadApk before the thread
	 * starts.
	 */
	private int downloadedBytes;
	private Map<String, String> stringParams;
	public LoadingDialog progressDialog;
	/**
	 * Assigned in onCreate, so getInstance returns the most recently created login screen, or null
	 * before any exists.
	 */
	public static LoginActivity instance;
	private int retryCount = 0;

	public static LoginActivity getInstance() {
		return instance;
	}

	/**
	 * Created on the thread that builds the activity, so messages run on the UI thread: 0 and 1
	 * show the empty-field toasts, 2 opens MainActivity and closes this screen, 3 shows the server
	 * message, 4 updates the download bar, 5 refills the inputs from preferences, and 6 closes the
	 * progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showToast(LoginActivity.this, "用户名不能为空！");
				break;
			case 1:
				ToastUtils.showToast(LoginActivity.this, "密码不能为空！");
				break;
			case 2:
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case 3:
				ToastUtils.showToast(LoginActivity.this, returnMessage);
				break;
			case 4:
				progressDialog.getProgressBar().setProgress(downloadProgress);
				if (downloadProgress >= 99) {

				}
				break;
			case 5:
				// Refills from the saved "loginName" and "password" values; the saved password is
				// the MD5 hash written by parseLoginResponse, not the typed text.
				LoginActivity.this.phoneInput.setText(PreferenceUtils.getString(LoginActivity.this, "loginName"));
				LoginActivity.this.passwordInput.setText(PreferenceUtils.getString(LoginActivity.this, "password"));
				break;
			case 6:
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so getInstance already works during base-class setup.
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		deviceModel = Build.MODEL;
		versionName = AppUtils.getAppVersion(this);
		// Stored first because checkUpdate reads "version" and "dversion" back from preferences
		// rather than from these fields.
		PreferenceUtils.setString(this, "dversion", deviceModel);
		PreferenceUtils.setString(this, "version", versionName);
		initViews();
		// Both calls return as soon as their request is queued; their responses arrive later and
		// independently.
		checkUpdate();
		loadAdList("M");
	}

	/**
	 * Wraps the hashed password and mobile in a body map inside an envelope that also carries the
	 * operation code, app version and device model, then posts it as UTF-8 JSON.
	 */
	private void login(String code, String mobile, String password) {
		params = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		body.put("mobile", mobile);
		body.put("password", Md5Utils.md5(password));
		params.put("code", code);
		params.put("version", versionName);
		params.put("dversion", deviceModel);
		params.put("body", body);
		final String requestBody = RequestBuilder.buildRequest(params);
		try {
			HttpUtil.post(LoginActivity.this, "https://tender-api.example/service/termAccess", new StringEntity(requestBody, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.d(TAG, content);
							parseLoginResponse(content);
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
	 * Only the positive button starts downloadApk; the negative button falls to default and the
	 * dialog simply closes.
	 */
	private void showUpdateDialog(final String url, final String apkName) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					downloadApk(url, apkName);
					break;
				default:
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前有更新版本，是否下载？");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton("是", listener);
		builder.setNegativeButton("否", listener);
		builder.create().show();
	}

	/**
	 * The phone is checked first, so if both fields are empty only message 0 is sent. Example:
	 * phone "" and password "abc" give message 0 and false, while "138…" and "" give message 1 and
	 * false.
	 */
	private boolean validateInput(String phone, String password) {
		boolean result = false;
		if (phone.equals("") && phone.length() == 0) {
			handler.sendEmptyMessage(0);
		} else if (password.equals("") && password.length() == 0) {
			handler.sendEmptyMessage(1);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * The server message is always shown as a toast, and rc "0" means success. A missing key
	 * anywhere throws JSONException, which is only printed, so neither navigation nor message 3
	 * follows, and any values saved before the missing key stay in preferences.
	 */
	private void parseLoginResponse(String response) {
		try {
			JSONObject responseObject = new JSONObject(response);
			JSONObject head = responseObject.getJSONObject("head");
			returnCode = head.getString("rc");
			returnMessage = head.getString("rm");
			ToastUtils.showToast(this, returnMessage);
			if (returnCode.equals("0")) {
				// 保存用户的手机和密码的MD5，下次自动登录时要用到
				PreferenceUtils.setString(LoginActivity.this, "mobile", phone);
				PreferenceUtils.setString(LoginActivity.this, "password", Md5Utils.md5(password));
				JSONObject jsonObject = responseObject.getJSONObject("body");
				JSONObject userInfo = jsonObject.getJSONObject("userInfo");
				JSONObject corpInfo = jsonObject.getJSONObject("corpInfo");
				// 保存用户最新登录信息
				PreferenceUtils.setString(LoginActivity.this, "userId", userInfo.getString("userId"));
				PreferenceUtils.setString(LoginActivity.this, "certno", userInfo.getString("certno"));
				PreferenceUtils.setString(LoginActivity.this, "userName", userInfo.getString("userName"));
				PreferenceUtils.setString(LoginActivity.this, "depart", userInfo.getString("depart"));
				PreferenceUtils.setString(LoginActivity.this, "loginName", userInfo.getString("loginName"));
				PreferenceUtils.setString(LoginActivity.this, "sex", userInfo.getString("sex"));
				PreferenceUtils.setString(LoginActivity.this, "mobile", userInfo.getString("mobile"));
				PreferenceUtils.setString(LoginActivity.this, "phone", userInfo.getString("phone"));
				PreferenceUtils.setString(LoginActivity.this, "email", userInfo.getString("email"));
				PreferenceUtils.setString(LoginActivity.this, "address", userInfo.getString("address"));
				PreferenceUtils.setString(LoginActivity.this, "other", userInfo.getString("other"));

				PreferenceUtils.setString(LoginActivity.this, "merId", corpInfo.getString("merId"));
				PreferenceUtils.setString(LoginActivity.this, "state", corpInfo.getString("state"));
				PreferenceUtils.setString(LoginActivity.this, "fullName", corpInfo.getString("fullName"));
				PreferenceUtils.setString(LoginActivity.this, "simpleName", corpInfo.getString("simpleName"));
				PreferenceUtils.setString(LoginActivity.this, "reputeRate", corpInfo.getString("reputeRate"));
				PreferenceUtils.setString(LoginActivity.this, "reputeRateSeq", corpInfo.getString("reputeRateSeq"));
				PreferenceUtils.setString(LoginActivity.this, "logo", corpInfo.getString("logo"));
				PreferenceUtils.setString(LoginActivity.this, "reputeScore", corpInfo.getString("reputeScore"));

				// The function list is kept as its raw JSON array text for later screens to parse.
				JSONArray userFuncList = userInfo.getJSONArray("userFuncList");
				PreferenceUtils.setString(LoginActivity.this, "userFuncList", userFuncList.toString());
				// Sent last so that MainActivity starts only after every preference above is
				// written.
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the position code with the ad-list operation code; failures and start events are
	 * ignored, so the screen works without ads.
	 */
	private void loadAdList(String position) {
		params = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		body.put("position", position);
		params.put("code", "023020");
		params.put("version", versionName);
		params.put("dversion", deviceModel);
		params.put("body", body);
		String request = RequestBuilder.buildRequest(params);
		try {
			HttpUtil.post(LoginActivity.this, "http://tender-api.example/service/termAccess", new StringEntity(request, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.d(TAG, content);
							parseAdListResponse(content);
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
						}
						
						@Override
						public void onStart() {
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On rc "0" the whole raw response, not only its body, is cached under "adList" for later
	 * screens.
	 */
	private void parseAdListResponse(String response) {
		try {
			JSONObject head = new JSONObject(response).getJSONObject("head");
			returnCode = head.getString("rc");
			returnMessage = head.getString("rm");
			if (returnCode.equals("0")) {
				PreferenceUtils.setString(LoginActivity.this, "adList", response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The progress dialog must exist before downloadApk or handler messages 4 and 6 use it;
	 * touching outside does not dismiss it.
	 */
	private void initViews() {
		progressDialog = new LoadingDialog(LoginActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.forget_password).setOnClickListener(this);
		passwordToggleIcon = (ImageView) findViewById(R.id.login_check_password);
		findViewById(R.id.login_check_password_layout).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.login_phone_number);
		passwordInput = (InputEditText) findViewById(R.id.login_password);
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// Runs on the thread started by autoLoginInBackground; the UI is touched only through
		// handler message 5, which fills the fields even when no saved account exists.
		final String phone = PreferenceUtils.getString(LoginActivity.this, "mobile");
		final String password = PreferenceUtils.getString(LoginActivity.this, "password");
		handler.sendEmptyMessage(5);
		// 如果存在自动登录帐户
		if ((phone != null && phone.length() > 0) && (password != null && password.length() > 0)) {
			login("011002", phone, password);
		}
	}

	/**
	 * Sends the current app version as "softcode". The head must contain code, oemno, termno, rc
	 * and rm, or the JSON exception skips the prompt. The dialog appears only when rc is "0" and
	 * isLatest is anything but "0".
	 */
	private void checkUpdate() {
		params = new HashMap<String, Object>();
		body = new HashMap<String, Object>();
		body.put("softcode", AppUtils.getAppVersion(this));
		params.put("code", "999001");
		params.put("version", PreferenceUtils.getString(LoginActivity.this, "version"));
		params.put("dversion", PreferenceUtils.getString(LoginActivity.this, "dversion"));
		params.put("body", body);
		String request = RequestBuilder.buildRequest(params);
		LogUtils.log(TAG, "1", request, 0);
		try {
			HttpUtil.post(LoginActivity.this, "http://tender-api.example/service/termAccess", new StringEntity(request, "utf-8"),
					"application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							Log.d(TAG, content);
							try {
								JSONObject responseObject = new JSONObject(content);
								JSONObject head = responseObject.getJSONObject("head");
								String code = head.getString("code");
								String oemno = head.getString("oemno");
								String termno = head.getString("termno");
								returnCode = head.getString("rc");
								returnMessage = head.getString("rm");
								if (returnCode.equals("0")) {
									JSONObject body = responseObject.getJSONObject("body");
									isLatest = body.getString("isLatest");
									downloadUrl = body.getString("downUrl");
									softName = body.getString("softName");
									if (!isLatest.equals("0")) {
										showUpdateDialog(downloadUrl, softName);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
						}
						
						@Override
						public void onStart() {
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both buttons share a listener that returns at once, so either choice just closes the dialog.
	 */
	private void showCompleteInfoDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				default:
					return;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否跳转到企业资料完善页面？");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton("确认", listener);
		builder.setNegativeButton("取消", listener);
		builder.create().show();
	}

	/**
	 * 安装下载完成的apk
	 */
	void onDownloadComplete(final String apkName) {
		handler.sendEmptyMessage(6);
		handler.post(new Runnable() {
			@Override
			public void run() {
				installApk(apkName);
			}
		});
	}

	/**
	 * 下载apk文件
	 */
	public void downloadApk(final String url, final String apkName) {
		progressDialog.show();
		downloadedBytes = 0;
		progressDialog.getProgressBar().setProgress(0);
		final Thread downloadThread = new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory(), apkName + ".apk");
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							downloadedBytes += ch;
							// The 100L forces long arithmetic so the product cannot overflow int
							// on large files. Example: 500,000 of 2,000,000 bytes gives 50,000,000
							// / 2,000,000 = 25. An unknown length (-1) keeps the bar at 0.
							downloadProgress = length > 0 ? (int) (downloadedBytes * 100L / length) : 0;
							handler.sendEmptyMessage(4); // 每读取一次即向主界面发送一次消息
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only after the file is closed; an IOException skips installation and
					// leaves the dialog open.
					onDownloadComplete(apkName);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		downloadThread.start();
	}

	/**
	 * 新线程执行的耗时操作----登陆
	 */
	public void autoLoginInBackground() {
		new Thread() {
			public void run() {
				super.run();
				autoLogin();
			}
		}.start();
	}

	/*
	 * 安装apk文件
	 */
	void installApk(final String apkName) {
		File apkFile = new File(Environment.getExternalStorageDirectory(), apkName + ".apk");
		if (!hasMatchingSignature(apkFile)) {
			ToastUtils.showToast(LoginActivity.this, "安装包校验失败！");
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures or declares another
	 * package name. Otherwise the signature arrays must match the installed app's element by
	 * element and in the same order. A lookup failure also gives false.
	 */
	private boolean hasMatchingSignature(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Writes a big-endian two-byte short 8, followed by a fixed string in modified UTF-8 with its
	 * own two-byte length prefix; any stream error is rethrown unchecked.
	 */
	public byte[] buildHandshakeBytes(String key) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeShort(0x08);
			dos.writeUTF("zhangsan");

			dos.flush();
			dos.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return baos.toByteArray();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Flips the flag and swaps between hidden and plain-text display; the icon is set to "see"
		// while the text is hidden and to "no_see" while it is shown.
		case R.id.login_check_password_layout:
			if (passwordVisible) {
				passwordVisible = false;
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordToggleIcon.setBackgroundResource(R.drawable.see);
			} else {
				passwordVisible = true;
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passwordToggleIcon.setBackgroundResource(R.drawable.no_see);
			}
			break;
		case R.id.login:
			phone = phoneInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if (validateInput(phone, password)) {
				// This is checked after the emptiness test; the toast states the rule as 6–20
				// letters and digits.
				if (!passwordInput.checkBody(InputEditText.RegexType.Password)) {
					ToastUtils.showLongToast(LoginActivity.this, "密码由字母数字组成，长度6-20位");
				} else {
					login("011002", phone, password);
				}
			}
			break;
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.forget_password:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back finishes this screen and exits the whole app, and returning true stops further back
	 * handling; other keys go to the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按的是否是后退键
			finish();
			TenderAplication.getApplication().exitApplication();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
