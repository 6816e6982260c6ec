/*
 * Tools page: six rows, each of which routes a tap to another screen through onClick. Some screens
 * also receive the isAPP flag taken from the fragment arguments. The common-questions row creates
 * a ToolsNet tied to mHandler and requests the problem list when the network is up; offline, it
 * posts message 2 to mHandler directly. Either way, the handler opens WebViewActivity with TYPE 4,
 * using the returned URL or "0". The version label is read from PrefUtil, and page start and stop
 * are reported to TCAgent.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bp.adp.sdk.AdpMain;
import com.evtemex.raider.base.BaseFragment;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.net.ToolsNet;
import com.evtemex.raider.util.Constant;
import com.evtemex.raider.util.HttpUtil;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

public class ToolsPageFragment extends BaseFragment implements View.OnClickListener{

    private View mView;
    private LinearLayout mCleanMemoryLlay;
    private LinearLayout mSpaceLlay;
    private LinearLayout mFavLlay;
    private LinearLayout mGameDbLlay;
    private LinearLayout mToolsQuestionsLlay;
    private LinearLayout mServiceLlay;
    /**
     * Replaced on every common-questions tap; each instance posts its reply to mHandler.
     */
    private ToolsNet toolsNet;
    /**
     * Copied from the "isAPP" argument. Only "1" shows the discover button and the ad image; it is
     * also passed on to the memory, favourites and service screens.
     */
    private String isAPP = "1"; //1是显示发现
    ImageView mImg;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_uitl_page, null);
        isAPP = getArguments().getString("isAPP");
        mImg = (ImageView)mView.findViewById(R.id.tools_ad_img);

        mCleanMemoryLlay = (LinearLayout) mView.findViewById(R.id.clean_memory_llay);
        mCleanMemoryLlay.setOnClickListener(this);
        mSpaceLlay = (LinearLayout) mView.findViewById(R.id.space_llay);
        mSpaceLlay.setOnClickListener(this);
        mFavLlay = (LinearLayout) mView.findViewById(R.id.fav_llay);
        mFavLlay.setOnClickListener(this);
        mGameDbLlay = (LinearLayout) mView.findViewById(R.id.game_db_llay);
        mGameDbLlay.setOnClickListener(this);
        mToolsQuestionsLlay = (LinearLayout) mView.findViewById(R.id.tools_questions_llay);
        mToolsQuestionsLlay.setOnClickListener(this);
        mServiceLlay = (LinearLayout) mView.findViewById(R.id.service_llay);
        mServiceLlay.setOnClickListener(this);

        TextView textView = (TextView) mView.findViewById(R.id.versionName);
        // Shows the version name that is stored in PrefUtil under Constant.VERSION_NAME.
        textView.setText("版本号:" + PrefUtil.instance().getPref(Constant.VERSION_NAME));
        changeTitle();
        if("1".equals(isAPP)){//显示发现
            mImg.setVisibility(View.VISIBLE);
        }else{
            mImg.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        TCAgent.onPageStart(getActivity(), getResources().getString(R.string.tools));
    }

    @Override
    public void onStop() {
        super.onStop();
        TCAgent.onPageEnd(getActivity(), getResources().getString(R.string.tools));
    }

    /**
     * Sets up the title bar: the discover button is shown only when isAPP is "1" and opens
     * AdpMain.showRecommendWall, and the right-hand button is hidden.
     */
    private void changeTitle() {
        Button backBtn = (Button) mView.findViewById(R.id.left_title_textview);
        backBtn.getBackground().setAlpha(0);
        if("1".equals(isAPP)){//显示发现
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setText("发现");
        }else{
            backBtn.setVisibility(View.GONE);
        }
        TextView title_tv = (TextView) mView.findViewById(R.id.center_title_textview);
        title_tv.setText("工具");
        Button common_right_btn = (Button) mView.findViewById(R.id.right_title_textview);
        common_right_btn.setVisibility(View.GONE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdpMain.showRecommendWall(getActivity());
                TCAgent.onEvent(getActivity(), "6_点击工具发现");
            }
        });
    }

    /**
     * Both handled cases open WebViewActivity with TYPE 4, so that screen uses the
     * common-questions title and its offline message.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the page has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            switch(msg.what){
                case ToolsNet.TOOLSNET_LIST:
                    intent.setClass(getActivity(), WebViewActivity.class);
                    // ToolsNet must deliver the URL as a String in msg.obj, or this cast throws.
                    intent.putExtra("URL",(String)msg.obj);
                    intent.putExtra("TYPE", 4);
                    startActivity(intent);
                    break;
                case 2:
                    intent.setClass(getActivity(), WebViewActivity.class);
                    // Reached from onClick when the network was down. WebViewActivity checks the
                    // network again, so offline it shows its empty layout instead of loading this
                    // value.
                    intent.putExtra("URL","0");
                    intent.putExtra("TYPE", 4);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clean_memory_llay: {
                Intent intent = new Intent();
                intent.putExtra("isAPP",isAPP);
                intent.setClass(getActivity(), ClearRAMActivity.class);
                // Memory cleaning and speed test open the same ClearRAMActivity; this "type"
                // extra, 1 here and 2 below, is what tells them apart.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            }
            case R.id.space_llay: {
                Intent intent = new Intent();
                intent.putExtra("isAPP",isAPP);
                intent.setClass(getActivity(), ClearRAMActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                TCAgent.onEvent(getActivity(), "6_点击测速");
                break;
            }
            case R.id.fav_llay: {
                TCAgent.onEvent(getActivity(), "6_点击我的收藏");
                Intent intent = new Intent();
                intent.putExtra("isAPP",isAPP);
                intent.setClass(getActivity(), MyFavActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.game_db_llay: {
                TCAgent.onEvent(getActivity(), "6_点击游戏数据库");
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                // Opens WebViewActivity with TYPE 3 and the stored DB_WEB_URL. That activity
                // always hides its web view for type 3 and shows the no_db message instead.
                intent.putExtra("URL", PrefUtil.instance().getPref("DB_WEB_URL"));
                intent.putExtra("TYPE", 3);
                startActivity(intent);
                break;
            }
            case R.id.tools_questions_llay: {
                TCAgent.onEvent(getActivity(), "6_点击常见问题");
                toolsNet = new ToolsNet(mHandler);
                // Only the online path makes a request. The offline path still goes through the
                // handler, so both paths end in the same launch code.
                if(HttpUtil.checkNetWorkStatus(getActivity())){
                    toolsNet.getProblemList();
                }else{
                    mHandler.sendEmptyMessage(2);
                }
                break;
            }
            case R.id.service_llay: {
                TCAgent.onEvent(getActivity(), "6_点击联系游戏客服");
                Intent intent = new Intent();
                intent.putExtra("isAPP",isAPP);
                intent.setClass(getActivity(), CustomerServiceActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
