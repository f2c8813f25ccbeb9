/*
 * Shows the user's advertisement records in a pull-to-refresh list that loads further pages as the
 * user scrolls. loadAdverts posts a JSON request for one page. A successful reply with rc "0" is
 * parsed into ProductSpec objects and appended to advertList, the same list the adapter renders,
 * and the adapter is then notified. When the adapter draws the last row of a list holding at least
 * one full page, it calls LoadMoreListener. The activity then advances currentPage and either
 * loads that page or hides the footer spinner once totalPage is passed. Refresh restarts at page 1
 * by clearing the shared list and the adapter's trigger position.
 */
package com.pt.tender.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pt.tender.R;
import com.pt.tender.bean.ProductSpec;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.image.FadeInDisplayListener;
import com.pt.tender.util.DateUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.RequestBuilder;
import com.pt.tender.view.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告记录列表界面
 *
 */
public class AdvertisingHistoryActivity extends BaseActivity {

    private RefreshableListView listView;
    private ProgressBar footerProgress;
    private AdvertisingHistoryAdapter adapter;
    private ArrayList<ProductSpec> advertList;

    private Map<String, Object> requestMap;
    private Map<String, Object> bodyMap;
    /**
     * Taken from the reply with optInt, so it is 0 until a reply arrives or when the key is
     * absent.
     */
    private int totalPage;
    private String resultCode, resultMessage;

    /**
     * One-based page number. onLoadMore increments it before comparing it with totalPage.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advertising_history);

        initViews();
    }


    private void initViews() {

        listView = (RefreshableListView) findViewById(R.id.advertising_history_list);

        findViewById(R.id.advertising_history_add).setOnClickListener(addClickListener);
        findViewById(R.id.advertising_history_back).setOnClickListener(backClickListener);

        // The footer holds the paging spinner. It is added as non-selectable and before setAdapter
        // is called.
        View listFooter = LayoutInflater.from(this).inflate(R.layout.refreshable_list_footer, null);
        footerProgress = (ProgressBar) listFooter.findViewById(R.id.refreshable_footer_progress);
        listView.addFooterView(listFooter, null, false);

        advertList = new ArrayList<ProductSpec>();
        adapter = new AdvertisingHistoryAdapter(this, advertList);
        // Example: with totalPage 3 and currentPage 3, the call moves currentPage to 4, which
        // exceeds 3, so the footer is hidden and no request is sent.
        adapter.setLoadMoreListener(new AdvertisingHistoryAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPage++;
                if (currentPage > totalPage) {
                    footerProgress.setVisibility(View.GONE);
                } else {
                    footerProgress.setVisibility(View.VISIBLE);
                    loadAdverts("" + currentPage);
                }
            }
        });
        listView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshableListView listView) {
                currentPage = 1;
                // removeAll empties the list in place, so the adapter keeps pointing at the same
                // list object.
                advertList.removeAll(advertList);
                adapter.notifyDataSetChanged();
                // Resetting the trigger position lets the last-row check fire again at an index
                // reached before the refresh, e.g. 8.
                adapter.setLastRequestPosition(0);
                footerProgress.setVisibility(View.GONE);
                loadAdverts("" + currentPage);
            }
        });

        // The first page request starts before the adapter is attached. The reply appends to
        // advertList, which the adapter already shares.
        loadAdverts("" + currentPage);
        listView.setAdapter(adapter);

    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AdvertisingHistoryActivity.this, AdvertisingOnLineActivity.class);
            AdvertisingHistoryActivity.this.startActivity(intent);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The parameter is the page number as a string and shadows the field of the same name. Both
     * maps are rebuilt on every call. The body carries merId and userId from preferences plus
     * currPage under a fixed request code, and RequestBuilder turns the maps into the JSON sent as
     * a UTF-8 entity.
     */
    private void loadAdverts(String currentPage) {
        requestMap = new HashMap<String, Object>();
        bodyMap = new HashMap<String, Object>();
        bodyMap.put("merId", PreferenceUtils.getString(this, "merId"));
        bodyMap.put("userId", PreferenceUtils.getString(this, "userId"));
        bodyMap.put("currPage", currentPage);
        requestMap.put("code", "015080");
        requestMap.put("body", bodyMap);
        String jsonData = RequestBuilder.buildRequest(requestMap);
        try {
            HttpUtil.post(this, "http://front.tender.example/service/termAccess", new StringEntity(jsonData,
                            "utf-8"), "application/json;charset=UTF-8",
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            Log.d("****content == ****", content);
                            // The pull-to-refresh header is completed on every reply, before the
                            // reply is parsed.
                            listView.completeRefreshing();
                            try {
                                JSONObject jsonobj = new JSONObject(content);
                                JSONObject head = jsonobj.getJSONObject("head");
                                resultCode = head.getString("rc");
                                resultMessage = head.getString("rm");
                                // Only rc "0" adds rows. Any other code is kept in resultCode and
                                // resultMessage, and the list is left as it was.
                                if (resultCode.equals("0")) {
                                    JSONObject body = jsonobj.getJSONObject("body");
                                    totalPage = body.optInt("totalPage");
                                    JSONArray adverJsonArray = body.getJSONArray("adverList");
                                    // Each field is read with getString, so a missing key throws
                                    // JSONException, caught below. Entries after the bad one are
                                    // skipped, and this pass does not reach notifyDataSetChanged.
                                    for (int i = 0; i < adverJsonArray.length(); i++) {
                                        JSONObject obj = adverJsonArray.getJSONObject(i);
                                        ProductSpec spec = new ProductSpec();
                                        spec.setPosition(obj.getString("position"));
                                        spec.setApplyId(obj.getString("applyId"));
                                        spec.setStateDesc(obj.getString("stateDesc"));
                                        spec.setSeqNo(obj.getString("seqNo"));
                                        spec.setPositionDesc(obj.getString("positionDesc"));
                                        spec.setValidDate(obj.getString("validDate"));
                                        spec.setThumb(obj.getString("thumb"));
                                        spec.setInvalidDate(obj.getString("invalidDate"));
                                        spec.setPriod(obj.getString("priod"));
                                        advertList.add(spec);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The loading indicator is hidden even after a parse error, and
                            // onFailure hides it too, so it always pairs with showLoading in
                            // onStart.
                            hideLoading();
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            hideLoading();
                            listView.completeRefreshing();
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

    static class AdvertisingHistoryAdapter extends BaseAdapter {

        /**
         * 每页条数；显示到最后一条且已满一页时请求下一页
         */
        private final int pageSize = 9;
        /**
         * The index of the last row that fired a load-more. Redrawing that same row, e.g. while
         * scrolling around the end, does not fire again.
         */
        private int lastRequestPosition = 0;
        private LoadMoreListener loadMoreListener = null;


        private Context context;
        private ArrayList<ProductSpec> adverts;
        private ImageLoader imageLoader;
        private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageDisplayer;
        DisplayImageOptions displayOptions;

        public interface LoadMoreListener {

            void onLoadMore();

        }

        public AdvertisingHistoryAdapter(Context context, ArrayList<ProductSpec> adverts) {
            this.context = context;
            this.adverts = adverts;
            imageLoader = ImageLoader.getInstance();
            imageDisplayer = new FadeInDisplayListener();

            // A single placeholder drawable covers loading, an empty URI and failure. Images are
            // cached in memory and on disk and drawn with corners rounded to radius 5.
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.upload_pic)
                    .showImageForEmptyUri(R.drawable.upload_pic).showImageOnFail(R.drawable.upload_pic).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
        }

        public void setLastRequestPosition(int lastRequestPosition) {

            this.lastRequestPosition = lastRequestPosition;
        }

        public void setLoadMoreListener(LoadMoreListener l) {
            loadMoreListener = l;
        }

        @Override
        public int getCount() {
            // Returns 0 for both a null list and an empty list.
            return (adverts != null && adverts.size() > 0) ? adverts.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (adverts != null && adverts.size() > 0) ? adverts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Example with pageSize 9: with 9 adverts maxIndex is 8, so drawing row 8 fires
            // onLoadMore and records 8. Once the next page makes 18 items, row 17 fires next. A
            // list of fewer than 9 items never fires.
            if (adverts != null && loadMoreListener != null) {
                int maxIndex = adverts.size() - 1;
                if (position == maxIndex && lastRequestPosition != maxIndex && maxIndex >= pageSize - 1) {
                    lastRequestPosition = position;
                    loadMoreListener.onLoadMore();
                }
            }


            ProductSpec advert = adverts.get(position);
            ItemViewHolder holder;

            // A new row is inflated only when there is no recycled view. Otherwise the holder
            // stored in the view's tag is reused, which saves the findViewById lookups.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.advertising_history_item, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.advertising_history_item_date);
                holder.timeText = (TextView) convertView.findViewById(R.id.advertising_history_item_time);
                holder.stateText = (TextView) convertView.findViewById(R.id.advertising_history_item_state);
                holder.imageView = (ImageView) convertView.findViewById(R.id.advertising_history_item_img);
                holder.positionText = (TextView) convertView.findViewById(R.id.advertising_history_item_postion);
                holder.codeText = (TextView) convertView.findViewById(R.id.advertising_history_item_code);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.codeText.setText(advert.getApplyId());
            imageLoader.displayImage(advert.getThumb(), holder.imageView, displayOptions, imageDisplayer);
            holder.dateText.setText(DateUtils.formatDateSlash(advert.getValidDate()));
            holder.positionText.setText(advert.getPositionDesc());
            try {
                // The period shown is the day count from the valid date to the invalid date,
                // followed by "天". If a date fails to parse, the exception is printed and timeText
                // is not set.
                holder.timeText.setText(DateUtils.daysBetween(advert.getValidDate(), advert.getInvalidDate()) + "天");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.stateText.setText(advert.getStateDesc());
            return convertView;
        }

        /**
         * Caches one row's views so that recycled rows skip the lookups.
         */
        class ItemViewHolder {
            TextView dateText, timeText, positionText, codeText, stateText;
            ImageView imageView;
        }


    }
}
