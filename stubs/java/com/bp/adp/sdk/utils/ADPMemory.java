/*
 * Stand-in for the ad SDK's memory cleaner.
 */
package com.bp.adp.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ADPMemory {

	/** Kills the background processes of the running apps less important than visible, not this app. */
	public static void clearSystemMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
					|| process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (!pkg.equals(context.getPackageName())) {
					am.killBackgroundProcesses(pkg);
				}
			}
		}
	}
}
