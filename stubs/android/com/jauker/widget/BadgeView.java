// Stand-in for the third-party widget com.jauker.widget.BadgeView (served by no registry),
// written from its callers (adapter/PtGrabAdapter, activity/receipt/PtForReceiptInfoListActivity).
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge drawn over the top-right corner of a target view.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(9 * density);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (18 * density));
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (18 * density), Gravity.TOP | Gravity.RIGHT));
		setVisibility(View.GONE);
	}

	/** Puts the badge over target: into target's FrameLayout parent, or into a new FrameLayout at target's place. */
	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}

	/** Shows count; hides the badge when count is 0 or less. */
	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
