/*
 * Fills a form of enterprise details from a JSON string in the "json" extra, and has a method that
 * posts edited details to the server. onCreate finds the twelve edit fields before fillForm runs,
 * because fillForm writes into those views. fillForm copies each value into its field and also
 * saves fullName in preferences. submitInfo builds a request with code "015011" and operType "A",
 * sends it, and shows the server's message in a toast.
 */
package com.pt.tender.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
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

public class EnterpriseInformationContentActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = EnterpriseInformationContentActivity.class.getSimpleName();

    private InputEditText orgCodeEdit;
    private InputEditText fullNameEdit;
    private InputEditText simpleNameEdit;
    private InputEditText capitalEdit;
    private InputEditText websiteEdit;
    private InputEditText addressEdit;
    private InputEditText personEdit;
    private InputEditText mobileEdit;
    private InputEditText emailEdit;
    private InputEditText phoneEdit;
    private InputEditText faxEdit;
    private InputEditText descriptionEdit;

    /**
     * Values copied from the json extra; industryName is read but has no field on the form.
     */
    private String fullName;
    private String simpleName;
    private String industryName;
    private String orgCode;
    private String capital;
    private String description;
    private String person;
    private String phone;
    private String mobile;
    private String fax;
    private String email;
    private String address;
    private String website;

    private Map<String, Object> requestParams;
    private Map<String, Object> bodyParams;

    /**
     * Binds each field to its layout id; this must run before fillForm, which calls setText on
     * these fields.
     */
    private void setupViews() {
        fullNameEdit = (InputEditText) findViewById(R.id.enterprise_information_content_name_et);
        simpleNameEdit = (InputEditText) findViewById(R.id.enterprise_information_content_nickname_et);
        orgCodeEdit = (InputEditText) findViewById(R.id.enterprise_information_content_code_et);
        capitalEdit = (InputEditText) findViewById(R.id.enterprise_information_content_money_et);
        descriptionEdit = (InputEditText) findViewById(R.id.enterprise_information_content_intro_et);
        websiteEdit = (InputEditText) findViewById(R.id.enterprise_information_content_url_et);
        addressEdit = (InputEditText) findViewById(R.id.enterprise_information_content_address_et);
        personEdit = (InputEditText) findViewById(R.id.enterprise_information_content_contact_et);
        mobileEdit = (InputEditText) findViewById(R.id.enterprise_information_content_mobile_et);
        emailEdit = (InputEditText) findViewById(R.id.enterprise_information_content_email_et);
        phoneEdit = (InputEditText) findViewById(R.id.enterprise_information_content_tel_et);
        faxEdit = (InputEditText) findViewById(R.id.enterprise_information_content_fax_et);
    }

    /**
     * Expects a flat object with the values at top level, not a head and body reply. getString
     * throws on the first missing key, which skips the rest of the reads and every setText, so the
     * form stays empty.
     */
    private void fillForm(String result) {
        try {

            JSONObject body = new JSONObject(result);

            fullName = body.getString("fullName");
            // fullName is saved to preferences as soon as it is read, before the other keys, so it
            // is kept even if a later key is missing.
            PreferenceUtils.setString(EnterpriseInformationContentActivity.this, "fullName", fullName);
            simpleName = body.getString("simpleName");
            industryName = body.getString("industryName");
            orgCode = body.getString("orgCode");
            capital = body.getString("capital");
            description = body.getString("desc");
            person = body.getString("person");
            mobile = body.getString("mobile");
            phone = body.getString("phone");
            fax = body.getString("fax");
            email = body.getString("email");
            // The address arrives under the key "addar", and submitInfo sends it back under the
            // same key.
            address = body.getString("addar");
            website = body.getString("website");

            fullNameEdit.setText(fullName);
            simpleNameEdit.setText(simpleName);
            orgCodeEdit.setText(orgCode);
            capitalEdit.setText(capital);
            descriptionEdit.setText(description);
            websiteEdit.setText(website);
            addressEdit.setText(address);
            personEdit.setText(person);
            mobileEdit.setText(mobile);
            emailEdit.setText(email);
            phoneEdit.setText(phone);
            faxEdit.setText(fax);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters go into the body as given, along with the stored userId, userName and merId;
     * unlike the other requests in these screens, the outer map has no version or dversion.
     */
    private void submitInfo(String fullName, String simpleName, String industryId, String orgCode, String capital,
            String desc, String person, String mobile, String phone, String email, String fax, String addar,
            String website) {
        requestParams = new HashMap<String, Object>();
        bodyParams = new HashMap<String, Object>();

        bodyParams.put("fullName", fullName);
        bodyParams.put("operType", "A");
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

        bodyParams.put("userId", PreferenceUtils.getString(EnterpriseInformationContentActivity.this, "userId"));
        bodyParams.put("userName", PreferenceUtils.getString(EnterpriseInformationContentActivity.this, "userName"));
        bodyParams.put("merId", PreferenceUtils.getString(EnterpriseInformationContentActivity.this, "merId"));

        requestParams.put("code", "015011");
        requestParams.put("body", bodyParams);

        String requestString = RequestBuilder.buildRequest(requestParams);

        Log.d(logTag, requestString);

        try {
            // On success the head is parsed and rm is shown as a toast whatever rc is; body is
            // read only when rc is "0". hideLoading runs after the try, so it also runs when the
            // reply is malformed.
            HttpUtil.post(EnterpriseInformationContentActivity.this, "http://front.api.example/service/termAccess", new StringEntity(
                    requestString, "utf-8"), "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
                // Hold the rc and rm values of this one request's reply.
                private String responseCode;
                private String responseMessage;

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    Log.d(logTag, content);
                    try {
                        JSONObject object = new JSONObject(content);

                        JSONObject head = object.getJSONObject("head");
                        responseCode = head.getString("rc");
                        responseMessage = head.getString("rm");

                        ToastUtils.showToast(EnterpriseInformationContentActivity.this, responseMessage);

                        if (responseCode.equals("0")) {
                            JSONObject body = object.getJSONObject("body");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideLoading();
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    hideLoading();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the clicked view's id and takes no other action.
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enterprise_information_content);

        setupViews();

        if (getIntent() != null) {
            fillForm(getIntent().getStringExtra("json"));
        }

    }

}
