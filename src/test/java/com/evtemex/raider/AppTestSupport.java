package com.evtemex.raider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentTabHost;

import com.evtemex.raider.activity.MainActivity;
import com.evtemex.raider.activity.WelcomeActivity;
import com.evtemex.raider.base.RaidersApplication;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.db.RaiderSQLiteOpenHelper;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.util.Downloader;

import guideserver.GuideServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests and the start command: a fresh app, online, with storage,
 * talking to the guide backend's replacement; plus helpers for device stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected GuideServer server;

	@Before
	public void startApp() throws Exception {
		resetApp();
		server = new GuideServer().start();
		setOnline(true);
		mountStorage(512L * 1024 * 1024);
	}

	@After
	public void stopApp() throws Exception {
		// Lets replies still on their way reach this test's looper, not the next one's.
		settle(300);
		server.stop();
	}

	/**
	 * Starts the app as the launcher does: the splash stores the settings and labels, and the main
	 * screen it opens is built; tag, when given, is the tab then shown.
	 */
	public static MainActivity startMain(String tag) throws Exception {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> !PrefUtil.getRaiderLableList().isEmpty() && !PrefUtil.getNewsLabelList().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		return tag == null ? main : showTab(main, tag);
	}

	public static MainActivity showTab(MainActivity main, String tag) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Runs the main looper for ms of real time, for replies that are expected to change nothing. */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Drops the singletons that a previous Robolectric application left behind. */
	private static void resetApp() throws Exception {
		setStatic(PrefUtil.class, "instance", null);
		setStatic(RaiderSQLiteOpenHelper.class, "dbHelper", null);
		setStatic(RaiderSQLiteOpenHelper.class, "db", null);
		Downloader.downloadDtos.clear();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Online or offline as the device reports it; offline, requests fail as they would too. */
	public void setOnline(boolean online) {
		System.setProperty("http.proxyPort", online ? String.valueOf(server.port()) : "1");
		ConnectivityManager cm = (ConnectivityManager) RaidersApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** External storage mounted with freeBytes free. */
	public static void mountStorage(long freeBytes) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, (int) (freeBytes / 4096),
				(int) (freeBytes / 4096));
	}

	/** Runs the main looper until the condition holds (replies come from worker threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** The texts of the visible TextViews (buttons included) under root, in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** The text of the TextView id of activity. */
	public static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The titles of the guide or news rows of list. */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((RaiderDto) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}
}
