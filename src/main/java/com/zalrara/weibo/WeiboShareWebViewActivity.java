package com.zalrara.weibo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gl.incall.BackClickListener;
import com.gl.incall.ForwardClickListener;
import com.gl.incall.ReloadClickListener;
import com.gl.incall.WeiboWebChromeClient;
import com.gl.incall.WeiboWebNavClickListener;
import com.gl.incall.WeiboWebViewClient;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.util.SendNoteObserver;
import com.sangcall.mini1.R;

import java.util.Timer;

/**
 * The in-app browser: extra AboutBusiness = {title, type, url}. Back, forward and reload, a loading
 * view, an error page with retry when a page fails or takes longer than the time-out; the page's
 * threegadspace:// addresses and tel: links are handled by WeiboWebViewClient.
 */
public class WeiboShareWebViewActivity extends KcBaseActivity {
	/** What the time-out task sends when a page takes too long. */
	public static final int MSG_PAGE_TIMEOUT = 101;
	public WebView webView;
	public TextView titleView;
	public int pageFinishedCount;
	/**
	 * This field is static, so one timer is shared by every instance. Destroying any instance
	 * cancels the pending time-out.
	 */
	private static Timer timer;
	private String[] urlParams;
	private String currentUrl = "";
	private String errorUrl = "";
	/**
	 * A page time-out of 20000 ms, or 20 s.
	 */
	private long timeout = 20000;
	private boolean loadError;
	private View loadingView;
	private View errorView;
	private SendNoteObserver sendNoteObserver;
	private String smsCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_web_view);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		// The array needs three entries: the title at index 0 and the URL at index 2.
		urlParams = getIntent().getStringArrayExtra("AboutBusiness");
		titleView = mTitleTextView;
		titleView.setText(urlParams[0]);
		loadingView = findViewById(R.id.web_loading);
		errorView = findViewById(R.id.web_error);
		webView = (WebView) findViewById(R.id.web_view);
		// Script is on because the page's functions are called through javascript: URLs below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WeiboWebViewClient(this));
		webView.setWebChromeClient(new WeiboWebChromeClient(this));
		findViewById(R.id.web_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.web_forward).setOnClickListener(new ForwardClickListener(this));
		findViewById(R.id.web_reload).setOnClickListener(new ReloadClickListener(this));
		findViewById(R.id.web_retry).setOnClickListener(new WeiboWebNavClickListener(this));
		webView.loadUrl(urlParams[2]);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		// The time-out stops the load and shows the retry page.
		if (msg.what == MSG_PAGE_TIMEOUT) {
			webView.stopLoading();
			showErrorPage();
		} else if (msg.what == SendNoteObserver.MSG_SMS_SENT && smsCallback != null) {
			// Calls the page function named by smsCallback with no arguments, and only once one is
			// set.
			webView.loadUrl("javascript:" + smsCallback + "()");
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so the time-out task cannot fire after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (sendNoteObserver != null) {
			getContentResolver().unregisterContentObserver(sendNoteObserver);
		}
		super.onDestroy();
	}

	/** The loading view, in place of the error page. */
	public void showLoading() {
		// The web view is not made visible again here; showErrorPage hid it.
		loadError = false;
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	/** The error page with its retry button, in place of the page. */
	public void showErrorPage() {
		loadError = true;
		webView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	/** Hands the recent contacts (JSON) to the page's script function callback. */
	public void callbackHistoryContact(String callback, String callbackType, String contacts, WebView view) {
		// The contacts string is inserted raw, so it must already be a script literal. For
		// example, callback "f", type "1" and contacts "[]" give javascript:f([],'1').
		view.loadUrl("javascript:" + callback + "(" + contacts + ",'" + callbackType + "')");
	}

	public static String getCurrentUrl(WeiboShareWebViewActivity a) {
		return a.currentUrl;
	}

	public static void setCurrentUrl(WeiboShareWebViewActivity a, String url) {
		a.currentUrl = url;
	}

	public static String getErrorUrl(WeiboShareWebViewActivity a) {
		return a.errorUrl;
	}

	public static void setErrorUrl(WeiboShareWebViewActivity a, String url) {
		a.errorUrl = url;
	}

	public static android.content.Context getContext(WeiboShareWebViewActivity a) {
		return a.mContext;
	}

	public static android.content.Context getActivityContext(WeiboShareWebViewActivity a) {
		return a.mContext;
	}

	public static Timer getTimer(WeiboShareWebViewActivity a) {
		return timer;
	}

	public static void setTimer(WeiboShareWebViewActivity a, Timer t) {
		// Replacing the timer cancels the old one, so at most one time-out is pending.
		if (timer != null) {
			timer.cancel();
		}
		timer = t;
	}

	public static long getTimeout(WeiboShareWebViewActivity a) {
		return a.timeout;
	}

	public static Handler getHandler(WeiboShareWebViewActivity a) {
		return a.mBaseHandler;
	}

	public static View getLoadingView(WeiboShareWebViewActivity a) {
		return a.loadingView;
	}

	public static boolean hasLoadError(WeiboShareWebViewActivity a) {
		return a.loadError;
	}

	public static String[] getUrlParams(WeiboShareWebViewActivity a) {
		return a.urlParams;
	}

	public static SendNoteObserver getSendNoteObserver(WeiboShareWebViewActivity a) {
		return a.sendNoteObserver;
	}

	public static void setSendNoteObserver(WeiboShareWebViewActivity a, SendNoteObserver observer) {
		// Replacing the observer unregisters the old one, so only one observer stays registered.
		if (a.sendNoteObserver != null) {
			a.getContentResolver().unregisterContentObserver(a.sendNoteObserver);
		}
		a.sendNoteObserver = observer;
	}

	public static void setSmsCallback(WeiboShareWebViewActivity a, String callback) {
		a.smsCallback = callback;
	}
}
