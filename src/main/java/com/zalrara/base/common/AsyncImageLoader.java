package com.zalrara.base.common;

import com.zalrara.base.dataprovider.DfineAction;

import java.io.File;

/** The folder where downloaded pictures are kept. */
public class AsyncImageLoader {
	public String ALBUM_PATH = DfineAction.mWldhFilePath + "images/";

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(boolean keepInMemory) {
	}

	/** Deletes the kept pictures. */
	public void clearCache() {
		KcUtil.deleteFoder(new File(ALBUM_PATH));
	}
}
