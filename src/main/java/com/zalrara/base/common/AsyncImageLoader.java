package com.zalrara.base.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.base.item.ImageData;

import java.io.File;
import java.io.FileOutputStream;

/** Loads pictures from the net into a folder, where they are kept. */
public class AsyncImageLoader {
	public interface ImageCallBack {
		void obtainImage(TagInfo tagInfo);
	}

	/**
	 * Each loader holds its own copy of this path.
	 */
	public String ALBUM_PATH = DfineAction.mWldhFilePath + "images/";

	public AsyncImageLoader() {
	}

	public AsyncImageLoader(boolean keepInMemory) {
	}

	/** The kept picture of tag's address; else null, and the callback (with tag's picture) once it is downloaded. */
	public ImageData loadDrawableByTag(final TagInfo tag, boolean scale, final ImageCallBack callback) {
		// Named by the text after the last '/': ".../x/ad.png" gives ALBUM_PATH + "ad.png".
		// Addresses with the same ending share one file.
		final File file = new File(ALBUM_PATH + tag.getUrl().substring(tag.getUrl().lastIndexOf('/') + 1));
		if (file.exists()) {
			return new ImageData(Uri.fromFile(file), 0);
		}
		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				byte[] data = KcHttpTools.getInstance(KcApplication.getContext()).download(tag.getUrl());
				// The folder is made before writing. A null download fails the write and lands in
				// the catch.
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(data);
					tag.setImgData(new ImageData(Uri.fromFile(file), 0));
				} catch (Exception e) {
					file.delete(); // nothing kept of a failed download: asked for again next time
					CustomLog.i("AsyncImageLoader", tag.getUrl() + ": " + e);
				}
				// Posted to the main thread even after a failure. tag's picture is then not set by
				// this call.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						callback.obtainImage(tag);
					}
				});
			}
		});
		return null;
	}

	/** Deletes the kept pictures. */
	public void clearCache() {
		// Removes the whole folder, so every picture is downloaded again.
		KcUtil.deleteFoder(new File(ALBUM_PATH));
	}
}
