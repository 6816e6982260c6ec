/*
 * Feeds hand-written JSON straight into MainNet's parse methods, with no request made, and checks
 * the DTOs and preferences they produce. One MainNet, built on a Handler, serves each test. item
 * returns a minimal news or guide object with all common fields, and appends the extra fields
 * under test, so each case differs only in type and lid.
 */
package com.evtemex.raider;

import android.os.Handler;

import com.evtemex.raider.base.RaidersApplication;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.MainDto;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.net.MainNet;
import com.evtemex.raider.util.Downloader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parsing rules that the home page rests on. */
public class MainNetTest extends AppTestSupport {

	/**
	 * new Handler() needs a Looper on the current thread, which the Robolectric test thread
	 * provides.
	 */
	private final MainNet net = new MainNet(new Handler());

	@Test
	public void gameDetailWithoutCommentsStoresContactsButRegistersNoDownload() {
		// The detail has no comment list and a download_android field, yet it yields a null player
		// list and registers no download.
		MainDto game = net.praseGameDetail(RaidersApplication.getInstance(), "{\"game_info\":[{\"game_id\":\"7\","
				+ "\"product_id\":\"1\",\"name\":\"示例游戏\",\"icon\":\"\",\"type\":\"t\",\"introduce\":\"i\","
				+ "\"package\":\"com.example.x\",\"url\":\"u\",\"qq\":\"q\",\"group\":\"g\",\"email\":\"e\","
				+ "\"tele\":\"1\",\"game_db\":\"d\",\"download_android\":\"a\"}]}");
		assertEquals("示例游戏", game.getName());
		assertNull(game.getPlayerList());
		// Parsing also stores the game id and the contacts in preferences.
		assertEquals("7", PrefUtil.instance().getPref("gameId"));
		assertEquals("q", PrefUtil.instance().getPref("QQ"));
		assertTrue(Downloader.downloadDtos.isEmpty());
	}

	@Test
	public void recommendedItemsFallBackToFixedLabelsAndLidWins() {
		// NEWS_LABEL maps type 1 to 活动. Type 9 has no entry and falls back to 新闻. A lid wins over
		// the type, so lid 5 gives 新手指引. An item with neither keeps a null lid.
		PrefUtil.instance().setPref("NEWS_LABEL", "[{\"id\":\"1\",\"name\":\"活动\"}]");
		List<RaiderDto> guides = new ArrayList<RaiderDto>();
		List<RaiderDto> news = new ArrayList<RaiderDto>();
		net.praseRecmend(guides, news, "{\"news\":[" + item("\"type\":\"1\"") + "," + item("\"type\":\"9\"") + ","
				+ item("\"type\":\"1\",\"lid\":\"5\"") + "," + item("\"x\":0") + "],\"raiders\":[" + item("\"lid\":\"5\"") + "]}");
		assertEquals("活动", news.get(0).getLid());
		assertEquals("新闻", news.get(1).getLid());
		assertEquals("新手指引", news.get(2).getLid());
		assertNull(news.get(3).getLid());
		// Parsed news get type 2, and guides get type 1.
		assertEquals(2, news.get(0).getType());
		assertEquals("新手指引", guides.get(0).getLid());
		assertEquals(1, guides.get(0).getType());
	}

	@Test
	public void withoutNewsTheGuidesAreNotParsed() {
		List<RaiderDto> guides = new ArrayList<RaiderDto>();
		List<RaiderDto> news = new ArrayList<RaiderDto>();
		// With raiders but no news key, even the guides stay empty.
		net.praseRecmend(guides, news, "{\"raiders\":[" + item("\"lid\":\"5\"") + "]}");
		assertTrue(guides.isEmpty());
	}

	private static String item(String extra) {
		return "{\"id\":\"1\",\"game_id\":\"7\",\"title\":\"t\",\"description\":\"d\",\"image\":\"\","
				+ "\"browse_count\":\"0\",\"url\":\"u\",\"time\":\"1765000000\"," + extra + "}";
	}
}
