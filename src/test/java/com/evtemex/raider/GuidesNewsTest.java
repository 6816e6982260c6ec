/*
 * Exercises the guides and news tabs, covering their lists, the 筛选 dialog that narrows them by
 * label or by type, the empty state and its request button, and the label colours of news rows.
 * choose opens the dialog from the title bar, collects the strings of its rows and taps the named
 * one. This lets a test both check the choices offered and apply one of them. After each choice
 * the tests wait for the adapter count to change before reading titles. labelColour renders one
 * row and reads its label's background colour.
 */
package com.evtemex.raider;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.raider.activity.DetailActivity;
import com.evtemex.raider.activity.MainActivity;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.RaiderDto;
import com.draralin.android.self.tiantianaixiyou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The guides and news tabs, their filters, empty replies and rows. */
public class GuidesNewsTest extends AppTestSupport {

	@Test
	public void guidesTabListsFiltersByLabelAndOpensTheDetail() throws Exception {
		MainActivity main = startMain("攻略");
		ListView list = (ListView) main.findViewById(R.id.fragment_gl_page_list);
		// Three guides are listed before any filter is applied.
		waitFor(() -> list.getAdapter().getCount() == 3);

		// The dialog lists 全部, each guide label and then 取消; choosing 副本攻略 narrows three guides to
		// one, whose lid holds the label's name rather than an id.
		assertEquals(Arrays.asList("全部", "新手指引", "副本攻略", "取消"), choose(main, "副本攻略"));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("第一章副本打法"), titles(list));
		assertEquals("副本攻略", ((RaiderDto) list.getAdapter().getItem(0)).getLid());
		// 取消 only closes the dialog, so after a short settle the list still holds the single
		// filtered guide.
		choose(main, "取消");
		settle(200);
		assertEquals(1, list.getAdapter().getCount());
		choose(main, "全部");
		waitFor(() -> list.getAdapter().getCount() == 3);

		// The detail intent carries the whole RaiderDto of the tapped row as the serializable DATA
		// extra.
		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("装备强化要点", ((RaiderDto) detail.getSerializableExtra("DATA")).getTitle());
	}

	@Test
	public void newsTabFiltersByTypeAndColoursItsLabels() throws Exception {
		MainActivity main = startMain("新闻");
		ListView list = (ListView) main.findViewById(R.id.fragment_gl_page_list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Each news row's label background colour follows its type; the three rows give c2, c8 and
		// c9 in order.
		assertEquals(main.getResources().getColor(R.color.c2), labelColour(list, 0));
		assertEquals(main.getResources().getColor(R.color.c8), labelColour(list, 1));
		assertEquals(main.getResources().getColor(R.color.c9), labelColour(list, 2));

		// For news, the dialog offers the three types between 全部 and 取消; choosing 公告 leaves only
		// the maintenance notice.
		assertEquals(Arrays.asList("全部", "新闻", "活动", "公告", "取消"), choose(main, "公告"));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("服务器维护公告"), titles(list));
		choose(main, "全部");
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);
		assertEquals("示例游戏版本更新说明",
				((RaiderDto) shadowOf(main).getNextStartedActivity().getSerializableExtra("DATA")).getTitle());
	}

	@Test
	public void emptyRepliesShowTheRequestButton() throws Exception {
		// Each pass sets gameId 404 and builds a fresh MainActivity, so that the tab it shows
		// receives an empty reply.
		for (String tag : new String[] { "攻略", "新闻" }) {
			PrefUtil.instance().setPref("gameId", "404");
			MainActivity main = showTab(Robolectric.buildActivity(MainActivity.class).setup().get(), tag);
			View empty = main.findViewById(R.id.empty_lay);
			waitFor(() -> empty.getVisibility() == View.VISIBLE);
			Button button = (Button) main.findViewById(R.id.empty_button);
			TextView text = (TextView) main.findViewById(R.id.empty_tv);
			// The button and empty texts depend on the tab; a click on the button replaces the
			// empty text with the ask string.
			assertEquals("攻略".equals(tag) ? "跪求攻略" : "跪求新闻", button.getText().toString());
			assertEquals(main.getString("攻略".equals(tag) ? R.string.no_raiders : R.string.no_news), text.getText().toString());
			assertEquals(View.GONE, main.findViewById(R.id.fragment_lay).getVisibility());
			button.performClick();
			assertEquals(main.getString(R.string.ask), text.getText().toString());
		}
	}

	/** Opens the 筛选 dialog, returns its rows and taps the one named choice. */
	private static List<String> choose(MainActivity main, String choice) {
		// The dialog is opened by the title bar's right-hand text view, and getLatestDialog
		// returns the dialog that was just shown.
		main.findViewById(R.id.right_title_textview).performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add((String) rows.getAdapter().getItem(i));
		}
		// Both the position and the id are the choice's index in the listed names; a name the
		// dialog lacks gives -1.
		rows.performItemClick(null, names.indexOf(choice), names.indexOf(choice));
		return names;
	}

	/**
	 * The cast assumes the label's background is a plain ColorDrawable; any other drawable makes
	 * it fail.
	 */
	private static int labelColour(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((ColorDrawable) row.findViewById(R.id.label_tv).getBackground()).getColor();
	}
}
