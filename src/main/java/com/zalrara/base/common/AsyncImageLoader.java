package com.zalrara.base.common;

import android.graphics.Bitmap;

import com.zalrara.base.dataprovider.DfineAction;

import java.util.HashMap;

/** Pictures kept in memory, and the folder where downloaded ones are stored. */
public class AsyncImageLoader {
	public String ALBUM_PATH = DfineAction.mWldhFilePath + "images/";
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(boolean keepInMemory) {
	}

	public void clearCache() {
		cache.clear();
	}
}
