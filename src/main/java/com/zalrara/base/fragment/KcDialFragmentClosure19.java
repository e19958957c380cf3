package com.zalrara.base.fragment;

import android.content.DialogInterface;

class KcDialFragmentClosure19 implements DialogInterface.OnClickListener {
	final KcDialFragment fragment;

	KcDialFragmentClosure19(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
