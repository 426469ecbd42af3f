/*
 * Reads the stored log text from the app's default shared preferences and returns an empty string
 * when "log_text" was never written.
 */
package com.zalvavel.memo.BaiduPush;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {
	public static String logStringCache = "";

	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}
}
