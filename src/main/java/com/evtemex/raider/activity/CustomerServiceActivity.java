/*
 * Shows contact details for game support, read from the TEL, EMAIL, QQ and GROUP preferences into
 * one text view each. The title bar's left button is relabelled and closes the screen, and the
 * right button is hidden. The ad image and banner appear only when the "isAPP" extra equals "1".
 */
package com.evtemex.raider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bp.adp.sdk.banner.ADPBannerService;
import com.bp.adp.sdk.banner.ADPBannerUtil;
import com.evtemex.raider.base.BaseActivity;
import com.evtemex.raider.db.PrefUtil;
import com.draralin.android.self.tiantianaixiyou.R;

public class CustomerServiceActivity extends BaseActivity {
    
    private TextView mTeltv, mEmailTv, mQQTv, mGroupTv;
    ImageView mImg;
    private String isAPP = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_lay);
        // Read before the check below; a missing extra yields null, which "1".equals treats as not
        // "1".
        isAPP = getIntent().getStringExtra("isAPP");
        changeTitle();
        mTeltv = (TextView) findViewById(R.id.tel_tv);
        // Each value comes straight from preferences at creation and is not refreshed while the
        // screen stays open.
        mTeltv.setText(PrefUtil.instance().getPref("TEL"));
        mEmailTv = (TextView) findViewById(R.id.email_tv);
        mEmailTv.setText(PrefUtil.instance().getPref("EMAIL"));
        mQQTv = (TextView) findViewById(R.id.qq_tv);
        mQQTv.setText(PrefUtil.instance().getPref("QQ"));
        mGroupTv  = (TextView) findViewById(R.id.group_tv);
        mGroupTv.setText(PrefUtil.instance().getPref("GROUP"));
        
        mImg = (ImageView)findViewById(R.id.raider_ad_img);
        
        if ("1".equals(isAPP)) {
            mImg.setVisibility(View.VISIBLE);
            // The banner is requested only when its service is not already running.
            if (!ADPBannerService.isWorked(this)) {
                ADPBannerUtil.showBanner(this, false, 0);
            }
        }else {
            mImg.setVisibility(View.GONE);
        }
    }

    private void changeTitle() {
        Button backBtn = (Button) findViewById(R.id.left_title_textview);
        backBtn.setText("工具");
        TextView title_tv = (TextView) findViewById(R.id.center_title_textview);
        title_tv.setText("联系游戏客服");

        Button common_right_btn = (Button) findViewById(R.id.right_title_textview);
        common_right_btn.setVisibility(View.GONE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
