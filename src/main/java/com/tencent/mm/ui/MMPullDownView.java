package com.tencent.mm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a list and loads more rows when it is pulled down at its top: startTopScroll asks the
 * refresh listener, when the list is at its top and refreshing there is allowed.
 */
public class MMPullDownView extends FrameLayout {
	private OnRefreshAdapterDataListener refreshListener;
	private OnListViewTopListener topListener;
	private OnListViewBottomListener bottomListener;
	private boolean topViewInitialize, closeTopAllowRefresh = true, bottomViewWithoutScroll;

	public MMPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTopViewInitialize(boolean initialize) {
		topViewInitialize = initialize;
	}

	public void setIsCloseTopAllowRefersh(boolean allow) {
		closeTopAllowRefresh = allow;
	}

	public void setHasbottomViewWithoutscroll(boolean has) {
		bottomViewWithoutScroll = has;
	}

	public void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener listener) {
		refreshListener = listener;
	}

	public void setOnListViewTopListener(OnListViewTopListener listener) {
		topListener = listener;
	}

	public void setOnListViewBottomListener(OnListViewBottomListener listener) {
		bottomListener = listener;
	}

	/** The pull at the top: loads more rows when allowed. */
	public void startTopScroll() {
		if (topViewInitialize && closeTopAllowRefresh && refreshListener != null
				&& (topListener == null || topListener.getIsListViewToTop())) {
			refreshListener.refreshData();
		}
	}

	/** The height of the "loading" view above the list: none is shown. */
	public int getTopViewHeight() {
		return 0;
	}
}
