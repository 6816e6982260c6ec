/*
 * Stand-in for the ad SDK's entry point (the real SDK ships as a jar that can't be had here).
 * It keeps the SDK's own preferences and does the share; the ad wall only logs.
 */
package com.bp.adp.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bp.adp.sdk.utils.ADPPref;

public class AdpMain {

	private static final String TAG = "AdpMain";

	public static void adpInit(Context context, String gameId, String productId, String channelId) {
		ADPPref.putString(context, "productid", productId);
		Log.i(TAG, "init gameId=" + gameId + " productId=" + productId + " channelId=" + channelId);
	}

	public static void update(Context context) {
	}

	/** "1" shows the app tabs and ads, "0" hides them; unset means "1". */
	public static String getIsShowApp(Context context) {
		return ADPPref.getString(context, "isShowApp", "1");
	}

	public static void showRecommendWall(Context context) {
		Log.i(TAG, "showRecommendWall");
	}

	public static void share(Activity activity, String title, String description, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
		activity.startActivity(Intent.createChooser(send, title));
	}
}
