package com.evtemex.raider.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: PrefUtil and the favourites database reach the context through getInstance().
 */
public class RaidersApplication extends Application {

	private static RaidersApplication instance;

	public static RaidersApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Every ImageLoader.getInstance().displayImage call needs the loader configured first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
