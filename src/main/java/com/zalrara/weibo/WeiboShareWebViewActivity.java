package com.zalrara.weibo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrara.base.activity.KcBaseActivity;
import com.sangcall.mini1.R;

/** The in-app browser: extra AboutBusiness = {title, type, url}. */
public class WeiboShareWebViewActivity extends KcBaseActivity {
	public WebView webView;
	public TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_web_view);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		String[] args = getIntent().getStringArrayExtra("AboutBusiness");
		titleView = mTitleTextView;
		titleView.setText(args[0]);
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(args[2]);
	}
}
