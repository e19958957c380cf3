package com.calritor.box.listener;

import android.support.v4.view.ViewPager;

/** 详情页翻页监听：选中页时调用 selectTab(页号) */
public abstract class UGBoxDetailPagerListener implements ViewPager.OnPageChangeListener {
	/**
	 * Only stored here, for subclasses. Nothing in this class reads it.
	 */
	protected int duration;

	/**
	 * current is not stored. Only page selections reach selectTab.
	 */
	public UGBoxDetailPagerListener(int current) {
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public abstract void selectTab(int position);

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
