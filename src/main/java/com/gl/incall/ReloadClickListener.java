/*
 * Reloads the activity's current web page on a tap after showing the loading view; rapid repeat
 * taps are ignored, and unlike back or forward, no history check is made.
 */
package com.gl.incall;

import android.view.View;

import com.zalrara.base.common.KcUtil;
import com.zalrara.weibo.WeiboShareWebViewActivity;

public class ReloadClickListener implements View.OnClickListener {
	final WeiboShareWebViewActivity activity;

	public ReloadClickListener(WeiboShareWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (KcUtil.isFastDoubleClick()) {
			return;
		}
		activity.showLoading();
		activity.webView.reload();

	}
}
