package com.zalrara.base.item;

import android.net.Uri;

/** A loaded picture: where it is kept, and its kind (0 = a plain picture). */
public class ImageData {
	private final Uri uri;
	private final int imgType;

	public ImageData(Uri uri, int imgType) {
		this.uri = uri;
		this.imgType = imgType;
	}

	public Uri getUri() {
		return uri;
	}

	public int getImgType() {
		return imgType;
	}
}
