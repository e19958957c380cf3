/*
 * Broadcast receiver that, for every broadcast, posts an empty message 104 to mBaseHandler, so the
 * work runs on that handler's thread.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkBannerReceiver extends BroadcastReceiver {
	final KcDialFragment fragment;

	NetworkBannerReceiver(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onReceive(Context context, Intent intent) {
		fragment.mBaseHandler.sendEmptyMessage(104);
	}
}
