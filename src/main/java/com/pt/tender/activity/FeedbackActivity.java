/*
 * Collects feedback text and posts it to the server with request code "023052", then closes the
 * screen once the reply's rc is "0". onClick checks the text before submitFeedback builds and
 * sends the request, and the async callback shows the server's rm as a toast whatever the code is.
 */
package com.pt.tender.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    protected static final String logTag = null;
    private EditText feedbackEdit;

    private Map<String, Object> requestParams;
    private Map<String, Object> bodyParams;

    private void initViews() {
        findViewById(R.id.feedback_back).setOnClickListener(this);
        findViewById(R.id.feedback_btn).setOnClickListener(this);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
    }

    /**
     * 提交意见反馈信息
     * 
     * @param content
     */
    private void submitFeedback(String content) {
        // The body carries the stored merId, userId and userName with the feedback text; the outer
        // map carries the code, the stored version values and the body.
        requestParams = new HashMap<String, Object>();
        bodyParams = new HashMap<String, Object>();

        bodyParams.put("merId", PreferenceUtils.getString(FeedbackActivity.this, "merId"));
        bodyParams.put("userId", PreferenceUtils.getString(FeedbackActivity.this, "userId"));
        bodyParams.put("userName", PreferenceUtils.getString(FeedbackActivity.this, "userName"));
        bodyParams.put("content", content);

        requestParams.put("code", "023052");
        requestParams.put("version", PreferenceUtils.getString(FeedbackActivity.this, "version"));
        requestParams.put("dversion", PreferenceUtils.getString(FeedbackActivity.this, "dversion"));
        requestParams.put("body", bodyParams);

        String requestString = RequestBuilder.buildRequest(requestParams);

        LogUtils.log(logTag, "1", requestString, 0);

        try {
            HttpUtil.post(FeedbackActivity.this, "http://front.api.example/service/termAccess", new StringEntity(requestString,
                    "utf-8"), "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {
                private String responseCode;
                private String responseMessage;

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    Log.d(logTag, content);

                    // Loading is hidden before parsing, so it goes away even when the reply is
                    // malformed.
                    hideLoading();

                    try {
                        JSONObject object = new JSONObject(content);

                        JSONObject head = object.getJSONObject("head");
                        // The head must also hold code, oemno and termno; these are read and
                        // thrown away, but if any is missing getString throws, which skips the
                        // toast and finish.
                        head.getString("code");
                        head.getString("oemno");
                        head.getString("termno");

                        responseCode = head.getString("rc");
                        responseMessage = head.getString("rm");

                        ToastUtils.showToast(FeedbackActivity.this, responseMessage);

                        // Only rc "0" closes the screen; any other code leaves the text in place
                        // so it can be sent again.
                        if (responseCode.equals("0")) {
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    // Failure only hides the loading indicator, with no toast.
                    hideLoading();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedback_back:
            finish();
            break;

        case R.id.feedback_btn:
            // The text is trimmed first, so input of only spaces counts as empty; empty input and
            // input equal to the prompt string both get an error toast instead of being sent.
            String feedback = feedbackEdit.getText().toString().trim();
            if (feedback == null || feedback.length() == 0 || feedback.equals("请填写您的意见")) {
                ToastUtils.showToast(FeedbackActivity.this, "请填写您的意见！");

            } else {
                submitFeedback(feedback);
            }

            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback);
        initViews();
    }
}
