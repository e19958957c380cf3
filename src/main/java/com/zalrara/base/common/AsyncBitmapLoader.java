package com.zalrara.base.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.http.KcHttpTools;

import java.util.HashMap;
import java.util.Map;

/** Loads pictures off the UI thread at a given size and keeps them in memory by address. */
public class AsyncBitmapLoader {
	/**
	 * Shared by all loaders. Every read and write takes this map's lock.
	 */
	public static Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		void obtainImage(TagInfo tagInfo);
	}

	/** The picture when it is loaded already; else null, and the callback once it is. */
	public Bitmap loadDrawableByTag(final TagInfo tag, final ImageCallBack callback, final int width,
			final int height) {
		// Only the check is locked. Two calls for the same address before the first finishes both
		// download it.
		synchronized (imageCache) {
			if (imageCache.containsKey(tag.getUrl())) {
				return imageCache.get(tag.getUrl());
			}
		}
		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				byte[] data = KcHttpTools.getInstance(KcApplication.getContext()).download(tag.getUrl());
				Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				// Scaled only when both width and height are above 0.
				if (bitmap != null && width > 0 && height > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				if (bitmap != null) { // a failed picture is asked for again next time
					synchronized (imageCache) {
						imageCache.put(tag.getUrl(), bitmap);
					}
				}
				// Posted to the main thread even when loading failed. The cache then has no entry,
				// and the callback finds null.
				handler.post(new Runnable() {
					public void run() {
						callback.obtainImage(tag);
					}
				});
			}
		});
		return null;
	}
}
