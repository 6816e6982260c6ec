/*
 * Wraps three package-manager tasks behind one shared instance: asking whether a package is
 * installed, opening an APK file in the system installer, and starting an installed app through
 * its launcher intent.
 */
package com.evtemex.raider.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Installed-package checks, the package installer and launching of the downloaded games.
 */
public class DownloadUitl {

	private static DownloadUitl instance = new DownloadUitl();

	public static DownloadUitl getInstance() {
		return instance;
	}

	public boolean checkInstal(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra info; only whether the lookup throws NameNotFoundException
			// matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void instalAPK(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets this start from a Context that is not an Activity, such as the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void openAPKByPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launcher activity yields null, and then nothing is started.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}

