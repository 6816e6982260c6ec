/*
 * Stand-in for the ad SDK's banner and table-plaque ads: ads are not rebuilt, it only logs.
 */
package com.bp.adp.sdk.banner;

import android.content.Context;
import android.util.Log;

public class ADPBannerUtil {

	private static final String TAG = "ADPBannerUtil";

	public static void initBannerService(Context context) {
		Log.i(TAG, "initBannerService");
	}

	public static void showBanner(Context context, boolean top, int position) {
		Log.i(TAG, "showBanner");
	}

	public static void showTableplague(Context context) {
		Log.i(TAG, "showTableplague");
	}
}
