package com.zalrara.weibo;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.sangcall.mini1.R;
import com.zalrara.base.activity.login.KcRegisterActivity;
import com.zalrara.base.activity.me.KcInformationActivity;
import com.zalrara.base.widgets.CustomDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The in-app browser: the terms page, loading and error pages, and the page's bridge addresses. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareWebViewActivityTest {

	@Before
	public void setUp() throws Exception {
		startStandIns(-1000); // the first tap is no double tap
	}

	/**
	 * "AboutBusiness" is {title, type, url}. The title is used only when the type is not "store".
	 */
	private WeiboShareWebViewActivity open(String type, String url) {
		return Robolectric.buildActivity(WeiboShareWebViewActivity.class, new Intent(app, WeiboShareWebViewActivity.class)
				.putExtra("AboutBusiness", new String[] { "页面", type, url })).setup().get();
	}

	private static WebViewClient client(WeiboShareWebViewActivity a) {
		// The client is taken from the shadow because Robolectric's WebView never navigates by
		// itself.
		return shadowOf(a.webView).getWebViewClient();
	}

	@Test
	public void termsButtonOpensTheTermsPageWhoseTelLinkOffersBothWaysToCall() throws Exception {
		KcRegisterActivity register = Robolectric.setupActivity(KcRegisterActivity.class);
		register.findViewById(R.id.keyboard_btn_server).performClick();
		Intent started = shadowOf(register).getNextStartedActivity();
		String[] args = started.getStringArrayExtra("AboutBusiness");
		assertEquals("file:///android_asset/service_terms.html", args[2]);
		// The asset itself must hold a tel: link, so the tel: path below is one the real page can
		// reach.
		assertTrue(new String(app.getAssets().open("service_terms.html").readAllBytes(), "UTF-8").contains("tel:"));
		WeiboShareWebViewActivity page = Robolectric.buildActivity(WeiboShareWebViewActivity.class, started).setup().get();
		assertEquals(args[2], shadowOf(page.webView).getLastLoadedUrl());

		// True means the app took the address over, and the WebView does not load it.
		assertTrue(client(page).shouldOverrideUrlLoading(page.webView, "tel:4006008800"));
		Intent dialog = shadowOf(page).getNextStartedActivity();
		assertEquals("webtel", dialog.getStringExtra("business"));
		CustomDialogActivity choice = Robolectric.buildActivity(CustomDialogActivity.class, dialog).setup().get();
		choice.findViewById(R.id.dialog_cancel).performClick(); // "手机拨打": the phone's own call
		Intent call = shadowOf(choice).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4006008800", call.getDataString());
	}

	@Test
	public void aFailedOrSlowPageShowsTheErrorPageWhoseRetryLoadsItAgain() {
		WeiboShareWebViewActivity a = open("store", "http://127.0.0.1:9/shop");
		View loading = a.findViewById(R.id.web_loading), error = a.findViewById(R.id.web_error);
		client(a).onPageStarted(a.webView, "http://127.0.0.1:9/shop", null);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// A load error hides the WebView and shows the error view in its place.
		client(a).onReceivedError(a.webView, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:9/shop");
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, a.webView.getVisibility());

		// Retry must show loading again and reload the same address.
		a.findViewById(R.id.web_retry).performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals("http://127.0.0.1:9/shop", shadowOf(a.webView).getLastLoadedUrl());

		// The timeout is sent straight to the handler instead of being waited for. Idling the main
		// looper runs it, and it gives the same error view as a failed load.
		WeiboShareWebViewActivity.getHandler(a).sendEmptyMessage(WeiboShareWebViewActivity.MSG_PAGE_TIMEOUT);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, error.getVisibility());
	}

	@Test
	public void aStorePageIsTitledByItsOwnTitleShortened() {
		WeiboShareWebViewActivity a = open("store", "http://127.0.0.1:9/shop");
		shadowOf(a.webView).getWebChromeClient().onReceivedTitle(a.webView, "KC商城话费充值优惠活动");
		// For a store page the page's own title is used, shortened. This 12-character title keeps
		// its first 8 characters and gets "...".
		assertEquals("KC商城话费充值...", a.titleView.getText().toString());
		WeiboShareWebViewActivity other = open("", "http://127.0.0.1:9/news");
		shadowOf(other.webView).getWebChromeClient().onReceivedTitle(other.webView, "KC商城话费充值优惠活动");
		// Other types ignore the page's title and keep the title from the extra.
		assertEquals("页面", other.titleView.getText().toString());
	}

	@Test
	public void bridgeAddressesFinishHandBackContactsShareBySmsOpenATargetOrLoadInPlace() {
		WeiboShareWebViewActivity a = open("", "http://127.0.0.1:9/invite");
		String param = "threegadspace://business?param=";
		client(a).shouldOverrideUrlLoading(a.webView,
				param + Uri.encode("{\"target\":\"historycontact\",\"callback\":\"cb\",\"callbacktype\":\"1\",\"num\":2}"));
		String script = shadowOf(a.webView).getLastLoadedUrl();
		assertTrue(script, script.startsWith("javascript:cb([") && script.endsWith("],'1')"));

		client(a).shouldOverrideUrlLoading(a.webView, param + Uri.encode(
				"{\"target\":\"smsshare\",\"callback\":\"sent\",\"share_text\":\"来用KC\",\"share_imageurl\":\"\"}"));
		// An SMS share opens the phone's SMS composer with the text as sms_body.
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("来用KC", sms.getStringExtra("sms_body"));
		ContentValues sent = new ContentValues();
		sent.put("address", "13912345678");
		sent.put("body", "来用KC");
		// The callback runs only once the message reaches the SMS outbox, so this insert, not the
		// composer, is what triggers javascript:sent().
		StandIns.sms.insert(Uri.parse("content://sms/outbox"), sent); // the SMS app sends it
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:sent()", shadowOf(a.webView).getLastLoadedUrl());

		client(a).shouldOverrideUrlLoading(a.webView, "http://127.0.0.1:9/next");
		// An ordinary http address is loaded in the same view.
		assertEquals("http://127.0.0.1:9/next", shadowOf(a.webView).getLastLoadedUrl());
		client(a).shouldOverrideUrlLoading(a.webView, "threegadspace://3010"); // a target code: the message centre
		assertEquals(KcInformationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		client(a).shouldOverrideUrlLoading(a.webView, "threegadspace://finish");
		// "finish" closes the browser.
		assertTrue(a.isFinishing());
	}
}
