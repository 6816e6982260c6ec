/*
 * Shows a list of game guides and lets the user filter it by label. onResume asks RaidersNet for
 * the list under the current filter when the network is up. It also rebuilds the filter options
 * from PrefUtil labels and binds a new RaiderPageAdapter over mRaiderData. RaidersNet replies
 * through mHandler, which refills mRaiderData in place and switches between the list layout and
 * the empty layout. The title bar's filter button opens FilterDialog over mSelectList; the chosen
 * label becomes mType and starts a new fetch. Tapping a row opens DetailActivity for that item.
 */
package com.evtemex.raider.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evtemex.raider.net.RaidersNet;
import com.evtemex.raider.util.HttpUtil;
import com.evtemex.raider.widget.FilterDialog;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaidersFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private View view;
    private RaiderPageAdapter mAdapter;
    /**
     * The adapter holds this same list object, so the handler clears and refills it rather than
     * assigning a new list; a new list would leave the adapter showing stale rows.
     */
    private List<RaiderDto> mRaiderData = new ArrayList<RaiderDto>();
    LinearLayout fragment, emptyLay;
    TextView emptyText;
    Button emptyButton;
    /**
     * Options for the filter dialog, rebuilt on every resume from the stored labels, with "全部"
     * (all) first and "取消" (cancel) last.
     */
    private List<String> mSelectList = new ArrayList<String>();
    private RaidersNet mRaidersNet;
    /**
     * Read from the "isAPP" argument. Only the exact string "1" shows the discover button and the
     * ad image; any other value, including null, hides both.
     */
    private String isAPP = "1"; //1是显示发现
    /**
     * Label id sent with each list request, where the empty string means no filter. It survives
     * resumes, so a refetch in onResume keeps the last chosen filter.
     */
    private String mType = "";
    ImageView mImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gl_page, container, false);
        fragment = (LinearLayout) view.findViewById(R.id.fragment_lay);
        emptyLay = (LinearLayout) view.findViewById(R.id.empty_lay);
        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        emptyButton = (Button) view.findViewById(R.id.empty_button);
        mImg = (ImageView)view.findViewById(R.id.raider_ad_img);
        // RaidersNet posts its replies to mHandler. It must exist before onResume, which calls
        // getRaiderList on it.
        mRaidersNet = new RaidersNet(mHandler);
        isAPP = getArguments().getString("isAPP");
        // Runs after isAPP is read, because changeTitle decides whether to show the discover
        // button from it.
        changeTitle();
        if("1".equals(isAPP)){//显示发现
            mImg.setVisibility(View.VISIBLE);
        }else{
            mImg.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TCAgent.onPageStart(getActivity(), getResources().getString(R.string.raiders));
    }

    @Override
    public void onStop() {
        super.onStop();
        TCAgent.onPageEnd(getActivity(), getResources().getString(R.string.raiders));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request only starts when the network is up; offline, the empty layout shows a
        // message and hides its button.
        if(HttpUtil.checkNetWorkStatus(getActivity())){
            mRaidersNet.getRaiderList(mType);
            fragment.setVisibility(View.VISIBLE);
            emptyLay.setVisibility(View.GONE);
        }else{
            fragment.setVisibility(View.GONE);
            emptyLay.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
            emptyText.setText(getResources().getString(R.string.empty_raiders));
        }
        // Clearing first keeps the options from piling up on each resume. For example, stored
        // labels [A, B] give ["全部", A, B, "取消"].
        mSelectList.clear();
        List<String> list = PrefUtil.getRaiderLableList();
        mSelectList.addAll(list);
        mSelectList.add(0,"全部");
        mSelectList.add("取消");

        ListView listView = (ListView) view.findViewById(R.id.fragment_gl_page_list);
        // A new adapter is set on every resume, but it always wraps the same mRaiderData list.
        mAdapter = new RaiderPageAdapter(getActivity(), mRaiderData, "攻略");
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // This button only changes its colour and the message text; it sends no request.
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyButton.setBackgroundColor(getResources().getColor(R.color.c5));
                emptyText.setText(getResources().getString(R.string.ask));
            }
        });
    }

    /**
     * Sets up the shared title bar: a discover button on the left, shown only when isAPP is "1",
     * the "攻略" title in the centre, and a filter button on the right. Both buttons get transparent
     * backgrounds.
     */
    private void changeTitle() {
        Button backBtn = (Button) view.findViewById(R.id.left_title_textview);
        backBtn.getBackground().setAlpha(0);
        if("1".equals(isAPP)){//显示发现
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setText("发现");
        }else{
            backBtn.setVisibility(View.GONE);
        }
        TextView title_tv = (TextView) view.findViewById(R.id.center_title_textview);
        title_tv.setText("攻略");
        Button common_right_btn = (Button) view.findViewById(R.id.right_title_textview);
        common_right_btn.getBackground().setAlpha(0);
        common_right_btn.setText("筛选");

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(getActivity(), "4_点击攻略发现");
                AdpMain.showRecommendWall(getActivity());
            }
        });

        common_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TCAgent.onEvent(getActivity(), "4_点击攻略筛选");
                selectType();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The row position indexes mRaiderData directly, so it relies on the list rows following
        // mRaiderData one to one and in the same order.
        RaiderDto item = mRaiderData.get(position);

        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put("Describe",item.getTitle());
        TCAgent.onEvent(getActivity(), "4_点击攻略", "攻略标题", kv);

        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailActivity.class);
        // RaiderDto goes to DetailActivity as an extra, so it must be Serializable or Parcelable.
        intent.putExtra("DATA", item);
        startActivity(intent);
    }

    private void selectType(){
        final FilterDialog reportTypeDialog = new FilterDialog(getActivity(), mSelectList);
        reportTypeDialog.show();
        // The index callback only dismisses the dialog; the string callback passes the chosen
        // label to proSelect.
        reportTypeDialog.setChoosedListener(new FilterDialog.ChoosedListener() {
            @Override
            public void onChoosed(int position) {
                reportTypeDialog.dismiss();
            }
            @Override
            public void onChoosed(String str) {
                proSelect(str);
            }
        });
    }

    /**
     * Maps the chosen label to a filter and refetches. "取消" does nothing; "全部" sets mType to "",
     * meaning no filter; any other label becomes the id from PrefUtil.getLabelIdBy. For example,
     * choosing label B sets mType to B's id and requests the list again.
     */
    private void proSelect(String str){
        if(!"取消".equals(str)){
            if("全部".equals(str)){
                mType = "";
            }else{
                mType = PrefUtil.getLabelIdBy(str);
            }
            mRaidersNet.getRaiderList(mType);
        }
    }

    /**
     * Runs on the main thread, so it can touch the views directly. msg.obj carries the raw JSON
     * text, or null when the request failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the page has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case RaidersNet.RAIDER_LIST: {
                    String jsonStr = (String) msg.obj;
                    if (jsonStr != null) {
                        // praseRaiderJson fills the list it is given, so the old rows are cleared
                        // first to keep the refetched results from being added to them.
                        if(mRaiderData.size()>0){
                            mRaiderData.clear();
                        }
                        mRaidersNet.praseRaiderJson(mRaiderData, jsonStr);
                        // A successful reply with no items shows the empty layout with a visible
                        // request button; only a non-empty result shows the list.
                        if( mRaiderData.size() == 0){
                            fragment.setVisibility(View.GONE);
                            emptyButton.setText("跪求攻略");
                            emptyLay.setVisibility(View.VISIBLE);
                            emptyButton.setVisibility(View.VISIBLE);
                            emptyText.setText(getResources().getString(R.string.no_raiders));
                        }else{
                            fragment.setVisibility(View.VISIBLE);
                            emptyLay.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // A null reply counts as a failure: the empty layout shows the failure
                        // text and no button.
                        fragment.setVisibility(View.GONE);
                        emptyLay.setVisibility(View.VISIBLE);
                        emptyButton.setVisibility(View.GONE);
                        emptyText.setText(getResources().getString(R.string.lose));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
