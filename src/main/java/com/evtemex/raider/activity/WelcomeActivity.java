/*
 * Splash screen that prepares shared data, then hands off to the main page. On create it saves the
 * app's version name and a game/channel id pair into PrefUtil preferences. It then starts two
 * network requests for the guide and news label lists, whose replies are parsed by Handler
 * callbacks on the UI thread. Finally it posts a 3000 ms delayed task on mHandler that opens
 * MainActivity and finishes this activity. onResume and onPause report a TalkingData page start
 * and end under the same page name.
 */
package com.evtemex.raider.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.net.NewsNet;
import com.evtemex.raider.net.RaidersNet;
import com.evtemex.raider.util.Constant;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 欢迎界面：闪屏
 */
public class WelcomeActivity extends Activity {

	//闪屏显示停留时间
	private final int SPLASH_DISPLAY_LENGHT = 3000;

	/**
	 * Built with no Looper argument while the activity is constructed on the main thread, so the
	 * delayed task runs on the UI thread; kept as a field so onDestroy can remove what gotoMain
	 * posted.
	 */
	private final Handler mHandler = new Handler();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // The two preference writes finish before the label requests start; nothing waits for
        // those requests, so their replies may arrive after MainActivity is already showing.
        saveVersionName();
        saveGameIDChanlID();
        getRaiderLabel();
        getNewsLabel();
        gotoMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause using the same string resource, so TalkingData counts start and end
        // against one page name.
        TCAgent.onPageStart(this,getResources().getString(R.string.start));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,getResources().getString(R.string.start));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the 3 s passed (Back): the main page is not opened.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void gotoMain() {
    	//闪屏显示3秒钟后进入主页
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                WelcomeActivity.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from the main page
                // does not return here.
                WelcomeActivity.this.finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    @SuppressLint("HandlerLeak")
    private void getRaiderLabel() {
        // 获取攻略的分类标签
        RaidersNet mRaidersNet = new RaidersNet(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only RAIDER_LABEL carries a JSON string in obj; any other code is ignored.
                    case RaidersNet.RAIDER_LABEL:
                        // The cast assumes the network class always puts a String in obj for this
                        // code; the parsed labels are stored by RaidersNet itself, not by this
                        // activity.
                        String strJson = (String) msg.obj;
                        RaidersNet.praseRaiderLabel(strJson);
                        break;
                }
            }
        });
        mRaidersNet.getRaiderLable();
    }

    @SuppressLint("HandlerLeak")
    private void getNewsLabel() {
        // 获取新闻的分类标签
        NewsNet mNewsNet = new NewsNet(new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // As with the guide labels, only NEWS_LABEL is acted on and every other
                    // message code falls through silently.
                    case NewsNet.NEWS_LABEL:
                        String strJson = (String) msg.obj;
                        NewsNet.praseNewsLabel(strJson);
                        break;
                }
            }
        });
        mNewsNet.getNewsLable();
    }

    private void saveVersionName() {
        try {
            PackageManager pm = getPackageManager();
            // Flags 0 ask only for basic package info about this app's own package; if the lookup
            // throws, nothing is written and any earlier stored version name stays.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);

            String packageVersion = packageInfo.versionName;
            PrefUtil.instance().setPref(Constant.VERSION_NAME, packageVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void saveGameIDChanlID() {
        // Both ids start as "101" and keep that value only if the asset cannot be opened or
        // loaded; if it loads but lacks a key, getProperty returns null and null is saved.
        String channelId = "101";
        String gameId = "101";

        InputStream is = null;
        try {
            is = getAssets().open("bpfile");
            Properties p = new Properties();
            p.load(is);
            channelId = p.getProperty("channelId");
            gameId = p.getProperty("gameId");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // is stays null when open threw, so close is attempted only on a stream that was
            // actually opened.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Written after the try block, so a value (default, loaded or null) is always stored, even
        // when reading the asset failed.
        PrefUtil.instance().setPref("gameId", gameId);
        PrefUtil.instance().setPref("channelId", channelId);
    }
}
