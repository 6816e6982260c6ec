/*
 * Stand-in for the ad SDK's banner service: no banner service runs here.
 */
package com.bp.adp.sdk.banner;

import android.content.Context;

public class ADPBannerService {

	public static boolean isWorked(Context context) {
		return false;
	}
}
