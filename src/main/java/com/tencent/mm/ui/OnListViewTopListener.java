package com.tencent.mm.ui;

/** Tells MMPullDownView whether its list shows its first row. */
public interface OnListViewTopListener {
	boolean getIsListViewToTop();
}
