/*
 * Stand-in for the ad SDK's preferences: its own SharedPreferences file.
 */
package com.bp.adp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ADPPref {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("adp_sdk", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
