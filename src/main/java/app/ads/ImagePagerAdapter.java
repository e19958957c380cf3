package app.ads;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calritor.box.activity.UGBoxBigImageActivity;

/** 大图浏览：每个地址一张图 */
public class ImagePagerAdapter extends PagerAdapter {

	final UGBoxBigImageActivity activity;
	private final String[] urls;

	public ImagePagerAdapter(UGBoxBigImageActivity activity, String[] urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageResource(ResourceHelper.getInstance().getDrawableId(activity, "ug_box_icon_bigimg"));
		ImageLoaderUtil.getImageLoader(activity).displayImage(urls[position], image,
				UGBoxBigImageActivity.getDisplayOptions(activity));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
