/*
 * Rotates a ViewFlipper through one GetRecords page per distinct player, switching every five
 * seconds. A Timer thread only posts CHANGE_VIEW; the Handler changes the page on the looper of
 * the thread that built the view. rollNum counts the steps, and rollNum modulo the child count
 * picks the page. start replaces the list and the pages and restarts the timer; attaching to a
 * window restarts it and detaching destroys it and clears the list.
 */
package com.evtemex.raider.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.evtemex.raider.dto.PlayerDto;
import com.evtemex.raider.util.ImageLoaderUitl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.draralin.android.self.tiantianaixiyou.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 我的圈子 -> 热吐ViewFlipper
 *
 */

@SuppressLint("HandlerLeak")
public class TalkViewFlipper extends ViewFlipper {
	/** 弱引用 */
	private WeakReference<Context> mWeakContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mImageOptions;
	/** 定时器 */
	private Timer timer = null;

	private GiftTimeTask task = null;
	/** 自定义消息常量 */
	private static final int CHANGE_VIEW = 1638;
	/** 进度标识 */
	private int rollNum = 0;
	
	private List<PlayerDto> mPlayList = new ArrayList<PlayerDto>();
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				//刷新界面
				case CHANGE_VIEW:
					// An empty list makes initViewFlipper return at once, so after destroyTimer
					// nothing is rebuilt here.
					if(mPlayList.size()==0){
						initViewFlipper();
					}
					// Rotates only with two or more pages; with three pages, rollNum 0, 1, 2, 3
					// shows pages 0, 1, 2, 0.
					if (getChildCount()-1 > 0) {
						int displayViewIndex = rollNum % getChildCount();
						setDisplayedChild(displayViewIndex);
						rollNum++;
					}

					break;

			}
		}
	};

	public TalkViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWeakContext = new WeakReference<Context>(context);
		  // Loading, failed and empty-URI images all show the default head drawable; the radius of
		  // 360 rounds the avatar.
		  mImageOptions = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .showImageForEmptyUri(R.drawable.default_head_img)
          .showImageOnFail(R.drawable.default_head_img)
          .showImageOnLoading(R.drawable.default_head_img)
          .displayer(new RoundedBitmapDisplayer(360)) //设置用户头像圆角
          .build();
	}
	
	/**
	 * 动画开始
	 */
	public void start(List<PlayerDto> playList){
		// 再次调用时以新列表替换旧的行，避免重复显示
		mPlayList.clear();
		removeAllViews();
		if(playList!=null){
			int size=playList.size();
			for (int i = 0; i < size; i++) {
				PlayerDto playerDto=playList.get(i);
				// Duplicates are detected with PlayerDto equality and dropped, keeping first-seen
				// order.
				if(!mPlayList.contains(playerDto)) mPlayList.add(playerDto);
			}
		}
		
		// initViewFlipper already starts a timer when pages exist; the call below cancels it and
		// starts a fresh one.
		initViewFlipper();
		
		// The weak context may have been cleared, in which case null is passed here.
		setInAnimation(mWeakContext.get(), R.anim.push_left_in);
		setOutAnimation(mWeakContext.get(), R.anim.push_left_out);
		
		startShowGiftRecords(); //开启定时切换
	}
	
	private void  initViewFlipper(){
		if(mPlayList.size()==0){
			return;
		}
		
		// Adds pages without removing existing ones, so a second call without removeAllViews would
		// repeat each player.
		for(int i=0;i<mPlayList.size();i++){
			PlayerDto playerDto = mPlayList.get(i);
			GetRecords records = new GetRecords(mWeakContext.get());
			// The text reads "nickname:content".
			records.setPlayerTuCao(playerDto.getNickName() + ":" + playerDto.getContent()); 
			ImageLoaderUitl.displayImage(playerDto.getImage(), records.getImg(), mImageOptions);
			addView(records); 
		}
		
		if(getChildCount()>0){
			this.setDisplayedChild(0);
			startShowGiftRecords();
		}
		
		
	}
	
	/** 开启定时器  */
	private void startShowGiftRecords() {
		// 开启定时器前，要先关闭定时器。
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Cancelling the old timer first keeps only one timer posting; the first tick comes after
		// 100 ms and then every 5000 ms.
		timer = new Timer();
		task = new GiftTimeTask();
		timer.schedule(task, 100, 5000);// 定时器 每5s切换一次
	}

	/** 销毁定时器 */
	public void destroyTimer() {
		//调用者退出时，需要清除，避免重复显示
		mPlayList.clear(); 
		// The list is cleared first, so a message already queued finds it empty and does not
		// rebuild pages.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** 附加到窗口时重新开启定时器 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startShowGiftRecords();
	}

	/** 当这个控件 被remove 就把定时器销毁掉。不然一直在跑 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroyTimer();
	}

	/**
	 * Runs on the Timer thread and only sends a message, leaving view changes to the Handler.
	 */
	private class GiftTimeTask extends TimerTask {
		@Override
		public synchronized void run() {
			handler.sendEmptyMessage(CHANGE_VIEW);
		}
	}

}
