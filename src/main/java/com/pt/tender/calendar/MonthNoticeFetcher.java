/*
 * Sends the month notice request for merId, userId and a month string, then blocks the calling
 * thread until the response handler reports success or failure. A CountDownLatch of one joins the
 * two: either callback counts it down, and the success callback first stores the raw response
 * text.
 */
package com.pt.tender.calendar;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pt.tender.http.HttpUtil;
import com.pt.tender.util.RequestBuilder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * JSON请求数据
 */
public class MonthNoticeFetcher {

	private static RequestParams requestParams;

	/**
	 * Returns the response text, or null after a failure, an interrupted wait or an encoding
	 * error. The wait has no timeout.
	 */
	public static String fetchMonth(String merId, String userId, String month,
			Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("merId", merId);
		m.put("userId", userId);
		m.put("month", month);
		map.put("code", "024030");
		map.put("body", m);
		String request = RequestBuilder.buildRequest(map);
		// A one-element array lets the anonymous handler write the result that this method
		// returns.
		final String[] result = new String[1];
		final CountDownLatch answered = new CountDownLatch(1);
		try {
			HttpUtil.post(context,
					"http://front.example/service/termAccess",
					new StringEntity(request, "utf-8"),
					"application/json;charset=UTF-8", new com.loopj.android.http.AsyncHttpResponseHandler() {
						{
							// 在请求线程上回调，等待中的调用线程不会挡住它
							setUseSynchronousMode(true);
						}

						@Override
						public void onSuccess(int statusCode, String response) {

							result[0] = response;
							answered.countDown();
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							answered.countDown();
						}

						@Override
						public void onStart() {

						}
					});
			answered.await();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return result[0];
	}

	private static HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();

		// 设置一些基本参数
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 20000);

		DefaultHttpClient client = new DefaultHttpClient(params);
		return client;
	}

}
