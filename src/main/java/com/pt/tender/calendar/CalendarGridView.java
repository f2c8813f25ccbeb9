/*
 * Grid that lays out one month's day cells in seven stretched columns and always measures to its
 * full height.
 */
package com.pt.tender.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 一个月的日期格：7列，周一开始（日期由 CalendarGridViewAdapter 给出），1px 间隔作格线
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setNumColumns(7);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);
		// The 1px gaps show the grey background between white cells, which draws the grid lines.
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setBackgroundColor(0xffdddddd);
		// The transparent selector hides the default press highlight on cells.
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * AT_MOST with a huge size makes GridView measure every row rather than scroll; the shift
	 * keeps the size within the bits a MeasureSpec leaves beside its mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 显示全部行（也可放在 ScrollView 中）
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
