/*
 * Lists forums fetched through ForumNet and opens a picked one in WebViewActivity. onCreate finds
 * the views and creates ForumNet with mHandler; each onResume checks the network, requests the
 * list and attaches a fresh ForumAdapter over mForumList. The reply reaches mHandler, which
 * refills that same list and notifies the adapter, or shows a failure text when it is null. The
 * "isApp" extra decides whether the ad image and banner appear, and offline the list is replaced
 * by an explanatory text.
 */
package com.evtemex.raider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.adp.sdk.banner.ADPBannerService;
import com.bp.adp.sdk.banner.ADPBannerUtil;
import com.evtemex.raider.adapter.ForumAdapter;
import com.evtemex.raider.base.BaseActivity;
import com.evtemex.raider.dto.ForumDto;
import com.evtemex.raider.net.ForumNet;
import com.evtemex.raider.util.HttpUtil;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ForumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mForumLv;

	private ForumAdapter mForumAdapter;

	private List<ForumDto> mForumList = new ArrayList<ForumDto>();

	private ForumNet mForumNet;

	LinearLayout emptyLay;
	TextView emptyText;
	Button emptyButton;

	/**
	 * Overwritten in onCreate by the "isApp" extra, which may be null when absent; the "1".equals
	 * test then treats it as not "1".
	 */
	private String isAPP = "1";

	ImageView mImg;

	/**
	 * FORUM_LIST carries the raw response; a null one shows the lose text. Parsed items
	 * replace those in mForumList, which is the list the adapter displays.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ForumNet.FORUM_LIST:
				if (null != msg.obj) {
					// Cleared first because a request goes out on every resume, and parsing onto
					// the old entries would repeat them.
					mForumList.clear();
					mForumNet.praseForumJson(mForumList, (String) msg.obj);
					mForumAdapter.notifyDataSetChanged();
				} else {
					emptyLay.setVisibility(View.VISIBLE);
					emptyButton.setVisibility(View.GONE);
					emptyText.setText(getResources().getString(R.string.lose));
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_lay);
		Intent intent = getIntent();
		isAPP = intent.getStringExtra("isApp");
		changeTitle();
		mForumLv = (ListView) findViewById(R.id.forum_lv);
		emptyLay = (LinearLayout) findViewById(R.id.empty_lay);
		emptyText = (TextView) findViewById(R.id.empty_tv);
		emptyButton = (Button) findViewById(R.id.empty_button);
		mImg = (ImageView) findViewById(R.id.raider_ad_img);
		mForumNet = new ForumNet(mHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (HttpUtil.checkNetWorkStatus(ForumActivity.this)) {
			mForumLv.setVisibility(View.VISIBLE);
			emptyLay.setVisibility(View.GONE);
			mForumNet.getForumList();
			if (mForumLv.getFooterViewsCount() == 0) {
				// Added once; the banner is no row of the list, so a tap on it picks no forum.
				View v = View.inflate(this, R.layout.banner, null);
				mForumLv.addFooterView(v, null, false);
			}
			if ("1".equals(isAPP)) {
				mImg.setVisibility(View.VISIBLE);
				// The banner is started only when its service is not already running, so repeated
				// resumes do not start it again.
				if (!ADPBannerService.isWorked(this)) {
					ADPBannerUtil.showBanner(this, false, 0);
				}
			} else {
				mImg.setVisibility(View.GONE);
			}
			// A new adapter is set on each resume, but always over the same mForumList, so the
			// handler's refill and notify reach the adapter in use.
			mForumAdapter = new ForumAdapter(this, mForumList);
			mForumLv.setAdapter(mForumAdapter);
			mForumLv.setOnItemClickListener(this);
		} else {
			mForumLv.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
			emptyText.setText(getResources().getString(R.string.forum_tv));
		}
		TCAgent.onPageStart(ForumActivity.this, getResources().getString(R.string.forum));
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(ForumActivity.this, getResources().getString(R.string.forum));
	}

	private void changeTitle() {
		Button backBtn = (Button) findViewById(R.id.left_title_textview);
		TextView title_tv = (TextView) findViewById(R.id.center_title_textview);
		backBtn.setText("主页");
		title_tv.setText("论坛");
		Button common_right_btn = (Button) findViewById(R.id.right_title_textview);
		common_right_btn.setVisibility(View.GONE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first entry is the promoted one and is opened through the ad SDK
		if (position == 0) {
			TCAgent.onEvent(ForumActivity.this, "2_点击爱网游论坛");
			ADPBannerUtil.showTableplague(this);
		} else {
			TCAgent.onEvent(ForumActivity.this, "2_点击普通论坛");
			// Positions map straight onto mForumList; a tap on the third row gives position 2 and
			// mForumList.get(2). The footer was added as not selectable, so it never reaches this
			// line.
			ForumDto forumDto = mForumList.get(position);
			Intent intent = new Intent();
			intent.setClass(ForumActivity.this, WebViewActivity.class);
			intent.putExtra("URL", forumDto.getUrl());
			intent.putExtra("TYPE", 2);
			startActivity(intent);
		}
	}
}
