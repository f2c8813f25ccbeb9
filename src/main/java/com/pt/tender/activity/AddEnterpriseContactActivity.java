/*
 * Creates or edits an enterprise contact and sends it to the back end as one JSON request.
 * onCreate runs loadState before initViews; the "state" extra picks edit mode ("1": fields filled
 * from a serialized Contact extra, operation "U") or add mode (empty contact id, operation "A").
 * The role is picked in ChooseRoleActivity under request code 1 and returned through
 * onActivityResult. The submit button validates the form and calls submitContact, whose response
 * callback reports back through the Handler. Handler message 0 finishes with RESULT_OK, and
 * message 2 shows the chosen role's name.
 */
package com.pt.tender.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.bean.Contact;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.InputEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEnterpriseContactActivity extends BaseActivity implements
        View.OnClickListener {
    protected static final String TAG = AddEnterpriseContactActivity.class
            .getSimpleName();
    private EditText nameEditText;
    private TextView roleTextView;
    private InputEditText mobileEditText;
    private InputEditText telEditText;
    private InputEditText emailEditText;
    private EditText otherEditText;
    private EditText addressEditText;
    /**
     * Set from the contact in edit mode or from ChooseRoleActivity's result; submit refuses to
     * proceed while it is null or empty.
     */
    private String roleId;
    /**
     * "A" for add or "U" for update; sent as operType in the request body.
     */
    private String operType;
    private String contactId;
    private Button submitButton;
    private Map<String, Object> bodyParams;
    private Map<String, Object> requestParams;
    private RadioGroup sexGroup;
    private RadioButton femaleRadio;
    private RadioButton maleRadio;
    /**
     * Defaults to "F" in add mode and is kept in step with the radio group by its listener.
     */
    private String sex = "F";
    private TextView titleTextView;
    private String state;
    /**
     * Holds the contact's name in edit mode, but onActivityResult overwrites it with the chosen
     * role's name, which message 2 then displays. The submit path reads the contact name from the
     * edit text, not from this field.
     */
    private String name;
    private String mobile;
    private String phone;
    private String email;
    private String address;
    private String other;

    /**
     * Message 1, sent when the server's result code is not "0", falls to the default branch and
     * does nothing here; the server message has already been shown as a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                setResult(RESULT_OK);
                finish();
                break;
            case 2:
                roleTextView.setText(name);
                break;
            default:
                break;
            }
        }
    };

    private void initViews() {
        nameEditText = (EditText) findViewById(R.id.add_enterprise_contact_name);
        mobileEditText = (InputEditText) findViewById(R.id.add_enterprise_contact_mobile);
        emailEditText = (InputEditText) findViewById(R.id.add_enterprise_contact_email);
        telEditText = (InputEditText) findViewById(R.id.add_enterprise_contact_tel);
        otherEditText = (EditText) findViewById(R.id.add_enterprise_contact_other);
        addressEditText = (EditText) findViewById(R.id.add_enterprise_contact_adress);
        roleTextView = (TextView) findViewById(R.id.add_enterprise_contact_role);
        titleTextView = (TextView) findViewById(R.id.add_enterprise_contact_title);
        submitButton = (Button) findViewById(R.id.add_enterprise_contact_add_btn);
        
        // state must be non-null here, so the launching intent has to carry a "state" extra; any
        // value other than "1" selects add mode.
        if (state.equals("1")) {
            titleTextView.setText("修改常用联系人");
            submitButton.setText("修改");
            operType = "U";
            // Edit mode expects a Contact under the "contact" extra. Its role name is shown in the
            // text view, while roleId keeps the id for the request.
            Contact contact = (Contact) getIntent().getSerializableExtra("contact");
            name = contact.getName();
            other = contact.getOther();
            email = contact.getEmail();
            mobile = contact.getMobile();
            phone = contact.getPhone();
            address = contact.getAddress();
            contactId = contact.getContactId();
            sex = contact.getSex();
            roleId = contact.getRoleId();
            roleTextView.setText(contact.getRoleName());
            nameEditText.setText(name);
            mobileEditText.setText(mobile);
            telEditText.setText(phone);
            emailEditText.setText(email);
            otherEditText.setText(other);
            addressEditText.setText(address);
        } else {
            titleTextView.setText(getResources().getString(R.string.add_new_enterprise_contact));
            submitButton.setText(getResources().getString(R.string.enterprise_information_submit));
            // A new contact is sent with an empty contact id.
            contactId = "";
            operType = "A";
        }
        
        roleTextView.setOnClickListener(this);
        femaleRadio = (RadioButton) findViewById(R.id.add_enterprise_contact_rb1);
        maleRadio = (RadioButton) findViewById(R.id.add_enterprise_contact_rb2);
        sexGroup = (RadioGroup) findViewById(R.id.add_enterprise_contact_rg);
        // The initial check is made before the listener is attached, so it does not fire the
        // listener. Any sex value other than "F" checks the male button, and the field keeps that
        // value until the user changes the selection.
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

        submitButton.setOnClickListener(this);
    }

    private void submitContact(String operType, 
                               String contactId,
                               String name, 
                               String sex, 
                               String roleId, 
                               String mobile,
                               String email, 
                               String phone, 
                               String other, 
                               String address) {
        // New maps are built on every call, so no values from an earlier submission carry into the
        // request.
        requestParams = new HashMap<String, Object>();
        bodyParams = new HashMap<String, Object>();
        bodyParams.put("operType", operType);
        // merId, userId and userName come from stored preferences, as do version and dversion in
        // the outer envelope.
        bodyParams.put("merId", PreferenceUtils.getString(this, "merId"));
        bodyParams.put("contactId", contactId);
        bodyParams.put("name", name);
        bodyParams.put("sex", sex);
        bodyParams.put("roleId", roleId);
        bodyParams.put("mobile", mobile);
        bodyParams.put("phone", phone);
        bodyParams.put("email", email);
        bodyParams.put("address", address);
        bodyParams.put("other", other);
        bodyParams.put("userId", PreferenceUtils.getString(this, "userId"));
        bodyParams.put("userName", PreferenceUtils.getString(this, "userName"));
        requestParams.put("body", bodyParams);
        requestParams.put("version", PreferenceUtils.getString(this, "version"));
        requestParams.put("dversion", PreferenceUtils.getString(this, "dversion"));
        // Transaction code sent in the envelope next to the body; whether this is an add or an
        // update is carried by operType inside the body.
        requestParams.put("code", "015061");
        // RequestBuilder turns the envelope map into the JSON string that is posted as the entity
        // body.
        String requestJson = RequestBuilder.buildRequest(requestParams);

        try {
            // Posted as a UTF-8 JSON entity. onStart shows the loading indicator, and both
            // onSuccess and onFailure hide it.
            HttpUtil.post(this,
                              "http://front.tender.example/service/termAccess",
                              new StringEntity(requestJson, "utf-8"),
                              "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
                                  private String resultCode;
                                  private String resultMessage;

                                  @Override
                                  public void onSuccess(int statusCode,
                                                                String responseString) {
                                      Log.d(TAG, responseString);

                                      try {
                                          // The reply must hold a "head" object with result code
                                          // "rc" and message "rm". A missing key throws
                                          // JSONException, which is only logged, so no handler
                                          // message is sent.
                                          JSONObject responseObject = new JSONObject(
                                                                                                     responseString);
                                          JSONObject headJsonObject = responseObject
                                                                                    .getJSONObject("head");
                                          resultCode = headJsonObject
                                                                     .getString("rc");
                                          resultMessage = headJsonObject
                                                                        .getString("rm");
                                          // The server's message is shown as a toast whatever the
                                          // result code.
                                          ToastUtils.showToast(AddEnterpriseContactActivity.this, resultMessage);
                                          // Only the string "0" counts as success; for example, rc
                                          // "0" sends message 0, which sets RESULT_OK and closes
                                          // the screen.
                                          if (resultCode.equals("0")) {
                                              handler.sendEmptyMessage(0);
                                          } else {
                                              handler.sendEmptyMessage(1);
                                          }
                                      } catch (JSONException e) {
                                          e.printStackTrace();
                                      }
                                      // Placed after the try/catch, so the indicator is hidden
                                      // even when parsing fails.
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
            // The StringEntity charset constructor declares UnsupportedEncodingException. Here it
            // is only logged, and no request is sent.
            e.printStackTrace();
        }
    }


    /**
     * Must run before initViews, which reads state.
     */
    private void loadState() {
        if (getIntent() != null) {
            state = getIntent().getStringExtra("state");
        }
    }
    /**
     * Only a RESULT_OK result with request code 1, the role picker launched from onClick, is used;
     * its data intent must carry "name" and "roleId".
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                name = data.getStringExtra("name");
                roleId = data.getStringExtra("roleId");
                // The role text view is updated by posting message 2 to the handler rather than by
                // setting it directly here.
                handler.sendEmptyMessage(2);
                break;

            default:
                break;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_enterprise_contact_role:
            Intent intent = new Intent(this, ChooseRoleActivity.class);
            startActivityForResult(intent, 1);
            break;

        case R.id.add_enterprise_contact_add_btn:
            // Address, other and name are checked only for being empty and are not trimmed, so
            // whitespace-only input passes.
            String address = addressEditText.getText().toString();
            String other = otherEditText.getText().toString();
            String name = nameEditText.getText().toString();
            if (name == null || name.length() == 0) {
                ToastUtils.showToast(this, "姓名不能为空！");
                return;
            }
            if (roleId == null || roleId.length() == 0) {
                ToastUtils.showToast(this, "职务不能为空！");
                return;
            }

            // The contact fields are checked in the order mobile, email, tel, and the first
            // failure stops the submit with its own toast. The rules themselves live in
            // InputEditText.checkBody.
            if (!mobileEditText.checkBody(InputEditText.RegexType.Phone)) {
                ToastUtils.showToast(this, "手机号码不正确！");
                return;
            }
            if (!emailEditText.checkBody(InputEditText.RegexType.Email)) {
                ToastUtils.showToast(this, "邮箱格式不正确！");
                return;
            }
            if (!telEditText.checkBody(InputEditText.RegexType.Tel)) {
                ToastUtils.showToast(this, "固定电话号码不正确！");
                return;
            }
            // The other-contact field and the address are both required.
            if (other == null || other.length() == 0) {
                ToastUtils.showToast(this, "其他联系不能为空！");
                return;
            }
            if (address == null || address.length() == 0) {
                ToastUtils.showToast(this, "联系地址不能为空！");
                return;
            }
            // Read only after every check passes, so the text that was validated is the text that
            // gets sent.
            String mobile = mobileEditText.getText().toString();
            String phone = telEditText.getText().toString();
            String email = emailEditText.getText().toString();
            // contactId is the contact's id in edit mode or empty in add mode, matching operType.
            submitContact(operType, contactId, name, sex, roleId, mobile,
                              email, phone, other, address);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because initViews looks up views in it, and loadState runs
        // before initViews because initViews reads state.
        setContentView(R.layout.add_enterprise_contact);
        loadState();
        initViews();
    }
}
