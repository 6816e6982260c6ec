/*
 * Drives the gifts tab and the forum screen through Robolectric, checking the rows they list,
 * which taps start a page, and the extras those pages get. Each test builds its activity and waits
 * until the list adapter holds the expected count before it reads rows. It then clicks rows by
 * position and takes the next started Intent from the activity's shadow. rowTexts renders a single
 * row through the adapter and collects the texts of the given child views in the order they are
 * asked for.
 */
package com.evtemex.raider;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.raider.activity.ForumActivity;
import com.evtemex.raider.activity.MainActivity;
import com.evtemex.raider.activity.WebViewActivity;
import com.evtemex.raider.db.PrefUtil;
import com.draralin.android.self.tiantianaixiyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The gifts tab and the forum. */
public class GiftsForumTest extends AppTestSupport {

	@Test
	public void giftsTabListsTheGiftsAndOpensAllButTheFirstAsPages() throws Exception {
		MainActivity main = startMain("礼包");
		ListView list = (ListView) main.findViewById(R.id.fragment_gl_page_list);
		// Rows are read only once the adapter reports both gifts; reading sooner could see an
		// empty or partly filled list.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("新手礼包", "来源：官方"), rowTexts(list, 0, R.id.gift_title, R.id.gift_from));
		assertEquals(Arrays.asList("周末礼包", "来源：示例社区"), rowTexts(list, 1, R.id.gift_title, R.id.gift_from));

		// The first gift starts nothing, so the shadow's next started activity is null; the second
		// gift starts a page.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://guide.example/gift/302.html", page.getStringExtra("URL"));
		// The page intent is replayed into a real WebViewActivity so the title that screen shows
		// can be checked.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("礼包详情", text(web, R.id.center_title_textview));
	}

	@Test
	public void aZeroReplyShowsNoGift() throws Exception {
		// gameId must be set to 404 before the activity is built, so that the gifts request for
		// that game comes back with no gift at all.
		PrefUtil.instance().setPref("gameId", "404");
		MainActivity main = showTab(Robolectric.buildActivity(MainActivity.class).setup().get(), "礼包");
		TextView text = (TextView) main.findViewById(R.id.empty_tv);
		waitFor(() -> main.getString(R.string.no_gift).equals(text.getText().toString()));
		assertEquals(View.GONE, main.findViewById(R.id.fragment_lay).getVisibility());
	}

	@Test
	public void forumFromTheHomePageListsThePromotedRowThenTheForums() throws Exception {
		MainActivity main = startMain(null);
		// The home page's forum link marks its intent with isApp "1".
		main.findViewById(R.id.forum_tv).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("isApp"));
		// The controller is kept so that the test can later pause and resume this same forum
		// screen.
		ActivityController<ForumActivity> controller = Robolectric.buildActivity(ForumActivity.class, open).setup();
		ForumActivity forum = controller.get();
		ListView list = (ListView) forum.findViewById(R.id.forum_lv);
		// The adapter count includes footer views, so this waits for the three rows plus any
		// footers: row 0 is the promoted row and rows 1 and 2 are forums.
		waitFor(() -> list.getAdapter().getCount() == 3 + list.getFooterViewsCount());
		assertEquals(Arrays.asList("爱网游专属论坛", "人气：88888"), rowTexts(list, 0, R.id.forum_title_tv, R.id.count_tv));
		assertEquals(Arrays.asList("组队招募", "人气：230"), rowTexts(list, 2, R.id.forum_title_tv, R.id.count_tv));

		// The promoted row starts nothing, while the first forum row opens its page with TYPE 2.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(forum).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(forum).getNextStartedActivity();
		assertEquals("http://forum.example.com/401", page.getStringExtra("URL"));
		assertEquals(2, page.getIntExtra("TYPE", -1));

		// Back from the page: the list is fetched anew, not added twice, and keeps one banner
		// footer, which is no row to tap.
		controller.pause().resume();
		settle(1000);
		assertEquals(1, list.getFooterViewsCount());
		// A resume that appended a second copy of the rows would give 3 + 3 + 1 = 7; 4 means the
		// three rows once plus the single footer at position 3.
		assertEquals(4, list.getAdapter().getCount());
		assertFalse(list.getAdapter().isEnabled(3));
	}

	/**
	 * Each row view is built fresh, with no recycled view, so it reflects the adapter's current
	 * item; each id must name a TextView in that row, or the cast fails.
	 */
	private static List<String> rowTexts(ListView list, int position, int... ids) {
		View row = list.getAdapter().getView(position, null, list);
		List<String> texts = new ArrayList<String>();
		for (int id : ids) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}
}
