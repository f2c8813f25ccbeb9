/*
 * Shows a three-page swipeable intro made of inflated layouts in a ViewPager, with a row of dot
 * indicators kept in step with the selected page. initPages must run before initDots, because the
 * dot array is sized from pages.
 */
package com.pt.tender.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pt.tender.R;
import com.pt.tender.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private List<View> pages;
	private ViewPager viewPager;
	private GuideViewPagerAdapter pagerAdapter;

	private ImageView[] dots;
	private int currentPage;

	private void initPages() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();

		pages.add(layoutInflater.inflate(R.layout.what_new_one, null));
		pages.add(layoutInflater.inflate(R.layout.what_new_two, null));
		pages.add(layoutInflater.inflate(R.layout.what_new_three, null));

		pagerAdapter = new GuideViewPagerAdapter(pages, GuideActivity.this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Treats the first pages.size() children of ll as dots, so the layout needs at least three
	 * children. A disabled dot marks the current page: all dots start enabled, then dot 0 is
	 * disabled.
	 */
	private void initDots() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[pages.size()];

		for (int loop = 0; loop < pages.size(); loop++) {
			dots[loop] = (ImageView) linearLayout.getChildAt(loop);
			dots[loop].setEnabled(true);
		}

		currentPage = 0;
		dots[currentPage].setEnabled(false);
	}

	/**
	 * Ignores out-of-range positions and reselection of the current page. For example, moving from
	 * page 0 to page 2 disables dot 2, re-enables dot 0 and sets currentPage to 2.
	 */
	private void setCurrentDot(int position) {
		if (position < 0 || position > pages.size() - 1 || currentPage == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentPage].setEnabled(true);

		currentPage = position;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		initPages();
		initDots();
	}
}
