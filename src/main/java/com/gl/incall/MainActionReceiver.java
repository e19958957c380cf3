/*
 * Broadcast receiver that turns three action strings into call-button changes on the main
 * activity; other actions are ignored.
 */
package com.gl.incall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrara.base.common.KcUtil;
import com.zalrara.netphone.KcMainActivity;

public class MainActionReceiver extends BroadcastReceiver {

	final KcMainActivity mainActivity;

	public MainActionReceiver(KcMainActivity kcMainActivity) {
		this.mainActivity = kcMainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action;
		// When KcUtil.isNull flags the action, it becomes "", so the equals calls below run on a
		// non-null string and match nothing.
		if (KcUtil.isNull(intent.getAction())) {
			action = "";
		} else {
			action = intent.getAction();
		}
		if (action.equals("action_open_call_btn")) {
			mainActivity.showCallButton();
		} else if (action.equals("action_close_call_btn")) {
			mainActivity.hideCallButton();
		} else if (action.equals("action_is_double_btn")) {
			mainActivity.showDoubleCallButtons();
		}
	}

}
