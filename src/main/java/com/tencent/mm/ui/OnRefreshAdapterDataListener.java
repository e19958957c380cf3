package com.tencent.mm.ui;

/** Asked by MMPullDownView to load more rows (older ones, above the list's top). */
public interface OnRefreshAdapterDataListener {
	/**
	 * Rows loaded here belong above the list's current top.
	 */
	void refreshData();
}
