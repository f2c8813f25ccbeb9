/*
 * Shows an enterprise home screen: an ad banner built from a JSON string kept in preferences, and
 * a set of tiles that open feature screens. On the first onCreateView the ads are parsed, sorted
 * by seqNo, turned into ImageViews loaded by Universal Image Loader, and handed to a ViewPager
 * with one dot indicator per page. A single-thread scheduler then moves the banner back and forth.
 * It shares currentPage and forward with the page listener under a lock on viewPager, and it
 * reaches the UI through a Handler. Each tile click checks a function code and the cached "state"
 * preference, then starts an activity, offers a dialog or shows a toast.
 */
package com.pt.tender.enterprise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pt.tender.R;
import com.pt.tender.activity.AdvertisingOnLineActivity;
import com.pt.tender.activity.EnterpriseInformationActivity;
import com.pt.tender.activity.grab.PtForGrabActivity;
import com.pt.tender.activity.grab.PtGrabActivity;
import com.pt.tender.activity.receipt.PtForReceiptActivity;
import com.pt.tender.activity.receipt.PtWillReceiptActivity;
import com.pt.tender.bean.Industry;
import com.pt.tender.calendar.CalendarViewActivity;
import com.pt.tender.image.FadeInDisplayListener;
import com.pt.tender.util.AppUtils;
import com.pt.tender.util.PreferenceUtils;
import com.pt.tender.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all six tiles wired in onCreateView; onClick tells them apart by
 * view id.
 */
public class GrabFragment extends BaseFragment implements View.OnClickListener{
    /**
     * log tag, to easy filter
     */
    private static final String TAG = GrabFragment.class.getSimpleName();
    /**
     * Cached root view; non-null means the one-time setup in onCreateView has already run.
     */
    private View rootView;
    private LinearLayout scheduleLayout;
    private String userName;
    private String sex;
    private String address;
    private String otherInfo;
    private String phone;
    private String email;
    private String certNo;
    private ViewPager viewPager;
    private BannerAdapter adapter;
    private ImageLoader imageLoader;
    /**
     * Options shared by every banner image: one placeholder for loading, empty URL and failure,
     * memory and disk caching, EXIF orientation applied, and corners rounded with a radius of 3.
     */
    DisplayImageOptions displayOptions;
    private ImageLoadingListener loadListener;
    /**
     * One dot per banner page, in the same index order as adImages, so onPageSelected can recolour
     * dots by page position.
     */
    private List<View> indicatorViews;
    /**
     * Prebuilt page views in sorted ad order; BannerAdapter reads this same list, so it must be
     * filled before setupBannerAndPager runs.
     */
    private List<ImageView> adImages = new ArrayList<ImageView>();
    private LinearLayout indicatorLayout;
    // current banner index
    private int currentPage = 0;
    // banner scroll direct flag
    private boolean forward = true;
    private ScheduledExecutorService scheduler;// scheduled banner handler
    private  ImageView inviteBidsIcon;
    private ImageView bidIcon;
    /**
     * Filled by loadAds and only ever appended to; sortAds must run after loading so that the
     * pages follow seqNo order.
     */
    private ArrayList<Industry> adList = new ArrayList<Industry>();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * setCurrentItem runs there rather than on the scheduler thread that sends the message.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message carries no data; the target page is whatever currentPage holds when the
            // message is handled.
            viewPager.setCurrentItem(currentPage);
        }
    };
    /**
     * Orders adList ascending by seqNo read as an integer. A seqNo that is not a number makes
     * Integer.parseInt throw NumberFormatException, which nothing in this class catches.
     */
    private void sortAds(){
        Comparator comp  = new Comparator<Industry>(){
            @Override
            public int compare(Industry lhs, Industry rhs) {
                // Example: seqNo "2" against "10" gives 2 - 10 = -8, so the "2" ad sorts first,
                // whereas a plain text comparison would have put "10" first.
                return (lhs.getSeqNo() != rhs.getSeqNo()) ?  Integer.parseInt(lhs.getSeqNo()) - Integer.parseInt(rhs.getSeqNo()) : 0;
            }
        };
        // Collections.sort is stable, so ads with equal seqNo keep the order in which loadAds read
        // them.
        Collections.sort(adList,comp);
    }
    /**
     * Turns the cached ad JSON into Industry objects appended to adList; it runs only from the
     * first onCreateView, before sortAds.
     */
    private void loadAds(){
        try {
            // The cached response is expected as {"body":{"adList":[...]}}; if it cannot be
            // parsed, or a field is missing, the exception is caught and ads read before it stay
            // in adList. Nothing is cached when the ad request failed or was refused.
            if (PreferenceUtils.getString(getActivity(),"adList") == null) return;
            JSONObject json = new JSONObject(PreferenceUtils.getString(getActivity(),"adList"));
            JSONArray adsArray = json.getJSONObject("body").getJSONArray("adList");
            JSONObject adObject;
            for(int i = 0; i < adsArray.length(); ++i){
                adObject = adsArray.getJSONObject(i);
                Industry ad = new Industry();
                // seqNo is later parsed as an int for sorting.
                ad.setContent(adObject.getString("content"));
                // JSONObject.getString also accepts a JSON number and returns its text, so seqNo
                // may arrive as 3 or "3".
                ad.setSeqNo(adObject.getString("seqNo"));
                ad.setThumb(adObject.getString("thumb"));
                adList.add(ad);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks whether to open EnterpriseInformationActivity to complete the enterprise data; the tile
     * handlers call it for states "4" and "6".
     */
    private void showCompleteInfoDialog(){
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either button dismisses the dialog; only the positive one also starts the
                // activity, and the negative case adds nothing.
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        Intent it = new Intent(getActivity(), EnterpriseInformationActivity.class);
                        startActivity(it);
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:

                        break;

                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("企业资料未通过审核，是否前往完善企业资料界面？");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", listener);
        builder.create().show();
    }
    /**
     * Needs adImages already filled, because it makes one dot per image and gives the list to the
     * adapter. It also assigns viewPager, which AutoScrollTask and PageChangeListener lock on, so
     * it must run before startAutoScroll.
     */
    private void setupBannerAndPager() {
        // 1. setup indicator
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.banner_indicator_layout);
        indicatorViews = new ArrayList<>();
        for (int i = 0; i < adImages.size(); i++) {
            View indicator = new View(getActivity());
            // LayoutParams sizes are in raw pixels, so each dot is 15 by 15 px with 5 px on each
            // side, whatever the screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(5, 0, 5, 0);
            indicator.setLayoutParams(params);
            // On first setup currentPage is still 0, so the first dot starts focused.
            if (i == currentPage) {
                indicator.setBackgroundResource(R.drawable.indicator_focused);
            }
            else {
                indicator.setBackgroundResource(R.drawable.indicator_normal);
            }
            indicatorLayout.addView(indicator);
            indicatorViews.add(indicator);
        }

        // 2. setup pager
        viewPager = (ViewPager) rootView.findViewById(R.id.banner_vp);
        // The adapter holds the same adImages list, so its page count is set by the ads loaded
        // before this call.
        adapter = new BannerAdapter(adImages, getActivity());
        viewPager.setAdapter(adapter);
        // The listener is created now, so it captures the current currentPage as its starting
        // lastPosition.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(currentPage);

    }
    private void startAutoScroll() {
        //提供自动轮播的service
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // If a run ever throws, scheduleAtFixedRate suppresses every later run, and the banner
        // stops moving with no further error.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1L, 4L, TimeUnit.SECONDS);//延迟1秒开始轮播，轮播间隔4秒
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scheduler runs for the fragment's whole life (the view is kept and reused).
        if (scheduler != null) scheduler.shutdown();
    }

    /**
     * On the first call it loads and sorts the ads, prepares the image loader, inflates the
     * layout, reads profile fields from preferences, wires the click listeners, builds the banner
     * and starts scrolling. Later calls skip all of this and return the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This guard keeps loadAds from appending the same ads twice and keeps a second scheduler
        // from starting.
        if(rootView == null){
            loadAds();
            imageLoader = ImageLoader.getInstance();
            loadListener = new FadeInDisplayListener();
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.upload_no_pic)
                    .showImageForEmptyUri(R.drawable.upload_no_pic)
                    .showImageOnFail(R.drawable.upload_no_pic)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(3)).build();
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.grab_fragment,container,false);
            userName=PreferenceUtils.getString(getActivity(),"userName");
            sex=PreferenceUtils.getString(getActivity(),"sex");
            address=PreferenceUtils.getString(getActivity(),"address");
            certNo=PreferenceUtils.getString(getActivity(),"certno");
            email=PreferenceUtils.getString(getActivity(),"email");
            otherInfo=PreferenceUtils.getString(getActivity(),"other");
            phone=PreferenceUtils.getString(getActivity(),"phone");

            scheduleLayout = (LinearLayout) rootView.findViewById(R.id.grab_fragment_schedule_layout);
            inviteBidsIcon = (ImageView) rootView.findViewById(R.id.my_invite_bids);
            bidIcon = (ImageView) rootView.findViewById(R.id.my_bid);

            scheduleLayout.setOnClickListener(this);
            //获取  广告图标对象
            rootView.findViewById(R.id.grab_fragment_advertisement_layout).setOnClickListener(this);
            //获取 招投标信息
            rootView.findViewById(R.id.invitation_of_tender).setOnClickListener(this);
            //获取 我要投标
            rootView.findViewById(R.id.submission_of_tender).setOnClickListener(this);
            //获取 我要投标 投标记录
            rootView.findViewById(R.id.my_bid_layout).setOnClickListener(this);
            //获取 我要招标 投标记录
            rootView.findViewById(R.id.my_invite_bids_layout).setOnClickListener(this);
            //载入图片 到 布局中
            sortAds();
            // One ImageView per ad, in sorted order, so page i shows adList.get(i); the list stays
            // empty if no ads were cached.
            for(int i = 0; i < adList.size(); ++i) {
                Industry ad = adList.get(i);
                ImageView iv = new ImageView(getActivity());
                // The thumb URL was set by loadAds; loading is asynchronous and the
                // placeholder shows until it completes.
                imageLoader.displayImage(ad.getThumb(),iv,displayOptions,loadListener);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                adImages.add(iv);
            }

            // Runs after the image loop so that the pager and the dots see every ad.
            setupBannerAndPager();
            startAutoScroll();
        }

        return rootView;
    }

    /**
     * Each page is a prebuilt ImageView that also serves as the page key, which is why
     * isViewFromObject compares by identity.
     */
    public class BannerAdapter extends PagerAdapter {
        private List<ImageView> images;
        private Context context;
        public BannerAdapter(List<ImageView> bannerImages, Context context) {
            this.images = bannerImages;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is added each time its page is created; destroyItem has
            // to remove it first, since a view can have only one parent.
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return (view == o);
        }

        /**
         * The count follows the shared list; changing adImages after setAdapter without
         * notifyDataSetChanged makes ViewPager throw IllegalStateException.
         */
        @Override
        public int getCount() {
            return images.size();
        }
    }

    /**
     * Called on the UI thread for swipes and for the scheduled setCurrentItem calls. It keeps
     * currentPage, the scroll direction and the focused dot in line with the visible page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Index of the dot that is currently focused, so only that dot is reset when the page
         * changes.
         */
        private int lastPosition = currentPage;
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int current) {
            // Same lock as AutoScrollTask, which writes both fields on the scheduler thread.
            synchronized (viewPager) {
                // Writing the swiped page back means the next scheduled tick continues from where
                // the user left off.
                currentPage = current;
                // The direction turns at the ends: from the last page the next tick goes back, and
                // from page 0 it goes forward again.
                if (currentPage == (adImages.size()-1)) {
                    forward = false;
                }
                if (currentPage == 0) {
                    forward = true;
                }
            }
            // change indicator
            indicatorViews.get(lastPosition).setBackgroundResource(R.drawable.indicator_normal);
            // Page index equals dot index, because both lists are built in the same loop order.
            indicatorViews.get(current).setBackgroundResource(R.drawable.indicator_focused);
            lastPosition = current;

        }
    }
    /**
     * auto scroll task
     */
    private class AutoScrollTask implements Runnable {

        /**
         * Runs on the scheduler thread. It moves currentPage one step and reverses direction on
         * reaching either end; with 3 ads, starting from page 0, the ticks go to 1, then 2 (turn),
         * then 1, then 0 (turn), then 1. It never touches views and only signals the handler.
         */
        public void run() {
            // Uses the same lock as onPageSelected, so a swipe cannot change currentPage or
            // forward between the read and the update here.
            synchronized (viewPager) {
                if (forward) {
                    currentPage++;
                    if(currentPage == (adImages.size()-1)){
                        forward = !forward;
                    }
                }
                else {
                    currentPage--;
                    if(currentPage == 0){
                        forward = !forward;
                    }
                }

                // Only queues the message; handleMessage reads currentPage later on the handler's
                // thread, outside this lock.
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }

    }
    /**
     * All six tiles follow one pattern: a permission check by function code, then the enterprise
     * state from preferences. State "0" opens the tile's activity, "4" or "6" offers the
     * enterprise-information dialog, "5" says the review is still in progress, and any other value
     * says the data is no longer valid. Without the permission, a toast asks the user to contact
     * the enterprise administrator.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.grab_fragment_schedule_layout:
                // The function code is opaque here; AppUtils.hasFunction alone decides whether
                // this tile is allowed.
                if(AppUtils.hasFunction(getActivity(),"04080000")) {
                    String state = PreferenceUtils.getString(getActivity(), "state");
                    // The constant comes first in each equals call, so a missing (null) state
                    // fails every test and reaches the final else.
                    if ("0".equals(state)) {
                        startActivity(new Intent(getActivity(), CalendarViewActivity.class));
                    } else if( "4".equals(state)||"6".equals(state)){
                        showCompleteInfoDialog();
                    }else if( "5".equals(state)) {
                        ToastUtils.showToast(getActivity(), "企业资料审核中，请耐心等待！");
                    }else {
                        ToastUtils.showToast(getActivity(), "企业资料已失效，请确认！");
                    }
                } else {
                    ToastUtils.showToast(getActivity(),"权限不足，请联系企业管理员");
                }
                break;
            // Same checks as the schedule tile; only the function code and the target activity
            // differ.
            case R.id.grab_fragment_advertisement_layout:
                if(AppUtils.hasFunction(getActivity(),"04090000")) {
                    String state = PreferenceUtils.getString(getActivity(), "state");
                    if ("0".equals(state)) {
                        startActivity(new Intent(getActivity(), AdvertisingOnLineActivity.class));
                    } else if( "4".equals(state)||"6".equals(state)){
                        showCompleteInfoDialog();
                    }else if( "5".equals(state)) {
                        ToastUtils.showToast(getActivity(), "企业资料审核中，请耐心等待！");
                    }else {
                        ToastUtils.showToast(getActivity(), "企业资料已失效，请确认！");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
                }
                break;
            // Same checks again, with this tile's own function code and activity.
            case R.id.submission_of_tender:
                if(AppUtils.hasFunction(getActivity(), "01010100")) {
                    String state = PreferenceUtils.getString(getActivity(), "state");
                    if ("0".equals(state)) {
                        startActivity(new Intent(getActivity(), PtGrabActivity.class));
                    } else if( "4".equals(state)||"6".equals(state)){
                        showCompleteInfoDialog();
                    }else if( "5".equals(state)) {
                        ToastUtils.showToast(getActivity(), "企业资料审核中，请耐心等待！");
                    }else {
                        ToastUtils.showToast(getActivity(), "企业资料已失效，请确认！");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
                }

                break;
            // Same checks again, with this tile's own function code and activity.
            case R.id.invitation_of_tender:
                if(AppUtils.hasFunction(getActivity(), "01020100")) {
                    String state = PreferenceUtils.getString(getActivity(), "state");
                    if ("0".equals(state)) {
                        startActivity(new Intent(getActivity(), PtWillReceiptActivity.class));
                    } else if( "4".equals(state)||"6".equals(state)){
                        showCompleteInfoDialog();
                    }else if( "5".equals(state)) {
                        ToastUtils.showToast(getActivity(), "企业资料审核中，请耐心等待！");
                    }else {
                        ToastUtils.showToast(getActivity(), "企业资料已失效，请确认！");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
                }
                break;
            // Same checks again, with this tile's own function code and activity.
            case R.id.my_bid_layout:
                if(AppUtils.hasFunction(getActivity(),"01010200")) {
                    String state = PreferenceUtils.getString(getActivity(), "state");
                    if ("0".equals(state)) {
                        startActivity(new Intent(getActivity(), PtForGrabActivity.class));
                    } else if( "4".equals(state)||"6".equals(state)){
                        showCompleteInfoDialog();
                    }else if( "5".equals(state)) {
                        ToastUtils.showToast(getActivity(), "企业资料审核中，请耐心等待！");
                    }else {
                        ToastUtils.showToast(getActivity(), "企业资料已失效，请确认！");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
                }
                break;
            // Same checks again, with this tile's own function code and activity.
            case R.id.my_invite_bids_layout:
                if(AppUtils.hasFunction(getActivity(),"01020200")) {
                    String state = PreferenceUtils.getString(getActivity(), "state");
                    if ("0".equals(state)) {
                        startActivity(new Intent(getActivity(), PtForReceiptActivity.class));
                    } else if( "4".equals(state)||"6".equals(state)){
                        showCompleteInfoDialog();
                    }else if( "5".equals(state)) {
                        ToastUtils.showToast(getActivity(), "企业资料审核中，请耐心等待！");
                    }else {
                        ToastUtils.showToast(getActivity(), "企业资料已失效，请确认！");
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "权限不足，请联系企业管理员");
                }
                break;
        }
    }
}
