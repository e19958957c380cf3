/*
 * Steps the activity's web view back one history entry on a tap, showing the loading view first;
 * rapid repeat taps and taps with no back history do nothing.
 */
package com.gl.incall;

import android.view.View;

import com.zalrara.base.common.KcUtil;
import com.zalrara.weibo.WeiboShareWebViewActivity;

public class BackClickListener implements View.OnClickListener {
	final WeiboShareWebViewActivity activity;

	public BackClickListener(WeiboShareWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (KcUtil.isFastDoubleClick()) {
			return;
		}
		if (activity.webView.canGoBack()) {
			activity.showLoading();
			activity.webView.goBack();
		}
	}
}
