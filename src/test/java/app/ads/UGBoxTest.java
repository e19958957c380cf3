package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calritor.api.UGBoxSDKApi;
import com.calritor.box.activity.UGBoxActCenterActivity;
import com.calritor.box.activity.UGBoxBigImageActivity;
import com.calritor.box.activity.UGBoxDetailActivity;
import com.calritor.box.activity.UGBoxMainActivity;
import com.calritor.box.activity.UGBoxWapActivity;
import com.calritor.box.view.UGBoxMyViewFlow;
import com.calritor.sample.IndexActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.BoxServer;
import standin.StandIns;

/** The game box's jobs from the sample on, against the box server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UGBoxTest {
	static final String GAME = "0123456789abcdef0123456789abcdef";

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StandIns.startAll(app);
		BoxServer.reports.clear();
		AccountStore.saveAccount(app, "tester", "token", GAME, "13800000000", null, null, null);
	}

	@After
	public void tearDown() {
		UGBoxSDKApi.getInstance().exitSDK(app);
	}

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
		return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
	}

	static View view(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	static String text(Activity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	static JSONObject report(String path, String key, String value) {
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
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
					true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", typeName);
		}
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	UGBoxMainActivity mainLoaded() {
		UGBoxMainActivity main = start(UGBoxMainActivity.class, new Intent());
		ListView list = (ListView) view(main, "ug_box_listview");
		await(() -> list.getAdapter() != null);
		return main;
	}

	static int rows(Activity a, String listId) {
		return ((ListView) view(a, listId)).getAdapter().getCount();
	}

	// ---- issue 3: the jobs ----

	@Test
	public void sampleButtonStartsTheBoxWithASampleAccount() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		view(index, "weibo_point_info").performClick();
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(UGBoxMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(32, AccountStore.getAppId(index).length());
		assertFalse(AccountStore.getAppId(index).contains("g"));
	}

	@Test
	public void mainListShowsFirstPageWithBannerAndNewActivityBadge() {
		UGBoxMainActivity main = mainLoaded();
		// banner header + 3 games + "more" footer
		assertEquals(5, rows(main, "ug_box_listview"));
		assertTrue(view(main, "ug_box_lunbo").isShown());
		assertEquals("更多精彩游戏，立即进入", text(main, "ug_box_enter"));
		await(() -> view(main, "btn_act_label").getVisibility() == View.VISIBLE);
	}

	@Test
	public void footerButtonLoadsTheNextPage() {
		UGBoxMainActivity main = mainLoaded();
		view(main, "ux_game_loadmore_button").performClick();
		// all 5 games are in: the footer goes
		await(() -> rows(main, "ug_box_listview") == 6);
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		UGBoxMainActivity main = mainLoaded();
		ListView list = (ListView) view(main, "ug_box_listview");
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> rows(main, "ug_box_listview") == 6);
	}

	@Test
	public void loadErrorTapRetriesOrOpensSettingsWhenOffline() {
		// an app id that is not 32 characters long cannot make the request key
		AccountStore.saveAccount(app, "tester", "token", "short", "1", null, null, null);
		UGBoxMainActivity main = start(UGBoxMainActivity.class, new Intent());
		await(() -> text(main, "ug_box_loading").contains("服务器网络繁忙"));
		AccountStore.saveAccount(app, "tester", "token", GAME, "1", null, null, null);
		view(main, "ug_box_loading").performClick();
		await(() -> ((ListView) view(main, "ug_box_listview")).getAdapter() != null);

		AccountStore.saveAccount(app, "tester", "token", "short", "1", null, null, null);
		network(null);
		UGBoxMainActivity offline = start(UGBoxMainActivity.class, new Intent());
		await(() -> text(offline, "ug_box_loading").contains("网络未连接"));
		view(offline, "ug_box_loading").performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(offline).getNextStartedActivity().getAction());
	}

	@Test
	public void bannerTapOpensDetailBigImagesOrWebPageAndReportsThePicture() {
		UGBoxMainActivity main = mainLoaded();
		UGBoxMyViewFlow flow = (UGBoxMyViewFlow) view(main, "ug_box_tab_content_recom_page_flow");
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
		UGBoxDetailActivity d = start(UGBoxDetailActivity.class,
				new Intent().putExtra("appid", id).putExtra("appkey", "rk" + id));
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
		assertEquals(View.GONE, grid.getVisibility());
		view(d, "ug_img_intro_text_layout").performClick();
		assertEquals(text(d, "ug_img_intro_imageUrls_text"), View.VISIBLE, grid.getVisibility());
		assertEquals(2, ((android.widget.GridView) grid).getAdapter().getCount());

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
		assertFalse(ResourceHelper.getInstance().getLastTime(acts).isEmpty());
		assertEquals(4, rows(acts, "ug_box_listview"));
		view(acts, "ux_game_loadmore_button").performClick();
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
		assertTrue(url, url.startsWith("http://127.0.0.1/wap/a.html?&imei="));
		assertTrue(url, url.contains("&appid=" + GAME + "&") && url.endsWith("&fromtype=1"));

		UGBoxWapActivity hidden = start(UGBoxWapActivity.class, new Intent(intent).putExtra("wap_hide", true));
		assertEquals(View.GONE, view(hidden, "layout_head").getVisibility());
		assertNotNull(shadowOf(UGBoxWapActivity.getWebView(hidden)).getLastLoadedUrl());

		((UGBoxWapActivity) shadowOf(web).getJavascriptInterface("JsInterface")).openGame(1004, "rk1004");
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(wap).getNextStartedActivity();
		assertEquals("1004", next.getStringExtra("appid"));
		awaitReport(IntentKeys.getInstance().gameDataRptPath, "gameid", "1004");
	}

	// ---- issue 3: the rules under the jobs ----

	@Test
	public void requestKeyIsCutFromA32CharacterAppIdOnly() {
		String key = new GameBoxRequest(app).randomKey(GAME);
		assertEquals(8, key.length());
		for (int i = 0; i < 8; i += 2) {
			assertEquals('g', key.charAt(i));
			assertTrue(GAME.indexOf(key.charAt(i + 1)) >= 0);
		}
		assertEquals("", new GameBoxRequest(app).randomKey(GAME.substring(1)));
	}

	@Test
	public void parserTurnsMissingBadOrEmptyAnswersIntoCodesAndKeepsTheTid() {
		AdResponseParser parser = new AdResponseParser();
		assertEquals("201001", parser.parseAdList(app, null).getErrorCode());
		assertEquals("101001", parser.parseAdList(app, "{bad").getErrorCode());
		GoodsListResult empty = parser.parseAdList(app, "{\"code\":\"100\",\"tid\":\"t9\",\"apps\":[]}");
		assertEquals("101003", empty.getErrorCode());
		assertEquals("t9", AccountStore.getTid(app));
		assertEquals("101003", parser.parseActivityList(app, "{\"code\":\"100\",\"acts\":[]}").getResultCode());
		DetailResult failed = parser.parseAdDetail(app, "{\"code\":\"101002\",\"introduce\":\"x\"}");
		assertEquals("101002", failed.getCode());
		assertNull(failed.getTitle());
	}

	@Test
	public void loadMoreFiresOnlyBelowTheTotalAndAtTheListEndWhenIdle() {
		int[] loads = new int[2];
		android.widget.Button button = new android.widget.Button(app);
		LoadMoreListener footer = new LoadMoreListener(app, new android.widget.ProgressBar(app), button) {
			public void startLoad() {
				loads[0]++;
			}
		};
		footer.updateProgress(5, 5);
		footer.onClick(button);
		footer.updateProgress(3, 5);
		footer.onClick(button);
		assertEquals(1, loads[0]);

		ListView list = new ListView(app);
		android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<>(app, 0, new String[] { "a", "b", "c" });
		ImageScrollListener scroll = new ImageScrollListener(list, adapter, true, true);
		scroll.setPageLoadListener(() -> loads[1]++);
		scroll.setState(1);
		scroll.onScroll(list, 0, 4, 5);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScroll(list, 1, 4, 5);
		scroll.setState(0);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, loads[1]);
		scroll.setState(1);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads[1]);
	}
}
