/*
 * Scroll listener that closes the dial keyboard on every change of scroll state while the static
 * isopen flag is set. Individual scroll movements are ignored.
 */
package com.zalrara.base.fragment;

import android.widget.AbsListView;

class CloseKeyboardScrollListener implements AbsListView.OnScrollListener {
	final KcDialFragment fragment;

	CloseKeyboardScrollListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (KcDialFragment.isopen)
			fragment.openOrCloseKeyboard(false);
	}
}
