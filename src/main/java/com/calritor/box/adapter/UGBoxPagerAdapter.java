package com.calritor.box.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 以现成的视图为页的适配器 */
public class UGBoxPagerAdapter extends PagerAdapter {
	/**
	 * The list is not copied. Changes to it need notifyDataSetChanged().
	 */
	private final List views;

	public UGBoxPagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) views.get(position);
		// A view that is still attached elsewhere cannot be added here. Android throws
		// IllegalStateException.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
