/*
 * Checks the home page's recommended-games grid and the game's start button through whole download
 * flows against the test server. assertDownloadedThenInstalled watches each flow: it steps the
 * main looper one task at a time so that a passing 下载中 state is caught before the installer intent
 * appears, then checks that intent and the saved file. install registers a package with a launcher
 * activity, so the grid and the start button can tell installed games apart. Further cases cover a
 * reply of unstated length, a failed connection, too little free space and no network.
 */
package com.evtemex.raider;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.evtemex.raider.activity.MainActivity;
import com.evtemex.raider.base.RaidersApplication;
import com.draralin.android.self.tiantianaixiyou.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommended games grid and the game's start button. */
public class DownloadTest extends AppTestSupport {

	@Test
	public void gridAndStartButtonDownloadThenInstallAndInstalledGamesLaunch() throws Exception {
		// Registered before the app starts, so the grid's first render already sees
		// com.example.race as installed.
		install("com.example.race");
		MainActivity main = startMain(null);
		GridView grid = (GridView) main.findViewById(R.id.game_gift_gv);
		// Waits for both replies: five grid entries and the game name on the home page.
		waitFor(() -> grid.getAdapter().getCount() == 5 && "示例游戏".equals(text(main, R.id.game_name)));
		assertEquals(Arrays.asList("示例跑酷", "示例消除", "示例赛车", "示例棋牌", "示例射击"), gridTexts(grid, R.id.item_game_name));
		// Only the third entry's package is installed, so only it reads 启动 and the rest read 下载.
		assertEquals(Arrays.asList("下载", "下载", "启动", "下载", "下载"), gridTexts(grid, R.id.item_game_download));

		// Tapping an installed game launches it instead of downloading, and the started intent
		// targets that package.
		grid.performItemClick(null, 2, 2);
		assertEquals("com.example.race", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

		// The start button acts on its own game's state, not on the installed game just launched.
		assertEquals("下载", text(main, R.id.start_tv));
		main.findViewById(R.id.start_tv).performClick();
		// The start button's label follows the DownloadDto that the download thread also writes, so
		// only the toast of its 下载中 message is certain to be seen.
		assertDownloadedThenInstalled(main, "10086", () -> ShadowToast.showedToast("下载中"));
		// Once the file has been handed to the installer, the start button reads 启动.
		assertEquals("启动", text(main, R.id.start_tv));

		// Entry 0 is not installed, so a tap starts its download; the file is named after its id,
		// 601.
		grid.performItemClick(null, 0, 0);
		// This time the grid's own label must be caught reading 下载中 between steps.
		assertDownloadedThenInstalled(main, "601", () -> "下载中".equals(gridTexts(grid, R.id.item_game_download).get(0)));
		assertEquals("启动", gridTexts(grid, R.id.item_game_download).get(0));
	}

	@Test
	public void aDownloadOfUnstatedLengthCompletesAndAFailedOneIsReported() throws Exception {
		// With lengths not stated, the file must still arrive whole, 49152 bytes, as
		// assertDownloadedThenInstalled checks.
		server.statedLengths(false);
		MainActivity main = startMain(null);
		GridView grid = (GridView) main.findViewById(R.id.game_gift_gv);
		waitFor(() -> grid.getAdapter().getCount() == 5);
		grid.performItemClick(null, 0, 0);
		assertDownloadedThenInstalled(main, "601", () -> ShadowToast.showedToast("下载中"));

		// The device stays online, but the connection fails.
		System.setProperty("http.proxyPort", "1");
		// The failure toast is the same one shown when the device reports no network.
		grid.performItemClick(null, 1, 1);
		waitFor(() -> ShadowToast.showedToast("网络不可用,请检查您的网络"));
	}

	@Test
	public void tooLittleSpaceOrNoNetworkStopsTheDownload() throws Exception {
		// 16384 bytes free, below the 49152-byte file the other cases download, so the tap must
		// end in the low-space toast.
		mountStorage(16 * 1024);
		MainActivity main = startMain(null);
		GridView grid = (GridView) main.findViewById(R.id.game_gift_gv);
		waitFor(() -> grid.getAdapter().getCount() == 5);
		grid.performItemClick(null, 0, 0);
		waitFor(() -> ShadowToast.showedToast("剩余空间不足"));
		// A refused download leaves the label at 下载.
		assertEquals("下载", gridTexts(grid, R.id.item_game_download).get(0));

		setOnline(false);
		grid.performItemClick(null, 1, 1);
		waitFor(() -> ShadowToast.showedToast("网络不可用,请检查您的网络"));
		// No request reached the server for /download/match.apk, so the offline check stopped the
		// download before any connection.
		assertEquals(0, server.hits("/download/match.apk"));
	}

	/** Runs the main looper a message at a time: downloading is shown, then the installer opens the file. */
	private static void assertDownloadedThenInstalled(MainActivity main, String id, Callable<Boolean> downloadingShown)
			throws Exception {
		boolean downloading = false;
		long end = System.currentTimeMillis() + 10000;
		// Loops until an activity has been started, which in these flows is the installer.
		while (shadowOf(main).peekNextStartedActivity() == null) {
			assertTrue("no installer in 10 s", System.currentTimeMillis() < end);
			// An idle looper means the work is still on the download thread; a short sleep lets
			// that thread post its next message.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(5);
			} else {
				// One task at a time, so a state that lasts only between two messages is still
				// seen by the check below.
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			// Remembers that the state was seen at any step, since it may be gone by the time the
			// installer starts.
			downloading |= downloadingShown.call();
		}
		assertTrue(downloading);
		Intent install = shadowOf(main).getNextStartedActivity();
		// Files are saved as downloadApkFile/<id>.apk under external storage, for example
		// downloadApkFile/601.apk for entry 0.
		File apk = new File(Environment.getExternalStorageDirectory(), "downloadApkFile/" + id + ".apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// 49152 bytes is the full file; a shorter file means the download stopped early.
		assertEquals(49152, apk.length());
	}

	private static void install(String packageName) {
		ShadowPackageManager pm = shadowOf(RaidersApplication.getInstance().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		pm.installPackage(info);
		// Adds a MAIN/LAUNCHER activity so that getLaunchIntentForPackage returns an intent;
		// without it, DownloadUitl.openAPKByPackage would start nothing.
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(launcher);
		pm.addIntentFilterForActivity(launcher, filter);
	}

	private static List<String> gridTexts(GridView grid, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built fresh through getView with no recycled view, so the texts reflect
			// the adapter's current data rather than what the grid last drew.
			texts.add(((android.widget.TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString());
		}
		return texts;
	}
}
