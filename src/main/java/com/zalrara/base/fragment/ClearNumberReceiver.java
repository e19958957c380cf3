/*
 * Broadcast receiver that refreshes the dial screen. It resets the title, refreshes the left-time
 * display while mRegAwardSwitch is on and countdown_time is positive, and calls
 * setNewPeoPleVisibility when the user is logged out or the stored number is under three
 * characters. Last, it feeds one delete key press.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zalrara.base.dataprovider.KcUserConfig;

class ClearNumberReceiver extends BroadcastReceiver {
	final KcDialFragment fragment;

	ClearNumberReceiver(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onReceive(Context context, Intent intent) {
		fragment.setTitleText();
		if ((KcDialFragment.mRegAwardSwitch) && (KcDialFragment.countdown_time > 0L))
			fragment.setLeftTime(true, fragment.count_time);
		if (!fragment.isLogin()
				|| (KcUserConfig.getDataString(fragment.mContext,
						"PREFS_PHONE_NUMBER").length() < 3))
			fragment.setNewPeoPleVisibility(fragment.is_show_people);
		fragment.keyPressed(KeyEvent.KEYCODE_DEL);
	}
}
