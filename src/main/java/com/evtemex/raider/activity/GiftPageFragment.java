/*
 * A tab page that lists gifts fetched through GiftNet. onCreate creates GiftNet with mHandler,
 * onCreateView inflates the layout, reads the "isAPP" argument, sets the title bar and shows
 * either the list or an offline text, and onResume requests the list and attaches a new
 * GiftPageAdapter over mGiftDtos. The reply arrives in mHandler: the string "0" shows the no-gift
 * text, any other string is parsed into mGiftDtos and the adapter is notified. Analytics page
 * timing runs from onStart to onStop.
 */
package com.evtemex.raider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bp.adp.sdk.AdpMain;
import com.bp.adp.sdk.banner.ADPBannerUtil;
import com.evtemex.raider.adapter.GiftPageAdapter;
import com.evtemex.raider.base.BaseFragment;
import com.evtemex.raider.dto.GiftDto;
import com.evtemex.raider.net.GiftNet;
import com.evtemex.raider.util.HttpUtil;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class GiftPageFragment extends BaseFragment {

	private List<GiftDto> mGiftDtos = new ArrayList<GiftDto>();

	private GiftNet mGiftNet;

	private GiftPageAdapter mAdapter;

	private View view;

	LinearLayout emptyLay, fragment;
	TextView emptyText;
	Button emptyButton;

	private String isAPP = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mHandler is a field initializer, so it already exists when it is handed to GiftNet here.
		mGiftNet = new GiftNet(mHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_gl_page, container, false);
		emptyLay = (LinearLayout) view.findViewById(R.id.empty_lay);
		fragment = (LinearLayout) view.findViewById(R.id.fragment_lay);
		emptyText = (TextView) view.findViewById(R.id.empty_tv);
		emptyButton = (Button) view.findViewById(R.id.empty_button);
		// The fragment must be created with arguments; getArguments() is called without a check.
		isAPP = getArguments().getString("isAPP");
		changeTitle();
		if (HttpUtil.checkNetWorkStatus(getActivity())) {
			fragment.setVisibility(View.VISIBLE);
			emptyLay.setVisibility(View.GONE);
		} else {
			fragment.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
			emptyText.setText(getResources().getString(R.string.net));
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		TCAgent.onPageStart(getActivity(), getResources().getString(R.string.gift));
	}

	@Override
	public void onStop() {
		super.onStop();
		TCAgent.onPageEnd(getActivity(), getResources().getString(R.string.gift));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The request goes out on every resume, even when onCreateView found no network.
		mGiftNet.getGiftList();
		ListView listView = (ListView) view.findViewById(R.id.fragment_gl_page_list);
		mAdapter = new GiftPageAdapter(getActivity(), mGiftDtos);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first entry is the promoted one and is opened through the ad SDK
				if (position == 0) {
					TCAgent.onEvent(getActivity(), "3_点击爱网游礼包");
					ADPBannerUtil.showTableplague(getActivity());
				} else {
					TCAgent.onEvent(getActivity(), "3_点击普通礼包");
					GiftDto item = mGiftDtos.get(position);
					Intent intent = new Intent();
					intent.putExtra("URL", item.getUrl());
					intent.setClass(getActivity(), WebViewActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void changeTitle() {
		Button backBtn = (Button) view.findViewById(R.id.left_title_textview);
		// Alpha 0 hides the back button's background drawable but keeps the button and its text.
		backBtn.getBackground().setAlpha(0);
		// "0" hides the button and "1" shows it with its label; any other value, null included,
		// leaves the layout's own visibility.
		if ("0".equals(isAPP)) {
			backBtn.setVisibility(View.GONE);
		} else if ("1".equals(isAPP)) {
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setText("发现");
		}
		TextView title_tv = (TextView) view.findViewById(R.id.center_title_textview);
		title_tv.setText("礼包");
		Button common_right_btn = (Button) view.findViewById(R.id.right_title_textview);
		common_right_btn.setVisibility(View.GONE);
		// Despite its place in the title bar, this button opens the ad SDK's recommendation wall
		// rather than leaving the page.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgent.onEvent(getActivity(), "3_点击礼包发现");
				AdpMain.showRecommendWall(getActivity());
			}
		});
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
			case GiftNet.GIFT_LIST:
				String str = (String) msg.obj;
				// "0" is the no-gift reply; every other string is handed to the parser as list
				// data.
				if ("0".equals(str)) {
					fragment.setVisibility(View.GONE);
					emptyLay.setVisibility(View.VISIBLE);
					emptyButton.setVisibility(View.GONE);
					emptyText.setText(getResources().getString(R.string.no_gift));
				} else {
					emptyLay.setVisibility(View.GONE);
					fragment.setVisibility(View.VISIBLE);
					// Cleared before parsing, since each resume fetches again and the parser adds
					// to the list it is given.
					if (mGiftDtos.size() > 0) {
						mGiftDtos.clear();
					}
					mGiftNet.praseGiftJson(mGiftDtos, str);
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
}
