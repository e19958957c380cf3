package com.zalrara.base.fragment;

import android.view.KeyEvent;
import android.view.View;

class KcDialFragmentClosure12 implements View.OnLongClickListener {
	final KcDialFragment fragment;

	KcDialFragmentClosure12(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public boolean onLongClick(View view) {
		fragment.keyPressed(KeyEvent.KEYCODE_PLUS);
		return false;
	}
}
