/*
 * Watches the page loads during Weibo OAuth. Every page start and every URL override shows the
 * progress dialog, and each page finish hides it. When a URL begins with the API's redirect
 * address, handleAuthRedirect parses the query into a Bundle and reports the outcome to the
 * activity, which acts as the WeiboAuthCallback. The view then stops loading.
 */
package com.gl.incall;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrara.weibo.WebViewActivity;

/** The Weibo OAuth page's web client: at the redirect address it hands the authorisation's result to the page. */
public class WeiboAuthWebViewClient extends WebViewClient
{
	public WeiboAuthWebViewClient(WebViewActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Neither error nor error_code means success and passes the whole Bundle to onComplete.
	 * "access_denied" counts as a user cancel. Any other error becomes a WeiboException whose code
	 * is -1 when error_code is missing. Example: error=invalid_token with error_code=21315 gives
	 * WeiboException("invalid_token", 21315). A non-numeric error_code makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	private boolean handleAuthRedirect(WebView view, String url,
			WeiboAuthCallback callback) {
		Bundle params = WeiboAuthManager.getInstance()
				.parseUrl(url);
		String errorMsg = params.getString("error");
		String errorCode = params.getString("error_code");
		if ((errorMsg == null) && (errorCode == null))
			callback.onComplete(params);
		else
		{
			if ("access_denied".equals(errorMsg)) {
				callback.onCancel();
			} else {
				callback.onError(new WeiboException(
						errorMsg, errorCode == null ? -1 : Integer.parseInt(errorCode)));
			}

		}
		return false;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		WebViewActivity.hideProgressDialog(activity);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// The dialog is shown before the redirect check, so redirect loads also show it until a
		// finish callback hides it.
		WebViewActivity.showProgressDialog(activity);
		// 跳转到回调地址时解析授权结果，不再继续加载
		if (url.startsWith(WebViewActivity.getWeiboApi(activity).getRedirectUrl()))
		{
			handleAuthRedirect(view, url, activity);
			view.stopLoading();
		}
		else
		{
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// The progress dialog is shown before the load, and onPageFinished hides it once the page
		// ends.
		WebViewActivity.showProgressDialog(activity);
		view.loadUrl(url);
		return super.shouldOverrideUrlLoading(view, url);
	}

	final WebViewActivity activity;
	
}
