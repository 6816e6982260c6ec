/*
 * Runs the app end to end as a test. It resolves the package's launch activity, builds it, and
 * advances three seconds of main-looper time. It then builds whichever activity the splash started
 * and prints, for each main-screen tab, its tag and visible texts. Both activity classes are read
 * from the intents by name, so the run follows the manifest and the splash rather than fixed
 * classes.
 */
package com.evtemex.raider;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;

import com.evtemex.raider.base.RaidersApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the guide backend's replacement, then the app as the
 * launcher does, and prints what each tab of the main screen shows.
 */
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		RaidersApplication app = RaidersApplication.getInstance();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		System.out.println("splash: " + splash.getClass().getSimpleName());
		// Three seconds on the main looper let the splash's delayed start of the next screen run.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		int count = tabHost.getTabWidget().getTabCount();
		System.out.println(main.getClass().getSimpleName() + ": " + count + " tabs");
		for (int i = 0; i < count; i++) {
			// Each tab is selected and then given 1500 ms to fill before its texts are printed.
			tabHost.setCurrentTab(i);
			settle(1500);
			System.out.println("tab " + i + " [" + tabHost.getCurrentTabTag() + "]: "
					+ visibleTexts(main.findViewById(com.draralin.android.self.tiantianaixiyou.R.id.realtabcontent)));
		}
	}
}
