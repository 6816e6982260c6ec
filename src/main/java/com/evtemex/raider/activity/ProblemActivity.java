/*
 * Shows a list of common problems fetched through ToolsNet; the reply arrives on mHandler, is
 * parsed into problemDtos and is shown through a new ProblemAdapter. onCreate builds the title
 * bar, then requests the list if the network is up, or otherwise hides the list and shows the net
 * message. Clicking an item opens WebViewActivity with that item's request as URL and TYPE 4.
 */
package com.evtemex.raider.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.raider.adapter.ProblemAdapter;
import com.evtemex.raider.base.BaseActivity;
import com.evtemex.raider.dto.ProblemDto;
import com.evtemex.raider.net.ToolsNet;
import com.evtemex.raider.util.HttpUtil;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ProblemActivity extends BaseActivity{
	private ListView listView;
	private ProblemAdapter adapter=null;
	/**
	 * Shared by the handler, which fills it, and the click listener, which indexes it by list
	 * position.
	 */
	private List<ProblemDto> problemDtos=new ArrayList<ProblemDto>();
	private ToolsNet toolsNet ;
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ToolsNet.TOOLSNET_LIST:
					String problemJson=(String) msg.obj;
					// The parse writes into problemDtos, and a new adapter is bound on every
					// reply.
					toolsNet.praseProblemJson(problemDtos, problemJson);
					adapter=new ProblemAdapter(ProblemActivity.this, problemDtos);
					listView.setAdapter(adapter);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem);

		changeTitle();

		LinearLayout emptyLay=(LinearLayout)findViewById(R.id.empty_lay);
		TextView emptyText=(TextView)findViewById(R.id.empty_tv);
		Button emptyButton=(Button)findViewById(R.id.empty_button);
		listView = (ListView) findViewById(R.id.pro_list);
		// mHandler is created in its field initializer, so it exists before ToolsNet is given it
		// here.
		toolsNet = new ToolsNet(mHandler);

		// When online, only the empty layout is hidden; the list keeps its default visibility and
		// stays empty until the reply arrives.
		if(HttpUtil.checkNetWorkStatus(ProblemActivity.this)){

			emptyLay.setVisibility(View.GONE);
			toolsNet.getProblemList();
		}else{
			listView.setVisibility(View.GONE);
			emptyLay.setVisibility(View.VISIBLE);
			emptyButton.setVisibility(View.GONE);
			emptyText.setText(getResources().getString(R.string.net));
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position matches problemDtos because the adapter was built over that same list.
				ProblemDto problemDto = problemDtos.get(position);
				Intent intent = new Intent(ProblemActivity.this,
						WebViewActivity.class);
				intent.putExtra("URL", problemDto.getRequest());
				intent.putExtra("TYPE", 4);
				startActivity(intent);
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, getResources().getString(R.string.problem));
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, getResources().getString(R.string.problem));
	}

	private void changeTitle() {
		Button back_btn = (Button) findViewById(R.id.left_title_textview);
		back_btn.setText("返回");

		TextView common_center_textview = (TextView) findViewById(R.id.center_title_textview);
		common_center_textview.setText("常见问题");

		Button common_right_btn = (Button) findViewById(R.id.right_title_textview);

		common_right_btn.setVisibility(View.GONE);

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
