/*
 * Shows the home page for one game: game details, recommended guides and news, and a grid of gifts
 * or games with download buttons. MainNet is built with mHandler, so its replies arrive as
 * Messages that handleMessage parses into the fields and pushes to the views. Each onResume sends
 * the three requests again, rebuilds the views in initView and redraws the guide and news lists.
 * Download state comes from the static Downloader.downloadDtos map keyed by game id. Button
 * station 4 shows a download label, 5 a downloading label and 6 a launch label.
 */
package com.evtemex.raider.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.adp.sdk.AdpMain;
import com.bp.adp.sdk.banner.ADPBannerUtil;
import com.evtemex.raider.adapter.MainPageGameAdapter;
import com.evtemex.raider.adapter.RaiderPageAdapter;
import com.evtemex.raider.base.BaseFragment;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.DownloadDto;
import com.evtemex.raider.dto.GiftDto;
import com.evtemex.raider.dto.MainDto;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.net.MainNet;
import com.evtemex.raider.util.DownloadUitl;
import com.evtemex.raider.util.Downloader;
import com.evtemex.raider.util.HttpUtil;
import com.evtemex.raider.util.ImageLoaderUitl;
import com.evtemex.raider.widget.RaiderListView;
import com.evtemex.raider.widget.TalkViewFlipper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the start button, player strip, official site, forum and
 * more-games views; onClick tells them apart by view id.
 */
public class MainPageFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Created once in onCreate with mHandler, so every parsed reply comes back through
	 * handleMessage.
	 */
	private MainNet mMainNet;

	// 对象
	private MainDto mMainDto;

	// image option
	private DisplayImageOptions mImageOptions;

	// 适配器
	private RaiderPageAdapter mRaiderAdapter;

	/**
	 * Like mRaiderAdapter, it is replaced with a new instance each time proRaider finds data.
	 */
	private RaiderPageAdapter mNewsAdapter;

	// 数据
	private List<GiftDto> mGiftList = new ArrayList<GiftDto>();

	/**
	 * Filled in place by praseRecmend together with mNewsList from one reply; both are cleared
	 * first so that a repeated reply does not append duplicates.
	 */
	private List<RaiderDto> mRaiderList = new ArrayList<RaiderDto>();

	private List<RaiderDto> mNewsList = new ArrayList<RaiderDto>();

	private View mView;
	// 界面
	private MainPageGameAdapter mAdapter;

	private ImageView mGameImg;

	private RaiderListView mMainRaidersLv;

	private RaiderListView mMainNewsLv;

	private TextView mGameDescriptionTv;

	private TextView mGameNameTV;

	private TextView mGameTypeTv;

	private LinearLayout mMainRaiderLlay;

	private LinearLayout mMainNewsLlay;

	private TalkViewFlipper talkViewFlipper;

	private LinearLayout mPlayerLlay;

	// 两个官网、论坛按钮
	private Button mOfficialWebTv;

	private Button mForumTv;

	// 全部游戏
	private TextView mMoreGameTv;
	
	private RelativeLayout mGameDec;

	/**
	 * Overwritten in onCreateView from the arguments; if that key is missing it becomes null, and
	 * every "1".equals check then treats the page as the non-app variant.
	 */
	private String isAPP = "1";

	private GridView mGameGiftGv;

	// 下载实体类
	DownloadDto downloadDto;

	// 下载处理按钮设置
	int buttonStation = 4;

	private Button mStartTv;
	
	private LinearLayout mMainGameDownload;
	ImageView mImg;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the page has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			Log.i("msg.what", msg.what + "");
			// Cases 4 to 7 handle download messages; for these, arg1 is the grid position passed
			// to Downloader, or -1 for the main game's start button.
			switch (msg.what) {
			case MainNet.GAME_DETAIL:
				String result = (String) msg.obj;
				// 游戏信息
				mMainDto = mMainNet.praseGameDetail(getActivity(), result);
				refreshUI();
				break;
			case MainNet.NEWS_RAIDER:
				// 推荐
				if (mRaiderList.size() != 0) {
					mRaiderList.clear();
				}
				if (mNewsList.size() != 0) {
					mNewsList.clear();
				}
				mMainNet.praseRecmend(mRaiderList, mNewsList, (String) msg.obj);
				proRaider();
				break;
			case MainNet.RECOMMEND_GAME:
				// 推荐礼包
				if (mGiftList.size() != 0) {
					mGiftList.clear();
				}
				// Reparses into the same list the click listener indexes by position, so grid
				// positions and list indexes stay aligned.
				mMainNet.praseGift(mGiftList, (String) msg.obj, getActivity());
				mAdapter.setDataList(mGiftList);
				mAdapter.notifyDataSetChanged();
				break;
			// For example, a download started from the third grid item carries arg1 2, so
			// mGiftList.get(2) moves to station 5; with -1 the shared downloadDto is updated
			// instead.
			case 4:
				Toast.makeText(getActivity(), "下载中", Toast.LENGTH_LONG).show();

				// 更新下载按钮状态
				if (-1 != msg.arg1) {
					mGiftList.get(msg.arg1).setButtonStation(5);
					mAdapter.setDataList(mGiftList);
					mAdapter.notifyDataSetChanged();
				} else {
					downloadDto.setButtonStation(5);
				}

				// refreshUI reads the main game's entry from the map again, so the start button
				// label follows that entry rather than the dto set just above.
				refreshUI();

				break;
			case 5:
				Toast.makeText(getActivity(), "剩余空间不足", Toast.LENGTH_LONG)
						.show();
				break;
			// Marks the item as station 6 (launch) and hands the string in msg.obj to the APK
			// installer.
			case 6:

				// 更新下载按钮状态
				if (-1 != msg.arg1) {
					mGiftList.get(msg.arg1).setButtonStation(6);
					mAdapter.setDataList(mGiftList);
					mAdapter.notifyDataSetChanged();
				} else {
					downloadDto.setButtonStation(6);
				}

				refreshUI();
				// 下载完成直接进行安装
				DownloadUitl.getInstance().instalAPK(getActivity(),
						(String) msg.obj);
				break;
			case 7:
				Toast.makeText(getActivity(), "网络不可用,请检查您的网络",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMainNet = new MainNet(mHandler);

		// Caches images in memory and on disk, uses the default icon while loading, on failure and
		// for an empty URI, and rounds corners with radius 10.
		mImageOptions = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.displayer(new RoundedBitmapDisplayer(10)).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments to be set on the fragment, because getArguments() is dereferenced
		// directly.
		isAPP = getArguments().getString("isAPP");
		// Inflated with no parent; changeTitle must run after this because it looks up views in
		// mView.
		mView = inflater.inflate(R.layout.fragment_main_page, null);

		changeTitle();

		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		TCAgent.onPageStart(getActivity(), getResources().getString(R.string.main));
	}
	@Override
	public void onStop() {
		super.onStop();

		TCAgent.onPageEnd(getActivity(), getResources().getString(R.string.main));
	}
	@Override
	public void onResume() {
		super.onResume();

		// The requests go out before initView; proRaider then redraws from lists kept from earlier
		// replies, so returning to the page shows old content until the new replies arrive.
		mMainNet.getGameDetail();
		mMainNet.getRecomendGame();
		mMainNet.getRecomendGift(getActivity());
		initView();
		proRaider();

	}

	LinearLayout myFavLay;
	LinearLayout emptyLay;
	TextView emptyText;

	/**
	 * Runs on every resume. It looks up all views again and installs a new grid adapter that stays
	 * empty until the gift reply calls setDataList.
	 */
	private void initView() {

		emptyLay = (LinearLayout) mView.findViewById(R.id.empty_lay);
		emptyText = (TextView) mView.findViewById(R.id.empty_tv);
		mImg = (ImageView) mView.findViewById(R.id.raider_ad_img);
		mGameImg = (ImageView) mView.findViewById(R.id.game_img);

		mGameNameTV = (TextView) mView.findViewById(R.id.game_name);

		mGameTypeTv = (TextView) mView.findViewById(R.id.game_type_tv);
		mGameDescriptionTv = (TextView) mView
				.findViewById(R.id.game_description_tv);

		mMainRaiderLlay = (LinearLayout) mView
				.findViewById(R.id.main_raider_llay);
		mMainNewsLlay = (LinearLayout) mView.findViewById(R.id.main_news_llay);

		mMainGameDownload = (LinearLayout)mView.findViewById(R.id.game_download_lay);
		mGameDec = (RelativeLayout) mView.findViewById(R.id.game_dec);
		mStartTv = (Button) mView.findViewById(R.id.start_tv);

		mPlayerLlay = (LinearLayout) mView.findViewById(R.id.player_llay);
		talkViewFlipper = (TalkViewFlipper) mView
				.findViewById(R.id.talk_viewflipper);
		// Without a network connection, all content sections are hidden and only the empty layout
		// with the network message is shown.
		if(HttpUtil.checkNetWorkStatus(getActivity())){
			talkViewFlipper.setVisibility(View.VISIBLE);
			mStartTv.setVisibility(View.VISIBLE);
			mGameDec.setVisibility(View.VISIBLE);
			mMainRaiderLlay.setVisibility(View.VISIBLE);
			mMainNewsLlay.setVisibility(View.VISIBLE);
			mMainGameDownload.setVisibility(View.VISIBLE);
			emptyLay.setVisibility(View.GONE);
		}else{
			talkViewFlipper.setVisibility(View.GONE);
			mStartTv.setVisibility(View.GONE);
			mGameDec.setVisibility(View.GONE);
			mMainRaiderLlay.setVisibility(View.GONE);
			mMainNewsLlay.setVisibility(View.GONE);
			mMainGameDownload.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyText.setText(getResources().getString(R.string.net));
		}
		

		// The ad image and download area need both the app variant ("1") and a network connection.
		if ("1".equals(isAPP) && HttpUtil.checkNetWorkStatus(getActivity())) {
			mImg.setVisibility(View.VISIBLE);
			mMainGameDownload.setVisibility(View.VISIBLE);
		} else {
			mImg.setVisibility(View.GONE);
			mMainGameDownload.setVisibility(View.GONE);
		}
		mAdapter = new MainPageGameAdapter(getActivity(), mHandler);
		mGameGiftGv = (GridView) mView.findViewById(R.id.game_gift_gv);
		mGameGiftGv.setAdapter(mAdapter);

		mGameGiftGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				GiftDto gift = mGiftList.get(position);
				Map<String, Object> kv = new HashMap<String, Object>();
				kv.put("Describe", gift.getTitle());
				TCAgent.onEvent(getActivity(), "2_Ta们也喜欢", "游戏名", kv);
				// 获取当前下载数据进行下载回调处理
				downloadDto = Downloader.downloadDtos.get(gift.getGameId());
				if (downloadDto != null) {
					buttonStation = downloadDto.getButtonStation();
					// 接下来处理响应
					download(downloadDto, position);

				}

			}
		});
		mPlayerLlay.setOnClickListener(this);
		mMainRaidersLv = (RaiderListView) mView
				.findViewById(R.id.main_raiders_lv);

		mMainNewsLv = (RaiderListView) mView.findViewById(R.id.main_news_lv);

		// 攻略
		mMainRaidersLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				TCAgent.onEvent(getActivity(), "2_主页最新攻略点击");
				RaiderDto item = mRaiderList.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), DetailActivity.class);
				intent.putExtra("DATA", item);
				startActivity(intent);
			}
		});
		// 新闻
		mMainNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				TCAgent.onEvent(getActivity(), "2_主页新闻点击");
				RaiderDto item = mNewsList.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), DetailActivity.class);
				intent.putExtra("DATA", item);
				startActivity(intent);
			}
		});
		mOfficialWebTv = (Button) mView.findViewById(R.id.official_web_tv);
		mOfficialWebTv.setOnClickListener(this);

		mForumTv = (Button) mView.findViewById(R.id.forum_tv);
		mForumTv.setOnClickListener(this);

		// 全部游戏
		mMoreGameTv = (TextView) mView.findViewById(R.id.more_game_tv);
		mMoreGameTv.setOnClickListener(this);
		
		// 初始化两个 下载和启动
		downloadDto = Downloader.downloadDtos.get(PrefUtil.instance().getPref(
				"gameId"));
		if (downloadDto != null) {
			buttonStation = downloadDto.getButtonStation();
		}
		if (4 == buttonStation) {
			mStartTv.setText("下载");
		} else if (6 == buttonStation) {
			mStartTv.setText("启动");
		} else if (5 == buttonStation) {
			mStartTv.setText("下载中");
		}
		mStartTv.setOnClickListener(this);
	}

	/**
	 * Branches on the field buttonStation, not on the dto passed in, so callers must set the field
	 * from that dto first. postion is -1 for the main game or a grid index, and it is forwarded to
	 * Downloader for the progress messages.
	 */
	public void download(DownloadDto downloadDto, int postion) {

		// 判断是否已经下载过了
		if (4 == buttonStation) {

			// 如果未下载，则开始下载
			TCAgent.onEvent(getActivity(), "2_点击启动/下载", "下载", null);
			Downloader downloader = new Downloader(downloadDto, getActivity(),
					mHandler, postion);
			downloader.download();
			return;
		} else if (6 == buttonStation) {

			// 如果已下载，则启动应用
			TCAgent.onEvent(getActivity(), "2_点击启动/下载", "启动", null);
			Log.i("启动包名:::::::", downloadDto.getPackageName());
			DownloadUitl.getInstance().openAPKByPackage(getActivity(),
					downloadDto.getPackageName());
			return;
		} else if (5 == buttonStation) {
			Toast.makeText(getActivity(), "正在下载中", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs only after game details have been parsed. It refreshes the text, icon, button label and
	 * grid, and restarts the player flipper with the new player list.
	 */
	private void refreshUI() {
		if (mMainDto != null) {
			mGameNameTV.setText(mMainDto.getName());
			mGameTypeTv.setText(mMainDto.getType());
			mGameDescriptionTv.setText(mMainDto.getIntroduce());

			ImageLoaderUitl.displayImage(mMainDto.getIcon(),
					mGameImg, mImageOptions);

			// 设置按钮状态
			downloadDto = Downloader.downloadDtos.get(PrefUtil.instance()
					.getPref("gameId"));
			if (downloadDto != null) {
				buttonStation = downloadDto.getButtonStation();
			}
			if (4 == buttonStation) {
				mStartTv.setText("下载");
			} else if (6 == buttonStation) {
				mStartTv.setText("启动");
			} else if (5 == buttonStation) {
				mStartTv.setText("下载中");
			}
			mAdapter.setDataList(mGiftList);
			mAdapter.notifyDataSetChanged();

			talkViewFlipper.start(mMainDto.getPlayerList());
		}
	}

	/**
	 * 显示网络请求得到的攻略和新闻数据
	 */
	private void proRaider() {

		// An empty list hides its section; otherwise a new adapter is bound on each call, so no
		// adapter outlives a reparse.
		if (mRaiderList.isEmpty()) {
			mMainRaiderLlay.setVisibility(View.GONE);
		} else {
			mMainRaiderLlay.setVisibility(View.VISIBLE);
			mRaiderAdapter = new RaiderPageAdapter(getActivity(), mRaiderList,
					"攻略");
			mMainRaidersLv.setAdapter(mRaiderAdapter);
			mRaiderAdapter.notifyDataSetChanged();
		}
		if (mNewsList.isEmpty()) {
			mMainNewsLlay.setVisibility(View.GONE);
		} else {
			mMainNewsLlay.setVisibility(View.VISIBLE);
			mNewsAdapter = new RaiderPageAdapter(getActivity(), mNewsList, "新闻");
			mMainNewsLv.setAdapter(mNewsAdapter);
			mNewsAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Called once per view creation. Setting the background alpha to 0 makes the left button
	 * transparent, and that button appears only for the app variant.
	 */
	private void changeTitle() {

		Button backBtn = (Button) mView.findViewById(R.id.left_title_textview);
		backBtn.getBackground().setAlpha(0);
		if ("1".equals(isAPP)) {
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setText("发现");
		} else {
			backBtn.setVisibility(View.GONE);

		}

		// 中间的TextView控件
		TextView titleTextView = (TextView) mView
				.findViewById(R.id.center_title_textview);
		titleTextView.setText("主页");

		// 右边的Button控件
		Button common_right_btn = (Button) mView
				.findViewById(R.id.right_title_textview);
		common_right_btn.setVisibility(View.GONE);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发现
				AdpMain.showRecommendWall(MainPageFragment.this.getActivity());
				TCAgent.onEvent(getActivity(), "2_点击主页发现");
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.start_tv:

			// 点击下载/启动
			downloadDto = Downloader.downloadDtos.get(PrefUtil.instance()
					.getPref("gameId"));
			if (downloadDto != null) {
				buttonStation = downloadDto.getButtonStation();
				download(downloadDto, -1);
			}
			break;
		case R.id.player_llay:

			// 玩家吐槽
			TCAgent.onEvent(getActivity(), "2_点击玩家吐槽");

			ADPBannerUtil.showTableplague(getActivity());

			break;
		case R.id.official_web_tv:
			// Ignored until the game detail reply has arrived, because the URL comes from
			// mMainDto.
			if (mMainDto == null) {
				break;
			}
			// 官网
			TCAgent.onEvent(getActivity(), "2_点击官网");
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebViewActivity.class);
			intent.putExtra("URL", mMainDto.getUrl());
			intent.putExtra("TYPE", 1);
			startActivity(intent);
			break;
		case R.id.forum_tv:

			// 论坛
			TCAgent.onEvent(getActivity(), "2_点击论坛");
			 Intent intent1 = new Intent();
			    // Passes the app flag on under the key "isApp", which is spelled differently from
			    // the argument key "isAPP".
			    intent1.putExtra("isApp", isAPP);
			 intent1.setClass(getActivity(),
			 ForumActivity.class);
			 startActivity(intent1);
			break;

		// 发现页面
		case R.id.more_game_tv:
			AdpMain.showRecommendWall(this.getActivity());
			break;
		default:
			break;
		}
	}
}
