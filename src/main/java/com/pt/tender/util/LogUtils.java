package com.pt.tender.util;

import android.util.Log;

import com.pt.tender.BuildConfig;

public class LogUtils {

	private static final String DEFAULT_TAG = "Tender";

	/** Debug log of msg, labelled with step; only when BuildConfig.DEBUG. */
	public static void log(String tag, String step, String msg, int flag) {
		if (BuildConfig.DEBUG) {
			// A null tag logs under DEFAULT_TAG.
			Log.d(tag == null ? DEFAULT_TAG : tag, step + ": " + msg);
		}
	}
}
