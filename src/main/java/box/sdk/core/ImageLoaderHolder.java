package box.sdk.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载器（Universal Image Loader）的全局初始化与获取
 */
public class ImageLoaderHolder {

	public static void initImageLoader(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPoolSize(3).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public static ImageLoader getImageLoader(Context context) {
		initImageLoader(context);
		return ImageLoader.getInstance();
	}

	public static void clearImageCache(Context context) {
		getImageLoader(context).clearMemoryCache();
	}
}
