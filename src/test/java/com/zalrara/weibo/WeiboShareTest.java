package com.zalrara.weibo;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.gl.incall.WeiboApi;
import com.gl.incall.WeiboBindingConfig;
import com.sangcall.mini1.R;
import com.zalrara.base.common.KcUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** The Sina Weibo share screen and its OAuth page, against the Weibo stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	@Before
	public void setUp() throws Exception {
		startStandIns(-1000); // the first tap is no double tap
		WeiboBindingConfig.instance = null; // the store of this test's app
	}

	/**
	 * Builds the share screen from the intent that KcUtil.sinaShare really starts, so the screen
	 * gets the same extras as it does in the app.
	 */
	private WeiboShareActivity shareScreen(String text) {
		Activity invite = Robolectric.setupActivity(Activity.class);
		KcUtil.sinaShare(invite, text);
		return Robolectric.buildActivity(WeiboShareActivity.class, shadowOf(invite).getNextStartedActivity()).setup().get();
	}

	/**
	 * The OAuth page gets a bare intent with no extras.
	 */
	private WebViewActivity oauthPage() {
		return Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)).setup().get();
	}

	/** The OAuth page goes to the address it is sent to (the redirect address, with the token or an error). */
	private static void goTo(WebViewActivity page, String url) {
		WebView web = (WebView) page.findViewById(R.id.weibo_oauth_webview);
		// Robolectric's WebView loads no pages, so the page's own client is called by hand as if
		// the WebView had started this address.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
	}

	/** Where the stand-in's authorisation page sends the user who allows the app. */
	private static String allow() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(WeiboApi.getInstance().getAuthorizeUrl() + "&action=allow").openConnection();
		// The redirect is not followed, so the Location header stays readable: the redirect
		// address that carries the token.
		c.setInstanceFollowRedirects(false);
		// Sends the request. The status itself is not checked.
		c.getResponseCode();
		return c.getHeaderField("Location");
	}

	@Test
	public void shareAuthorisesOnTheOAuthPageFirstThenPostsThroughTheApi() throws Exception {
		WeiboShareActivity share = shareScreen("来用KC网络电话");
		share.findViewById(R.id.weibo_share_btn).performClick();
		Intent auth = shadowOf(share).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), auth.getComponent().getClassName());

		WebViewActivity page = oauthPage();
		WebView web = (WebView) page.findViewById(R.id.weibo_oauth_webview);
		assertEquals(WeiboApi.getInstance().getAuthorizeUrl(), shadowOf(web).getLastLoadedUrl());
		goTo(page, allow());
		// Both the page closing and the screen name being stored happen asynchronously, so the
		// test polls for them together.
		waitFor(() -> page.isFinishing() && !WeiboBindingConfig.getInstance().getScreenName("sina").isEmpty());
		assertEquals(app.getString(R.string.weibo_fx_suc), ShadowToast.getTextOfLatestToast());
		String uid = WeiboBindingConfig.getInstance().getUid("sina");
		// Posts are kept as "uid:text". The share made right after authorising ends in "/b", while
		// the later direct share ends in nothing.
		assertTrue(StandIns.weibo.posts.contains(uid + ":来用KC网络电话/b"));

		// Moves the main looper clock on, so the next click is not taken as a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap later
		share.findViewById(R.id.weibo_share_btn).performClick(); // now authorised: posted at once
		waitFor(share::isFinishing);
		assertEquals(app.getString(R.string.weibo_sina_success), ShadowToast.getTextOfLatestToast());
		// Checks the newest post only, since the first share is still in the list.
		assertEquals(uid + ":来用KC网络电话", StandIns.weibo.posts.get(StandIns.weibo.posts.size() - 1));
	}

	@Test
	public void oldSystemsCopyTheTextAndShareOnTheWebPage() {
		WeiboShareActivity share = shareScreen("来用KC网络电话");
		WeiboShareActivity.setShareTitle(share, "sina");
		WeiboShareActivity.launchShareWebView(share);
		// Only the dialog's OK button copies the text and starts the web share.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals("来用KC网络电话", WeiboShareActivity.getClipboardManager(share).getText().toString());
		// The extra is {title, type, url}, the same layout the in-app browser reads.
		String[] args = shadowOf(share).getNextStartedActivity().getStringArrayExtra("AboutBusiness");
		assertEquals("sina", args[1]);
		// The address is the assertion message, so a failure shows it.
		assertTrue(args[2], args[2].startsWith(WeiboApi.apiUrl + "/share?title="));
	}

	@Test
	public void theUserDenyingTheAppClosesTheOAuthPage() {
		WebViewActivity page = oauthPage();
		goTo(page, WeiboApi.getInstance().getRedirectUrl() + "?error=access_denied&error_code=21330");
		// Asserted with no wait: a denial must finish the page inside onPageStarted itself.
		assertTrue(page.isFinishing());
	}

	@Test
	public void anErrorWithoutItsCodeOrItsMessageIsAFailedShare() {
		String failed = "新浪" + app.getString(R.string.weibo_fx_fa);
		// An error code without an error name counts as a failed share, not as a denial.
		goTo(oauthPage(), WeiboApi.getInstance().getRedirectUrl() + "?error_code=21330");
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// Without the reset, the next wait would pass at once on this same toast.
		ShadowToast.reset();
		// An error name without a code is a failed share as well.
		goTo(oauthPage(), WeiboApi.getInstance().getRedirectUrl() + "?error=invalid_request");
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anExpiredTokenIsClearedARepeatedTextKeepsIt() throws Exception {
		WebViewActivity page = oauthPage();
		goTo(page, WeiboApi.getInstance().getRedirectUrl() + "#access_token=stale&uid=7");
		waitFor(() -> WeiboBindingConfig.getInstance().getToken("sina").isEmpty());
		assertEquals("新浪Token已经过期!", ShadowToast.getTextOfLatestToast());

		// The same redirect is used twice, so the same text is shared twice.
		String allowed = allow();
		goTo(page, allowed);
		waitFor(() -> app.getString(R.string.weibo_fx_suc).equals(ShadowToast.getTextOfLatestToast()));
		goTo(page, allowed);
		waitFor(() -> "新浪不能连续发送完全相同的内容!".equals(ShadowToast.getTextOfLatestToast()));
		// A repeated-text error must keep the token, unlike an expired one.
		assertTrue(!WeiboBindingConfig.getInstance().getToken("sina").isEmpty());
	}
}
