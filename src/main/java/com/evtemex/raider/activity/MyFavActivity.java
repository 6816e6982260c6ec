/*
 * Shows saved items from RaiderDB as two ViewPager pages, type "1" under the 攻略 label and type "2"
 * under 新闻, and only the radio group switches between them. onCreate reads the isAPP extra and
 * wires the title bar and radio group. On every resume, initView rebuilds both pages from the
 * database and the page stored in index is shown again. Item clicks open DetailActivity with the
 * chosen RaiderDto and set index to the page they came from. isAPP decides whether the ad images
 * show and whether a banner is started.
 */
package com.evtemex.raider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bp.adp.sdk.banner.ADPBannerService;
import com.bp.adp.sdk.banner.ADPBannerUtil;
import com.evtemex.raider.adapter.RaiderPageAdapter;
import com.evtemex.raider.base.BaseActivity;
import com.evtemex.raider.db.RaiderDB;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.widget.MainPagerAdapter;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFavActivity extends BaseActivity {

	private List<RaiderDto> mRaiderList;
	private List<RaiderDto> mNewsList;
	private ListView mRaiderLv;
	private ListView mNewsLv;
	private ViewPager mViewPage;
	private RaiderPageAdapter mRaiderAdapter;
	private RaiderPageAdapter mNewsAdapter;
	private RadioButton mRaiderRbtn;
	private RadioButton mNewsRbtn;
	private RadioGroup mGroupRgp;
	private RaiderDB mRaiderDB;
	LinearLayout emptyLay;
	TextView emptyText;
	Button emptyButton;
	ImageView mImg,mImg1;
	private ArrayList<View> mViews = new ArrayList<View>();
	LinearLayout emptyLayNews;
	TextView emptyTextNews;
	Button emptyButtonNews;
	/**
	 * Overwritten in onCreate by the intent extra, which is null when the extra is absent;
	 * "1".equals(null) is false, so a missing extra hides the ads.
	 */
	private String isAPP="1";
	/**
	 * Page to show on resume: 0 for the 攻略 list, 1 for the 新闻 list. Both radio changes and item
	 * clicks write it.
	 */
	private int index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fav);
		isAPP = getIntent().getStringExtra("isAPP");
		mViewPage = (ViewPager) findViewById(R.id.fav_vp);
		changeTitle();
	}

	private void changeTitle() {
		Button back_btn = (Button) findViewById(R.id.left_title_textview);
		back_btn.setText("工具");
		TextView common_center_textview = (TextView) findViewById(R.id.center_title_textview);
		common_center_textview.setText("");
		Button common_right_btn = (Button) findViewById(R.id.right_title_textview);
		common_right_btn.setVisibility(View.GONE);

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The listener reads mRaiderRbtn and mNewsRbtn, which are only looked up at the end of
		// this method, so they must be assigned before the first check change is delivered.
		mGroupRgp = (RadioGroup) findViewById(R.id.group_rgp);
		mGroupRgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.raider_rbtn:
						TCAgent.onEvent(MyFavActivity.this, "6_点击我的收藏", "攻略");
						mRaiderRbtn.setBackgroundResource(R.drawable.my_fav_sel);
						mRaiderRbtn.setTextColor(getResources().getColor(R.color.c7));
						mNewsRbtn.setBackgroundResource(R.drawable.my_fav_normal);
						mNewsRbtn.setTextColor(getResources().getColor(R.color.c5));
						// The page index matches the order of mViews in initView, so 0 is the 攻略
						// page and 1 is the 新闻 page.
						mViewPage.setCurrentItem(0);
						index=0;
						break;
					case R.id.news_rbtn:
						TCAgent.onEvent(MyFavActivity.this, "6_点击我的收藏", "新闻");
						mRaiderRbtn.setBackgroundResource(R.drawable.my_fav_normal);
						mRaiderRbtn.setTextColor(getResources().getColor(R.color.c5));
						mNewsRbtn.setBackgroundResource(R.drawable.my_fav_sel);
						mNewsRbtn.setTextColor(getResources().getColor(R.color.c7));
						mViewPage.setCurrentItem(1);
						index=1;
						break;
					default:
						break;
				}
			}
		});

		mRaiderRbtn = (RadioButton) findViewById(R.id.raider_rbtn);
		mNewsRbtn = (RadioButton) findViewById(R.id.news_rbtn);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new RaiderDB and fresh lists are built on each resume, so the pages always reflect the
		// database at the time of the resume.
		mRaiderDB = new RaiderDB();
		initView();
		// initView has just installed a new pager adapter, so the saved page is applied again
		// here.
		mViewPage.setCurrentItem(index);
		TCAgent.onPageStart(this, getResources().getString(R.string.my_fav));
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, getResources().getString(R.string.my_fav));
	}

	private void initView() {
		// Both pages inflate the same layout, so each holds its own list, empty layout, empty
		// button and ad image under identical ids.
		View raiderView = View.inflate(this, R.layout.fav_listview, null);
		mRaiderLv = (ListView) raiderView.findViewById(R.id.myfav_page_list);
		emptyLay =  (LinearLayout)raiderView.findViewById(R.id.empty_lay);
		emptyText =(TextView)raiderView.findViewById(R.id.empty_tv);
		emptyButton = (Button)raiderView.findViewById(R.id.empty_button);
		mImg=(ImageView)raiderView.findViewById(R.id.raider_ad_img);

		View newsView = View.inflate(this, R.layout.fav_listview, null);
		mNewsLv = (ListView) newsView.findViewById(R.id.myfav_page_list);
		emptyLayNews =  (LinearLayout)newsView.findViewById(R.id.empty_lay);
		emptyTextNews =(TextView)newsView.findViewById(R.id.empty_tv);
		emptyButtonNews=(Button)newsView.findViewById(R.id.empty_button);
		mImg1=(ImageView)newsView.findViewById(R.id.raider_ad_img);
		// The "1"/"2" type strings pair with the "攻略"/"新闻" labels given to the two adapters below.
		mRaiderList = mRaiderDB.getListByType("1");
		mNewsList = mRaiderDB.getListByType("2");
		// An empty list hides the ListView and shows the no_myfav text. The empty button stays
		// hidden in both branches, so the user has no action on an empty page.
		if (mRaiderList.size()==0) {
			mRaiderLv.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
			emptyText.setText(getResources().getString(R.string.no_myfav));
		}else {
			mRaiderLv.setVisibility(View.VISIBLE);
			emptyLay.setVisibility(View.GONE);
			emptyButton.setVisibility(View.GONE);
		}
		mRaiderAdapter = new RaiderPageAdapter(this, mRaiderList, "攻略");
		mRaiderLv.setAdapter(mRaiderAdapter);
		/**
		 * 从收藏进来显示的广告
		 */
		if ("1".equals(isAPP)) {
			mImg.setVisibility(View.VISIBLE);
			mImg1.setVisibility(View.VISIBLE);
			// A banner is only started when ADPBannerService.isWorked reports false for this
			// context.
			if (!ADPBannerService.isWorked(this)) {
				ADPBannerUtil.showBanner(this, false, 0);
			}
		}else {
			mImg.setVisibility(View.GONE);
			mImg1.setVisibility(View.GONE);
		}
		if (mNewsList.size()==0) {
			mNewsLv.setVisibility(View.GONE);
			emptyLayNews.setVisibility(View.VISIBLE);
			emptyButtonNews.setVisibility(View.GONE);
			emptyTextNews.setText(getResources().getString(R.string.no_myfav));
		}else {
			mNewsLv.setVisibility(View.VISIBLE);
			emptyLayNews.setVisibility(View.GONE);
			emptyButtonNews.setVisibility(View.GONE);
		}
		mNewsAdapter = new RaiderPageAdapter(this, mNewsList, "新闻");
		mNewsLv.setAdapter(mNewsAdapter);

		mRaiderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes mRaiderList directly, because the same list instance was handed
				// to mRaiderAdapter.
				RaiderDto item = mRaiderList.get(position);
				Intent intent = new Intent();
				intent.setClass(MyFavActivity.this, DetailActivity.class);
				intent.putExtra("DATA", item);
				startActivity(intent);
				// Recording 0 makes onResume return to the 攻略 page after DetailActivity closes.
				index=0;
			}
		});

		mNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				RaiderDto item = mNewsList.get(position);
				Intent intent = new Intent();
				intent.setClass(MyFavActivity.this, DetailActivity.class);
				intent.putExtra("DATA", item);
				startActivity(intent);
				index=1;
			}
		});

		// Cleared first because initView runs on every resume; without it, each resume would
		// append two more pages. After this step page 0 is raiderView and page 1 is newsView.
		mViews.clear();
		mViews.add(raiderView);
		mViews.add(newsView);
		MainPagerAdapter adapter = new MainPagerAdapter(mViews, mViewPage);
		mViewPage.setAdapter(adapter);
		adapter.setmDuration(500);
		// Paging is driven only by the radio buttons, so swipes are swallowed
		mViewPage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
}
