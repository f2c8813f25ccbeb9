/*
 * A horizontal ProgressBar that draws its progress as a whole percentage in black 12sp text
 * centred over the bar.
 */
package com.pt.tender.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条，中间显示百分比
 */
public class MyHProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyHProgressBar(Context context) {
		this(context, null);
	}

	public MyHProgressBar(Context context, AttributeSet attrs) {
		// Passing the horizontal style as the default style attribute makes this a bar rather than
		// a spinner.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The long multiply keeps progress × 100 from overflowing, and max 0 shows 0% instead of
		// dividing by zero; progress 37 of 200 gives 18%.
		int percent = getMax() > 0 ? (int) (getProgress() * 100L / getMax()) : 0;
		// ascent is negative and descent positive, so subtracting their mean puts the text's
		// visual middle on the view's centre line.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(percent + "%", getWidth() / 2f, y, paint);
	}
}
