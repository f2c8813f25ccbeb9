/*
 * Shows the bids received for one invitation, fetched a page at a time as JSON from a remote
 * service, and lets the user re-sort them by submit time, amount or credit, pull to refresh, open
 * a bid, or send an operation request for the invitation. The activity and its adapter share one
 * `tenders` list by reference: responses append to it and the adapter draws from it.
 * `currentPage`, `totalPage`, `sortKey` and `sortType` drive every list request. `listHandler`
 * marks the latest request, so replies to older requests are dropped. The adapter calls back into
 * the activity when its last row is drawn, which loads the next page.
 */
package com.pt.tender.activity.receipt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.activity.question.QuestionOfPtTenderActivity;
import com.pt.tender.bean.Tender;
import com.pt.tender.enums.TenderState;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.util.ToastUtils;
import com.pt.tender.view.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back, question, invitation-id and delete views and for the three sort
 * headers through one switch in onClick.
 */
public class PtForReceiptInfoListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PtForReceiptInfoListActivity.class
            .getSimpleName();
    /**
     * Set in onCreate to the most recently created instance, so other code can reach this screen,
     * for example to call reload().
     */
    private static PtForReceiptInfoListActivity instance;

    private Context context;

    private String state;
    private String userId;
    private String userName;

    private TextView subTimeText;

    private LinearLayout grabNumberLayout;
    private LinearLayout timeLayout;
    private LinearLayout amountLayout;
    private LinearLayout creditLayout;
    private LinearLayout selectLayout;
    private TextView grabNumberText;
    private ImageView timeSortImage;
    private ImageView amountSortImage;
    private ImageView creditSortImage;
    private TextView timeSortText;
    private TextView amountSortText;
    private TextView creditSortText;

    private PtForReceiptInfoAdapter adapter;

    private RefreshableListView listView;

    private ProgressBar footerProgress;

    /**
     * Both maps are rebuilt on every request, so a request never carries keys left over from an
     * earlier one.
     */
    private Map<String, Object> requestMap;
    private Map<String, Object> bodyMap;

    // 用于请求后台
    private String merId;

    /**
     * One-based number of the last page requested. Paging increments it, a failed next-page load
     * decrements it, and refresh, reload and every sort click reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the last successful list response. It stays 0 until one arrives, so
     * with no response every next-page attempt stops at the bound check.
     */
    private int totalPage;

    // 用于标识业主的招标
    private String invateId;
    // 招标的标题
    private String title;
    private String subTime;
    private String validTime;

    // 是否将降序设置为下一次的默认排序
    private boolean amountNextDesc = true;
    private boolean creditNextDesc = true;
    private boolean timeNextDesc = true;
    private TextView titleText;
    private TextView invateIdText;
    /**
     * The sort key and direction are sent with every list request, including next-page loads and
     * reloads, so later pages keep the chosen order. The default is price, descending.
     */
    private String sortKey = "price";
    private String sortType = "desc";

    private Tender tender;

    /**
     * The adapter holds this same list object, so clearing or appending here changes what the list
     * shows once the adapter is notified.
     */
    private ArrayList<Tender> tenders = new ArrayList<Tender>();

    /**
     * Overwritten by both the operation response and the list response. They hold the head "rc"
     * and "rm" of whichever reply was parsed last.
     */
    private String resultCode;
    private String resultMessage;

    /**
     * Caches a row's child views and its badge. It is stored as the row view's tag so a recycled
     * row skips the findViewById lookups.
     */
    static class ViewHolder {

        ImageView stateImage;
        TextView stateText;
        TextView specificationText;
        TextView companyText;
        ImageButton questionButton;
        BadgeView badgeView;

    }

    private RequestParams myRequestHandle;

    // 最近一次投标列表请求
    private AsyncHttpResponseHandler listHandler;

    /**
     * Returns null until onCreate has run once.
     */
    public static PtForReceiptInfoListActivity getInstance() {
        return instance;
    }

    /**
     * Posts an operation request with code "021010" for this invitation. On success it always
     * shows the server message as a toast. Only when "rc" is "0" and a PtForReceiptActivity
     * instance exists does it reload that screen and close this one. With "rc" "0" but no such
     * instance, this screen stays open.
     */
    private void requestOperate(String operType, String merId, String invateId,
            String userId, String userName) {

        requestMap = new HashMap<String, Object>();
        bodyMap = new HashMap<String, Object>();

        bodyMap.put("operType", operType);
        bodyMap.put("merId", merId);
        bodyMap.put("invateId", invateId);
        bodyMap.put("userId", userId);
        bodyMap.put("userName", userName);

        requestMap.put("code", "021010");
        requestMap.put("version", PreferenceUtils.getString(this,
                "version"));
        requestMap.put("dversion", PreferenceUtils.getString(this,
                "dversion"));
        requestMap.put("body", bodyMap);

        String request = RequestBuilder.buildRequest(requestMap);
        System.out.println(request);

        StringEntity entity;
        try {
            entity = new StringEntity(request, "utf-8");
            HttpUtil.post(this, "http://service.example/service/termAccess", entity,
                    "application/json;charset=UTF-8", new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            Log.d(TAG, content);
                            hideLoading();

                            // A malformed reply or a missing key throws JSONException here. The
                            // exception is only printed, so no toast appears and the screen stays
                            // as it is.
                            try {
                                JSONObject object = new JSONObject(content);
                                JSONObject head = object.getJSONObject("head");
                                // The returned values are discarded, but getString throws when a
                                // key is absent. So a head without "code", "oemno" or "termno"
                                // ends parsing before "rc" is read.
                                head.getString("code");
                                head.getString("oemno");
                                head.getString("termno");

                                resultCode = head.getString("rc");
                                resultMessage = head.getString("rm");
                                ToastUtils.showToast(
                                        PtForReceiptInfoListActivity.this,
                                        resultMessage);

                                if (resultCode.equals("0")) {
                                    if (PtForReceiptActivity.getInstance() != null) {
                                        PtForReceiptActivity.getInstance()
                                                .reload();
                                        finish();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            // Only the loading indicator is hidden on failure. No message is shown
                            // and nothing is retried.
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
     * Binds the header views, wires the click, paging and refresh listeners, and issues the first
     * list request. It relies on invateId, subTime and title already being read from the intent.
     */
    private void initViews() {

        grabNumberLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_activity_grab_number_layout);
        selectLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_activity_select_layout);
        grabNumberText = (TextView) findViewById(R.id.pt_for_receipt_info_activity_grab_number);
        invateIdText = (TextView) findViewById(R.id.pt_for_receipt_info_list_invateid);
        subTimeText = (TextView) findViewById(R.id.pt_for_receipt_info_list_time);
        titleText = (TextView) findViewById(R.id.pt_for_receipt_info_list_title);

        timeLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_activity_time_layout);
        amountLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_activity_amount_layout);
        creditLayout = (LinearLayout) findViewById(R.id.pt_for_receipt_info_activity_credit_layout);
        timeSortText = (TextView) findViewById(R.id.pt_for_receipt_info_activity_time_text);
        timeSortImage = (ImageView) findViewById(R.id.pt_for_receipt_info_activity_time_img);
        amountSortText = (TextView) findViewById(R.id.pt_for_receipt_info_activity_amount_text);
        amountSortImage = (ImageView) findViewById(R.id.pt_for_receipt_info_activity_amount_img);
        creditSortText = (TextView) findViewById(R.id.pt_for_receipt_info_activity_credit_text);
        creditSortImage = (ImageView) findViewById(R.id.pt_for_receipt_info_activity_credit_img);

        invateIdText.setText(invateId);
        subTimeText.setText(DateUtils.formatDateTimeMinute(subTime));

        findViewById(R.id.pt_for_receipt_info_list_back).setOnClickListener(
                this);
        findViewById(R.id.pt_for_receipt_info_list_invateid_layout)
                .setOnClickListener(this);
        findViewById(R.id.pt_for_receipt_info_list_delete).setOnClickListener(this);
        findViewById(R.id.pt_for_receipt_info_list_question).setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        amountLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
        titleText.setText(title);

        listView = (RefreshableListView) findViewById(R.id.pt_for_receipt_info_activity_list);

        // The footer holds the spinner shown while a next page loads. Passing false for
        // isSelectable keeps it from reacting to taps.
        View view = LayoutInflater.from(this).inflate(
                R.layout.refreshable_list_footer, null);
        footerProgress = (ProgressBar) view
                .findViewById(R.id.refreshable_footer_progress);
        // A footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(view, null, false);

        // The adapter is created before the first requestTenderList call, because that call resets
        // the adapter's refresh position when it asks for page 1.
        adapter = new PtForReceiptInfoAdapter(this, tenders);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                Log.d(TAG, "***************************");
                Intent intent = new Intent(PtForReceiptInfoListActivity.this,
                        PtForReceiptInfoActivity.class);

                intent.putExtra("invateId", invateId);
                // The click position is used directly as an index into tenders to pick the bid id
                // passed to the detail screen.
                intent.putExtra("tenderId", tenders.get(position).getTenderId());
                startActivity(intent);
            }
        });

        adapter
                .setAutoRefreshListener(new PtForReceiptInfoAdapter.OnAutoRefreshListener() {

                    @Override
                    public void onAutoRefresh() {

                        // The page number is advanced before the bound check. Example: totalPage
                        // 1, after the first 9 rows currentPage becomes 2, 2 > 1, so the footer is
                        // hidden and no request is sent.
                        currentPage++;
                        if (currentPage > totalPage) {
                            footerProgress.setVisibility(View.GONE);
                        } else {

                            // Only reached while pages remain. The footer spinner stays visible
                            // until the next page's rows push it down.
                            footerProgress.setVisibility(View.VISIBLE);
                            requestTenderList(invateId, sortKey, sortType,
                                    currentPage + "");
                        }

                    }
                });

        listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {

            @Override
            public void onRefresh(RefreshableListView listView) {

                // Pull-to-refresh restarts from page 1. The list is emptied and the adapter
                // notified at once, so old rows vanish before the new reply arrives.
                currentPage = 1;
                tenders.removeAll(tenders);
                adapter.notifyDataSetChanged();
                footerProgress.setVisibility(View.GONE);
                requestTenderList(invateId, sortKey, sortType,
                        currentPage + "");
            }
        });

        // This is the first load, using the default sort of price, descending.
        requestTenderList(invateId, sortKey, sortType, currentPage + "");
        listView.setAdapter(adapter);

    }

    /**
     * Parses a list reply. On "rc" "0" it updates totalPage and the header, then appends one
     * Tender per entry of "tenderList" to the shared list. Appending rather than replacing is what
     * makes paging work, so callers must clear the list before asking for page 1.
     */
    protected void parseTenderList(String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONObject head = object.getJSONObject("head");
            head.getString("code");
            head.getString("oemno");
            head.getString("termno");

            resultCode = head.getString("rc");
            resultMessage = head.getString("rm");

            if (resultCode.equals("0")) {

                JSONObject body = object.getJSONObject("body");

                // optInt gives 0 when "totalPage" is missing, which stops any further paging.
                totalPage = body.optInt("totalPage");
                validTime = body.getJSONObject("invateInfo").getString(
                        "validTime");

                // When "listOpenFlag" is "1", the bid count from "total" is shown in place of the
                // sort bar. Any other value hides the count and shows the sort headers.
                if (body.getString("listOpenFlag").equals("1")) {

                    grabNumberLayout.setVisibility(View.VISIBLE);
                    grabNumberText.setText(body.getString("total"));
                    selectLayout.setVisibility(View.GONE);
                } else {
                    grabNumberLayout.setVisibility(View.GONE);
                    selectLayout.setVisibility(View.VISIBLE);
                }

                JSONArray tenderList = body.getJSONArray("tenderList");
                // If any entry lacks a field, getString or getInt throws. The loop stops there,
                // the entries already parsed stay in the list, and no message is sent to the
                // handler.
                for (int i = 0; i < tenderList.length(); i++) {
                    JSONObject tenderJson = tenderList.getJSONObject(i);

                    tender = new Tender();
                    tender.setTenderId(tenderJson.getString("tenderId"));
                    tender.setMerId(tenderJson.getString("merId"));
                    tender.setMerName(tenderJson.getString("merName"));
                    tender.setReputeRate(tenderJson
                            .getString("reputeRate"));
                    tender.setAmount(tenderJson.getString("amount"));
                    tender.setSubTime(tenderJson.getString("subTime"));
                    tender.setQuestNum(tenderJson
                            .getInt("questNum"));
                    tender.setState(tenderJson.getString("state"));
                    // The shared field tender ends up holding the last entry parsed.
                    tenders.add(tender);
                }

                // Message 0 makes the handler call notifyDataSetChanged, so the new rows are
                // drawn.
                handler.sendEmptyMessage(0);
            } else {
                // Message 1 reaches the handler's default branch, so on a non-zero "rc" the list
                // is left unchanged.
                handler.sendEmptyMessage(1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a list request with code "021022" for one page. merId, userId and userName are reread
     * from preferences on each call. currPage is the page number as a string, and "1" marks a
     * fresh list.
     */
    public void requestTenderList(String invateId, String sortKey,
            String sortType, final String currPage) {

        // A fresh list resets the adapter's last-trigger position. Otherwise reaching the same
        // last index again, such as row 8 of a new first page, would not request page 2.
        if (currPage.equals("1")) {
            adapter.setmLastRefreshPos(0);
            // 请求第一页前调用方已清空列表
            adapter.notifyDataSetChanged();
        }

        requestMap = new HashMap<String, Object>();
        bodyMap = new HashMap<String, Object>();

        bodyMap.put("merId", PreferenceUtils.getString(this,
                "merId"));
        bodyMap.put("userId", PreferenceUtils.getString(this,
                "userId"));
        bodyMap.put("userName", PreferenceUtils.getString(this,
                "userName"));
        bodyMap.put("invateId", invateId);
        bodyMap.put("sortKey", sortKey);
        bodyMap.put("sortType", sortType);
        bodyMap.put("currPage", currPage);

        requestMap.put("version", PreferenceUtils.getString(this,
                "version"));
        requestMap.put("dversion", PreferenceUtils.getString(this,
                "dversion"));
        requestMap.put("body", bodyMap);
        requestMap.put("code", "021022");

        String request = RequestBuilder.buildRequest(requestMap);

        StringEntity entity;
        try {
            entity = new StringEntity(request, "utf-8");
            // listHandler is assigned before the post starts. Each call replaces it, so only the
            // handler of the newest request passes the identity checks in its callbacks.
            HttpUtil.post(this, "http://service.example/service/termAccess", entity,
                    "application/json;charset=UTF-8", listHandler = new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {

                            // The pull-to-refresh header is closed for every reply, including
                            // stale ones.
                            listView.completeRefreshing();

                            Log.d(TAG, content);

                            // 只显示最近一次请求的结果，排序或刷新前的请求结果不再加入列表
                            if (this == listHandler) {
                                // parseTenderList appends to tenders. Without this check, the
                                // reply to a request made before a sort change could add rows in
                                // the old order to the new list.
                                parseTenderList(content);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            // Stale failures only close the refresh header. They leave the page
                            // counter alone because a newer request owns it.
                            listView.completeRefreshing();
                            // 下一页加载失败时页码退回，再滑到底部时重新加载该页
                            if (this == listHandler && !currPage.equals("1")) {
                                // Example: page 2 fails, so currentPage goes back to 1. With
                                // mLastRefreshPos at 0, drawing row 8 again triggers
                                // onAutoRefresh, which asks for page 2 again.
                                currentPage--;
                                adapter.setmLastRefreshPos(0);
                            }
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
     * Receives the message parseTenderList sends after a reply. Only what 0 refreshes the adapter.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
            }
        }
    };

    /**
     * The intent extras and preference values are read before initViews, because initViews
     * displays them and sends the first request with invateId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so getInstance returns this activity from then on.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pt_for_receipt_info_list_activity);
        merId = PreferenceUtils.getString(this, "merId");

        invateId = getIntent().getStringExtra("invateId");
        subTime = getIntent().getStringExtra("subTime");
        title = getIntent().getStringExtra("title");
        state = getIntent().getStringExtra("state");
        userId = PreferenceUtils.getString(this, "userId");
        userName = PreferenceUtils.getString(this, "userName");
        initViews();
    }

    /**
     * Renders each bid as a row and, when the last loaded row is drawn, asks its listener for more
     * data. It uses the same list object the activity fills.
     */
    public static class PtForReceiptInfoAdapter extends BaseAdapter {

        /**
         * Minimum number of loaded rows before auto-loading starts. The last index must be at
         * least PAGE_SIZE - 1, which is 8, so a list of fewer than 9 bids never asks for a next
         * page.
         */
        private int PAGE_SIZE = 9;
        // 记录最后刷新数据位置
        private int mLastRefreshPos = 0;
        // 接收调用者传来的Listener
        private OnAutoRefreshListener mLastOneRefreshListener = null;

        private Context mContext;

        private ArrayList<Tender> tenders;

        public PtForReceiptInfoAdapter(Context context,
                ArrayList<Tender> tenders) {
            this.mContext = context;
            this.tenders = tenders;
        }

        /**
         * Returns 0 for both a null list and an empty one.
         */
        @Override
        public int getCount() {
            return tenders != null && tenders.size() > 0 ? tenders.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return tenders != null && tenders.size() > 0 ? tenders
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Besides binding the row, this method drives paging. It fires the listener at most once
         * per last index, so scrolling back and forth over the final row does not request the same
         * page twice.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 显示到最后一项时通知调用者加载下一页
            if (tenders != null && mLastOneRefreshListener != null) {
                int lastItemID = tenders.size() - 1;
                // Example: 9 rows give lastItemID 8. Drawing row 8 with mLastRefreshPos at 0 fires
                // the listener and records 8. Once page 2 brings the count to 18, row 17 fires it
                // again.
                if (position == lastItemID && mLastRefreshPos != lastItemID
                        && lastItemID >= (PAGE_SIZE - 1)) {
                    mLastRefreshPos = position;
                    mLastOneRefreshListener.onAutoRefresh();
                }
            }

            // The bid is read after the paging check. The listener call does not change the list
            // size at once, because the new rows arrive later.
            Tender tender = tenders.get(position);

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.pt_for_receipt_info_item, null);

                holder.stateImage = (ImageView) convertView
                        .findViewById(R.id.pt_for_receipt_info_item_state);
                holder.stateText = (TextView) convertView
                        .findViewById(R.id.pt_for_receipt_info_item_state_text);
                holder.specificationText = (TextView) convertView
                        .findViewById(R.id.pt_for_receipt_info_item_specification);
                holder.companyText = (TextView) convertView
                        .findViewById(R.id.pt_for_receipt_info_item_company);
                holder.questionButton = (ImageButton) convertView
                        .findViewById(R.id.pt_for_receipt_info_item_question);
                // One badge is created per inflated row and pinned to the question button.
                // Recycled rows reuse it through the holder.
                holder.badgeView = new BadgeView(mContext);
                holder.badgeView.setTargetView(holder.questionButton);

                holder.questionButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                convertView.setTag(holder);
            } else {
                // A recycled row carries its holder as its tag, so every view is rebound below
                // from the current bid.
                holder = (ViewHolder) convertView.getTag();
            }

            holder.specificationText.setText("合计：" + tender.getAmount() + "元");
            holder.companyText.setText(tender.getMerName());

            // The image is made visible again first, because a recycled row may have been set
            // INVISIBLE for a bid with an unknown state.
            holder.stateImage.setVisibility(View.VISIBLE);
            // ASSIGNING is the only state that shows the state text. ENTER and NOTREACH share one
            // image, REACH has its own, and any other code hides the image but keeps its space.
            if (TenderState.getEnumByCode(tender.getState()) == TenderState.ASSIGNING) {
                holder.stateImage.setBackgroundResource(R.drawable.state_bg);
                holder.stateText.setVisibility(View.VISIBLE);
            } else if (TenderState.getEnumByCode(tender.getState()) == TenderState.ENTER) {
                holder.stateImage
                        .setBackgroundResource(R.drawable.semifinalist_receipt_btn);
                holder.stateText.setVisibility(View.GONE);
            } else if (TenderState.getEnumByCode(tender.getState()) == TenderState.NOTREACH) {
                holder.stateImage
                        .setBackgroundResource(R.drawable.semifinalist_receipt_btn);
                holder.stateText.setVisibility(View.GONE);
            } else if (TenderState.getEnumByCode(tender.getState()) == TenderState.REACH) {
                holder.stateImage
                        .setBackgroundResource(R.drawable.success_receipt_btn);
                holder.stateText.setVisibility(View.GONE);
            } else {
                holder.stateImage.setVisibility(View.INVISIBLE);
                holder.stateText.setVisibility(View.GONE);
            }

            // The badge shows the bid's "questNum" from the reply.
            holder.badgeView.setBadgeCount(tender.getQuestNum());

            return convertView;
        }

        /**
         * 对外公开接口（让调用者可设置监听器）
         */
        public interface OnAutoRefreshListener {

            void onAutoRefresh();

        }

        /**
         * Installed by the activity. Its onAutoRefresh advances the page and loads it if pages
         * remain.
         */
        public void setAutoRefreshListener(OnAutoRefreshListener autoRefresh) {
            this.mLastOneRefreshListener = autoRefresh;
        }

        /**
         * The activity passes 0 before a first-page load and after a failed next-page load, so the
         * last row can trigger paging again.
         */
        public void setmLastRefreshPos(int lastRefreshPos) {
            this.mLastRefreshPos = lastRefreshPos;
        }
    }

    /**
     * Restarts the list from page 1 with the current sort. Unlike pull-to-refresh, it does not
     * notify the adapter before the request itself does.
     */
    public void reload() {
        currentPage = 1;
        tenders.removeAll(tenders);
        requestTenderList(invateId, sortKey, sortType, currentPage + "");
    }

    /**
     * The three sort cases highlight the chosen header, dim the other two, flip that header's
     * direction flag, then clear the list and load page 1 with the new key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pt_for_receipt_info_list_back:
            finish();
            break;
        case R.id.pt_for_receipt_info_list_question:
            Intent intent = new Intent(PtForReceiptInfoListActivity.this,
                    QuestionOfPtTenderActivity.class);
            intent.putExtra("invateId", invateId);
            intent.putExtra("subTime", subTime);
            intent.putExtra("title", title);
            // Passes the fixed marker "I" to the question screen under "flag".
            intent.putExtra("flag", "I");
            startActivity(intent);
            break;
        case R.id.pt_for_receipt_info_list_invateid_layout:
            Intent infoIntent = new Intent(PtForReceiptInfoListActivity.this,
                    ReceiptInfoActivity.class);
            infoIntent.putExtra("invateId", invateId);
            startActivity(infoIntent);
            break;
        case R.id.pt_for_receipt_info_list_delete:
            // Sends operation "C" for this invitation with the cached merchant and user ids.
            requestOperate("C", merId, invateId, userId, userName);

            break;
        case R.id.pt_for_receipt_info_activity_time_layout:
            timeLayout
                    .setBackgroundResource(R.drawable.sort_frame_selet);
            amountLayout
                    .setBackgroundResource(R.drawable.sort_frame);
            creditLayout
                    .setBackgroundResource(R.drawable.sort_frame);

            timeSortText.setTextColor(getResources().getColor(
                    R.color.white));
            amountSortText
                    .setTextColor(getResources().getColor(
                            R.color.pt_grab_list_top_text_bg));
            creditSortText
                    .setTextColor(getResources().getColor(
                            R.color.pt_grab_list_top_text_bg));

            // Each header keeps its own direction flag, so switching headers does not reset the
            // others. Example: time (desc), then amount (desc), then time again gives asc, because
            // timeNextDesc was left false.
            if (timeNextDesc) {
                // 第一次按下，为降序传参
                sortType = "desc";

                timeSortImage
                        .setImageResource(R.drawable.white_ascending);
                amountSortImage
                        .setImageResource(R.drawable.descending_select);
                creditSortImage
                        .setImageResource(R.drawable.descending_select);

                timeNextDesc = false;
            } else {
                // 第二次按下，为升序传参
                sortType = "asc";

                timeSortImage
                        .setImageResource(R.drawable.white_ascending_select);
                amountSortImage
                        .setImageResource(R.drawable.descending_select);
                creditSortImage
                        .setImageResource(R.drawable.descending_select);

                timeNextDesc = true;

            }
            // The keys sent are "subTime", "price" and "repute", for the time, amount and credit
            // headers respectively.
            sortKey = "subTime";

            // The list must be emptied before asking for page 1, because replies are appended to
            // it.
            currentPage = 1;
            tenders.removeAll(tenders);
            requestTenderList(invateId, sortKey, sortType, currentPage + "");
            break;
        case R.id.pt_for_receipt_info_activity_amount_layout:
            timeLayout.setBackgroundResource(R.drawable.sort_frame);
            amountLayout
                    .setBackgroundResource(R.drawable.sort_frame_selet);
            creditLayout
                    .setBackgroundResource(R.drawable.sort_frame);

            timeSortText
                    .setTextColor(getResources().getColor(
                            R.color.pt_grab_list_top_text_bg));
            amountSortText.setTextColor(getResources().getColor(
                    R.color.white));
            creditSortText
                    .setTextColor(getResources().getColor(
                            R.color.pt_grab_list_top_text_bg));

            if (amountNextDesc) {
                // 第一次按下，为降序传参
                sortType = "desc";

                amountSortImage
                        .setImageResource(R.drawable.white_ascending);
                timeSortImage
                        .setImageResource(R.drawable.descending_select);
                creditSortImage
                        .setImageResource(R.drawable.descending_select);

                amountNextDesc = false;
            } else {
                // 第二次按下，为升序传参
                sortType = "asc";

                amountSortImage
                        .setImageResource(R.drawable.white_ascending_select);
                timeSortImage
                        .setImageResource(R.drawable.descending_select);
                creditSortImage
                        .setImageResource(R.drawable.descending_select);

                amountNextDesc = true;

            }
            // amountNextDesc starts true, so the first tap on amount sends price descending, the
            // same order as the initial load.
            sortKey = "price";

            currentPage = 1;
            tenders.removeAll(tenders);
            requestTenderList(invateId, sortKey, sortType, currentPage + "");
            break;
        case R.id.pt_for_receipt_info_activity_credit_layout:
            timeLayout.setBackgroundResource(R.drawable.sort_frame);
            amountLayout.setBackgroundResource(R.drawable.sort_frame);
            creditLayout
                    .setBackgroundResource(R.drawable.sort_frame_selet);

            timeSortText
                    .setTextColor(getResources().getColor(
                            R.color.pt_grab_list_top_text_bg));
            amountSortText.setTextColor(getResources().getColor(
                    R.color.pt_grab_list_top_text_bg));
            creditSortText
                    .setTextColor(getResources().getColor(
                            R.color.white));

            amountSortImage
                    .setImageResource(R.drawable.descending_select);
            // The credit direction flag toggles the same way as time and amount: desc on the first
            // tap, then alternating.
            if (creditNextDesc) {
                // 第一次按下，为降序传参
                sortType = "desc";

                creditSortImage
                        .setImageResource(R.drawable.white_ascending);
                timeSortImage
                        .setImageResource(R.drawable.descending_select);
                amountSortImage
                        .setImageResource(R.drawable.descending_select);

                creditNextDesc = false;
            } else {
                // 第二次按下，为升序传参
                sortType = "asc";

                creditSortImage
                        .setImageResource(R.drawable.white_ascending_select);
                timeSortImage
                        .setImageResource(R.drawable.descending_select);
                amountSortImage
                        .setImageResource(R.drawable.descending_select);

                creditNextDesc = true;
            }
            // The credit header sorts on "repute".
            sortKey = "repute";

            currentPage = 1;
            tenders.removeAll(tenders);
            requestTenderList(invateId, sortKey, sortType, currentPage + "");
            break;
        default:
            break;
        }}
}
