package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KcDialFragmentClosure3 extends BroadcastReceiver {
	final KcDialFragment fragment;

	KcDialFragmentClosure3(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onReceive(Context context, Intent intent) {
		fragment.initUserLeadl();
	}
}
