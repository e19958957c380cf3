package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KcDialFragmentClosure4 extends BroadcastReceiver {
	final KcDialFragment fragment;

	KcDialFragmentClosure4(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onReceive(Context context, Intent intent) {
		fragment.mBaseHandler.sendEmptyMessage(104);
	}
}
