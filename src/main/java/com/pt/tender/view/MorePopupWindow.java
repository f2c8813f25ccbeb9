/*
 * A wrap-content popup menu whose three items all report to one caller listener. Its content is
 * measured and laid out at construction so the caller can read the panel's size before showing it.
 */
package com.pt.tender.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pt.tender.R;

/**
 * “更多”菜单：公告、广告、设置
 */
public class MorePopupWindow extends PopupWindow {
	/**
	 * The inner panel whose width callers read for positioning; it has a size only because of the
	 * layout pass below.
	 */
	private final View popLayout;

	public MorePopupWindow(Context context, View.OnClickListener listener) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.more_view, null);
		popLayout = view.findViewById(R.id.pop_layout);
		view.findViewById(R.id.notice_view).setOnClickListener(listener);
		view.findViewById(R.id.advertising_view).setOnClickListener(listener);
		view.findViewById(R.id.set_view).setOnClickListener(listener);
		// 先测量布局，调用方在显示前用 getPopLayout().getWidth() 计算位置
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// measure sets only the measured size; layout assigns the bounds that getWidth returns,
		// for the root and its children such as popLayout.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public View getPopLayout() {
		return popLayout;
	}
}
