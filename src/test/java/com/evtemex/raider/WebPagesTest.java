/*
 * Drives the web page viewer, the customer service screen and the common questions list under
 * Robolectric. Each activity is built either from the intent that a click in the app started, or
 * from one made by page(type). Helpers from AppTestSupport start the main screen, wait for
 * background loads, read view text and switch the network state. Every offline check comes after a
 * setOnline(false) call.
 */
package com.evtemex.raider;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evtemex.raider.activity.CustomerServiceActivity;
import com.evtemex.raider.activity.MainActivity;
import com.evtemex.raider.activity.ProblemActivity;
import com.evtemex.raider.activity.WebViewActivity;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.ProblemDto;
import com.draralin.android.self.tiantianaixiyou.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The web page viewer, customer service and the common questions. */
public class WebPagesTest extends AppTestSupport {

	@Test
	public void officialSiteOpensTypeOneWithTheGamesUrl() throws Exception {
		MainActivity main = startMain(null);
		// The click happens only once the main screen shows the loaded game name, because the
		// checked URL belongs to that game.
		waitFor(() -> "示例游戏".equals(text(main, R.id.game_name)));
		main.findViewById(R.id.official_web_tv).performClick();
		// getNextStartedActivity takes the intent the click started, so the viewer is built
		// exactly as the app launched it.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("主页", "官网"), Arrays.asList(text(web, R.id.left_title_textview),
				text(web, R.id.center_title_textview)));
		// The shadow records the last URL given to the WebView, so this checks what was actually
		// loaded rather than the intent extra.
		assertEquals("http://www.example.com/samplegame", shadowOf((WebView) web.findViewById(R.id.detail_wv)).getLastLoadedUrl());
	}

	@Test
	public void eachTypeHasItsTitleAndOfflineTextAndTypeThreeIsAlwaysNoDb() {
		// The row index is the TYPE extra, 0 to 4.
		String[][] expected = { { "礼包", "礼包详情" }, { "主页", "官网" }, { "论坛", "论坛详情" }, { "工具", "游戏数据库" },
				{ "工具", "常见问题" } };
		// This is the empty text expected offline for each type; 0 marks type 2, whose empty view
		// shows "".
		int[] offline = { R.string.web_gift, R.string.net, 0, R.string.no_db, R.string.net };
		// Each type is opened twice, online and then offline, each time as a freshly built
		// activity.
		for (int type = 0; type <= 4; type++) {
			setOnline(true);
			WebViewActivity web = page(type);
			assertEquals(Arrays.asList(expected[type]), Arrays.asList(text(web, R.id.left_title_textview),
					text(web, R.id.center_title_textview)));
			// Online, every type except 3 shows the web view.
			assertEquals(type == 3 ? View.GONE : View.VISIBLE, web.findViewById(R.id.detail_wv).getVisibility());
			setOnline(false);
			web = page(type);
			assertEquals(View.GONE, web.findViewById(R.id.detail_wv).getVisibility());
			// For type 2, offline[2] is 0, so "" is expected and no string resource is looked up.
			assertEquals(offline[type] == 0 ? "" : web.getString(offline[type]), text(web, R.id.empty_tv));
		}
	}

	@Test
	public void customerServiceShowsTheContactsOfTheGameDetail() throws Exception {
		MainActivity main = startMain(null);
		waitFor(() -> "示例游戏".equals(text(main, R.id.game_name)));
		// The activity gets no intent; the contacts it shows come from the game detail that the
		// main screen loaded first.
		CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		assertEquals(Arrays.asList("400-000-0000", "service@example.com", "100000001", "200000002"),
				Arrays.asList(text(service, R.id.tel_tv), text(service, R.id.email_tv),
						text(service, R.id.qq_tv), text(service, R.id.group_tv)));
	}

	@Test
	public void questionsRowOpensTypeFourWithTheFaqReplyOrZeroOffline() throws Exception {
		MainActivity main = startMain("工具");
		main.findViewById(R.id.tools_questions_llay).performClick();
		// The page starts only after a background load, so the test waits for the intent instead
		// of reading it at once.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(4, page.getIntExtra("TYPE", -1));
		// For type 4 the URL extra carries JSON array text, not a URL.
		assertEquals("如何找回账号？", new JSONArray(page.getStringExtra("URL")).getJSONObject(0).getString("question"));

		setOnline(false);
		main.findViewById(R.id.tools_questions_llay).performClick();
		// Idling the main looper runs the posted work, so the intent exists before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("0", shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
	}

	@Test
	public void problemListOpensEachQuestionAndIsEmptyOnZero() throws Exception {
		// The gameId preference picks whose question list loads: 10086 has entries, 404 has none.
		PrefUtil.instance().setPref("gameId", "10086");
		ProblemActivity problems = Robolectric.buildActivity(ProblemActivity.class).setup().get();
		ListView list = (ListView) problems.findViewById(R.id.pro_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("游戏卡顿怎么办？", ((ProblemDto) list.getAdapter().getItem(1)).getQuestion());
		// Position 1 is the same row whose question was checked above.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(problems).getNextStartedActivity();
		assertEquals("http://guide.example/faq/502.html", page.getStringExtra("URL"));
		assertEquals(4, page.getIntExtra("TYPE", -1));

		PrefUtil.instance().setPref("gameId", "404");
		ListView empty = (ListView) Robolectric.buildActivity(ProblemActivity.class).setup().get().findViewById(R.id.pro_list);
		waitFor(() -> empty.getAdapter() != null);
		// An empty result still gets an adapter with zero rows, so the wait above ends.
		assertEquals(0, empty.getAdapter().getCount());
	}

	/**
	 * The URL is fixed, so only TYPE and the network state decide the titles and the empty text.
	 */
	private WebViewActivity page(int type) {
		Intent intent = new Intent().putExtra("URL", "http://guide.example/page.html").putExtra("TYPE", type);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}
}
