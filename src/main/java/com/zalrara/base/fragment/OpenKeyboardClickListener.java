/*
 * Click listener that opens the dial keyboard. It ignores clicks that KcUtil.isFastDoubleClick
 * reports as too quick and clicks made while isopen is set.
 */
package com.zalrara.base.fragment;

import android.view.View;

import com.zalrara.base.common.KcUtil;

class OpenKeyboardClickListener implements View.OnClickListener {
	final KcDialFragment fragment;

	OpenKeyboardClickListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onClick(View view) {
		if (!KcUtil.isFastDoubleClick() && !KcDialFragment.isopen)
			fragment.openOrCloseKeyboard(true);
	}
}
