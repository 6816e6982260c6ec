/*
 * Shows one guide or news item, the RaiderDto passed under "DATA", in a WebView, and lets the user
 * share it or toggle it as a favourite. onCreate reads the item, builds the title bar through
 * changeTitle, then loads the item's URL or shows an offline text. mType comes from the item and
 * picks the title texts, the offline text, the analytics page name and the event label: 1 for
 * guides, 2 for news, and any other value sets none of them. The favourite state is read from
 * RaiderDB each time it is needed, so the button icon follows the stored data.
 */
package com.evtemex.raider.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.adp.sdk.AdpMain;
import com.evtemex.raider.base.BaseActivity;
import com.evtemex.raider.db.RaiderDB;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.util.HttpUtil;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

@SuppressLint("SetJavaScriptEnabled")
public class DetailActivity extends BaseActivity implements View.OnClickListener {

	private WebView mDetailWv;

	private RaiderDto mRaiderDto;

	private Button mFavBtn;

	private RaiderDB mRaiderDB;

	/**
	 * Starts at 1 but is replaced in onCreate by the item's own type before any branch reads it.
	 */
	private int mType = 1;

	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_webview);
		mDetailWv = (WebView) findViewById(R.id.detail_wv);
		// The launching intent must carry a RaiderDto under "DATA"; the lines below call its
		// getters without a check, so a missing extra fails here.
		mRaiderDto = (RaiderDto) getIntent().getSerializableExtra("DATA");
		mDetailWv.getSettings().setJavaScriptEnabled(true);
		mType = mRaiderDto.getType();
		mUrl = mRaiderDto.getUrl();
		// Must be created before changeTitle, which queries it to pick the favourite icon.
		mRaiderDB = new RaiderDB();
		changeTitle();
		LinearLayout emptyLay = (LinearLayout) findViewById(R.id.empty_lay);
		TextView emptyText = (TextView) findViewById(R.id.empty_tv);
		Button emptyButton = (Button) findViewById(R.id.empty_button);
		if (HttpUtil.checkNetWorkStatus(DetailActivity.this)) {
			emptyLay.setVisibility(View.GONE);
			mDetailWv.setVisibility(View.VISIBLE);
			mDetailWv.loadUrl(mUrl);
		} else {
			// Offline, nothing is loaded and the retry button stays hidden, so the page shows only
			// the text until it is opened again.
			mDetailWv.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
			if (1 == mType) {
				emptyText.setText(getResources().getString(R.string.web_raiders));
			} else if (2 == mType) {
				emptyText.setText(getResources().getString(R.string.web_news));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause use the same page name for each type, so the analytics agent sees a
		// matching start and end for each visit.
		if (1 == mType) {
			TCAgent.onPageStart(DetailActivity.this, getResources().getString(R.string.raiders_deil));
		} else if (2 == mType) {
			TCAgent.onPageStart(DetailActivity.this, getResources().getString(R.string.news_deil));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (1 == mType) {
			TCAgent.onPageEnd(DetailActivity.this, getResources().getString(R.string.raiders_deil));
		} else if (2 == mType) {
			TCAgent.onPageEnd(DetailActivity.this, getResources().getString(R.string.news_deil));
		}
	}

	private void changeTitle() {
		Button backBtn = (Button) findViewById(R.id.left_title_textview);
		TextView title_tv = (TextView) findViewById(R.id.center_title_textview);
		if (1 == mType) {
			backBtn.setText("攻略");
			title_tv.setText("攻略详情");
		} else if (2 == mType) {
			backBtn.setText("新闻");
			title_tv.setText("新闻详情");
		}
		Button common_right_btn = (Button) findViewById(R.id.right_title_textview);
		// Alpha 0 hides the right button's background while it keeps its place in the title bar;
		// its text is cleared too.
		common_right_btn.getBackground().setAlpha(0);
		common_right_btn.setText("");
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setVisibility(View.VISIBLE);
		share_btn.setOnClickListener(this);
		mFavBtn = (Button) findViewById(R.id.fav_btn);
		mFavBtn.setVisibility(View.VISIBLE);
		mFavBtn.setOnClickListener(this);
		// The icon shows the stored state: fav_sel when this id is already saved, fav_icon when
		// not; onClick flips between the same two.
		if (mRaiderDB.existFav(mRaiderDto.getId())) {
			mFavBtn.setBackgroundResource(R.drawable.fav_sel);
		} else {
			mFavBtn.setBackgroundResource(R.drawable.fav_icon);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_btn:
			if (1 == mType) {
				TCAgent.onEvent(DetailActivity.this, "4_攻略详情操作", "分享", null);
			} else if (2 == mType) {
				TCAgent.onEvent(DetailActivity.this, "5_新闻详情操作", "分享", null);
			}
			// The share call is posted to the main-thread queue, so it runs after this click
			// handler returns.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					AdpMain.share(DetailActivity.this, mRaiderDto.getTitle(), mRaiderDto.getDescription(),
							mRaiderDto.getUrl());
				}
			});
			break;
		case R.id.fav_btn:
			// Toggle on the stored state: an unsaved item is inserted and marked, a saved one is
			// removed by id; only adding sends an analytics event.
			if (!mRaiderDB.existFav(mRaiderDto.getId())) {
				mFavBtn.setBackgroundResource(R.drawable.fav_sel);
				mRaiderDB.insertFav(mRaiderDto);
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
				if (1 == mType) {
					TCAgent.onEvent(DetailActivity.this, "4_攻略详情操作", "收藏", null);
				} else if (2 == mType) {
					TCAgent.onEvent(DetailActivity.this, "5_新闻详情操作", "收藏", null);
				}
			} else {
				mFavBtn.setBackgroundResource(R.drawable.fav_icon);
				mRaiderDB.removeFav(mRaiderDto.getId());
				Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
