package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calritor.api.UGBoxSDKApi;
import com.calritor.box.activity.UGBoxActCenterActivity;
import com.calritor.box.activity.UGBoxBigImageActivity;
import com.calritor.box.activity.UGBoxDetailActivity;
import com.calritor.box.activity.UGBoxMainActivity;
import com.calritor.box.activity.UGBoxWapActivity;
import com.calritor.box.view.UGBoxCircleFlowIndicator;
import com.calritor.box.view.UGBoxDownButton;
import com.calritor.box.view.UGBoxMyViewFlow;
import com.calritor.box.view.UGBoxViewPager;
import com.calritor.sample.IndexActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.BoxServer;
import standin.PackageInstaller;
import standin.StandIns;

/** The game box from the sample on, against the box server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UGBoxTest {
	/**
	 * A 32-character id, the only length that yields a request key.
	 */
	static final String GAME = "0123456789abcdef0123456789abcdef";

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Server state is reset so one test's reports and slow-file setting do not reach the next.
		StandIns.startAll(app);
		BoxServer.reports.clear();
		BoxServer.slowFiles = false;
		AccountStore.saveAccount(app, "tester", "token", GAME, "13800000000", null, null, null);
	}

	@After
	public void tearDown() {
		// Exiting after each test unregisters receivers and stops tasks so they do not carry over.
		UGBoxSDKApi.getInstance().exitSDK(app);
	}

	/**
	 * Polls the condition, draining the main looper between polls so posted results land. It fails
	 * after 10 s.
	 */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	<T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
	}

	static View view(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	static String text(Dialog d, Activity a, String name) {
		return ((TextView) d.findViewById(id(a, name))).getText().toString();
	}

	/**
	 * Returns the first report at this path whose JSON holds key and value as quoted strings; a
	 * numeric value never matches.
	 */
	static JSONObject report(String path, String key, String value) {
		// Locked because the server thread adds reports while the test reads them.
		synchronized (BoxServer.reports) {
			for (JSONObject r : BoxServer.reports) {
				if (r.optString("path").equals(path) && r.toString().contains("\"" + key + "\":\"" + value + "\"")) {
					return r;
				}
			}
		}
		return null;
	}

	static void awaitReport(String path, String key, String value) {
		await(() -> report(path, key, value) != null);
	}

	/** Sets the active network: "WIFI", or none for null. */
	void network(String typeName) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		if (typeName != null) {
			// Every network made here has the Wi-Fi type; only its type name differs.
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
					true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", typeName);
		}
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/**
	 * The adapter is set once the first page has arrived.
	 */
	UGBoxMainActivity mainLoaded() {
		UGBoxMainActivity main = start(UGBoxMainActivity.class, new Intent());
		ListView list = (ListView) view(main, "ug_box_listview");
		await(() -> list.getAdapter() != null);
		return main;
	}

	static int rows(Activity a, String listId) {
		return ((ListView) view(a, listId)).getAdapter().getCount();
	}

	// ---- the sample, the home list, the detail, big images, the activity centre and the web page ----

	@Test
	public void sampleButtonStartsTheBoxWithASampleAccount() {
		ActivityController<IndexActivity> sample = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity index = sample.get();
		view(index, "weibo_point_info").performClick();
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(UGBoxMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(32, AccountStore.getAppId(index).length());
		assertFalse(AccountStore.getAppId(index).contains("g"));

		TaskManager.getInstance().start(app, false); // as the box's main list does
		sample.destroy(); // the sample exits the box
		// After the sample is destroyed, no PackageChangeReceiver may remain registered.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(w.broadcastReceiver instanceof PackageChangeReceiver);
		}
	}

	@Test
	public void mainListShowsFirstPageWithBannerAndNewActivityBadge() {
		UGBoxMainActivity main = mainLoaded();
		// banner header + 3 games + "more" footer
		assertEquals(5, rows(main, "ug_box_listview"));
		assertTrue(view(main, "ug_box_lunbo").isShown());
		UGBoxCircleFlowIndicator dots = (UGBoxCircleFlowIndicator) view(main, "ug_box_tab_content_recom_group_view");
		assertEquals(0, dots.getCurrent());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // the banner flips every 5 s
		assertEquals(1, dots.getCurrent());
		assertEquals("更多精彩游戏，立即进入", text(main, "ug_box_enter"));
		await(() -> view(main, "btn_act_label").getVisibility() == View.VISIBLE);
	}

	@Test
	public void footerButtonLoadsTheNextPageUntilAllAreIn() {
		UGBoxMainActivity main = mainLoaded();
		View more = view(main, "ux_game_loadmore_button");
		more.performClick();
		// all 5 games are in: the footer goes, and its button loads no more
		await(() -> rows(main, "ug_box_listview") == 6);
		more.performClick();
		// A tap once all games are in loads nothing, so the page index stays 2.
		assertEquals(2, UGBoxMainActivity.getPageIndex(main));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageOnceWhenItStops() {
		UGBoxMainActivity main = mainLoaded();
		ListView list = (ListView) view(main, "ug_box_listview");
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First 0, 4 visible, 5 in total: the last row is not in view, so stopping loads nothing.
		scroll.onScroll(list, 0, 4, 5); // the last game not in sight yet
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, UGBoxMainActivity.getPageIndex(main));
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // stopped again while it loads
		// The list stopped twice, but only one page loaded.
		assertEquals(2, UGBoxMainActivity.getPageIndex(main));
		await(() -> rows(main, "ug_box_listview") == 6);
	}

	@Test
	public void loadErrorTapRetriesOrOpensSettingsWhenOffline() {
		// an app id that is not 32 characters long cannot make the request key
		AccountStore.saveAccount(app, "tester", "token", "short", "1", null, null, null);
		UGBoxMainActivity main = start(UGBoxMainActivity.class, new Intent());
		// A short app id makes the request fail, so the loading view shows the server error text.
		await(() -> text(main, "ug_box_loading").contains("服务器网络繁忙"));
		AccountStore.saveAccount(app, "tester", "token", GAME, "1", null, null, null);
		// A tap on the error view retries, which now succeeds with the 32-character id.
		view(main, "ug_box_loading").performClick();
		await(() -> ((ListView) view(main, "ug_box_listview")).getAdapter() != null);

		AccountStore.saveAccount(app, "tester", "token", "short", "1", null, null, null);
		network(null);
		UGBoxMainActivity offline = start(UGBoxMainActivity.class, new Intent());
		await(() -> text(offline, "ug_box_loading").contains("网络未连接"));
		// With no network the tap opens the system settings instead of retrying.
		view(offline, "ug_box_loading").performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());
	}

	@Test
	public void bannerTapOpensDetailBigImagesOrWebPageAndReportsThePicture() {
		UGBoxMainActivity main = mainLoaded();
		UGBoxMyViewFlow flow = (UGBoxMyViewFlow) view(main, "ug_box_tab_content_recom_page_flow");
		// Banner slots 0-2 open the detail, the big images and the web page in turn; the reported
		// seat is 1-based.
		String[] opened = new String[3];
		for (int i = 0; i < 3; i++) {
			flow.setSelection(i);
			flow.getChildAt(0).findViewById(main.getResources().getIdentifier("imv_image", "id", main.getPackageName()))
					.performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			opened[i] = next.getComponent().getShortClassName();
			if (i == 0) {
				assertEquals("1001", next.getStringExtra("appid"));
				assertEquals("rk1001", next.getStringExtra("appkey"));
			} else if (i == 1) {
				assertEquals(3, next.getStringArrayExtra("imgUrls").length);
				assertTrue(next.getBooleanExtra("lunBo", false));
			} else {
				assertTrue(next.getStringExtra("wap_link").endsWith("/wap/event.html"));
			}
			awaitReport(IntentKeys.getInstance().picClickRptPath, "seat", String.valueOf(i + 1));
		}
		assertEquals("com.calritor.box.activity.UGBoxDetailActivity", opened[0]);
		assertEquals("com.calritor.box.activity.UGBoxBigImageActivity", opened[1]);
		assertEquals("com.calritor.box.activity.UGBoxWapActivity", opened[2]);
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "gameid", "1001");
	}

	@Test
	public void gameRowTapOpensItsDetailAndReportsTheClick() {
		UGBoxMainActivity main = mainLoaded();
		ListView list = (ListView) view(main, "ug_box_listview");
		View row = list.getChildAt(2); // after the banner: the second game
		row.findViewById(main.getResources().getIdentifier("ug_item_layout", "id", main.getPackageName())).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UGBoxDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getStringExtra("appid"));
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "gameid", "1002");
		assertTrue(report(IntentKeys.getInstance().gameDataRptPath, "gameid", "1002").toString()
				.contains("\"clickstatus\":\"0\""));
	}

	UGBoxDetailActivity detailLoaded(String id) {
		TaskManager.getInstance().start(app, false); // as the main list does before any detail
		UGBoxDetailActivity d = start(UGBoxDetailActivity.class,
				new Intent().putExtra("appid", id).putExtra("appkey", "rk" + id));
		// The loading view goes GONE once the detail has arrived.
		await(() -> view(d, "ug_box_loading").getVisibility() == View.GONE);
		return d;
	}

	@Test
	public void detailShowsTheGameAndItsScreenshotsOnWifiOrAfterATapOn2G() {
		UGBoxDetailActivity d = detailLoaded("1001");
		assertEquals("星际征途", text(d, "ug_apk_name"));
		assertEquals("12000人在玩", text(d, "ug_apk_user"));
		assertEquals("9.2分", text(d, "ug_apk_minute"));
		assertEquals("一款太空策略游戏。建造舰队，探索未知星系。", text(d, "ug_apk_txt_intro"));
		View grid = view(d, "ug_intro_imageUrls");
		// Off Wi-Fi the screenshots start hidden until the intro text is tapped.
		assertEquals(View.GONE, grid.getVisibility());
		view(d, "ug_img_intro_text_layout").performClick();
		assertEquals(text(d, "ug_img_intro_imageUrls_text"), View.VISIBLE, grid.getVisibility());
		assertEquals(2, ((android.widget.GridView) grid).getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) grid).getChildAt(1).findViewById(id(d, "ug_game_app_icon")).performClick();
		Intent big = shadowOf(d).getNextStartedActivity();
		assertEquals(UGBoxBigImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(1, big.getIntExtra("pos", -1));
		assertEquals(2, big.getStringArrayExtra("imgUrls").length);

		// On Wi-Fi the screenshots show at once.
		network("WIFI");
		UGBoxDetailActivity wifi = detailLoaded("1001");
		assertEquals(View.VISIBLE, view(wifi, "ug_intro_imageUrls").getVisibility());
	}

	@Test
	public void detailRankTabPagesByItsFooter() {
		UGBoxDetailActivity d = detailLoaded("1001");
		assertEquals("我的排名  6", text(d, "ug_box_my_rank"));
		assertEquals(4, rows(d, "ug_box_rank_list")); // 3 ranks + footer
		view(d, "ux_game_loadmore_button").performClick();
		await(() -> rows(d, "ug_box_rank_list") == 5);
	}

	@Test
	public void detailErrorTapRetries() {
		AccountStore.saveAccount(app, "tester", "token", "short", "1", null, null, null);
		// No appkey extra; the load fails on the short id and then recovers on retry.
		UGBoxDetailActivity d = start(UGBoxDetailActivity.class, new Intent().putExtra("appid", "1002"));
		await(() -> text(d, "ug_box_loading").contains("点击屏幕尝试重新获取数据"));
		AccountStore.saveAccount(app, "tester", "token", GAME, "1", null, null, null);
		view(d, "ug_box_loading").performClick();
		await(() -> text(d, "ug_apk_name").equals("欢乐斗地主"));
	}

	@Test
	public void bigImageDotFollowsThePage() {
		UGBoxBigImageActivity big = start(UGBoxBigImageActivity.class, new Intent()
				.putExtra("imgUrls", new String[] { "a", "b", "c" }).putExtra("pos", 1));
		ViewGroup dots = (ViewGroup) view(big, "point_group");
		assertEquals(3, dots.getChildCount());
		// The pos extra picks the enabled dot; paging moves it.
		assertTrue(dots.getChildAt(1).isEnabled());
		((ViewPager) view(big, "pager")).setCurrentItem(2);
		assertTrue(dots.getChildAt(2).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
	}

	@Test
	public void activityCentreListsPagesOpensAndReports() {
		UGBoxActCenterActivity acts = start(UGBoxActCenterActivity.class, new Intent());
		await(() -> ((ListView) view(acts, "ug_box_listview")).getAdapter() != null);
		assertEquals("活动中心", text(acts, "txt_head_title"));
		// Loading the list stores a last time.
		assertFalse(ResourceHelper.getInstance().getLastTime(acts).isEmpty());
		assertEquals(4, rows(acts, "ug_box_listview"));
		view(acts, "ux_game_loadmore_button").performClick();
		// The second page adds no rows, and the footer goes.
		await(() -> rows(acts, "ug_box_listview") == 4 && ((ListView) view(acts, "ug_box_listview")).getFooterViewsCount() == 0);

		ListView list = (ListView) view(acts, "ug_box_listview");
		int lay = acts.getResources().getIdentifier("ug_box_act_item_lay", "id", acts.getPackageName());
		list.getChildAt(0).findViewById(lay).performClick();
		Intent detail = shadowOf(acts).getNextStartedActivity();
		assertEquals(UGBoxDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("appid"));
		list.getChildAt(1).findViewById(lay).performClick();
		Intent wap = shadowOf(acts).getNextStartedActivity();
		assertEquals(UGBoxWapActivity.class.getName(), wap.getComponent().getClassName());
		awaitReport(IntentKeys.getInstance().activityClickRptPath, "activityid", "a1");
		awaitReport(IntentKeys.getInstance().activityClickRptPath, "activityid", "a2");
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "gameid", "1001");
	}

	@Test
	public void webPageLoadsWithTheDeviceQueryAlsoHiddenAndItsScriptOpensADetail() {
		Intent intent = new Intent().putExtra("wap_title", "活动").putExtra("wap_link", "http://127.0.0.1/wap/a.html");
		UGBoxWapActivity wap = start(UGBoxWapActivity.class, intent);
		WebView web = UGBoxWapActivity.getWebView(wap);
		String url = shadowOf(web).getLastLoadedUrl();
		// The device query is appended after "?&", and fromtype=1 comes last.
		assertTrue(url, url.startsWith("http://127.0.0.1/wap/a.html?&imei="));
		assertTrue(url, url.contains("&appid=" + GAME + "&") && url.endsWith("&fromtype=1"));

		UGBoxWapActivity hidden = start(UGBoxWapActivity.class, new Intent(intent).putExtra("wap_hide", true));
		assertEquals(View.GONE, view(hidden, "layout_head").getVisibility());
		assertNotNull(shadowOf(UGBoxWapActivity.getWebView(hidden)).getLastLoadedUrl());

		((UGBoxWapActivity) shadowOf(web).getJavascriptInterface("JsInterface")).openGame(1004, "rk1004");
		// openGame posts its work to the main looper, so the looper must drain before the start is
		// seen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(wap).getNextStartedActivity();
		assertEquals("1004", next.getStringExtra("appid"));
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "gameid", "1004");
	}

	// ---- the request key and the answer parser ----

	@Test
	public void requestKeyIsCutFromA32CharacterAppIdOnly() {
		// The key is 8 characters: 'g' at even places and a character of the app id at odd places.
		String key = new GameBoxRequest(app).randomKey(GAME);
		assertEquals(8, key.length());
		for (int i = 0; i < 8; i += 2) {
			assertEquals('g', key.charAt(i));
			assertTrue(GAME.indexOf(key.charAt(i + 1)) >= 0);
		}
		// A 31-character id gives an empty key.
		assertEquals("", new GameBoxRequest(app).randomKey(GAME.substring(1)));
	}

	@Test
	public void parserTurnsMissingBadOrEmptyAnswersIntoCodesAndKeepsTheTid() {
		AdResponseParser parser = new AdResponseParser();
		// No answer gives 201001, an unparseable one 101001, and an empty list 101003.
		assertEquals("201001", parser.parseAdList(app, null).getErrorCode());
		assertEquals("101001", parser.parseAdList(app, "{bad").getErrorCode());
		GoodsListResult empty = parser.parseAdList(app, "{\"code\":\"100\",\"tid\":\"t9\",\"apps\":[]}");
		assertEquals("101003", empty.getErrorCode());
		// The tid is saved even when the list is empty.
		assertEquals("t9", AccountStore.getTid(app));
		assertEquals("101003", parser.parseActivityList(app, "{\"code\":\"100\",\"acts\":[]}").getResultCode());
		DetailResult failed = parser.parseAdDetail(app, "{\"code\":\"101002\",\"introduce\":\"x\"}");
		assertEquals("101002", failed.getCode());
		// A code other than 100 leaves the detail fields unread.
		assertNull(failed.getIntroduce());
	}

	// ---- downloads, install watcher, reports, the "more" bar, exit ----

	static AdRecord conf(Activity a, String id) {
		return ((UGBoxDownButton) view(a, id)).getConf();
	}

	static void pause() {
		try {
			Thread.sleep(1200); // the download button ignores a second tap within 1.1 s
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Takes started activities until one has the APK MIME type; the others are discarded.
	 */
	Intent installer() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if ("application/vnd.android.package-archive".equals(next.getType())) {
				return next;
			}
		}
		return null;
	}

	/**
	 * The expected bytes of a served file: byte i is i × 31 plus the path length, cut to a byte.
	 * "/apk/match.apk" (14 characters) starts 14, 45, 76.
	 */
	static byte[] served(String path, int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = (byte) (i * 31 + path.length());
		}
		return b;
	}

	UGBoxDetailActivity downloaded(String id) {
		UGBoxDetailActivity d = detailLoaded(id);
		view(d, "ug_apk_down").performClick();
		// The button reaches 205 once the APK is complete and then reads "安装".
		await(() -> conf(d, "ug_apk_down").state == 205);
		return d;
	}

	@Test
	public void downloadButtonDownloadsPausesResumesInstallsAndOpens() throws Exception {
		// Slow files keep the download running long enough to pause it.
		BoxServer.slowFiles = true;
		UGBoxDetailActivity d = detailLoaded("1005");
		Button button = (Button) view(d, "ug_apk_down");
		AdRecord task = conf(d, "ug_apk_down");
		assertEquals("下载", button.getText().toString());
		button.performClick();
		await(() -> task.percent > 0 && button.getText().toString().startsWith("暂停"));
		pause();
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A paused download is at 203, and the button reads "继续".
		assertEquals(203, task.state);
		assertEquals("继续", button.getText().toString());
		pause();
		button.performClick();
		await(() -> task.state == 205);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("安装", button.getText().toString());
		Intent[] found = new Intent[1];
		await(() -> (found[0] = installer()) != null);
		Intent install = found[0];
		byte[] file = java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath());
		assertTrue(java.util.Arrays.equals(served("/apk/match.apk", 51200), file));
		// A finished download reports clickstatus 1, an install 2 and an open 3.
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "clickstatus", "1");

		PackageInstaller.install(app, "com.example.match", 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("打开", button.getText().toString());
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "clickstatus", "2");
		pause();
		button.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.match", open.getComponent().getPackageName());
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "clickstatus", "3");
	}

	@Test
	public void aLinkGameButtonOpensItsPageInTheBox() {
		UGBoxDetailActivity d = detailLoaded("1003");
		assertEquals("打开", text(d, "ug_apk_down"));
		view(d, "ug_apk_down").performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(UGBoxWapActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("wap_link").endsWith("/wap/wuxia.html"));
		assertEquals("武侠风云", next.getStringExtra("wap_title"));
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "clickstatus", "3");
	}

	@Test
	public void removingAnInstalledGameKeepsItsApkForInstallOrResetsIt() {
		UGBoxDetailActivity d = downloaded("1005");
		AdRecord task = conf(d, "ug_apk_down");
		PackageInstaller.install(app, "com.example.match", 10);
		shadowOf(Looper.getMainLooper()).idle();
		// Installing moves the task to 206; uninstalling with the APK still present returns it to
		// 205.
		assertEquals(206, task.state);
		PackageInstaller.uninstall(app, "com.example.match");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(205, task.state);

		PackageInstaller.install(app, "com.example.match", 10);
		task.file().delete();
		PackageInstaller.uninstall(app, "com.example.match");
		shadowOf(Looper.getMainLooper()).idle();
		// Without the APK, an uninstall resets the task to 200.
		assertEquals(200, task.state);
	}

	@Test
	public void tasksSurviveARestartAndAnOlderInstalledVersionShowsUpdate() {
		// Installed version 5 is below the listed one, so the row offers "更新", which reports
		// clickstatus 11.
		PackageInstaller.install(app, "com.example.cards", 5);
		UGBoxMainActivity main = mainLoaded();
		ListView list = (ListView) view(main, "ug_box_listview");
		int down = main.getResources().getIdentifier("ug_appdown", "id", main.getPackageName());
		Button update = (Button) list.getChildAt(2).findViewById(down);
		assertEquals("更新", update.getText().toString());
		update.performClick();
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "clickstatus", "11");
		await(() -> ((UGBoxDownButton) update).getConf().state == 205);

		AdRecord galaxy = ((UGBoxDownButton) list.getChildAt(1).findViewById(down)).getConf();
		// A task left at 202 before the exit must reload after the restart, at 203.
		galaxy.state = 202;
		TaskManager.getInstance().getDownloadingTasks().add(galaxy);
		UGBoxSDKApi.getInstance().exitSDK(app);
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(w.broadcastReceiver instanceof PackageChangeReceiver);
		}
		TaskManager.getInstance().start(app, false);
		List tasks = TaskManager.getInstance().getFinishedTasks();
		assertEquals(1, tasks.size());
		assertEquals("com.example.galaxy", ((AdRecord) tasks.get(0)).packageName);
		assertEquals(203, ((AdRecord) tasks.get(0)).state);
	}

	@Test
	public void moreBarDownloadsTheStoreInstallsItThenLaunchesIt() {
		UGBoxMainActivity main = mainLoaded();
		view(main, "ug_box_more_enter").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("下载游戏商店，发现更多好游戏", text(dialog, main, "ug_box_point_text"));
		dialog.findViewById(id(main, "ug_box_point_down_now")).performClick();
		// Tapping download closes the dialog and, once the APK is in, opens the installer.
		await(() -> !dialog.isShowing() && installer() != null);

		view(main, "ug_box_more_enter").performClick();
		// With the store APK already downloaded, a tap goes straight to the installer and shows no
		// new dialog.
		assertNotNull(installer());
		assertSame(dialog, ShadowDialog.getLatestDialog());

		// Once the store is installed, the bar launches it with the app id.
		PackageInstaller.install(app, "com.ugame.sample.appshop", 3);
		view(main, "ug_box_more_enter").performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals("com.ugame.activity.tab.UGMainActivity", store.getComponent().getClassName());
		assertEquals(GAME, store.getStringExtra("appId"));
	}

	@Test
	public void moreBarCancelStopsTheDownloadAndDeletesIt() throws Exception {
		BoxServer.slowFiles = true;
		UGBoxMainActivity main = mainLoaded();
		view(main, "ug_box_more_enter").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id(main, "ug_box_point_down_now")).performClick();
		ApkDownloader apk = UGBoxMainActivity.getDownloadManager(main);
		await(() -> apk.percent > 0);
		dialog.findViewById(id(main, "ug_box_point_cancel_down")).performClick();
		assertFalse(dialog.isShowing());
		// Gives the download thread time to stop and delete its file.
		Thread.sleep(600);
		assertFalse(new java.io.File(apk.apkPath).exists());
		assertEquals(0, apk.downloadedSize);
	}

	@Test
	public void failedReportsAreKeptAndResentOnScanThenDeleted() throws Exception {
		network(null);
		TaskReporter.reportInstallSuccess(app, record(), true);
		ReportResultListener logs = new ReportResultListener(app);
		await(() -> logs.loadErrorLogs().size() == 1);
		// The failed report is kept with send tag 2.
		assertEquals(2, ((ReportItem) logs.loadErrorLogs().get(0)).getSendTag());

		// still offline: the resend fails and the row stays
		app.sendBroadcast(new Intent("com.calritor.box.action.SCAN_TASK"));
		shadowOf(Looper.getMainLooper()).idle();
		pause();
		network("WIFI");
		// The resend was made offline, so the server has nothing and the row stays.
		await(() -> BoxServer.reports.isEmpty() && logs.loadErrorLogs().size() == 1);
		app.sendBroadcast(new Intent("com.calritor.box.action.SCAN_TASK"));
		await(() -> logs.loadErrorLogs().isEmpty());
		JSONObject sent = report(IntentKeys.getInstance().gameDataRptPath, "clickstatus", "2");
		// The resent report carries sendtype 2.
		assertTrue(sent.toString().contains("\"sendtype\":\"2\""));
	}

	AdRecord record() {
		AdRecord r = new AdRecord();
		r.appId = 1005;
		r.packageName = "com.example.match";
		r.versionCode = 10;
		r.rptKey = "rk1005";
		r.url = "u";
		r.state = 206;
		return r;
	}

	@Test
	public void aBoxGameRunningOutsideTheBoxIsReportedOpenOnScan() {
		TaskDao.insertTask(app, record());
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
		game.processName = "com.example.match";
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(game));
		app.sendBroadcast(new Intent("com.calritor.box.action.SCAN_TASK"));
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "clickstatus", "3");
		assertTrue(report(IntentKeys.getInstance().gameDataRptPath, "clickstatus", "3").toString()
				.contains("\"gameid\":\"1005\""));
		// After the open is reported, the package's entry in the "running" preferences is 0.
		await(() -> app.getSharedPreferences("running", 0).getInt("com.example.match", -1) == 0);
	}

	// ---- what a list, a row, a drag, a report or a download left wrong ----

	@Test
	public void anActivityTextWithAPercentSignDoesNotBreakTheList() {
		ListResult acts = new AdResponseParser().parseActivityList(app,
				"{\"code\":\"100\",\"acts\":[{\"title\":\"100%\",\"content\":\"ok\"}]}");
		// A "%" in the text must still parse into one item.
		assertEquals(1, acts.getItems().size());
	}

	@Test
	public void anEmptyBannerShowsNoPage() {
		UGBoxMyViewFlow flow = new UGBoxMyViewFlow(app);
		flow.setAdapter(new BigImagePagerAdapter(app, new ArrayList()));
		flow.setSelection(0);
		// An empty adapter adds no page.
		assertEquals(0, flow.getChildCount());
	}

	@Test
	public void aReportThatCannotBeMadeIsKeptForTheResend() {
		AccountStore.saveAccount(app, "tester", "token", "short", "1", null, null, null); // no request key
		network("WIFI");
		TaskReporter.reportInstallSuccess(app, record(), true);
		ReportResultListener logs = new ReportResultListener(app);
		await(() -> logs.loadErrorLogs().size() == 1);
	}

	@Test
	public void aDownloadedGameWhoseApkIsGoneStartsOver() {
		UGBoxDetailActivity d = downloaded("1005");
		AdRecord task = conf(d, "ug_apk_down");
		await(() -> installer() != null);
		task.file().delete();
		pause();
		view(d, "ug_apk_down").performClick(); // install: the APK is gone
		// Tapping install without the APK resets the task to 200 and drops it from the installed
		// list.
		assertEquals(200, task.state);
		assertFalse(TaskManager.getInstance().getInstalledTasks().contains(task));
	}

	@Test
	public void draggingRightOnTheFirstPageScrollsTheScreenshotsByEachMove() {
		UGBoxViewPager pager = new UGBoxViewPager(app);
		List<Integer> moves = new ArrayList<>();
		pager.setIInScrollLinstener(new PagerScrollable() {
			public void setPager(ViewPager p) {
			}

			public void scroll(int delta) {
				moves.add(delta);
			}

			public boolean isScrollToMax() {
				return true;
			}
		});
		long t = SystemClock.uptimeMillis();
		pager.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130, 100, 0));
		pager.onInterceptTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 100, 0));
		pager.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 190, 100, 0));
		// Each move of +30 px to the right reaches the listener as -30, from both the intercept
		// and the touch events.
		assertEquals(Arrays.asList(-30, -30, -30), moves);
	}

	@Test
	public void footerButtonLoadsAgainWhenItsNoNetworkStateIsReset() {
		UGBoxMainActivity main = mainLoaded();
		View more = view(main, "ux_game_loadmore_button");
		LoadMoreListener listener = (LoadMoreListener) shadowOf(more).getOnClickListener();
		// In state 1 the first tap shows the no-network notice and the second opens settings;
		// state 0 loads again.
		listener.setState(1);
		more.performClick(); // the no-network notice
		more.performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		listener.setState(0);
		more.performClick();
		await(() -> rows(main, "ug_box_listview") == 6);
	}

	@Test
	public void aReusedActivityRowKeepsNoTextOfTheLastOne() {
		ActItem full = new ActItem(new ListResult());
		full.setTitle("首发");
		full.setContent("礼包");
		BoxActListAdapter adapter = new BoxActListAdapter(app,
				new ArrayList(Arrays.asList(full, new ActItem(new ListResult()))));
		// The row view built for item 0 is reused for item 1, which has no texts, so both fields
		// must come out empty.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		for (String name : new String[] { "ug_box_act_item_title", "ug_box_act_item_content" }) {
			int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
			assertEquals(name, "", ((TextView) row.findViewById(id)).getText().toString());
		}
	}
}
