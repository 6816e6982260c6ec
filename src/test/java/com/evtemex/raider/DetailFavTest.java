/*
 * Checks DetailActivity and MyFavActivity under Robolectric, on top of AppTestSupport's fresh app
 * with network and storage. Detail screens are built straight from an Intent carrying a RaiderDto
 * under "DATA", made by item, so no main screen is started. Favourites are written through
 * RaiderDB and read back either from it or from the favourites pager. The cases cover page loading
 * online and offline, the share chooser, toggling a favourite across two screen instances, the
 * split of guides and news onto two pages, and the empty-page text.
 */
package com.evtemex.raider;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtemex.raider.activity.DetailActivity;
import com.evtemex.raider.activity.MyFavActivity;
import com.evtemex.raider.db.RaiderDB;
import com.evtemex.raider.dto.RaiderDto;
import com.draralin.android.self.tiantianaixiyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen and my favourites. */
public class DetailFavTest extends AppTestSupport {

	@Test
	public void detailLoadsThePageOrTheOfflineText() {
		// Type 1 with id 101 gives the URL raider/101.html, which the WebView must load unchanged.
		DetailActivity detail = detail(item("101", 1, "示例游戏新手入门")).get();
		assertEquals("http://guide.example/raider/101.html",
				shadowOf((WebView) detail.findViewById(R.id.detail_wv)).getLastLoadedUrl());
		assertEquals("攻略详情", text(detail, R.id.center_title_textview));

		// Offline from here on: the device reports no network and requests go to port 1, so the
		// next screen must not load its page.
		setOnline(false);
		detail = detail(item("201", 2, "示例游戏版本更新说明")).get();
		// Offline, the WebView is hidden and empty_tv shows the web_news string instead.
		assertEquals(View.GONE, detail.findViewById(R.id.detail_wv).getVisibility());
		assertEquals(detail.getString(R.string.web_news), text(detail, R.id.empty_tv));
	}

	@Test
	public void shareOpensAChooserWithTitleDescriptionAndUrl() {
		DetailActivity detail = detail(item("101", 1, "示例游戏新手入门")).get();
		detail.findViewById(R.id.share_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text is title, description and URL, joined by newlines in that order; item
		// always sets the description to 描述.
		assertEquals("示例游戏新手入门\n描述\nhttp://guide.example/raider/101.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void favouriteTogglesAndIsKeptWhenTheScreenOpensAgain() {
		RaiderDto guide = item("101", 1, "示例游戏新手入门");
		DetailActivity detail = detail(guide).get();
		// A guide not yet saved starts with the fav_icon background.
		assertEquals(R.drawable.fav_icon, shadowOf(detail.findViewById(R.id.fav_btn).getBackground()).getCreatedFromResId());
		detail.findViewById(R.id.fav_btn).performClick();
		assertTrue(new RaiderDB().existFav("101"));

		// A new screen instance reads the saved state from the database, so its button must start
		// as fav_sel.
		detail = detail(guide).get();
		View fav = detail.findViewById(R.id.fav_btn);
		assertEquals(R.drawable.fav_sel, shadowOf(fav.getBackground()).getCreatedFromResId());
		// A second click removes the row and turns the background back to fav_icon.
		fav.performClick();
		assertFalse(new RaiderDB().existFav("101"));
		assertEquals(R.drawable.fav_icon, shadowOf(fav.getBackground()).getCreatedFromResId());
	}

	@Test
	public void myFavouritesShowGuidesAndNewsOnTwoPages() {
		// Rows are inserted before the screen is built, so its lists find them on creation.
		RaiderDB db = new RaiderDB();
		db.insertFav(item("101", 1, "示例游戏新手入门"));
		db.insertFav(item("201", 2, "示例游戏版本更新说明"));
		db.insertFav(item("202", 2, "周末双倍经验活动"));
		MyFavActivity fav = Robolectric.buildActivity(MyFavActivity.class).setup().get();
		ViewPager pager = (ViewPager) fav.findViewById(R.id.fav_vp);
		ListView guides = page(pager, 0);
		// Type 1 rows go to page 0 and type 2 rows to page 1; the two news titles are expected in
		// insertion order.
		assertEquals(java.util.Arrays.asList("示例游戏新手入门"), titles(guides));
		assertEquals(java.util.Arrays.asList("示例游戏版本更新说明", "周末双倍经验活动"), titles(page(pager, 1)));

		((RadioButton) fav.findViewById(R.id.news_rbtn)).setChecked(true);
		// Checking the news radio button must move the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		// Position 1 on the news page is the second news item, id 202, which the detail Intent
		// must carry in DATA.
		page(pager, 1).performItemClick(null, 1, 1);
		Intent detail = shadowOf(fav).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("202", ((RaiderDto) detail.getSerializableExtra("DATA")).getId());
	}

	@Test
	public void anEmptyPageShowsTheNoFavouritesText() {
		// Only a news item exists, so the guides page has nothing to show.
		new RaiderDB().insertFav(item("201", 2, "示例游戏版本更新说明"));
		MyFavActivity fav = Robolectric.buildActivity(MyFavActivity.class).setup().get();
		// The list's parent is the page root, which also holds empty_tv.
		View guidesPage = (View) page((ViewPager) fav.findViewById(R.id.fav_vp), 0).getParent();
		assertEquals(View.GONE, guidesPage.findViewById(R.id.myfav_page_list).getVisibility());
		assertEquals(fav.getString(R.string.no_myfav), ((TextView) guidesPage.findViewById(R.id.empty_tv)).getText().toString());
	}

	private static ListView page(ViewPager pager, int index) {
		// Pages are read by child index, which relies on the pager having built both pages as
		// children in page order.
		return (ListView) pager.getChildAt(index).findViewById(R.id.myfav_page_list);
	}

	private static ActivityController<DetailActivity> detail(RaiderDto item) {
		// DATA is the extra DetailActivity reads; setup drives the screen through resume and makes
		// it visible.
		Intent intent = new Intent().putExtra("DATA", item);
		return Robolectric.buildActivity(DetailActivity.class, intent).setup();
	}

	static RaiderDto item(String id, int type, String title) {
		RaiderDto item = new RaiderDto();
		item.setId(id);
		item.setType(type);
		item.setGameId("10086");
		item.setTitle(title);
		item.setDescription("描述");
		item.setImage("");
		item.setBrowseCount("1");
		// The URL folder follows the type: raider/ for 1, news/ for any other value. For example,
		// id 201 of type 2 gives news/201.html.
		item.setUrl("http://guide.example/" + (type == 1 ? "raider/" : "news/") + id + ".html");
		// The label follows the same split as the URL folder.
		item.setLid(type == 1 ? "新手指引" : "新闻");
		item.setTime("1765000000");
		return item;
	}
}
