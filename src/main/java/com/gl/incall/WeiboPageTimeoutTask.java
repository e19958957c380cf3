/*
 * Timer task that fires when a page load outlasts its timeout. It posts MSG_PAGE_TIMEOUT to the
 * activity's handler, then cancels and purges the activity's timer so that no further scheduled
 * tasks run on it.
 */
package com.gl.incall;

import android.os.Message;

import com.zalrara.weibo.WeiboShareWebViewActivity;

import java.util.TimerTask;

class WeiboPageTimeoutTask extends TimerTask {
	final WeiboWebViewClient webViewClient;

	WeiboPageTimeoutTask(WeiboWebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = WeiboShareWebViewActivity.MSG_PAGE_TIMEOUT;
		WeiboShareWebViewActivity.getHandler(webViewClient.activity)
				.sendMessage(message);
		WeiboShareWebViewActivity.getTimer(webViewClient.activity)
				.cancel();
		WeiboShareWebViewActivity.getTimer(webViewClient.activity)
				.purge();
	}
}
