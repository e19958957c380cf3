package box.sdk.core;

import android.support.v4.view.ViewPager;

import com.calritor.box.activity.UGBoxBigImageActivity;

/** 大图翻页时移动下标点 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	final UGBoxBigImageActivity activity;

	public PageChangeListener(UGBoxBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		UGBoxBigImageActivity.setCurrentPoint(activity, position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
