package com.zalrara.base.fragment;

import android.view.View;

import com.zalrara.base.common.KcUtil;

class KcDialFragmentClosure20 implements View.OnClickListener {
	final KcDialFragment fragment;

	KcDialFragmentClosure20(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onClick(View view) {
		if (!KcUtil.isFastDoubleClick() && !KcDialFragment.isopen)
			fragment.openOrCloseKeyboard(true);
	}
}
