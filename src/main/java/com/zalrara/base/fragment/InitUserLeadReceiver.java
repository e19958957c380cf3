/*
 * Broadcast receiver that calls initUserLeadl for every broadcast it gets, without reading the
 * intent's action or extras.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InitUserLeadReceiver extends BroadcastReceiver {
	final KcDialFragment fragment;

	InitUserLeadReceiver(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onReceive(Context context, Intent intent) {
		fragment.initUserLeadl();
	}
}
