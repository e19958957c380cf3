package com.zalrara.base.fragment;

import android.view.View;

class KcDialFragmentClosure11 implements View.OnLongClickListener {
	final KcDialFragment fragment;

	KcDialFragmentClosure11(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public boolean onLongClick(View view) {
		fragment.setTitleText();
		return false;
	}
}
