package com.zalrara.base.fragment;

import android.content.DialogInterface;

class KcDialFragmentClosure17 implements DialogInterface.OnCancelListener {
	final KcDialFragment fragment;

	KcDialFragmentClosure17(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onCancel(DialogInterface dialog) {
		fragment.setAnimation();
	}
}
