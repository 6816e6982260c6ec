package com.evtemex.raider.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that plays a frame animation (an animation-list) once and reports its start and end.
 */
public class AnimationImageView extends ImageView {

	public interface OnFrameAnimationListener {
		void onStart();

		void onEnd();
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAnimation(int resId, final OnFrameAnimationListener listener) {
		setImageResource(resId);
		AnimationDrawable animation = (AnimationDrawable) getDrawable();
		animation.setOneShot(true);
		int duration = 0;
		for (int i = 0; i < animation.getNumberOfFrames(); i++) {
			duration += animation.getDuration(i);
		}
		animation.start();
		listener.onStart();
		// The last frame has been shown for its whole duration once the sum of all frames has passed.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onEnd();
			}
		}, duration);
	}
}
