/*
 * Stand-in for the analytics SDK: events and page times are only logged.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Every call here only logs, whereas the TalkingData SDK records these events and page times for
 * reporting.
 */
public class TCAgent {

	private static final String TAG = "TCAgent";

	public static void onPageStart(Context context, String page) {
		Log.i(TAG, "pageStart " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.i(TAG, "pageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, Object> kv) {
		Log.i(TAG, "event " + eventId + " " + label + " " + kv);
	}
}
