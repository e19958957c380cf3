/*
 * Shows one web page in a WebView whose title and address come from intent extras, adding device,
 * network and account query parameters to the address before loading it. The page's script gets a
 * bridge named "JsInterface", through which openGame posts a message to WapPageHandler. Helpers
 * use the static accessors closeActivity, getWebView and openDetailPage to finish the activity,
 * reach the WebView or open UGBoxDetailActivity. Pressing Back finishes the activity directly.
 */
package com.calritor.box.activity;

import app.ads.AccountStore;
import app.ads.ResourceHelper;
import app.ads.WapBackListener;
import app.ads.WapPageClient;
import app.ads.WapPageHandler;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URLEncoder;

public class UGBoxWapActivity extends UGBoxBaseActivity {
    private WebView webView;
    private String pageTitle;
    private String pageUrl;
    private int fadeAnimId;
    private int holdAnimId;
    private ResourceHelper resourceHelper;
    /**
     * Stays false unless the intent carries a "wap_hide" extra.
     */
    private boolean hideTitle;
    private InputMethodManager inputMethodManager;
    private Handler wapHandler;

    public UGBoxWapActivity() {
        inputMethodManager = null;
        wapHandler = new WapPageHandler(this);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Opens the detail screen with "appid" and "appkey" extras; openDetailPage passes its report
     * key as the appkey value.
     */
    private void openDetail(String appId, String appKey) {
        Intent intent = new Intent(this, com.calritor.box.activity.UGBoxDetailActivity.class);
        intent.putExtra("appid", appId);
        intent.putExtra("appkey", appKey);
        startActivity(intent);
    }

    /**
     * Must run after readIntentExtras has set pageTitle, pageUrl and hideTitle, since all three
     * are read here.
     */
    private void initWebView() {
         webView = (WebView)resourceHelper.inflateLayout(this, "ug_box_wap");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Caching is off and network images are blocked, so the page loads fresh and its remote
        // images are not fetched while the block stays set.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Exposes this activity to the page under the name "JsInterface"; on API 17 and later only
        // methods marked @JavascriptInterface, here openGame, are reachable from script.
        webView.addJavascriptInterface(this,"JsInterface");
        webView.setWebViewClient(new WapPageClient(this, null));
        setLayoutContent(webView);
        backButton.setOnClickListener(new WapBackListener(this));
        titleView.setText(pageTitle);
        loadingView.setVisibility(View.VISIBLE);
        // With an empty or null address only a message is shown, nothing is loaded, and the header
        // visibility is left unchanged.
        if(TextUtils.isEmpty(pageUrl)) {
            loadingView.setText("\u52A0\u8F7D\u5185\u5BB9\u4E3A\u7A7A");
        } else {
            loadingView.setText("\u6700\u65B0\u6570\u636E\u52A0\u8F7D\u4E2D. . .");
            if(hideTitle) {
                headLayout.setVisibility(View.GONE);
            } else {
                headLayout.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(buildPageUrl());
        }
    }

    /**
     * Appends "?" if the address has none and "&" if it does not already end with one, then the
     * query parameters; "page" becomes "page?&imei=…" and "page?a=1" becomes "page?a=1&imei=…".
     */
    private String buildPageUrl() {
        StringBuffer stringbuffer = new StringBuffer(pageUrl);
        if(!pageUrl.contains("?"))
            stringbuffer.append("?");
        if(!pageUrl.endsWith("&"))
            stringbuffer.append("&");
        stringbuffer.append("imei=").append(URLEncoder.encode(resourceHelper.getDeviceId(this))).append("&mac=")
                .append(URLEncoder.encode(resourceHelper.getDeviceUniqueId(this))).append("&ac=")
                .append(resourceHelper.getNetworkCode(this)).append("&username=")
                .append(URLEncoder.encode(AccountStore.getUsername(this))).append("&appid=")
                .append(AccountStore.getAppId(this)).append("&sv=")
                .append(resourceHelper.getSdkVersion(this)).append("&ca=")
                .append(URLEncoder.encode(String.valueOf(resourceHelper.getSimOperatorName(this)))).append("&st=1");
        stringbuffer.append("&tt=1");
        stringbuffer.append("&tid=").append(AccountStore.getTid(this)).append("&apppackagename=")
                .append(AccountStore.getPackageName(this)).append("&appversion=")
                .append(AccountStore.getVersionName(this)).append("&appcode=")
                .append(AccountStore.getVersionCode(this)).append("&fromtype=1");
        ResourceHelper.log("boxdebug", "---mUrl = " + stringbuffer.toString());
        return stringbuffer.toString();
    }

    /**
     * hideTitle changes only when the extra is present, so an intent without it keeps the current
     * value.
     */
    void readIntentExtras(Intent intent) {
        pageTitle = intent.getStringExtra("wap_title");
        pageUrl = intent.getStringExtra("wap_link");
        if(intent.hasExtra("wap_hide"))
            hideTitle = intent.getBooleanExtra("wap_hide", false);
        initWebView();
    }

    /**
     * A Back key-down finishes the activity and is consumed by returning true; Back key-up and
     * every other key go to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        boolean flag = true;
        if(keyevent.getKeyCode() != KeyEvent.KEYCODE_BACK || keyevent.getAction() != KeyEvent.ACTION_DOWN) {
            flag = super.dispatchKeyEvent(keyevent);
        } else {
            finishActivity();
        }
        return flag;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if(inputMethodManager != null);
    }

    /**
     * The transition override comes right after super.onCreate so the open animation uses the fade
     * and hold animations, and the WebView is built from the intent before the input method
     * service is fetched.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        resourceHelper = ResourceHelper.getInstance();
        fadeAnimId = resourceHelper.getAnimId(this, "ug_box_2_activity_fade");
        holdAnimId = resourceHelper.getAnimId(this, "ug_box_2_activity_hold");
        overridePendingTransition(fadeAnimId, holdAnimId);
        readIntentExtras(getIntent());
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutparams) {
        super.onWindowAttributesChanged(layoutparams);
        if(inputMethodManager != null);
    }

    @Override
    public void onWindowFocusChanged(boolean flag) {
        super.onWindowFocusChanged(flag);
        if(inputMethodManager != null);
    }

    /** 页面脚本调用：打开游戏详情 */
    @JavascriptInterface
    public void openGame(int id, String rptKey) {
        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putString("rptkey", rptKey);
        // Message code 11 carries the id and the report key in its data bundle; posting to the
        // handler moves the work off the thread that runs bridge calls and onto the handler's
        // thread.
        Message msg = wapHandler.obtainMessage(11);
        msg.setData(data);
        wapHandler.sendMessage(msg);
    }

    /**
     * Static accessors for helper classes that hold this activity instance.
     */
    public static void closeActivity(UGBoxWapActivity activity) {
        activity.finishActivity();
    }

    public static WebView getWebView(UGBoxWapActivity activity) {
        return activity.webView;
    }

    public static void openDetailPage(UGBoxWapActivity activity, String id, String rptKey) {
        activity.openDetail(id, rptKey);
    }
}
