/*
 * Collects a new staff member's name, role, sex, mobile number and password, checks them, and
 * posts an add-staff request. The result comes back through a Handler. The role is picked in
 * ChooseRoleActivity under request code 1; onActivityResult stores its name and id, and message 2
 * shows the name. On submit, the password is MD5-hashed before it goes into the request. The
 * response callback stores the server's result code and message in fields; the Handler shows that
 * message and, on code "0", closes the screen. sendVerifyCode builds a verification-code request
 * for a mobile number in the same envelope format.
 */
package com.pt.tender.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.CountDownButton;
import com.pt.tender.util.Md5Utils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.InputEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewStaffActivity extends BaseActivity implements
        View.OnClickListener {
    protected static final String TAG = AddNewStaffActivity.class
            .getSimpleName();
    private EditText nameEditText;
    private TextView roleTextView;
    private InputEditText mobileEditText;
    private TextView sendCodeButton;
    private InputEditText passwordEditText;
    private Map<String, Object> requestParams;
    private Map<String, Object> bodyParams;
    /**
     * Written by the response callbacks before a message is sent and read by the Handler when it
     * processes that message, so the toast shows the latest response's message.
     */
    private String resultCode;
    private String resultMessage;
    private String roleName;
    /**
     * Null until a role comes back from ChooseRoleActivity; submit refuses to proceed while it is
     * null or empty.
     */
    private String roleId;
    private RadioGroup sexGroup;
    private RadioButton femaleRadio;
    private RadioButton maleRadio;
    private String sex = "F";
    /**
     * Tracks whether the password is shown in plain text; each tap on the toggle layout flips it.
     */
    private boolean passwordVisible = false;
    private ImageView passwordToggle;

    /**
     * Message 0 shows the server's message and closes the screen, message 1 only shows it, and
     * message 2 copies the chosen role name into the role text view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                ToastUtils.showToast(AddNewStaffActivity.this, resultMessage);
                finish();
                break;
            case 1:
                ToastUtils.showToast(AddNewStaffActivity.this, resultMessage);
                break;
            case 2:
                roleTextView.setText(roleName);
                break;
            default:
                break;
            }
        }
    };

    private void initViews() {
        nameEditText = (EditText) findViewById(R.id.add_new_staff_name);
        mobileEditText = (InputEditText) findViewById(R.id.add_new_staff_mobile);
        passwordEditText = (InputEditText) findViewById(R.id.add_new_staff_password);
        sexGroup = (RadioGroup) findViewById(R.id.add_new_rg);
        // Clicks on submit, back, role and the password toggle layout all go to onClick, which
        // tells them apart by view id.
        findViewById(R.id.add_new_staff_add_btn).setOnClickListener(this);
        findViewById(R.id.add_new_staff_back).setOnClickListener(this);
        passwordToggle = (ImageView) findViewById(R.id.add_new_staff_check_password);
        roleTextView = (TextView) findViewById(R.id.add_new_staff_role);
        roleTextView.setOnClickListener(this);
        femaleRadio = (RadioButton) findViewById(R.id.add_new_rb1);
        maleRadio = (RadioButton) findViewById(R.id.add_new_rb2);
        findViewById(R.id.add_new_staff_check_password_layout).setOnClickListener(this);
        // sex starts as "F", so the female button is checked. The check happens before the
        // listener is attached, so the listener does not fire for it.
        if (sex.equals("F")) {
            sexGroup.check(femaleRadio.getId());
        } else {
            sexGroup.check(maleRadio.getId());
        }
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == femaleRadio.getId()) {
                    sex = "F";
                } else if (checkedId == maleRadio.getId()) {
                    sex = "M";
                }
            }
        });
    }

    /**
     * Builds a request with transaction code "011003" and module "staffMng", carrying the given
     * mobile number plus merId and userId from preferences.
     */
    private void sendVerifyCode(String phone) {
        requestParams = new HashMap<String, Object>();
        bodyParams = new HashMap<String, Object>();
        bodyParams.put("mobile", phone);
        requestParams.put("code", "011003");
        bodyParams.put("module", "staffMng");
        bodyParams.put("merId", PreferenceUtils.getString(this, "merId"));
        bodyParams.put("userId", PreferenceUtils.getString(this, "userId"));
        requestParams.put("version", PreferenceUtils.getString(this, "version"));
        requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
        requestParams.put("body", bodyParams);
        String requestJson = RequestBuilder.buildRequest(requestParams);

        try {
            HttpUtil.post(this,
                              "http://front.tender.example/service/termAccess",
                              new StringEntity(requestJson, "utf-8"),
                              "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                                  @Override
                                  public void onSuccess(int statusCode,
                                                                String responseString) {
                                      Log.d(TAG, responseString);
                                      // Here the indicator is hidden before parsing, so it closes
                                      // even when the reply is malformed.
                                      hideLoading();
                                      try {
                                          JSONObject responseObject = new JSONObject(
                                                                                                     responseString);
                                          JSONObject headJsonObject = responseObject
                                                                                    .getJSONObject("head");
                                          resultCode = headJsonObject
                                                                     .getString("rc");
                                          resultMessage = headJsonObject
                                                                        .getString("rm");
                                          ToastUtils.showToast(
                                                                       AddNewStaffActivity.this,
                                                                       resultMessage);
                                          // On result code "0", a CountDownButton is built over
                                          // sendCodeButton with the label "重新获取" and started.
                                          if (resultCode.equals("0")) {
                                              CountDownButton countDownButton = new CountDownButton(
                                                                                         sendCodeButton,
                                                                                         "重新获取",
                                                                                         60,
                                                                                         1);
                                              countDownButton.setOnCountdownFinishListener(new CountDownButton.OnCountdownFinishListener() {

                                                  @Override
                                                  public void onCountdownFinished() {

                                                  }
                                              });
                                              countDownButton.start();
                                          }
                                      } catch (JSONException e) {
                                          e.printStackTrace();
                                      }
                                  }

                                  @Override
                                  public void onFailure(int statusCode,
                                                                Throwable error,
                                                                String responseString) {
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
     * The caller supplies tranCode and operType; onClick passes "015032" and "A". The password
     * argument arrives already hashed.
     */
    private void submitStaff(String tranCode, String operType, String staffName, String mobile,
            String password, String roleId, String sex) {
        requestParams = new HashMap<String, Object>();
        bodyParams = new HashMap<String, Object>();
        String merId = PreferenceUtils.getString(this, "merId");
        String userId = PreferenceUtils.getString(this, "userId");
        String userName = PreferenceUtils.getString(this, "userName");
        bodyParams.put("operType", operType);
        bodyParams.put("merId", merId);
        bodyParams.put("staffName", staffName);
        bodyParams.put("mobile", mobile);
        bodyParams.put("password", password);
        bodyParams.put("roleId", roleId);
        bodyParams.put("sex", sex);
        // The remark sent is always the literal "remark".
        bodyParams.put("remark", "remark");
        bodyParams.put("userId", userId);
        bodyParams.put("userName", userName);

        requestParams.put("code", tranCode);
        requestParams.put("version", PreferenceUtils.getString(this, "version"));
        requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
        requestParams.put("body", bodyParams);
        String requestJson = RequestBuilder.buildRequest(requestParams);
        LogUtils.log(TAG, "1", requestJson, 0);
        try {
            // Uses the same envelope and content type as sendVerifyCode, but posts to the https
            // address of the service.
            HttpUtil.post(this,
                              "https://front.tender.example/service/termAccess",
                              new StringEntity(requestJson, "utf-8"),
                              "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                                  @Override
                                  public void onSuccess(int statusCode,
                                                                String responseString) {
                                      Log.d(TAG, responseString);

                                      try {
                                          JSONObject responseObject = new JSONObject(
                                                                                                     responseString);
                                          JSONObject headJsonObject = responseObject
                                                                                    .getJSONObject("head");
                                          // A missing "head", "rc" or "rm" throws JSONException,
                                          // which is only logged. In that case no handler message
                                          // is sent and the screen stays open.
                                          resultCode = headJsonObject
                                                                     .getString("rc");
                                          resultMessage = headJsonObject
                                                                        .getString("rm");
                                          // Only "0" counts as success. Message 0 shows the toast
                                          // and finishes; any other code sends message 1, which
                                          // only shows the toast.
                                          if (resultCode.equals("0")) {
                                              handler.sendEmptyMessage(0);
                                          } else {
                                              handler.sendEmptyMessage(1);
                                          }
                                      } catch (JSONException e) {
                                          e.printStackTrace();
                                      }
                                      // Placed after the try/catch, so the loading indicator is
                                      // hidden whether or not the reply parses.
                                      hideLoading();
                                  }

                                  @Override
                                  public void onFailure(int statusCode,
                                                                Throwable error,
                                                                String responseString) {
                                      hideLoading();
                                  }

                                  @Override
                                  public void onStart() {
                                      showLoading();
                                  }

                              });
        } catch (UnsupportedEncodingException e) {
            // Thrown by the StringEntity charset constructor; it is only logged, and no request is
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * Handles only a RESULT_OK result with request code 1, the role picker; its data intent must
     * carry "name" and "roleId".
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                roleName = data.getStringExtra("name");
                roleId = data.getStringExtra("roleId");
                handler.sendEmptyMessage(2);
                break;

            default:
                break;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_new_staff_back:
            finish();
            break;
        case R.id.add_new_staff_role:
            Intent intent = new Intent(this, ChooseRoleActivity.class);
            startActivityForResult(intent, 1);
            break;
        case R.id.add_new_staff_check_password_layout:
            // Each tap flips the state. While hidden, the field uses PasswordTransformationMethod
            // with the "see" icon; while visible, it uses HideReturnsTransformationMethod with the
            // "no_see" icon.
            if (passwordVisible) {
                passwordVisible = false;
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setBackgroundResource(R.drawable.see);
            } else {
                passwordVisible = true;
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setBackgroundResource(R.drawable.no_see);
            }
            break;
        case R.id.add_new_staff_add_btn:
            // The name is trimmed, so whitespace-only input counts as empty.
            String name = nameEditText.getText().toString().trim();
            String roleText = roleTextView.getText().toString().trim();
            if (name == null || name.length() <= 0) {
                ToastUtils.showLongToast(this, "请输入姓名！");
                return;
            } else if (roleId == null || roleId.length() == 0 || roleText.equals("请选择职务")) {
                ToastUtils.showLongToast(this, "请选择员工职务！");
                return;
            }
            // Checks stop at the first failure, in the order name, role, mobile, password; the
            // patterns live in InputEditText.checkBody.
            if (!mobileEditText.checkBody(InputEditText.RegexType.Phone)) {
                ToastUtils.showToast(this, "手机号码不匹配");
                return;
            }
            if (!passwordEditText.checkBody(InputEditText.RegexType.Password)) {
                ToastUtils.showLongToast(this, "密码由字母数字组成，长度6-20位");
                return;
            }
            // The trimmed password is MD5-hashed by Md5Utils before it goes into the body, so the
            // request carries only the hash.
            submitStaff("015032", "A", name, mobileEditText.getText().toString().trim(), Md5Utils.md5(passwordEditText.getText().toString().trim()),
                    roleId, sex);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after setContentView because it looks up views in this layout.
        setContentView(R.layout.add_new_staff);
        initViews();
    }
}
