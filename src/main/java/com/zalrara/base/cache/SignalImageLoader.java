package com.zalrara.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalrara.base.common.AsyncBitmapLoader;
import com.zalrara.base.common.TagInfo;

/** Shows a picture from the net in an image view, once it is loaded. */
public class SignalImageLoader {
	private final AsyncBitmapLoader loader = new AsyncBitmapLoader();

	/**
	 * The context is not kept.
	 */
	public SignalImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		TagInfo tag = new TagInfo();
		tag.setUrl(url);
		// The tag holds the address. If the view is given another address before this picture
		// arrives, the late picture is ignored.
		imageView.setTag(url);
		Bitmap bitmap = loader.loadDrawableByTag(tag, new AsyncBitmapLoader.ImageCallBack() {
			public void obtainImage(TagInfo tagInfo) {
				Bitmap loaded = AsyncBitmapLoader.imageCache.get(url);
				if (loaded != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(loaded);
				}
			}
		}, 0, 0);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
