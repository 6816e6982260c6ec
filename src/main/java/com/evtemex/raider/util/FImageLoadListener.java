/*
 * Image-loader listener that saves a loaded bitmap to a file when loading completes, then lets the
 * base listener run.
 */
package com.evtemex.raider.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FImageLoadListener extends SimpleImageLoadingListener {

	private String iamgeFileName = null;
	private boolean imageExist = false;
	
	public FImageLoadListener(String iamgeFileName, boolean imageExist) {
		this.iamgeFileName = iamgeFileName;
		this.imageExist = imageExist;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Saves only when the caller said no file exists yet, a bitmap was produced, and a file
		// name was given.
		if(!imageExist && loadedImage != null && iamgeFileName != null) {
			ImageLoaderUitl.saveBmpToFile(loadedImage,iamgeFileName);
		}
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

}
