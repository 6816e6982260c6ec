/*
 * Shows a page in a WebView, taking the address from the "URL" extra. The "TYPE" extra (default 0)
 * picks the title texts, the analytics page name and the offline message. When the network is up,
 * JavaScript is enabled, WVClient keeps link taps inside the WebView, and the page loads; offline,
 * the empty layout replaces it. Type 3 always ends with the empty layout and the no_db message,
 * whatever the network state. The back button just finishes the activity.
 */
package com.evtemex.raider.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.raider.base.BaseActivity;
import com.evtemex.raider.util.HttpUtil;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	
	
	private WebView mDetailWv;
	private String mUrl;
	/**
	 * Page kind, as changeTitle labels it: 0 gift, 1 official site, 2 forum, 3 game database, 4
	 * common questions.
	 */
	private int mType;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_webview);

		mDetailWv = (WebView) findViewById(R.id.detail_wv);
		mUrl = getIntent().getStringExtra("URL");
		mType = getIntent().getIntExtra("TYPE",0);//获取跳转前的页面类型

		LinearLayout emptyLay = (LinearLayout) findViewById(R.id.empty_lay);
		TextView emptyText = (TextView) findViewById(R.id.empty_tv);
		Button emptyButton = (Button) findViewById(R.id.empty_button);
		if(HttpUtil.checkNetWorkStatus(this)){
			mDetailWv.setVisibility(View.VISIBLE);
			emptyLay.setVisibility(View.GONE);
			mDetailWv.getSettings().setJavaScriptEnabled(true);
			mDetailWv.setWebViewClient(new WVClient());

			mDetailWv.loadUrl(mUrl);
		}else {
			mDetailWv.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
			// Only types 0, 1 and 4 set an offline message; type 3 gets its text in the block
			// below.
			if(mType == 0){
				emptyText.setText(getResources().getString(R.string.web_gift));
			}else if(4 == mType){
				emptyText.setText(getResources().getString(R.string.net));
			} else if(1 == mType){
				emptyText.setText(getResources().getString(R.string.net));
			}
		}

		// Runs after the network branch, so even when a load has started for type 3, the web view
		// ends up hidden behind the no_db message.
		if(3 == mType){
			mDetailWv.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
			emptyText.setText(getResources().getString(R.string.no_db));
		}

		changeTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Type 1 records no analytics page; onPause mirrors these same branches so that each start
		// has a matching end.
		if(mType == 0 ){
			TCAgent.onPageStart(this, getResources().getString(R.string.gift_deil));
		}else if(2 == mType){
			TCAgent.onPageStart(this, getResources().getString(R.string.forum_deil));
		}else if(3 == mType){
			TCAgent.onPageStart(this, getResources().getString(R.string.db));
		}else if(4 == mType){
			TCAgent.onPageStart(this, getResources().getString(R.string.problem));
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		if(mType == 0 ){
			TCAgent.onPageEnd(this, getResources().getString(R.string.gift_deil));
		}else if(2 == mType){
			TCAgent.onPageEnd(this, getResources().getString(R.string.forum_deil));
		}else if(3 == mType){
			TCAgent.onPageEnd(this, getResources().getString(R.string.db));
		}else if(4 == mType){
			TCAgent.onPageEnd(this, getResources().getString(R.string.problem));
		}
	}

	private void changeTitle() {
		Button backBtn = (Button) findViewById(R.id.left_title_textview);
		TextView title_tv = (TextView) findViewById(R.id.center_title_textview);

		if(mType == 0 ){
			backBtn.setText("礼包");
			title_tv.setText("礼包详情");
		}else if(1 == mType){
			backBtn.setText("主页");
			title_tv.setText("官网");
		}else if(2 == mType){
			backBtn.setText("论坛");
			title_tv.setText("论坛详情");
		}else if(3 == mType){
			backBtn.setText("工具");
			title_tv.setText("游戏数据库");
		}else if(4 == mType){
			backBtn.setText("工具");
			title_tv.setText("常见问题");
		}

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
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			
			break;
		}
	}
	
	
	class WVClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link in this same view and returns true, so taps stay inside the activity
			// instead of opening an outside browser.
			view.loadUrl(url);
			return true;
		}
	}

}
