/*
 * Dialog button handler that turns a confirmed download into a handler message. It logs an
 * analytics event, dismisses the dialog, and posts the APK URL, description and start flag in a
 * Bundle to the activity's mBaseHandler, where handleBaseMessage acts on MSG_ID_DOWNLOAD.
 */
package com.zalrara.base.activity.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

class DownloadClickListener implements android.content.DialogInterface.OnClickListener {


	private final String url;

	private final String des;

	private final boolean needStart;

	final MoreListAdapter adapter;

	DownloadClickListener(MoreListAdapter adapter, String url, String des, boolean needStart) {
		this.adapter = adapter;
		this.url = url;
		this.des = des;
		this.needStart = needStart;
	}

	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(adapter.activity.mContext, "loadingaction");
		dialog.dismiss();
		// Obtaining the message from mBaseHandler sets that handler as its target, so sendMessage
		// delivers it to the activity's handleBaseMessage.
		Message msg = adapter.activity.mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("apkUrl", url);
		bundle.putString("des", des);
		bundle.putBoolean("needStart", needStart);

		// 下载消息
		msg.what = adapter.activity.MSG_ID_DOWNLOAD;
		msg.setData(bundle);

		adapter.activity.mBaseHandler.sendMessage(msg);

	}

}
