/*
 * Lists news fetched through NewsNet, whose reply arrives on mHandler; the handler parses the
 * reply into mNewsData and refreshes the adapter. onCreateView inflates the page, reads isAPP from
 * the arguments and wires the title bar. onResume checks the network, requests the list for the
 * current mType, rebuilds the filter choices from PrefUtil and installs a new adapter over
 * mNewsData. The filter dialog maps a chosen label to mType and requests again. Item clicks log
 * the title to TCAgent and open DetailActivity.
 */
package com.evtemex.raider.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.adp.sdk.AdpMain;
import com.evtemex.raider.adapter.RaiderPageAdapter;
import com.evtemex.raider.base.BaseFragment;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.net.NewsNet;
import com.evtemex.raider.util.HttpUtil;
import com.evtemex.raider.widget.FilterDialog;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private List<RaiderDto> mNewsData = new ArrayList<RaiderDto>();
	private NewsNet mNewsNet;
	private RaiderPageAdapter mAdapter;
	private View view;
	/**
	 * Category sent to NewsNet: "" for 全部, "0" for 新闻, "1" for 活动, "2" for 公告. It is kept across
	 * resumes, so onResume repeats the last chosen filter.
	 */
	private String mType = "";
	LinearLayout fragment;
	LinearLayout emptyLay;
	TextView emptyText;
	Button emptyButton;
	ImageView mImg;
	private String isAPP = "1";
	private List<String> mSelectList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_gl_page, null);
		// getArguments() returns null when the fragment was created without a Bundle, and this
		// call would then throw; the fragment must be given one.
		isAPP = getArguments().getString("isAPP");
		// changeTitle reads both view and isAPP, so it has to run after both are assigned.
		changeTitle();

		// mHandler is a field initializer, so it already exists when NewsNet receives it.
		mNewsNet = new NewsNet(mHandler);
		fragment =(LinearLayout)view.findViewById(R.id.fragment_lay);
		emptyLay=(LinearLayout)view.findViewById(R.id.empty_lay);
		emptyText=(TextView)view.findViewById(R.id.empty_tv);
		emptyButton=(Button)view.findViewById(R.id.empty_button);
		mImg=(ImageView)view.findViewById(R.id.raider_ad_img);
		if ("1".equals(isAPP)) {
			mImg.setVisibility(View.VISIBLE);
		}else {
			mImg.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("onResume", "onResume");
		// With no network, no request is sent and the empty layout shows the empty_news text.
		if(HttpUtil.checkNetWorkStatus(getActivity())){
			fragment.setVisibility(View.VISIBLE);
			emptyLay.setVisibility(View.GONE);
			mNewsNet.getNewsList(mType);
		}else{
			fragment.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
			emptyText.setText(getResources().getString(R.string.empty_news));
		}
		// Rebuilt on each resume: 全部 first, then the saved labels, then 取消 last. For example,
		// saved labels ["新闻","活动"] give ["全部","新闻","活动","取消"].
		mSelectList.clear();
		/** 新闻标签设置保存 */
		List<String> list = PrefUtil.getNewsLabelList();
		mSelectList.addAll(list);
		mSelectList.add(0, "全部");
		mSelectList.add("取消");
		ListView lv = (ListView) view.findViewById(R.id.fragment_gl_page_list);
		// The adapter wraps the same mNewsData instance that the handler clears and refills, so
		// notifyDataSetChanged is enough to show a new reply.
		mAdapter = new RaiderPageAdapter(getActivity(), mNewsData, "新闻");
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);

		// The button is only made visible when a reply parses to zero items. Clicking it recolours
		// the button and swaps the text to the ask string; it sends no request.
		emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyButton.setBackgroundColor(getResources().getColor(R.color.c5));
				emptyText.setText(getResources().getString(R.string.ask));
			}
		});
	}

	private void changeTitle() {
		Button back_btn = (Button) view.findViewById(R.id.left_title_textview);
		// setAlpha(0) makes the button's background drawable fully transparent, leaving only its
		// text visible.
		back_btn.getBackground().setAlpha(0);
		if ("1".equals(isAPP)) {
			back_btn.setVisibility(View.VISIBLE);
			back_btn.setText("发现");
		}else {
			back_btn.setVisibility(View.GONE);
		}
		TextView common_center_textview = (TextView) view.findViewById(R.id.center_title_textview);
		common_center_textview.setText("新闻");
		Button common_right_btn = (Button)   view.findViewById(R.id.right_title_textview);
		common_right_btn.getBackground().setAlpha(0);
		common_right_btn.setText("筛选");
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** TD */
				TCAgent.onEvent(getActivity(), "5_点击新闻发现");
				/** 应用墙 */
				AdpMain.showRecommendWall(getActivity());
			}
		});

		common_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		TCAgent.onPageStart(getActivity(), getResources().getString(R.string.news));
	}

	@Override
	public void onStop() {
		super.onStop();
		TCAgent.onPageEnd(getActivity(), getResources().getString(R.string.news));
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the page has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case NewsNet.NEWS_LIST:
					// Old rows are cleared before parsing, so each reply replaces the list instead
					// of adding to it.
					if (mNewsData.size() > 0) {
						mNewsData.clear();
					}
					String mJson = (String) msg.obj;
					// A null payload means the request failed and the lose text shows with no
					// button. A payload that parses to zero items shows no_news together with the
					// 跪求新闻 button.
					if (mJson != null) {
						mNewsNet.praseNewsJson(mNewsData, mJson);
						if(mNewsData.size()==0){
							fragment.setVisibility(View.GONE);
							emptyLay.setVisibility(View.VISIBLE);
							emptyButton.setVisibility(View.VISIBLE);
							emptyButton.setText("跪求新闻");
							emptyText.setText(getResources().getString(R.string.no_news));
						}else{
							fragment.setVisibility(View.VISIBLE);
							emptyLay.setVisibility(View.GONE);
							mAdapter.notifyDataSetChanged();
						}
					}else{
						fragment.setVisibility(View.GONE);
						emptyLay.setVisibility(View.VISIBLE);
						emptyButton.setVisibility(View.GONE);
						emptyText.setText(getResources().getString(R.string.lose));
					}

					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		/** TD */
		RaiderDto item = mNewsData.get(position);
		Map<String, Object> kv = new HashMap<String, Object>();
		kv.put("Describe",item.getTitle());
		TCAgent.onEvent(getActivity(), "5_点击新闻", "新闻标题",kv);

		Intent intent = new Intent();
		intent.setClass(getActivity(), DetailActivity.class);
		intent.putExtra("DATA", item);
		startActivity(intent);
	}

	/**
	 * 选择类型
	 */
	private void selectType() {
		final FilterDialog reportTypeDialog = new FilterDialog(getActivity(),
				mSelectList);
		reportTypeDialog.show();
		reportTypeDialog.setChoosedListener(new FilterDialog.ChoosedListener() {

			@Override
			public void onChoosed(int adapterPos) {
				// The index callback only closes the dialog; filtering is done in the String
				// callback.
				reportTypeDialog.dismiss();
			}

			@Override
			public void onChoosed(String pType) {
				// Labels other than the four listed here, such as 取消 or other saved labels, leave
				// mType unchanged. The list is still requested again with the previous mType.
				if ("全部".equals(pType)) {
					/** TD */
					TCAgent.onEvent(getActivity(),"5_点击新闻","全部");
					mType = "";
				} else if ("新闻".equals(pType)) {
					/** TD */
					TCAgent.onEvent(getActivity(),"5_点击新闻","新闻");
					mType = "0";
				} else if ("活动".equals(pType)) {
					/** TD */
					TCAgent.onEvent(getActivity(),"5_点击新闻","活动");
					mType = "1";
				} else if ("公告".equals(pType)) {
					/** TD */
					TCAgent.onEvent(getActivity(),"5_点击新闻","公告");
					mType = "2";
				}
				mNewsNet.getNewsList(mType);
			}
		});
	}
}
