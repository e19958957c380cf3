package com.zalrara.weibo;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.gl.incall.HideProgressBarRunnable;
import com.gl.incall.ShareContentRunnable;
import com.gl.incall.ShareErrorRunnable;
import com.gl.incall.ShareSuccessRunnable;
import com.gl.incall.ShowProgressBarRunnable;
import com.gl.incall.WeiboApi;
import com.gl.incall.WeiboAuthCallback;
import com.gl.incall.WeiboAuthWebViewClient;
import com.gl.incall.WeiboBindRunnable;
import com.gl.incall.WeiboBindingConfig;
import com.gl.incall.WeiboException;
import com.gl.incall.WeiboResultCallback;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.sangcall.mini1.R;

/**
 * The Sina Weibo OAuth page: shows the authorisation page; when it goes to the redirect address the
 * token is stored (WeiboBindingConfig), the user's name fetched (WeiboBindRunnable) and the share text
 * posted (ShareContentRunnable). Extra "content": the text to post, when not the kept one.
 */
public class WebViewActivity extends KcBaseActivity implements WeiboAuthCallback, WeiboResultCallback {
	private ProgressBar progressBar;
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_weibo_oauth);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.weibo_oauth_title);
		// Null when the extra is absent.
		shareContent = getIntent().getStringExtra("content");
		progressBar = (ProgressBar) findViewById(R.id.weibo_oauth_progress);
		WebView webView = (WebView) findViewById(R.id.weibo_oauth_webview);
		webView.setWebViewClient(new WeiboAuthWebViewClient(this));
		webView.loadUrl(WeiboApi.getInstance().getAuthorizeUrl());
	}

	/**
	 * Called once authorisation succeeds. The values are stored under "sina", then the name fetch
	 * and the share post start.
	 */
	public void onComplete(Bundle values) {
		WeiboBindingConfig config = WeiboBindingConfig.getInstance();
		config.saveToken("sina", values.getString("access_token"));
		config.saveExpiresIn("sina", values.getString("expires_in"));
		config.saveRemindIn("sina", values.getString("remind_in"));
		config.saveUid("sina", values.getString("uid"));
		// Clears the binding hint now that a token is stored.
		config.saveBindingHint("sina", false);
		// getWeiboApi ignores its argument and returns the shared singleton, so every user of
		// WeiboApi gets this token.
		getWeiboApi(this).setAccessToken(values.getString("access_token"), values.getString("uid"));
		// Both tasks go to the shared pool; nothing here orders the name fetch before the share
		// post.
		GlobalVariables.fixedThreadPool.execute(new WeiboBindRunnable(this));
		GlobalVariables.fixedThreadPool.execute(new ShareContentRunnable(this));
		// Sets the result but does not finish; the page stays open.
		setResult(RESULT_OK);
	}

	/**
	 * Finishing without setResult leaves the caller with RESULT_CANCELED.
	 */
	public void onCancel() {
		finish();
	}

	public void onError(WeiboException e) {
		onFailure(e);
	}

	/**
	 * runOnUiThread lets the runnable touch views whichever thread reports the result.
	 */
	public void onSuccess(String data) {
		runOnUiThread(new ShareSuccessRunnable(this));
	}

	public void onFailure(WeiboException e) {
		runOnUiThread(new ShareErrorRunnable(this, e));
	}

	/**
	 * These static accessors give the runnables and clients in com.gl.incall access to private
	 * state.
	 */
	public static ProgressBar getProgressBar(WebViewActivity a) {
		return a.progressBar;
	}

	public static String getShareContent(WebViewActivity a) {
		return a.shareContent;
	}

	public static WeiboApi getWeiboApi(WebViewActivity a) {
		return WeiboApi.getInstance();
	}

	public static Context getActivityContext(WebViewActivity a) {
		return a;
	}

	public static void showProgressDialog(WebViewActivity a) {
		a.runOnUiThread(new ShowProgressBarRunnable(a));
	}

	public static void hideProgressDialog(WebViewActivity a) {
		a.runOnUiThread(new HideProgressBarRunnable(a));
	}
}
