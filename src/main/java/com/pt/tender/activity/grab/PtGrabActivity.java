/*
 * Hosts a two-tab grab screen that puts an AllIndustryList view or an AttentionList view into
 * listLayout. onClick sets showingAll or showingAttention and calls refreshContent, which restyles
 * both tabs and replaces the list view. onResume also calls refreshContent, so the current tab's
 * list is rebuilt each time the screen comes back to the foreground.
 */
package com.pt.tender.activity.grab;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pt.tender.R;
import com.pt.tender.activity.BaseActivity;
import com.pt.tender.view.AllIndustryList;
import com.pt.tender.view.AttentionList;

/**
 * @Title: 平台抢单列表Activity
 */
public class PtGrabActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = PtGrabActivity.class.getSimpleName();
	
	/**
	 * Holds the most recently created activity; onDestroy clears it only if it still points to
	 * this one, so a newer instance is kept.
	 */
	private static PtGrabActivity instance = null;
	
	/**
	 * Public static flags, reset to their defaults in onDestroy.
	 */
	public static boolean shouldShowAll = true, isRefreshPending = false, isAttentionSelected = false;
	
	private LinearLayout listLayout;
	
	private LinearLayout lay1Layout, lay2Layout;
	
	private TextView lay1Text, lay2Text;
	
	private boolean showingAll = true, showingAttention = false;
	
	private static PtGrabActivity getInstance() {
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.pt_grab_activity);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
		showingAll = false;
		showingAttention = false;
		shouldShowAll = true;
		isRefreshPending = false;
		isAttentionSelected = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshContent();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		listLayout = (LinearLayout) findViewById(R.id.pt_grad_activity_list_layout);
		lay1Layout = (LinearLayout) findViewById(R.id.pt_garb_activity_lay1);
		lay2Layout = (LinearLayout) findViewById(R.id.pt_garb_activity_lay2);
		lay1Layout.setOnClickListener(this);
		lay2Layout.setOnClickListener(this);
		lay1Text = (TextView) findViewById(R.id.pt_garb_activity_lay1_text);
		lay2Text = (TextView) findViewById(R.id.pt_garb_activity_lay2_text);
		
		// onResume runs after onCreate and replaces this first view with a freshly built one.
		listLayout.addView(new AllIndustryList(this));
		findViewById(R.id.pt_garb_activity_back).setOnClickListener(this);
	}
	
	private void refreshContent() {
		System.out.println("flag =="+showingAll);
		System.out.println("flag1 =="+showingAttention);
		
		// If neither flag is true, nothing changes; the two click cases always set exactly one of
		// them.
		if (showingAll) {
			lay1Layout.setBackgroundResource(R.drawable.frame_left_select);
			lay1Text.setTextColor(this.getResources().getColor(R.color.white));
			lay2Layout.setBackgroundResource(R.drawable.frame_right);
			lay2Text.setTextColor(this.getResources().getColor(R.color.title_bar_bg));
			listLayout.removeAllViews();
			showingAll = true;
			showingAttention = false;
			listLayout.addView(new AllIndustryList(this));
		} else if (showingAttention) {
			lay1Layout.setBackgroundResource(R.drawable.frame_left);
			lay1Text.setTextColor(this.getResources().getColor(R.color.title_bar_bg));
			lay2Layout.setBackgroundResource(R.drawable.frame_right_select);
			lay2Text.setTextColor(this.getResources().getColor(R.color.white));
			listLayout.removeAllViews();
			showingAttention = true;
			showingAll = false;
			listLayout.addView(new AttentionList(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pt_garb_activity_lay1:
			showingAll = true;
			showingAttention = false;
			refreshContent();
			break;

		case R.id.pt_garb_activity_lay2:
			showingAttention = true;
			showingAll = false;
			refreshContent();
			break;
		case R.id.pt_garb_activity_back :
			finish();
			break;
		}
	}
	
}
