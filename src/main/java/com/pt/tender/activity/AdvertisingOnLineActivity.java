/*
 * Lets the user book an advertising placement. On create it asks the server for the available
 * positions and slots, labels up to five radio buttons with them, and shows the form once at least
 * one slot has arrived. Picking a slot sets the shared fee and seqNo. Typing a day count shows a
 * live total of days × fee. A single dialog serves both date fields and records in pickerViewId
 * which field opened it. A camera or gallery image is base64-encoded and uploaded, and the
 * server's image name is kept for submission. Submit checks every field, posts the booking and
 * closes the screen when the reply code is "0".
 */
package com.pt.tender.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pt.tender.R;
import com.pt.tender.bean.Metrics;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.BitmapUtils;
import com.pt.tender.util.DateFormatUtil;
import com.pt.tender.util.ImageUtils;
import com.pt.tender.util.LogUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.BirthdayPicker;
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
 * One onClick method handles the back, submit, image and both date views, telling them apart by
 * view id.
 */
public class AdvertisingOnLineActivity extends BaseActivity implements OnClickListener {
    private View rootView;
    private LinearLayout contentLayout;
    private TextView startDateView;
    private TextView endDateView;
    private EditText dayEdit;
    private TextView moneyView;
    private ImagePickPopup popupWindow;
    /**
     * Daily fee of the selected slot, held as text and parsed as an integer whenever a total is
     * computed. It stays null until the position query succeeds with at least one slot.
     */
    private String fee;
    /**
     * seqRadio0 to seqRadio4 stand for seqList indexes 0 to 4 in that order; their text is each
     * place's seqDesc.
     */
    private RadioButton seqRadio0;
    private RadioButton seqRadio1;
    private RadioButton seqRadio2;
    private RadioButton seqRadio3;
    private RadioButton seqRadio4;
    /**
     * Shows the posDesc of the last entry in posList, because every loop pass overwrites it.
     */
    private RadioButton posRadio;
    /**
     * Gallery picks use this code both from openGallery and from the popup; the camera uses the
     * literal 6 instead.
     */
    private static final int PICK_IMAGE_REQUEST = 3021;
    private static final int CROP_IMAGE_REQUEST = 3;
    private Bitmap bitmap;
    private ImageView imageView;
    private final String mimeType = "image/*";
    /**
     * Receives the path string returned by takePhoto.
     */
    private String cameraImagePath;
    private String dayText;

    protected static final String LOG_TAG = null;
    /**
     * Image name the server returned for the latest successful upload; submit is refused while it
     * is null or empty.
     */
    private String uploadedImageName;
    private BirthdayPicker datePicker;
    /**
     * Rebuilt on each queryPositions call. The radio buttons pick from it by index, so its order
     * must match the button order.
     */
    private ArrayList<Metrics> seqList;
    private RadioGroup seqRadioGroup;
    private Dialog dateDialog;
    private View dateDialogView;
    /**
     * Id of the date view that opened the dialog. The dismiss listeners read it to choose which
     * TextView receives the picked date.
     */
    private int pickerViewId;
    /**
     * Slot number sent on submit; queryPositions sets it to the first slot and the radio listener
     * changes it.
     */
    private String seqNo;
    /**
     * Each request method reassigns both maps and turns them into a String before posting, so a
     * later request cannot alter a body already built.
     */
    private Map<String, Object> requestMap;
    private Map<String, Object> bodyMap;
    /**
     * Written by all three response handlers; "0" is the only value any of them treats as success.
     */
    private String responseCode;
    private String responseMessage;

    /**
     * Recomputes the total on every edit of the day field as days × fee, with both read as
     * integers.
     */
    private TextWatcher dayTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field clears the total rather than showing a stale value.
            if (s != null && s.length() > 0) {
                // For example, "12" typed with fee "30" shows 360. Non-numeric text or a null fee
                // throws here.
                moneyView.setText("" + (Integer.parseInt(String.valueOf(s)) * Integer.parseInt(fee)));
            } else {
                moneyView.setText("");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept so the image popup can be anchored to it later.
        rootView = getLayoutInflater().inflate(R.layout.advertising_online_activity, null);
        setContentView(rootView);

        // One picker instance is shared by both date fields; showWheelDialog moves its view into
        // the dialog each time.
        datePicker = new BirthdayPicker(this, DateFormatUtil.format((String) null, "yyyy-MM-dd"));
        initDateDialog();

        // The loopj handler delivers its callbacks later through the main thread's message queue,
        // after onCreate has returned, so bindViews below has already set the views those
        // callbacks touch.
        queryPositions("");

        bindViews();
    }

    private void showWheelDialog(View view) {
        LinearLayout contentView = (LinearLayout) dateDialogView.findViewById(R.id.llWheelBg);
        // The picker view is still attached from the previous showing, and adding a view that
        // already has a parent throws, so the container is emptied first.
        contentView.removeAllViews();
        // Saved before showing, so the OK button's dismiss listener knows which field to fill.
        pickerViewId = view.getId();
        switch (view.getId()) {
            case R.id.advertising_online_start_date:
                contentView.addView(datePicker.getView());
                break;
            case R.id.advertising_online_end_date:
                contentView.addView(datePicker.getView());
                break;
        }
        dateDialog.show();
    }

    /**
     * Posts an operation-coded JSON envelope and reads back head.rc and head.rm. On rc "0" it
     * walks body.posList and each position's placeList, storing every place as a Metrics in
     * seqList. Only the first five places of a list get button labels; later ones are stored
     * without a button.
     */
    private void queryPositions(String position) {
        seqList = new ArrayList<Metrics>();
        requestMap = new HashMap<String, Object>();
        bodyMap = new HashMap<String, Object>();
        bodyMap.put("position", position);
        // Operation code for this request; the other two requests each send their own code.
        requestMap.put("code", "023021");
        // version and dversion come from preferences; submitAdvertising leaves both out.
        requestMap.put("version", PreferenceUtils.getString(this, "version"));
        requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
        requestMap.put("body", bodyMap);

        String params = RequestBuilder.buildRequest(requestMap);
        try {
            // The UTF-8 StringEntity constructor declares UnsupportedEncodingException, caught
            // below; when it is thrown, nothing is sent and no loading indicator appears.
            HttpUtil.post(this, "http://server.example/service/termAccess", new StringEntity(params, "utf-8"), "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, String json) {
                    Log.d("*******", json);
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONObject head = object.getJSONObject("head");
                        responseCode = head.getString("rc");
                        responseMessage = head.getString("rm");
                        // Any other rc leaves the screen as it is and shows no message.
                        if (responseCode.equals("0")) {
                            JSONObject bodyObj = object.getJSONObject("body");
                            JSONArray posList = bodyObj.getJSONArray("posList");
                            for (int i = 0; i < posList.length(); i++) {
                                JSONObject pos = posList.getJSONObject(i);
                                posRadio.setText(pos.getString("posDesc"));
                                JSONArray placeList = pos.getJSONArray("placeList");
                                for (int j = 0; j < placeList.length(); j++) {
                                    JSONObject place = placeList.getJSONObject(j);
                                    Metrics metrics = new Metrics();
                                    metrics.setFee(place.getString("fee"));
                                    metrics.setSeqDesc(place.getString("seqDesc"));
                                    metrics.setSeqNo(place.getString("seqNo"));
                                    // The label index j restarts at 0 for each placeList.
                                    switch (j) {
                                        case 0:
                                            seqRadio0.setText(place.getString("seqDesc"));
                                            break;
                                        case 1:
                                            seqRadio1.setText(place.getString("seqDesc"));
                                            break;
                                        case 2:
                                            seqRadio2.setText(place.getString("seqDesc"));
                                            break;
                                        case 3:
                                            seqRadio3.setText(place.getString("seqDesc"));
                                            break;
                                        case 4:
                                            seqRadio4.setText(place.getString("seqDesc"));
                                            break;
                                    }
                                    seqList.add(metrics);
                                }
                            }
                            if (seqList.size() > 0) {
                                // Defaults the selection to index 0, the slot behind seqRadio0, so
                                // a total can be computed before the user touches the radio group.
                                seqNo = seqList.get(0).getSeqNo();
                                fee = seqList.get(0).getFee();
                                System.out.println("mFee == " + fee);
                                // The form only becomes visible once there is a fee to multiply
                                // by.
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, and execution falls through to
                        // hideLoading so the indicator does not stay up.
                        e.printStackTrace();
                    }

                    hideLoading();
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    hideLoading();

                    // Without a successful reply there is no fee or seqNo, so the form is hidden.
                    contentLayout.setVisibility(View.GONE);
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
     * Sends base64 image data and its type. On rc "0" it keeps body.imgName for submission;
     * otherwise it toasts the server message. If several uploads succeed, the latest one wins.
     */
    private void uploadImage(String imgDataStr, String imgType) {
        requestMap = new HashMap<String, Object>();
        bodyMap = new HashMap<String, Object>();
        bodyMap.put("imgData", imgDataStr);
        bodyMap.put("imgType", imgType);
        requestMap.put("code", "011006");
        requestMap.put("version", PreferenceUtils.getString(this, "version"));
        requestMap.put("dversion", PreferenceUtils.getString(this, "dversion"));
        requestMap.put("body", bodyMap);

        String params = RequestBuilder.buildRequest(requestMap);
        Log.d(LOG_TAG, params);
        try {
            HttpUtil.post(this, "http://server.example/service/termAccess", new StringEntity(params, "utf-8"), "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, String json) {
                    Log.d(LOG_TAG, json);
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONObject head = object.getJSONObject("head");
                        responseCode = head.getString("rc");
                        responseMessage = head.getString("rm");
                        if (responseCode.equals("0")) {
                            JSONObject bodyObj = object.getJSONObject("body");
                            uploadedImageName = bodyObj.getString("imgName");
                        } else {
                            ToastUtils.showToast(AdvertisingOnLineActivity.this, responseMessage);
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
     * Builds the booking request. Position is fixed to "M", merchant and user fields come from
     * preferences, priod is the day count text, and the dates arrive without dashes. The rm
     * message is toasted whatever the outcome, and the screen closes only on rc "0".
     */
    private void submitAdvertising(String operType, String applyId, String seqNo, String priod,
                                   String validDate, String invalidDate, String thumb) {
        requestMap = new HashMap<String, Object>();
        bodyMap = new HashMap<String, Object>();
        bodyMap.put("operType", operType);
        bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
        bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
        bodyMap.put("userName", PreferenceUtils.getString(this, "userName"));
        bodyMap.put("applyId", applyId);
        bodyMap.put("position", "M");
        bodyMap.put("seqNo", seqNo);
        bodyMap.put("priod", priod);
        bodyMap.put("validDate", validDate);
        bodyMap.put("invalidDate", invalidDate);
        bodyMap.put("thumb", thumb);
        requestMap.put("code", "015082");
        requestMap.put("body", bodyMap);

        // The built request is logged before sending.
        String params = RequestBuilder.buildRequest(requestMap);
        LogUtils.log(LOG_TAG, "1", params, 0);
        try {
            HttpUtil.post(this, "https://server.example/service/termAccess", new StringEntity(params, "utf-8"), "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, String json) {
                    Log.d(LOG_TAG, json);
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONObject head = object.getJSONObject("head");
                        responseCode = head.getString("rc");
                        responseMessage = head.getString("rm");
                        // Toasted before the rc check so both success and rejection reach the
                        // user.
                        ToastUtils.showToast(AdvertisingOnLineActivity.this, responseMessage);
                        if (responseCode.equals("0")) {
                            finish();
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
     * 调用系统图库
     */
    public static Intent createPickIntent() {
        // A static method with no instance state; its result comes back through onActivityResult
        // under PICK_IMAGE_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Must run before any server callback or user action, because those read the fields assigned
     * here.
     */
    private void bindViews() {
        startDateView = (TextView) findViewById(R.id.advertising_online_start_date);
        endDateView = (TextView) findViewById(R.id.advertising_online_end_date);
        contentLayout = (LinearLayout) findViewById(R.id.advertising_layout);
        dayEdit = (EditText) findViewById(R.id.advertising_online_day);
        moneyView = (TextView) findViewById(R.id.advertising_online_money_tv);
        seqRadioGroup = (RadioGroup) findViewById(R.id.advertising_online_rg1);
        seqRadio0 = (RadioButton) findViewById(R.id.advertising_online_rb);
        seqRadio1 = (RadioButton) findViewById(R.id.advertising_online_rb1);
        seqRadio2 = (RadioButton) findViewById(R.id.advertising_online_rb2);
        seqRadio3 = (RadioButton) findViewById(R.id.advertising_online_rb3);
        seqRadio4 = (RadioButton) findViewById(R.id.advertising_online_rb4);
        posRadio = (RadioButton) findViewById(R.id.advertising_online_rb5);
        // The slot listener is attached here so changing the radio selection updates fee and
        // seqNo.
        seqRadioGroup.setOnCheckedChangeListener(seqCheckedListener);

        findViewById(R.id.advertising_online_back).setOnClickListener(this);
        findViewById(R.id.advertising_online_submit).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.advertising_online_img);
        imageView.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        // The watcher is added only after moneyView is bound, since it writes to it.
        dayEdit.addTextChangedListener(dayTextWatcher);
    }

    /**
     * Each button first installs a dismiss listener and then dismisses, so the date is written
     * only after the dialog has closed. A button click replaces whatever listener was installed
     * before.
     */
    private void initDateDialog() {
        dateDialogView = LayoutInflater.from(this).inflate(R.layout.date_picker_dialog, null);
        dateDialogView.findViewById(R.id.date_cancel_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel listener does nothing, so it also overrides any earlier OK listener
                // and keeps a cancelled dismissal from writing a date.
                dateDialog.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        switch (pickerViewId) {
                        }
                    }
                });
                dateDialog.dismiss();
            }
        });

        dateDialogView.findViewById(R.id.date_ok_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dateDialog.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        String date = "";
                        switch (pickerViewId) {
                            case R.id.advertising_online_start_date:
                                // Shown as yyyy-MM-dd; onClick strips the dashes before
                                // submitting, giving yyyyMMdd.
                                date = DateFormatUtil.format(datePicker.getSelectedDate(), "yyyy-MM-dd");
                                startDateView.setText(date);
                                break;
                            case R.id.advertising_online_end_date:
                                date = DateFormatUtil.format(datePicker.getSelectedDate(), "yyyy-MM-dd");
                                endDateView.setText(date);
                                break;
                        }
                    }
                });
                dateDialog.dismiss();
            }
        });
        // The click listeners above use dateDialog only when clicked, so it is assigned by then.
        dateDialog = new Dialog(this, R.style.MyDialog);
        dateDialog.setContentView(dateDialogView);
        // 95% of screen width; for example, 1080 px gives 1026 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95f);
        dateDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches do not close it, so the buttons are the way to confirm or cancel a date.
        dateDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 启动相机
     */
    private String takePhoto() {
        // The path is only built and returned; the capture intent carries no output location, so
        // the picture arrives as the "data" extra read under request 6.
        String savePath = Environment.getExternalStorageDirectory() + "/Tender/" + "adver" + ".jpg";
        Intent mediaIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(mediaIntent, 6);
        return savePath;
    }

    /**
     * Resolves the returned content URI to a file path by querying the DATA column and reading the
     * first row. It needs data with a URI; a failure here throws into the caller's catch block.
     */
    public String getImagePath(Intent data) {
        //获得图片的uri
        Uri originalUri = data.getData();
        //将图片uri转成绝对路径
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(originalUri, proj, null,
                null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor
                .getColumnIndex(proj[0]));
        cursor.close();
        return path;
    }

    /**
     * 打开【相册】应用，选取需要的图片
     */
    protected void openGallery() {
        // When no activity handles the pick intent, the exception is swallowed and nothing
        // happens.
        try {
            startActivityForResult(createPickIntent(), PICK_IMAGE_REQUEST);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored before any branch reads data.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CROP_IMAGE_REQUEST:
                try {
                    // The bitmap is shown, saved to DCIM/Tender, encoded from that file and
                    // uploaded; a null extra skips all of these steps.
                    bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        BitmapUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/DCIM/Tender", "adver.jpg", bitmap);
                        String imgDataStr = ImageUtils.bitmapToBase64(Environment.getExternalStorageDirectory() + "/DCIM/Tender/adver.jpg", bitmap, "jpg");
                        uploadImage(imgDataStr, "jpg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PICK_IMAGE_REQUEST:
                /** 加载相册本地图片返回 */
                Log.v("tag", "----------");
                try {
                    // getImagePath runs a new content query on each call here.
                    InputStream input = new FileInputStream(getImagePath(data));
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = false;
                    // BitmapFactory rounds this down to a power of two, so it decodes at 1/8
                    // scale; for example, 4000×3000 becomes 500×375.
                    opt.inSampleSize = 10;
                    Bitmap bitmap = BitmapFactory.decodeStream(input, null, opt);
                    // The extension of the picked file is sent as imgType, so the server receives
                    // the real format rather than a fixed "jpg".
                    String imgDataStr = ImageUtils.bitmapToBase64(getImagePath(data), bitmap, AppUtils.getFileExtension(getImagePath(data)));
                    uploadImage(imgDataStr, AppUtils.getFileExtension(getImagePath(data)));
                    imageView.setImageBitmap(bitmap);
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                /** 相机返回 */
                try {
                    // Camera result. Any failure, such as a missing extra, ends in the catch block
                    // without showing or uploading anything.
                    Bitmap bitmap = data.getParcelableExtra("data");

                    // Saved under /tender before encoding, because bitmapToBase64 is given that
                    // file path.
                    BitmapUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/tender", "adver.jpg", bitmap);
                    String imgDataStr = ImageUtils.bitmapToBase64(Environment.getExternalStorageDirectory() + "/tender/adver.jpg", bitmap, "jpg");
                    uploadImage(imgDataStr, "jpg");
                    imageView.setImageBitmap(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advertising_online_back:
                finish();
                break;
            case R.id.advertising_online_start_date:
                showWheelDialog(v);
                break;
            case R.id.advertising_online_end_date:
                showWheelDialog(v);
                break;
            case R.id.advertising_online_img:
                // A new popup is created on each tap, sharing popupClickListener, which dismisses
                // it.
                popupWindow = new ImagePickPopup(this, popupClickListener);
                //显示窗口
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.advertising_online_submit:
                // Dashes are stripped for the server. The placeholder text contains no dashes, so
                // the placeholder check below still matches it.
                String startDate = startDateView.getText().toString().replace("-", "");
                String endDate = endDateView.getText().toString().replace("-", "");
                String day = dayEdit.getText().toString().trim();

                // The checks run in order: days, zero days, start date, end date, image. The first
                // failure toasts and returns, so only one message shows at a time.
                if (day == null || day.length() == 0) {
                    ToastUtils.showToast(this, "请输入投放天数！");
                    return;
                }
                if (day.equals("0")) {
                    ToastUtils.showToast(this, "投放天数不能为0！");
                    return;
                }
                if (startDate == null || startDate.length() == 0 || startDate.equals("请选择日期")) {
                    ToastUtils.showToast(this, "请选择开始投放日期！");
                    return;
                }
                if (endDate == null || endDate.length() == 0 || endDate.equals("请选择日期")) {
                    ToastUtils.showToast(this, "请选择截止投放日期！");
                    return;
                }
                if (uploadedImageName == null || uploadedImageName.length() == 0) {
                    ToastUtils.showToast(this, "请选择需要投放的图片！");
                    return;
                }
                // "A" is the operation type and applyId is sent empty; seqNo is whichever slot was
                // selected last.
                submitAdvertising("A", "", seqNo, day, startDate, endDate, uploadedImageName);
                break;
        }
    }

    /**
     * Maps the checked button to seqList index 0 to 4. The size check skips buttons with no slot
     * behind them, so fee and seqNo stay unchanged then. When days are already entered, the total
     * is recomputed; for example, 5 days at fee "20" shows 100.
     */
    private RadioGroup.OnCheckedChangeListener seqCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            dayText = dayEdit.getText().toString();
            switch (checkedId) {
                case R.id.advertising_online_rb:
                    if (seqList != null && seqList.size() > 0) {
                        fee = (seqList.get(0).getFee());
                        if (dayText != null && dayText.length() > 0) {
                            moneyView.setText("" + (Integer.parseInt(dayText) * Integer.parseInt(fee)));
                        }
                        seqNo = seqList.get(0).getSeqNo();
                        System.out.println("mFee == " + fee);
                    }
                    break;
                case R.id.advertising_online_rb1:
                    if (seqList != null && seqList.size() > 1) {
                        fee = (seqList.get(1).getFee());
                        if (dayText != null && dayText.length() > 0) {
                            moneyView.setText("" + (Integer.parseInt(dayText) * Integer.parseInt(fee)));
                        }
                        seqNo = seqList.get(1).getSeqNo();
                        System.out.println("mFee == " + fee);
                    }
                    break;
                case R.id.advertising_online_rb2:
                    if (seqList != null && seqList.size() > 2) {
                        fee = (seqList.get(2).getFee());
                        if (dayText != null && dayText.length() > 0) {
                            moneyView.setText("" + (Integer.parseInt(dayText) * Integer.parseInt(fee)));
                        }
                        seqNo = seqList.get(2).getSeqNo();
                        System.out.println("mFee == " + fee);
                    }
                    break;
                case R.id.advertising_online_rb3:
                    if (seqList != null && seqList.size() > 3) {
                        fee = (seqList.get(3).getFee());
                        if (dayText != null && dayText.length() > 0) {
                            moneyView.setText("" + (Integer.parseInt(dayText) * Integer.parseInt(fee)));
                        }
                        seqNo = seqList.get(3).getSeqNo();
                        System.out.println("mFee == " + fee);
                    }
                    break;
                case R.id.advertising_online_rb4:
                    if (seqList != null && seqList.size() > 4) {
                        fee = (seqList.get(4).getFee());
                        if (dayText != null && dayText.length() > 0) {
                            moneyView.setText("" + (Integer.parseInt(dayText) * Integer.parseInt(fee)));
                        }
                        seqNo = seqList.get(4).getSeqNo();
                        System.out.println("mFee == " + fee);
                    }
                    break;
            }
        }
    };

    /**
     * 为弹出窗口实现监听类
     */
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        // Dismisses the popup first, then starts the camera or a gallery pick. The gallery branch
        // builds the same intent as createPickIntent.
        public void onClick(View v) {
            popupWindow.dismiss();
            if (v.getId() == R.id.item_popupwindows_camera) {
                // takePhoto starts the camera right away; its result is handled in
                // onActivityResult under request 6.
                cameraImagePath = takePhoto();
            } else if (v.getId() == R.id.item_popupwindows_Photo) {
                Intent gallery = new Intent(Intent.ACTION_PICK);
                gallery.setType(mimeType);
                startActivityForResult(gallery, PICK_IMAGE_REQUEST);
            }
        }
    };
}
