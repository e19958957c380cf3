/*
 * Shows a failed request's error message through PromptHelper, then dismisses the share activity's
 * progress dialog; because it touches views, it must run on the UI thread.
 */
package com.gl.incall;

import com.zalrara.weibo.WeiboShareActivity;

public class WeiboShareCallbackRunnable implements Runnable {
	final WeiboShareActivity activity;
	private final WeiboException result;

	public WeiboShareCallbackRunnable(WeiboShareActivity activity,
			WeiboException result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		PromptHelper.getInstance().show(activity, result.getErrorMessage(), true);
		activity.dismissProgressDialog();
	}
}
