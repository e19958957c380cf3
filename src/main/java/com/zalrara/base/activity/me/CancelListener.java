/*
 * Records a separate analytics event when a dialog is cancelled, for example by the back key. It
 * dismisses nothing itself.
 */
package com.zalrara.base.activity.me;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class CancelListener implements DialogInterface.OnCancelListener {
	final MoreListAdapter adapter;

	CancelListener(MoreListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onCancel(DialogInterface dialog) {
		MobclickAgent.onEvent(adapter.activity.mContext, "loadingbackcancle");
	}
}
