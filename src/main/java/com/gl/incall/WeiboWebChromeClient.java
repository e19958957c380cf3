/*
 * Chrome client for the share web-view activity. It logs window, timeout and progress events,
 * leaves JavaScript dialogs to the default handling, reveals the page once loading completes, and
 * sets the title bar from the page title in store mode.
 */
package com.gl.incall;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalrara.base.common.CustomLog;
import com.zalrara.weibo.WeiboShareWebViewActivity;

public class WeiboWebChromeClient extends WebChromeClient {
	final WeiboShareWebViewActivity activity;

	public WeiboWebChromeClient(WeiboShareWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCloseWindow(WebView window) {
		CustomLog.i("WeiViewActivity", "onCloseWindow方法被执行了");
		super.onCloseWindow(window);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public boolean onJsTimeout() {
		CustomLog.i("WeiViewActivity", "onJsTimeout方法被执行了");
		return super.onJsTimeout();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At progress 100, the web view is shown and the loading view hidden, unless a load error
		// was recorded, in which case the error page stays.
		if (newProgress == 100) {
			if (!WeiboShareWebViewActivity.hasLoadError(activity)) {
				activity.webView.setVisibility(View.VISIBLE);
				WeiboShareWebViewActivity.getLoadingView(activity).setVisibility(
						View.GONE);
			}
		}
		CustomLog.i("WeiViewActivity", "onProgressChanged方法被执行了,newProgress="
				+ newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Only when the second URL parameter is "store" does the title follow the page; for
		// example, a 10-character title becomes its first 8 characters plus "...", 11 characters
		// in all.
		if (WeiboShareWebViewActivity.getUrlParams(activity)[1].equals("store")) {
			if (title.length() > 8) {
				activity.titleView.setText(title.substring(0, 8) + "...");
			} else {
				activity.titleView.setText(title);
			}
		}
	}
}
