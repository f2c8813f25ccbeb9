/*
 * Shows the page named by the "url" extra in a progress web view with JavaScript enabled.
 * Downloads the page starts are passed to another app through a VIEW intent, but only for http and
 * https links; other schemes are ignored.
 */
package com.pt.tender.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.pt.tender.R;
import com.pt.tender.widget.ProgressWebView;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {
	
	private String url;
	private ProgressWebView webView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_web);
		url = getIntent().getStringExtra("url");
		// 控件初始化
        webView = (ProgressWebView) this.findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// This url parameter hides the field, so the check applies to the link being
				// downloaded, not to the page.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					startActivity(viewIntent);
				}
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * Does nothing, and no view here registers this listener.
	 */
	@Override
	public void onClick(View v) {

	}

}
