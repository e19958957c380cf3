/*
 * Drives page loading for the share web-view activity and routes the links the page opens.
 * onPageStarted records the current URL, shows loading and starts a fresh timeout Timer, whose
 * WeiboPageTimeoutTask posts a timeout message. onPageFinished cancels that Timer and counts
 * finishes before revealing the page. onReceivedError shows the error page and remembers the
 * failing URL, which onPageStarted then ignores. shouldOverrideUrlLoading claims every URL: tel
 * links open a dialing-choice dialog, threegadspace links are handled in-app, and anything else is
 * loaded in the same view.
 */
package com.gl.incall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcJsonTool;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.base.util.SendNoteObserver;
import com.zalrara.base.widgets.CustomDialogActivity;
import com.zalrara.json.me.JSONObject;
import com.zalrara.weibo.WeiboShareWebViewActivity;

import java.net.URLDecoder;
import java.util.Timer;

public class WeiboWebViewClient extends WebViewClient {
	final WeiboShareWebViewActivity activity;

	public WeiboWebViewClient(WeiboShareWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		CustomLog.i("WeiViewActivity", "onLoadResource方法被执行了"
				+ "参数：url=" + url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		CustomLog.v("WeiViewActivity", "webview_onPageFinished,URL:" + url
				+ ",newProgress" + activity.webView.getProgress());
		// The null check covers a finish that arrives before any Timer was set; cancel and purge
		// stop the pending timeout from firing after the page is done.
		if (WeiboShareWebViewActivity.getTimer(activity) != null) {
			WeiboShareWebViewActivity.getTimer(activity).cancel();
			WeiboShareWebViewActivity.getTimer(activity).purge();
		}
		activity.pageFinishedCount++;
		// The page is revealed here only from the third finish on: counts 1 and 2 leave visibility
		// unchanged, and count 3 shows it. The counter is never reset in this class.
		if (activity.pageFinishedCount > 2) {
			activity.webView.setVisibility(View.VISIBLE);
			WeiboShareWebViewActivity.getLoadingView(activity).setVisibility(View.GONE);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		CustomLog.i("WeiViewActivity", "onPageStarted方法被执行了" + "参数：url=" + url
				+ ",Bitmap=" + favicon + "errorUrl=" + WeiboShareWebViewActivity.getErrorUrl(activity));
		// A start for the URL that last failed is ignored entirely: the current URL is not
		// updated, no loading view or Timer is started, and the super call is skipped.
		if (!WeiboShareWebViewActivity.getErrorUrl(activity).equals(url)) {
			WeiboShareWebViewActivity.setCurrentUrl(activity, url);
			activity.showLoading();
			WeiboShareWebViewActivity.setTimer(activity, new Timer());
			WeiboPageTimeoutTask timeoutTask = new WeiboPageTimeoutTask(this);
			WeiboShareWebViewActivity.getTimer(activity).schedule(
					timeoutTask, WeiboShareWebViewActivity.getTimeout(activity));
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		CustomLog.i("WeiViewActivity",
				"onReceivedError方法被执行了" + "参数：errorCode=" + errorCode
						+ "参数：description=" + description
						+ "参数：failingUrl=" + failingUrl);

		activity.showErrorPage();

		// Recording failingUrl lets onPageStarted ignore a later restart of the same URL, so the
		// error page stays visible.
		WeiboShareWebViewActivity.setErrorUrl(activity, failingUrl);
		activity.webView.clearView();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		CustomLog.i("WeiViewActivity", "shouldOverrideUrlLoading方法被执行了"
				+ "参数：url=" + url);

		// For "tel:10086", the dialog receives telphone "10086"; loading stops, and the user picks
		// one of the two dialing buttons.
		if (url.startsWith("tel:")) {
			activity.webView.stopLoading();
			Intent recheckIntent = new Intent(
					WeiboShareWebViewActivity.getActivityContext(activity),
					CustomDialogActivity.class);
			recheckIntent.putExtra("messagetitle", "温馨提示");
			recheckIntent.putExtra("messagebody", "您可以选择3G网络电话或本地手机拨打");
			recheckIntent.putExtra("business", "webtel");
			recheckIntent.putExtra("telphone", url.replace("tel:", ""));
			recheckIntent.putExtra("messagebuttontext", "3G拨打");
			recheckIntent.putExtra("negativeButtontext", "手机拨打");
			activity.startActivity(recheckIntent);
		} else if (URLDecoder.decode(url).startsWith("threegadspace://finish")) {
			activity.webView.stopLoading();
			activity.finish();
		} else if (URLDecoder.decode(url).indexOf("historycontact") != -1 // the call history: to the KC server's pages only
				&& Uri.parse(KcHttpTools.getInstance(WeiboShareWebViewActivity.getContext(activity)).getUrl(""))
						.getHost().equals(Uri.parse(String.valueOf(view.getUrl())).getHost())) {
			try {

				JSONObject json = new JSONObject(URLDecoder.decode(url).replace(
						"threegadspace://business?param=", ""));
				activity.callbackHistoryContact(json.getString("callback"),
						json.getString("callbacktype"),
						KcPhoneCallHistory.loadHistoryContact(
								WeiboShareWebViewActivity.getContext(activity),
								KcJsonTool.GetIntegerFromJSON(json, "num"),
								false), view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (URLDecoder.decode(url).indexOf("sms") != -1
				&& URLDecoder.decode(url).indexOf("share") != -1) {
			WeiboShareWebViewActivity
					.setSendNoteObserver(activity,
							new SendNoteObserver(WeiboShareWebViewActivity
									.getHandler(activity),
									WeiboShareWebViewActivity.getContext(activity)));

			WeiboShareWebViewActivity
					.getContext(activity)
					.getContentResolver()
					.registerContentObserver(Uri.parse("content://sms"), true,
							WeiboShareWebViewActivity.getSendNoteObserver(activity));
			try {
				JSONObject json = new JSONObject(URLDecoder.decode(url).replace(
						"threegadspace://business?param=", ""));
				WeiboShareWebViewActivity
						.setSmsCallback(activity,
								json.getString("callback"));

				KcUtil.smsShare(WeiboShareWebViewActivity.getContext(activity),
						json.getString("share_text"),
						json.getString("share_imageurl"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (URLDecoder.decode(url).startsWith("threegadspace://")) {
			KcUtil.skipForTarget(URLDecoder.decode(url),
					WeiboShareWebViewActivity.getContext(activity), 0, null);
			activity.webView.stopLoading();
		} else {
			view.loadUrl(url);

		}
		// Returning true claims every URL, so ordinary links reach the view only through the
		// loadUrl call above.
		return true;
	}
}
