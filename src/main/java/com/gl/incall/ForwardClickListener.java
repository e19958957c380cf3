/*
 * Steps the activity's web view forward one history entry on a tap, showing the loading view
 * first; rapid repeat taps and taps with no forward history do nothing.
 */
package com.gl.incall;

import android.view.View;

import com.zalrara.base.common.KcUtil;
import com.zalrara.weibo.WeiboShareWebViewActivity;

public class ForwardClickListener implements View.OnClickListener {
	final WeiboShareWebViewActivity activity;

	public ForwardClickListener(WeiboShareWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (KcUtil.isFastDoubleClick()) {
			return;
		}
		if (activity.webView.canGoForward()) {
			activity.showLoading();
			activity.webView.goForward();
		}
	}
}
