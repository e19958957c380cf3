package com.tencent.mm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a list and loads more rows when it is pulled down at its top: startTopScroll asks the
 * refresh listener, when the list is at its top and refreshing there is not closed
 * (setIsCloseTopAllowRefersh(true) closes it, as the page does when all rows are loaded).
 */
public class MMPullDownView extends FrameLayout {
	private OnRefreshAdapterDataListener refreshListener;
	private OnListViewTopListener topListener;
	private OnListViewBottomListener bottomListener;
	private boolean topViewInitialize, closeTopAllowRefresh, bottomViewWithoutScroll;

	public MMPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTopViewInitialize(boolean initialize) {
		topViewInitialize = initialize;
	}

	public void setIsCloseTopAllowRefersh(boolean close) {
		closeTopAllowRefresh = close;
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
		if (topViewInitialize && !closeTopAllowRefresh && refreshListener != null
				&& (topListener == null || topListener.getIsListViewToTop())) {
			refreshListener.refreshData();
		}
	}

	private float downY;

	/** A finger that moves down from the list's top is a pull: this view takes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > 20
				&& (topListener == null || topListener.getIsListViewToTop());
	}

	/** The pull ends when the finger lifts. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			startTopScroll();
		}
		return true;
	}

	/** The height of the "loading" view above the list: none is shown. */
	public int getTopViewHeight() {
		return 0;
	}
}
