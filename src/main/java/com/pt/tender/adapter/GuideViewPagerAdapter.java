/*
 * Pages a fixed list of guide views in a ViewPager and, on the last page, wires the start button
 * to open LoginActivity and close the hosting activity. instantiateItem attaches a page to the
 * pager and returns that same View as its key, which is why isViewFromObject compares by identity.
 * destroyItem detaches the page again by position. A helper also writes a first-launch flag into
 * private preferences.
 */
package com.pt.tender.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.pt.tender.R;
import com.pt.tender.activity.LoginActivity;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {
	private static final String PREF_NAME = "first_pref";
	private List<View> pages;
	private Activity activity;

	public GuideViewPagerAdapter(List<View> pages, Activity activity) {
		super();
		this.pages = pages;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return (pages != null) ? pages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no pager state is kept for a later restore.
		return null;
	}

	/**
	 * 跳转到登录界面
	 */
	private void navigateToLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 标记不是第一次启动引导界面 true 是第一次登陆 false.不是第一次登陆
	 */
	private void markFirstLaunchDone() {
		// Stores isFirstIn=false in the "first_pref" file; commit writes synchronously and returns
		// only when the write is done.
		SharedPreferences settings = activity.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		if (position == pages.size() - 1) {
			// The search runs through the whole pager, so it finds the button in whichever
			// attached page holds it; the listener is set again each time the last page is
			// created.
			Button startBtn = (Button) container.findViewById(R.id.start_btn);
			startBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					navigateToLogin();
				}
			});
		}
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

}
