/*
 * Dialog button handler that records an analytics event through the adapter's activity context and
 * then dismisses the dialog it was pressed on.
 */
package com.zalrara.base.activity.me;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final MoreListAdapter adapter;

	CancelClickListener(MoreListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		MobclickAgent.onEvent(adapter.activity.mContext, "loadingcancle");
		dialogInterface.dismiss();
	}

}
