/*
 * Handler callback that forwards every message to handleBaseMessage and returns false, so the
 * Handler's own handleMessage also runs.
 */
package com.zalrara.base.fragment;

import android.os.Handler;
import android.os.Message;

class DialMessageCallback implements Handler.Callback {
	final KcDialFragment fragment;

	DialMessageCallback(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public boolean handleMessage(Message message) {
		fragment.handleBaseMessage(message);
		return false;
	}
}
