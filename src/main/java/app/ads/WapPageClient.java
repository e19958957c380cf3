/*
 * Controls the web screen's WebView. Links load inside the same view, a loading view covers the
 * page from the start of loading until it finishes or fails, and network images are unblocked once
 * the page is done.
 */
package app.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calritor.box.activity.UGBoxWapActivity;

public class WapPageClient extends WebViewClient {
    
	final UGBoxWapActivity activity;
    long loadStartTime;
    
    private WapPageClient(UGBoxWapActivity activity) {
        this.activity = activity;
    }
    
    public WapPageClient(UGBoxWapActivity activity, WapBackListener wapBack) {
        this(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loading the URL here keeps navigation inside this WebView instead
        // of handing it to another app.
        return true;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // On an error the WebView is shown again and the loading view is hidden, so the screen
        // does not stay stuck on the loading state.
        UGBoxWapActivity.getWebView(activity).setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadStartTime = System.currentTimeMillis();
        
        activity.loadingView.setVisibility(View.VISIBLE);
        UGBoxWapActivity.getWebView(activity).setVisibility(View.INVISIBLE);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        UGBoxWapActivity.getWebView(activity).setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        // Network image loading is unblocked once the page has finished.
        UGBoxWapActivity.getWebView(activity).getSettings().setBlockNetworkImage(false);        
        
    }
}
