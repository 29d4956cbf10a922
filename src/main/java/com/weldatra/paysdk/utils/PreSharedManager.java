/*
 * Reads and writes single values in one private preferences file, which is fetched again on each
 * call. apply() updates the values in memory at once and writes them to disk in the background, so
 * a get right after a set already sees the new value.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地设置（账号、密码、登录方式、提示开关等）
 */
public class PreSharedManager {

	private static final String NAME = "mch_sdk_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, Context context) {
		// A missing key reads as "", so an unsaved value and a saved empty one look the same to
		// callers.
		return prefs(context).getString(key, "");
	}

	public static void setString(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static int getInt(String key, Context context, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void setInt(String key, int value, Context context) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
