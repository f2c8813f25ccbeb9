/*
 * A ListView with pull to refresh driven from dispatchTouchEvent: a downward drag begun at the top
 * grows the top padding, and the gap is painted with a hint. Past the threshold the gap locks
 * open, the list marks itself refreshing and calls the listener once; completeRefreshing closes
 * it. Every event still reaches normal ListView handling.
 */
package com.pt.tender.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView。不加表头行（点击位置即数据下标），拉动时用上边距露出一行提示文字。
 */
public class RefreshableListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh(RefreshableListView view);
	}

	private OnRefreshListener onRefreshListener;
	/**
	 * Sizes below are dp converted to pixels; at density 2 the threshold is 120 px and the header
	 * 80 px.
	 */
	private final float density = getResources().getDisplayMetrics().density;
	private final float threshold = 60 * density;
	private final int headerHeight = (int) (40 * density);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean refreshing;
	private boolean tracking;
	private float startY;
	private int basePaddingTop;
	private int offset;

	public RefreshableListView(Context context) {
		this(context, null);
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		basePaddingTop = getPaddingTop();
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void completeRefreshing() {
		refreshing = false;
		setOffset(0);
	}

	/**
	 * An empty list counts as being at the top.
	 */
	private boolean isAtTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A drag is tracked only if it starts at the top with no refresh running, so repeated
			// pulls cannot call the listener again before completeRefreshing.
			tracking = !refreshing && isAtTop();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (tracking) {
				float pull = ev.getY() - startY;
				if (pull > threshold) {
					tracking = false;
					refreshing = true;
					setOffset(headerHeight);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh(this);
					}
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					tracking = false;
					setOffset(0);
				} else {
					// The gap follows half the finger distance: a 100 px pull opens 50 px, and an
					// upward drag gives 0.
					setOffset((int) Math.max(0, pull / 2));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (tracking) {
				tracking = false;
				setOffset(0);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setOffset(int value) {
		// Skipping equal values avoids a needless setPadding and relayout on every move event.
		if (value == offset) {
			return;
		}
		offset = value;
		setPadding(getPaddingLeft(), basePaddingTop + offset, getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (offset > 0) {
			String text = refreshing ? "正在刷新..." : "下拉刷新";
			// Centres the hint vertically in the gap between the original top padding and the list
			// content.
			float y = basePaddingTop + offset / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}
}
