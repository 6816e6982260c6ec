/*
 * Shows a list of strings as a dialog anchored to the bottom of the screen. A tapped row is
 * reported to the listener as its text and then its position, and the dialog then dismisses
 * itself. The screen size is read in the constructor before the view is built: the list takes the
 * full screen width and is capped at half the screen height once the window gains focus.
 */
package com.evtemex.raider.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draralin.android.self.tiantianaixiyou.R;

import java.util.Arrays;
import java.util.List;

public class FilterDialog extends Dialog {

	/**
	 * Both methods are called for each click, the string first and the position second.
	 */
	public interface ChoosedListener{
		public void onChoosed(String item);
		public void onChoosed(int position);
	}


	private int mWidth = 0;
	private int mHeight = 0;
	private Context mContext;
	private ListView mListView;
	private  ChoosedListener mChoosedListener;
	private List<String> mList;
	private FilterDialogListAdapter adapter;
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The listener field is used without a null check, so setChoosedListener must be
			// called before any row can be tapped.
			mChoosedListener.onChoosed(mList.get(position));
			mChoosedListener.onChoosed(position);
			FilterDialog.this.dismiss();
		}

	};

	public FilterDialog(Context context,List<String> list) {
		super(context, R.style.bottom_dialog);
		this.mContext = context;
		// Must run before initView, which reads mWidth to size the content.
		getScreen();
		this.mList = list;
		initView();
	}

	public FilterDialog(Context context,String[] list) {
		super(context, R.style.bottom_dialog);
		this.mContext = context;
		getScreen();
		// Arrays.asList gives a fixed-size list backed by the array, so edits to the array's
		// elements show up after notifyDataSetChanged.
		this.mList = Arrays.asList(list);
		initView();
	}

	private void getScreen() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.mWidth = metric.widthPixels;
		this.mHeight = metric.heightPixels;
	}

	private void initView() {
		View view = View.inflate(this.mContext,
				R.layout.filter_dialog, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.width = this.mWidth;
		setContentView(view, layoutParams);
		setCanceledOnTouchOutside(true);
		this.mListView = (ListView) view
				.findViewById(R.id.dialog_lv);
		adapter=new FilterDialogListAdapter(this.mContext,this.mList);
		this.mListView.setAdapter(adapter);
		this.mListView.setOnItemClickListener(this.listener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Resizes only with focus and when the list is at least half the screen tall; on a
		// 1920-pixel-high screen a 1000-pixel list is set to 960.
		if (!hasFocus || mListView.getHeight() < this.mHeight / 2)
			return;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				this.mWidth, this.mHeight / 2);
		this.mListView.setLayoutParams(layoutParams);
		this.mListView.invalidate();
	}


	@Override
	public void show() {
		Window window = getWindow();
		// Gravity and animation are set on the window each time, before super.show.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_style);
		super.show();
	}

	/**
	 * 对话框Item点击事件监听者接口
	 * @param choosedListener
	 */
	public void setChoosedListener(ChoosedListener choosedListener) {
		mChoosedListener = choosedListener;
	}
	
	
	
	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}

}
