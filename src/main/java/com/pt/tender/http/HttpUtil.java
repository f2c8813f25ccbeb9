/*
 * Sends every POST through one shared AsyncHttpClient, first rewriting the URL's scheme, host and
 * port to the base named by the tender.server system property when that property is set.
 */
package com.pt.tender.http;

import java.net.URI;

import org.apache.http.HttpEntity;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class HttpUtil {

	/** System property naming a base URL (e.g. http://127.0.0.1:8080) that replaces every request's host. */
	private static final String SERVER_PROPERTY = "tender.server";

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler handler) {
		client.post(context, target(url), entity, contentType, handler);
	}

	private static String target(String url) {
		String base = System.getProperty(SERVER_PROPERTY);
		if (base == null || base.length() == 0) {
			return url;
		}
		URI uri = URI.create(url);
		String query = uri.getRawQuery();
		return base.replaceAll("/+$", "") + uri.getRawPath() + (query == null ? "" : "?" + query);
	}
}
