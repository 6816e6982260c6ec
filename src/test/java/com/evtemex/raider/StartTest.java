/*
 * Covers the splash screen's start-up work and timing, tearing down the main screen while replies
 * are still held back, and the way the main screen's tabs follow the isShowApp ad flag and the
 * network state. tabTags builds a fresh MainActivity on each call, so a flag change made between
 * calls takes effect. It selects every tab in turn to read its tag and checks that each tab's
 * indicator view exists.
 */
package com.evtemex.raider;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;

import com.bp.adp.sdk.utils.ADPPref;
import com.evtemex.raider.activity.MainActivity;
import com.evtemex.raider.activity.WelcomeActivity;
import com.evtemex.raider.base.RaidersApplication;
import com.evtemex.raider.db.PrefUtil;
import com.draralin.android.self.tiantianaixiyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash and the main screen's tabs. */
public class StartTest extends AppTestSupport {

	@Test
	public void splashStoresSettingsFetchesLabelsAndOpensMainAfterThreeSeconds() throws Exception {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		PrefUtil pref = PrefUtil.instance();
		// Setup alone stores the version name, gameId and channelId.
		assertEquals("1.0", pref.getPref("VERSION_NAME"));
		assertEquals("10086", pref.getPref("gameId"));
		assertEquals("2001", pref.getPref("channelId"));
		// The splash fetches the label lists: two guide labels and three news labels.
		waitFor(() -> PrefUtil.getRaiderLableList().size() == 2 && PrefUtil.getNewsLabelList().size() == 3);
		assertEquals(Arrays.asList("新手指引", "副本攻略"), PrefUtil.getRaiderLableList());

		// After 2900 ms nothing has started; 100 ms more reaches 3000 ms, when MainActivity starts
		// and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnTheSplashOpensNoMainScreen() {
		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Back, then full teardown, before the three seconds run out: the delayed start must not
		// fire afterwards.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
	}

	@Test
	public void repliesThatArriveAfterTheMainScreenIsClosedAreDropped() throws Exception {
		PrefUtil.instance().setPref("gameId", "404");
		PrefUtil.instance().setPref("channelId", "2001");
		// hold keeps every reply back until release, so the replies only reach a screen that has
		// already been destroyed.
		server.hold();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Before the game detail has come, 官网 has no page to open.
		main.findViewById(R.id.official_web_tv).performClick();
		// Showing each tab, and tapping the tools row, sends their requests while replies are
		// held.
		for (String tag : new String[] { "攻略", "新闻", "礼包", "工具" }) {
			showTab(main, tag);
		}
		main.findViewById(R.id.tools_questions_llay).performClick();
		controller.pause().stop().destroy();
		server.release();
		settle(1500);
		// None of the late replies starts an activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void mainScreenHasFiveTabsWithTheAdFlagOnAndFourWithItOff() throws Exception {
		assertEquals(Arrays.asList("主页", "礼包", "攻略", "新闻", "工具"), tabTags());
		// isShowApp "0" drops the 礼包 tab, leaving four.
		ADPPref.putString(RaidersApplication.getInstance(), "isShowApp", "0");
		assertEquals(Arrays.asList("主页", "攻略", "新闻", "工具"), tabTags());
	}

	@Test
	public void offlineTheMainScreenKeepsFiveTabsWhateverTheFlag() throws Exception {
		ADPPref.putString(RaidersApplication.getInstance(), "isShowApp", "0");
		// Offline, even with the flag at "0", all five tabs appear.
		setOnline(false);
		assertEquals(Arrays.asList("主页", "礼包", "攻略", "新闻", "工具"), tabTags());
	}

	private List<String> tabTags() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		List<String> tags = new ArrayList<String>();
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
			tabHost.setCurrentTab(i);
			tags.add(tabHost.getCurrentTabTag());
			assertFalse(tabHost.getTabWidget().getChildAt(i) == null);
		}
		return tags;
	}
}
