/*
 * Image-loader listener that fades a view in over 500 ms when its image finishes loading, but only
 * for URIs it has not yet seen.
 */
package com.pt.tender.image;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Fades an image in the first time its URI is shown. */
public class FadeInDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Shared by every instance and never emptied, so each URI fades once per process; add returns
	 * false on a repeat.
	 */
	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view != null && displayedImages.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
		}
	}
}
