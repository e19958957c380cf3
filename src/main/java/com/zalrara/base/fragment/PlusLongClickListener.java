/*
 * Long-press listener that types a plus sign through keyPressed(KEYCODE_PLUS). It returns false,
 * so the long press is not marked as consumed.
 */
package com.zalrara.base.fragment;

import android.view.KeyEvent;
import android.view.View;

class PlusLongClickListener implements View.OnLongClickListener {
	final KcDialFragment fragment;

	PlusLongClickListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public boolean onLongClick(View view) {
		fragment.keyPressed(KeyEvent.KEYCODE_PLUS);
		return false;
	}
}
