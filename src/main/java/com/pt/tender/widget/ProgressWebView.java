/*
 * Adds a 3 dp horizontal ProgressBar as a child at the WebView's top left and drives it from its
 * own WebChromeClient, showing it while progress is below 100 and hiding it at 100.
 */
package com.pt.tender.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** A WebView with a thin horizontal progress bar along its top while a page loads. */
public class ProgressWebView extends WebView {

	private final ProgressBar progressBar;

	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// WebView extends AbsoluteLayout, so the bar is placed with that class's deprecated layout
		// params at x 0, y 0.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressBar);
		// A later setWebChromeClient call would replace this client and the bar would stop
		// updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress >= 100) {
					progressBar.setVisibility(GONE);
				} else {
					progressBar.setVisibility(VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
