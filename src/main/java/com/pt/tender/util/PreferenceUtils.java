/*
 * String storage in one private SharedPreferences file, tender_pref, shared by every caller of
 * these methods.
 */
package com.pt.tender.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	private static final String PREF_NAME = "tender_pref";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or null when the key was never written. */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes to disk before returning; its success flag is ignored.
		prefs(context).edit().putString(key, value).commit();
	}
}
