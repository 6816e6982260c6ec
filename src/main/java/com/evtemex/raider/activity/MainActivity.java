/*
 * Hosts the app's main screens as tabs in a FragmentTabHost. onCreate runs initData, which sets up
 * the ad SDK and decides isAPP, and then initView, which builds the tabs from parallel arrays
 * chosen by isAPP. The five-tab App set, with the gift page, is used when isAPP is "1" or there is
 * no network; otherwise the four-tab NoApp set is used. Every tab's fragment gets a bundle with
 * "isAPP", which the fragments read to adjust their title bars and ad entries.
 */
package com.evtemex.raider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.bp.adp.sdk.AdpMain;
import com.bp.adp.sdk.banner.ADPBannerUtil;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.util.HttpUtil;
import com.draralin.android.self.tiantianaixiyou.R;

public class MainActivity extends FragmentActivity {

	/**
	 * The fragment, icon and text arrays of one set are parallel: index i of each describes the
	 * same tab, so each set's three arrays must keep the same length (five for App, four for
	 * NoApp).
	 */
	@SuppressWarnings("rawtypes")
	private Class fragmentArrayNoApp[] = { MainPageFragment.class, RaidersFragment.class, NewsFragment.class,
			ToolsPageFragment.class };

	@SuppressWarnings("rawtypes")
	private Class fragmentArrayApp[] = { MainPageFragment.class, GiftPageFragment.class, RaidersFragment.class,
			NewsFragment.class, ToolsPageFragment.class };

	private int imageViewArrayNoApp[] = { R.drawable.tab_home_menu_selecter, R.drawable.tab_gift_menu_selecter,
			R.drawable.tab_news_menu_selecter, R.drawable.tab_tools_menu_selecter };

	private int imageViewArrayApp[] = { R.drawable.tab_home_menu_selecter, R.drawable.tab_raider_menu_selecter,
			R.drawable.tab_gift_menu_selecter, R.drawable.tab_news_menu_selecter, R.drawable.tab_tools_menu_selecter };

	private String textviewArrayNoApp[] = { "主页", "攻略", "新闻", "工具" };

	private String textviewArrayApp[] = { "主页", "礼包", "攻略", "新闻", "工具" };

	private LayoutInflater layoutInflater;

	private FragmentTabHost mTabHost;

	/**
	 * Starts at "1"; initData always overwrites it before initView reads it.
	 */
	private String isAPP = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Order matters: initData sets isAPP, which initView and getTabItemView both branch on.
		initData();
		initView();
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call, as the host needs the fragment manager and
		// content container first.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		if (HttpUtil.checkNetWorkStatus(MainActivity.this)) {
			if ("1".equals(isAPP)) {
				int count = fragmentArrayApp.length;
				for (int i = 0; i < count; i++) {
					onClickTabIndex = i;
					TabHost.TabSpec tabSpec = mTabHost.newTabSpec(textviewArrayApp[i]).setIndicator(getTabItemView(i));
					Bundle mBundle = new Bundle();
					mBundle.putString("isAPP", isAPP);
					mTabHost.addTab(tabSpec, fragmentArrayApp[i], mBundle);
					// getChildAt(i) is the indicator added by addTab just above, since tabs are
					// appended in index order.
					mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(com.bp.adp.sdk.R.color.transparent);
					mTabHost.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onClickTab(onClickTabIndex);
						}
					});
				}
			} else {
				int count = fragmentArrayNoApp.length;
				for (int i = 0; i < count; i++) {
					TabHost.TabSpec tabSpec = mTabHost.newTabSpec(textviewArrayNoApp[i]).setIndicator(getTabItemView(i));
					Bundle mBundle = new Bundle();
					mBundle.putString("isAPP", isAPP);
					mTabHost.addTab(tabSpec, fragmentArrayNoApp[i], mBundle);
					mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(com.bp.adp.sdk.R.color.transparent);
				}
			}
		} else {
			// The offline branch builds the full five-tab set; initData forces isAPP to "1" when
			// offline, so the bundles and icons agree with it.
			int count = fragmentArrayApp.length;
			for (int i = 0; i < count; i++) {
				TabHost.TabSpec tabSpec = mTabHost.newTabSpec(textviewArrayApp[i]).setIndicator(getTabItemView(i));
				Bundle mBundle = new Bundle();
				mBundle.putString("isAPP", isAPP);
				mTabHost.addTab(tabSpec, fragmentArrayApp[i], mBundle);
				mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(com.bp.adp.sdk.R.color.transparent);
			}
		}
	}

	int onClickTabIndex = 0;

	private void onClickTab(int index) {
		switch (index) {
		case 0:
			break;
		default:
			break;
		}
	}

	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(com.bp.adp.sdk.R.id.imageview);
		// The index comes from the caller's loop, 0 to 4 for the App set and 0 to 3 for NoApp, so
		// it stays inside the matching icon array.
		if ("1".equals(isAPP)) {
			imageView.setImageResource(imageViewArrayApp[index]);
		} else {
			imageView.setImageResource(imageViewArrayNoApp[index]);
		}
		return view;
	}

	private void initData() {
		// Ad SDK setup
		AdpMain.adpInit(MainActivity.this, PrefUtil.instance().getPref("gameId"),
				PrefUtil.instance().getPref("channelId"), PrefUtil.instance().getPref("channelId"));
		AdpMain.update(this);
		ADPBannerUtil.initBannerService(this);
		if (HttpUtil.checkNetWorkStatus(MainActivity.this)) {
			// The ad SDK decides isAPP only when the network is up; offline it falls back to "1".
			isAPP = AdpMain.getIsShowApp(MainActivity.this);
			System.err.println(isAPP);
		} else {
			isAPP = "1";
		}
		Log.i("是否禁用广告", isAPP + ";channelId=" + PrefUtil.instance().getPref("channelId") + ";gameId="
				+ PrefUtil.instance().getPref("gameId"));
	}
}
