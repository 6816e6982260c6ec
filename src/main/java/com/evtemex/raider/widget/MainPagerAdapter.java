package com.evtemex.raider.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of views; setmDuration sets the pager's page-switch scroll time.
 */
public class MainPagerAdapter extends PagerAdapter {

	private ArrayList<View> mViews;
	private ViewPager mViewPager;

	public MainPagerAdapter(ArrayList<View> views, ViewPager viewPager) {
		this.mViews = views;
		this.mViewPager = viewPager;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * ViewPager has no setter for its scroll time, so its private Scroller is replaced by one that
	 * always takes duration ms.
	 */
	public void setmDuration(final int duration) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Context context = mViewPager.getContext();
			field.set(mViewPager, new Scroller(context, new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
