/*
 * Checks the home tab of the main screen: the game detail, the rotating player comments, the
 * latest guides and news, and the contact preferences the detail reply stores. It also checks what
 * the page shows offline and how the image helper maps a URL without a suffix onto a file already
 * kept on disk. The tests set gameId or the network state before building MainActivity, then wait
 * for views to fill before asserting.
 */
package com.evtemex.raider;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.raider.activity.DetailActivity;
import com.evtemex.raider.activity.MainActivity;
import com.evtemex.raider.base.RaidersApplication;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.util.ImageLoaderUitl;
import com.evtemex.raider.widget.TalkViewFlipper;
import com.draralin.android.self.tiantianaixiyou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, the first tab of the main screen. */
public class HomeTest extends AppTestSupport {

	@Test
	public void homeShowsTheGameItsCommentsAndTheLatestGuidesAndNews() throws Exception {
		// gameId must be set before the activity is built, because the home page fetches its
		// detail as the screen is set up.
		PrefUtil.instance().setPref("gameId", "10086");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView name = (TextView) main.findViewById(R.id.game_name);
		final ListView guides = (ListView) main.findViewById(R.id.main_raiders_lv);
		final ListView news = (ListView) main.findViewById(R.id.main_news_lv);
		// The wait ends only when the game name has arrived and both lists have adapters, so the
		// asserts below read filled views.
		waitFor(() -> "示例游戏".equals(name.getText().toString()) && guides.getAdapter() != null
				&& news.getAdapter() != null);
		assertEquals("角色扮演", text(main, R.id.game_type_tv));
		assertEquals("示例游戏是一款虚构的角色扮演游戏，用来演示攻略助手。", text(main, R.id.game_description_tv));
		TalkViewFlipper flipper = (TalkViewFlipper) main.findViewById(R.id.talk_viewflipper);
		// Each comment is a child of the flipper, and its text joins the player and the topic with
		// a colon.
		assertEquals(2, flipper.getChildCount());
		assertEquals("玩家乙:副本设计有意思。", ((TextView) flipper.getChildAt(1).findViewById(R.id.player_topic_tv)).getText().toString());
		// The flipper moves to the second comment without any tap.
		waitFor(() -> flipper.getDisplayedChild() == 1);
		assertEquals(Arrays.asList("装备强化要点", "第一章副本打法", "示例游戏新手入门"), titles(guides));
		assertEquals(Arrays.asList("示例游戏版本更新说明", "周末双倍经验活动", "服务器维护公告"), titles(news));
		PrefUtil pref = PrefUtil.instance();
		// The detail reply's contact fields are stored under TEL, EMAIL, QQ, GROUP and DB_WEB_URL.
		assertEquals(Arrays.asList("400-000-0000", "service@example.com", "100000001", "200000002",
				"http://db.example.com/samplegame"), Arrays.asList(pref.getPref("TEL"), pref.getPref("EMAIL"),
				pref.getPref("QQ"), pref.getPref("GROUP"), pref.getPref("DB_WEB_URL")));

		// Position 1 in the news list is the weekend event, and its whole DTO travels as the DATA
		// extra.
		news.performItemClick(null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("周末双倍经验活动", ((RaiderDto) detail.getSerializableExtra("DATA")).getTitle());
	}

	@Test
	public void offlineTheHomePageShowsOnlyItsNetText() throws Exception {
		setOnline(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = main.findViewById(R.id.realtabcontent);
		settle(500);
		// Offline, the only visible texts left are the two title strings and the net message.
		assertEquals(Arrays.asList("发现", "主页", main.getString(R.string.net)), visibleTexts(page));
	}

	@Test
	public void anImageKeptAsJpgForAUrlWithoutSuffixLoadsFromThatFile() throws Exception {
		// An empty head7.jpg is placed in the image directory first; displayImage for the
		// suffixless URL then loads from that file instead.
		File kept = new File(ImageLoaderUitl.getImageDirFile(), "head7.jpg");
		kept.createNewFile();
		ImageView head = new ImageView(RaidersApplication.getInstance());
		ImageLoaderUitl.displayImage("http://img.example/head7", head, new DisplayImageOptions.Builder().build());
		String loading = ImageLoader.getInstance().getLoadingUriForView(head);
		// The image loader's key for a view adds an underscore and the target size after the URI,
		// hence startsWith; the message shows the actual key on failure.
		assertTrue(loading, loading.startsWith("file://" + kept.getAbsolutePath() + "_"));
	}
}
