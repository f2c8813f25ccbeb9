package com.pt.tender.util;

import org.json.JSONArray;
import org.json.JSONException;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

public class AppUtils {

	private static final long DOUBLE_CLICK_INTERVAL = 500;
	/**
	 * Static, so one timestamp is shared by every caller. A tap on any control counts toward the
	 * next check.
	 */
	private static long lastClickTime;

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Whether funcCode is among the user's function codes (pref userFuncList, a JSON array). */
	public static boolean hasFunction(Context context, String funcCode) {
		String list = PreferenceUtils.getString(context, "userFuncList");
		if (list == null) {
			return false;
		}
		try {
			JSONArray codes = new JSONArray(list);
			for (int i = 0; i < codes.length(); i++) {
				// optString gives "" for a missing entry. A null funcCode never matches.
				if (codes.optString(i).equals(funcCode)) {
					return true;
				}
			}
		} catch (JSONException e) {
			// Malformed JSON counts as not having the function.
			e.printStackTrace();
		}
		return false;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The file extension: the text after the last '.'. */
	public static String getFileExtension(String path) {
		// A path without '.' is returned whole.
		return path.substring(path.lastIndexOf('.') + 1);
	}

	/** True when called again within 500 ms of the previous call. */
	public static boolean isDoubleClick() {
		long now = SystemClock.uptimeMillis();
		// The first call never counts as a double click. uptimeMillis is not moved by changes to
		// the wall clock.
		boolean doubleClick = lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
		lastClickTime = now;
		return doubleClick;
	}
}
