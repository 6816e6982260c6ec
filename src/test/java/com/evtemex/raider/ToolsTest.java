/*
 * Tests the tools tab and ClearRAMActivity. That activity serves both clearing memory and the
 * speed test, depending on its int type extra: 1 for clearing and 2 for the speed test. Each tools
 * row starts its own screen. Clearing kills the other background apps that the ActivityManager
 * shadow reports, and after a second it swaps its animation for a result, a fan grid and a start
 * button. The speed test downloads one image from the test server and reports a score with a band
 * of text chosen from it. Offline, it shows an empty image instead.
 */
package com.evtemex.raider;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.evtemex.raider.activity.ClearRAMActivity;
import com.evtemex.raider.activity.CustomerServiceActivity;
import com.evtemex.raider.activity.MainActivity;
import com.evtemex.raider.activity.MyFavActivity;
import com.evtemex.raider.activity.WebViewActivity;
import com.draralin.android.self.tiantianaixiyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tools tab, clear memory and the speed test. */
public class ToolsTest extends AppTestSupport {

	@Test
	public void toolsTabShowsTheVersionAndEachRowStartsItsScreen() throws Exception {
		MainActivity main = startMain("工具");
		// The tools tab shows the version name after a fixed prefix.
		assertEquals("版本号:1.0", text(main, R.id.versionName));
		// The rows and screens arrays are parallel: rows[i] must start screens[i].
		int[] rows = { R.id.clean_memory_llay, R.id.space_llay, R.id.fav_llay, R.id.game_db_llay, R.id.service_llay };
		Class<?>[] screens = { ClearRAMActivity.class, ClearRAMActivity.class, MyFavActivity.class,
				WebViewActivity.class, CustomerServiceActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Only the first two rows carry a type, 1 and 2, which is how both open the same
			// activity in different modes.
			if (i < 2) {
				assertEquals(i + 1, intent.getIntExtra("type", 0));
			}
		}
	}

	@Test
	public void clearMemoryKillsOtherAppsThenShowsTheResultFansAndStartButton() throws Exception {
		MainActivity main = startMain("工具");
		waitFor(() -> !com.evtemex.raider.db.PrefUtil.instance().getPref("img").isEmpty());
		// A single cached process of another package is all the shadow reports, so it is the one
		// clearing should kill.
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.other", 2,
				new String[] { "com.example.other" });
		other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(other));
		main.findViewById(R.id.clean_memory_llay).performClick();

		ClearRAMActivity clear = Robolectric.buildActivity(ClearRAMActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The shadow records the package that was last killed in the background.
		assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());
		// Right after setup the image is animating and the result layout is hidden; one second
		// later the roles swap.
		assertTrue(((ImageView) clear.findViewById(R.id.imageView1)).getDrawable() instanceof AnimationDrawable);
		assertEquals(View.GONE, clear.findViewById(R.id.lin_lay).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(clear.getString(R.string.clear_ram), text(clear, R.id.textview));
		assertEquals(View.VISIBLE, clear.findViewById(R.id.lin_lay).getVisibility());
		assertEquals(View.GONE, clear.findViewById(R.id.imageView1).getVisibility());
		// The fan grid holds two entries once the result is shown.
		assertEquals(2, ((GridView) clear.findViewById(R.id.fans_gallery)).getAdapter().getCount());
		assertEquals("开始游戏", text(clear, R.id.textView2));
	}

	@Test
	public void speedTestDownloadsTheImageAndShowsTheBandOfItsScore() throws Exception {
		// Type 2 selects the speed test.
		Intent intent = new Intent().putExtra("type", 2);
		ClearRAMActivity test = Robolectric.buildActivity(ClearRAMActivity.class, intent).setup().get();
		waitFor(() -> test.findViewById(R.id.textview).getVisibility() == View.VISIBLE);
		// The image is fetched exactly once.
		assertEquals(1, server.hits("/testSpeed/boka.png"));
		// The first group captures the percentage; the second captures the band line below it.
		Matcher score = Pattern.compile("您的网速击败了全国(\\d+)%的玩家\n(.*)").matcher(text(test, R.id.textview));
		assertTrue(score.matches());
		int value = Integer.parseInt(score.group(1));
		// Bands: up to 35 gives 太慢了吧, up to 65 gives 一般啦, up to 85 gives 哟,不错哦, and anything
		// higher gives the text with a leading space. For example, 50 gives 一般啦.
		String band = value <= 35 ? "太慢了吧" : value <= 65 ? "一般啦" : value <= 85 ? "哟,不错哦" : " 飓风一般";
		assertTrue(score.group(2), score.group(2).startsWith(band));
	}

	@Test
	public void offlineTheSpeedTestShowsItsEmptyImage() {
		// Offline, the speed test shows its empty image and makes no request, so the server counts
		// zero hits.
		setOnline(false);
		ClearRAMActivity test = Robolectric.buildActivity(ClearRAMActivity.class, new Intent().putExtra("type", 2))
				.setup().get();
		ImageView empty = (ImageView) test.findViewById(R.id.empty_img);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(R.drawable.ce_emtpy, shadowOf(empty.getDrawable()).getCreatedFromResId());
		assertEquals(0, server.hits("/testSpeed/boka.png"));
	}
}
