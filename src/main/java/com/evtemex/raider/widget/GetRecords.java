/*
 * A RelativeLayout that inflates one row layout into itself, with a text line and an image.
 * TalkViewFlipper uses one instance as each page it rotates through.
 */
package com.evtemex.raider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralin.android.self.tiantianaixiyou.R;

public class GetRecords  extends RelativeLayout {

	/** 上下文 */
	private Context mContext = null;
	private View mView = null;
	private TextView mPlayerTuCao = null;
	private ImageView mImg = null;
	public GetRecords(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public GetRecords(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}
	
	
	private void initView(){
		// Inflating with this as the root attaches the layout as children and returns this, so
		// mView is the view itself.
		mView = LayoutInflater.from(mContext).inflate(R.layout.main_page_user_flipper, this);
		mPlayerTuCao = (TextView) mView.findViewById(R.id.player_topic_tv);
		mImg = (ImageView) mView.findViewById(R.id.user_img);
	}
	
	
	/** 设置吐槽信息 */
	public void setPlayerTuCao(String playerTuCao){
		mPlayerTuCao.setText(playerTuCao);
	}
	
	
	public void setImg(int resId){
		mImg.setImageResource(resId);
	}
	
	
	/**
	 * Exposes the image view so callers can load an image into it later, as TalkViewFlipper does
	 * through ImageLoaderUitl.
	 */
	public ImageView getImg(){
		return mImg;
	}

}
