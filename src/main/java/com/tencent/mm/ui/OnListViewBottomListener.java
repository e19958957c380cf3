package com.tencent.mm.ui;

/** Tells MMPullDownView whether its list shows its last row. */
public interface OnListViewBottomListener {
	/**
	 * Answer for the list as it is now. The view asks again each time.
	 */
	boolean getIsListViewToBottom();
}
