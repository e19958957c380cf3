/*
 * Scroll listener for the call log list that, while the list moves, collapses open rows and closes
 * the dial keyboard and the title dropdown.
 */
package com.zalrara.base.fragment;

import android.widget.AbsListView;

import com.sangcall.mini1.R;

class CallLogScrollListener implements AbsListView.OnScrollListener {
	final KcDialFragment fragment;

	CallLogScrollListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This runs on every scroll callback, so mOpenItem is emptied over and over unless the
		// adapter's isshow flag is set.
		if ((KcDialFragment.mListAdapter != null)
				&& (!KcDialFragment.mListAdapter.isshow))
			KcDialFragment.mListAdapter.mOpenItem.clear();
	}

	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (KcDialFragment.isopen)
			fragment.openOrCloseKeyboard(false);
		if (fragment.title_icon) {
			fragment.setTitleDlog(!fragment.title_icon);
			KcDialFragment.iv_title_right_icon.setImageResource(R.drawable.title_right_down);
		}
	}
}
