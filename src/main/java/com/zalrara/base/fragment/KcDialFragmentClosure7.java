package com.zalrara.base.fragment;

import android.os.Handler;
import android.os.Message;

class KcDialFragmentClosure7 implements Handler.Callback {
	final KcDialFragment fragment;

	KcDialFragmentClosure7(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public boolean handleMessage(Message message) {
		fragment.handleBaseMessage(message);
		return false;
	}
}
