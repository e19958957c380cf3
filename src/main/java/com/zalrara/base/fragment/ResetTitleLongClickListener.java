/*
 * Long-press listener that restores the title text through setTitleText. It returns false, so the
 * long press is left unconsumed.
 */
package com.zalrara.base.fragment;

import android.view.View;

class ResetTitleLongClickListener implements View.OnLongClickListener {
	final KcDialFragment fragment;

	ResetTitleLongClickListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public boolean onLongClick(View view) {
		fragment.setTitleText();
		return false;
	}
}
