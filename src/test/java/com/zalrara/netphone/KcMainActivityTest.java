package com.zalrara.netphone;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sangcall.mini1.R;
import com.zalrara.base.activity.login.KcRegisterActivity;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.service.KcCoreService;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import standin.StandIns;

/** The KC main screen: its tabs, dial pad, call log, notices and dialogs, run from KcMainActivity as the start runs them. */
@RunWith(RobolectricTestRunner.class)
public class KcMainActivityTest {
	private KcMainActivity main;

	@Before
	public void setUp() throws Exception {
		startStandIns(0);
		StandIns.kc.requests.clear();
		// These lists are static and outlive a test; cleared, the counts of 3 that start waits for
		// hold.
		KcPhoneCallHistory.CONTACTLIST.clear();
		KcPhoneCallHistory.callLogs.clear();
	}

	private void start(Intent intent) {
		main = open(KcMainActivity.class, intent);
		// The screen loads contacts and the call log in the background; start returns only once
		// both are in.
		waitFor(() -> KcPhoneCallHistory.CONTACTLIST.size() == 3 && KcPhoneCallHistory.callLogViewList.size() == 3);
	}

	private void start() {
		start(new Intent(app, KcMainActivity.class));
	}

	private void type(String digits) {
		int[] keys = { R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitTwoButton, R.id.DigitThreeButton,
				R.id.DigitFourButton, R.id.DigitFiveButton, R.id.DigitSixButton, R.id.DigitSevenButton,
				R.id.DigitEightButton, R.id.DigitNineButton };
		for (char c : digits.toCharArray()) {
			// Keys are indexed by digit, so only '0' to '9' can be typed.
			tap(keys[c - '0']);
		}
	}

	private void paste(String text) {
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("n", text));
		// The copy button is only reached through the title bar.
		tap(R.id.ll_title_bar);
		tap(R.id.btn_title_bar_copy);
	}

	private String pad() {
		return ((EditText) main.findViewById(R.id.sys_title_txt)).getText().toString();
	}

	private boolean requested(String path) {
		return StandIns.kc.requests.stream().anyMatch(r -> r.startsWith(path));
	}

	@Test
	public void tabsSwitchAndTheCallBarFollowsThePad() {
		start();
		View dial = (View) main.findViewById(R.id.small_title).getParent();
		tab(2);
		assertEquals(View.GONE, dial.getVisibility());
		assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.recharge_scrollview)).getVisibility());
		tab(0);
		assertEquals(View.VISIBLE, dial.getVisibility());

		type("10086");
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_call_btn).getVisibility());
		// The receiver reads this static flag; it is reset after, so other tests see the single
		// call button.
		KcMainActivity.isDoubleCallBtn = true;
		app.sendBroadcast(new Intent("action_is_double_btn"));
		shadowOf(Looper.getMainLooper()).idle();
		KcMainActivity.isDoubleCallBtn = false;
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_double_call_btn).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_call_btn).getVisibility());
		tap(R.id.main_call_direct_btn);
		assertEquals("10086", started().getStringExtra("called_num"));
		// The direct call cleared the pad, so the number is typed again.
		type("10086");
		tap(R.id.main_call_back_btn);
		waitFor(() -> StandIns.kc.requests.stream().anyMatch(r -> r.contains("callee=10086")));
		type("1");
		// A long click on delete clears the pad, and an empty pad hides the call bar.
		main.findViewById(R.id.DigitDeleteButton).performLongClick();
		waitFor(() -> main.findViewById(R.id.main_double_call_btn).getVisibility() == View.GONE);
	}

	@Test
	public void mainScreenStartsTheCoreServiceAndTheMeTabOpensItsScreens() {
		start();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(com.zalrara.base.service.KcCoreService.class.getName(), service.getComponent().getClassName());
		// Builds the service from the start the screen asked for; its create sets two alarms.
		Robolectric.buildService(com.zalrara.base.service.KcCoreService.class, service).create();
		assertEquals(2, shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms().size());
		// The default of 1 makes this pass only if create stored 0.
		assertEquals(0, KcUserConfig.getDataInt(app, KcUserConfig.JKEY_SPINITSUCC, 1));
		StandIns.addContact("王五", "13700000000", "4");
		waitFor(() -> KcPhoneCallHistory.CONTACTLIST.size() == 4);

		tab(3);
		assertTrue(main.findViewById(R.id.rl_my_account).isShown());
		tap(R.id.rl_my_account);
		// Without a sign-in the account row asks to log in, and OK opens registration with type
		// "reg".
		assertEquals(main.getString(R.string.login_prompt2), ((TextView) view(R.id.dialog_message)).getText().toString());
		tap(R.id.dialog_ok);
		assertEquals("reg", started().getStringExtra("type"));
		signIn();
		tap(R.id.rl_my_account);
		assertEquals(com.zalrara.base.activity.me.KcAccountActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void meTabMarksNewInvitesUntilTheInvitePageIsOpened() {
		signIn();
		StandIns.kc.invites.put("1001", 2);
		// The stored count is 1 and the server reports 2 for 1001, so the red dot shows and 2 is
		// stored; opening the invite page hides the dot.
		KcUserConfig.setData(app, "jkey_invite_number", "1");
		start();
		tab(3);
		waitFor(() -> main.findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE);
		assertEquals("2", KcUserConfig.getDataString(app, "jkey_invite_number"));
		tap(R.id.rl_invite_friends);
		assertEquals(com.zalrara.base.activity.me.KcInviteActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.iv_red_dot).getVisibility());
	}

	@Test
	public void coreServiceForgetsThePreviousAccountsMessagesOnAnAccountSwitch() {
		com.zalrara.base.service.KcCoreService service = Robolectric
				.buildService(com.zalrara.base.service.KcCoreService.class).create().get();
		signIn();
		app.sendBroadcast(new Intent("com.kc.succeed_register").putExtra("packname", app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// The old id follows each log-in; a switch from 1001 to 1002 resets the message count to
		// 0.
		assertEquals("1001", KcUserConfig.getDataString(app, "PREFS_OLD_ID_OF_KC"));
		KcUserConfig.setData(app, "jkey_richmessage_all_no", 5);
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "1002");
		app.sendBroadcast(new Intent("com.kc.succeed_register").putExtra("packname", app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1002", KcUserConfig.getDataString(app, "PREFS_OLD_ID_OF_KC"));
		assertEquals(0, KcUserConfig.getDataInt(app, "jkey_richmessage_all_no"));
		assertEquals(service.getClass().getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void padTypesDeletesClearsAndSearchesContactsByT9() {
		start();
		KcUserConfig.setData(app, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, true);
		type("94");
		// Type 4 is ToneGenerator.TONE_DTMF_4, the last key typed.
		waitFor(() -> ShadowToneGenerator.getPlayedTones().stream().anyMatch(t -> t.type() == 4));
		assertEquals("94", pad());
		ListView hits = (ListView) main.findViewById(R.id.listview);
		// "94" matches one contact by the letters on the keys.
		waitFor(() -> hits.getAdapter().getCount() == 1);
		assertEquals("张三", ((TextView) hits.getChildAt(0).findViewById(R.id.dial_item_name)).getText().toString());
		tap(R.id.DigitDeleteButton);
		assertEquals("9", pad());
		main.findViewById(R.id.DigitDeleteButton).performLongClick();
		assertEquals("", pad());

		signIn();
		// After sign-in, a long click on 0 types "+".
		main.findViewById(R.id.DigitZeroButton).performLongClick();
		assertEquals("+", pad());
		paste("10086");
		assertEquals("10086", pad());
	}

	@Test
	public void dialChecksTheNumberAndCallsInTheChosenMode() {
		start();
		signIn();
		type("12");
		tap(R.id.main_call_btn);
		assertEquals(app.getString(R.string.invalide_phone), ShadowToast.getTextOfLatestToast());
		// A "*", "#" or "+" inside the number is refused the same way as one that is too short.
		for (String bad : new String[] { "138*0013", "1380#013", "138+0013" }) {
			ShadowToast.reset();
			paste(bad);
			tap(R.id.main_call_btn);
			assertEquals(bad, app.getString(R.string.invalide_phone), ShadowToast.getTextOfLatestToast());
		}
		main.findViewById(R.id.DigitDeleteButton).performLongClick();

		type("13800138000");
		tap(R.id.main_call_btn);
		waitFor(() -> StandIns.kc.callbacks.contains("1001:13800138000"));
		// After a call back the pad shows the title text in place of digits.
		assertEquals(app.getString(R.string.title_dial), pad());

		tap(R.id.btn_nav_right);
		tap(R.id.rb_call_soft);
		// The soft call mode is stored as "1"; its call opens IncallActivity with the contact's
		// name.
		assertEquals("1", KcUserConfig.getDataString(app, "userDialValue"));
		type("10086");
		tap(R.id.main_call_btn);
		Intent call = started();
		assertEquals(com.gl.softphone.IncallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("10086", call.getStringExtra("called_num"));
		assertEquals("Alice", call.getStringExtra("called_name"));

		tap(R.id.btn_nav_right);
		tap(R.id.rb_call_hand);
		type("10010");
		tap(R.id.main_call_btn);
		// The hand mode asks each time, and btn_choose_1 makes a call back.
		tap(R.id.btn_choose_1);
		waitFor(() -> StandIns.kc.callbacks.contains("1001:10010"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "h640dp") // its rows all laid out below the action bar
	public void callLogListsCallsNewestFirstAndActsOnARow() {
		// A missed call from now is the newest, so it is listed first, joined with the other call
		// from 10010 as "(2)".
		StandIns.addCall("10010", null, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis());
		start();
		ListView log = (ListView) main.findViewById(R.id.calllog_list);
		assertEquals("10010", ((TextView) log.getChildAt(0).findViewById(R.id.prog_list_title)).getText().toString());
		assertEquals("(2)", ((TextView) log.getChildAt(0).findViewById(R.id.calllog_times)).getText().toString());

		tap(log.getChildAt(0).findViewById(R.id.btn_calllog_message));
		assertEquals("smsto:10010", started().getDataString());
		tap(log.getChildAt(0).findViewById(R.id.btn_calllog_information2));
		assertEquals(Intent.ACTION_INSERT, started().getAction());
		tap(log.getChildAt(0).findViewById(R.id.prog_list_button)); // the row's buttons open
		tap(log.getChildAt(0).findViewById(R.id.prog_list_button)); // and close
		// Drawing a row again with its old view must keep its buttons closed.
		log.getAdapter().getView(0, log.getChildAt(0), log); // drawn again: still closed
		assertEquals(View.GONE, log.getChildAt(0).findViewById(R.id.footer).getVisibility());

		signIn();
		tap(log.getChildAt(1).findViewById(R.id.prog_list_text));
		waitFor(() -> StandIns.kc.callbacks.contains("1001:13800138000"));
		log.getChildAt(1).findViewById(R.id.prog_list_text).performLongClick();
		// Deletes the second row from a long click, leaving two rows in date order.
		tap(R.id.btn_choose_0);
		waitFor(() -> KcPhoneCallHistory.callLogViewList.size() == 2);
		assertEquals("10010", KcPhoneCallHistory.callLogViewList.get(0).getFirst().callNumber);
		assertEquals("13912345678", KcPhoneCallHistory.callLogViewList.get(1).getFirst().callNumber);

		tap(R.id.ll_title_bar);
		tap(R.id.btn_title_bar_clear);
		// Clearing empties the log and shows the empty prompt.
		tap(R.id.dialog_ok);
		waitFor(() -> KcPhoneCallHistory.callLogViewList.isEmpty());
		assertTrue(main.findViewById(R.id.calllog_null_pro).isShown());
	}

	@Test
	public void systemNoticeShowsOnceAndSchedulesThePushPull() throws Exception {
		signIn();
		KcUserConfig.setData(app, "jkey_getpushmsgid", "m1");
		start();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("欢迎使用KC网络电话", ((TextView) view(R.id.tv_dlog_content)).getText().toString());
		// Reading a notice stores its id, so that notice is not shown again.
		assertEquals("1", KcUserConfig.getDataString(app, "ReadSysMsgID"));
		tap(R.id.btn_dlog_obtain);
		assertEquals("http://127.0.0.1/news", started().getDataString());
		KcBizUtil.getInstance().getSysMsg(main); // the same notice again: it is read, so no dialog
		// One sys_msg request comes from start and one from the call above.
		waitFor(() -> StandIns.kc.requests.stream().filter(r -> r.startsWith("/config/sys_msg")).count() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		JSONObject newer = new JSONObject().put("id", "2").put("content", "充值送话费");
		// Removed afterward, so later tests see only the first notice.
		StandIns.kc.notices.add(0, newer); // listed before the read one
		try {
			KcBizUtil.getInstance().getSysMsg(main);
			waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
			assertEquals("充值送话费", ((TextView) view(R.id.tv_dlog_content)).getText().toString());
			ShadowDialog.getLatestDialog().dismiss();
			KcBizUtil.getInstance().getSysMsg(main); // both read: no dialog
			// Four requests: start's and the three calls since.
			waitFor(() -> StandIns.kc.requests.stream().filter(r -> r.startsWith("/config/sys_msg")).count() == 4);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			StandIns.kc.notices.remove(newer);
		}
		// 1 second plus these 11 are run before the push pull is requested.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		waitFor(() -> requested("/push/get_msg"));
	}

	@Test
	public void aUserWithNoAccountStartsAtTheRegisterScreenWithTheCoreServiceRunning() {
		KcMainActivity first = Robolectric.buildActivity(KcMainActivity.class).setup().get();
		assertEquals(KcCoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(KcRegisterActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
		// A false isNormalFlow keeps the screen open without an account.
		assertFalse(open(KcMainActivity.class, new Intent().putExtra("isNormalFlow", false)).isFinishing()); // the register screen's back key
		signIn();
		assertFalse(open(KcMainActivity.class, new Intent().putExtra("isNormalFlow", true)).isFinishing());
	}

	@Test
	public void newUserDialogOpensTheBindScreen() throws Exception {
		KcUserConfig.setData(app, "JKey_BindPhoneNumberHint", "绑定手机送话费");
		start(new Intent(app, KcMainActivity.class).putExtra("msg1", "新用户礼包").putExtra("firstreg", "true"));
		assertEquals("新用户礼包", ((TextView) view(R.id.tv_text1)).getText().toString());
		tap(R.id.btn_obtain);
		Intent bind = started();
		assertEquals(com.zalrara.base.activity.login.KcBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("reg", bind.getStringExtra("type"));
	}

	@Test
	public void upgradeDialogDownloadsOrExitsWhenForced() throws Exception {
		KcUserConfig.setData(app, "JKey_UpgradeUrl", "http://127.0.0.1:" + StandIns.kc.port() + "/download/kc.apk");
		KcUserConfig.setData(app, "jkey_upgradetipsnumber", "3");
		KcUserConfig.setData(app, "JKey_UpgradeMandatory", "force");
		start();
		// With the upgrade forced, OK downloads the package and opens the installer.
		tap(R.id.dialog_ok);
		waitFor(() -> requested("/download/kc.apk"));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", started().getType());

		Activity second = open(KcMainActivity.class);
		waitFor(() -> view(R.id.dialog_cancel) != null && view(R.id.dialog_cancel).isShown());
		// A forced upgrade that is cancelled closes the screen.
		tap(R.id.dialog_cancel);
		assertTrue(second.isFinishing());
	}

	@Test
	public void networkChangeShowsTheBannerForFiveSeconds() {
		start();
		app.sendBroadcast(new Intent("action_net_change"));
		shadowOf(Looper.getMainLooper()).idle();
		TextView banner = (TextView) main.findViewById(R.id.tv_network_change);
		assertTrue(banner.isShown());
		assertEquals(app.getString(R.string.call_log_text16), banner.getText().toString());
		// The banner hides after five seconds; six are run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(banner.isShown());
	}

	@Test
	public void requestsSignWithTheAccountAndReportAnUnreachableServer() throws Exception {
		signIn();
		KcHttpTools http = KcHttpTools.getInstance(app);
		JSONObject ok = new JSONObject(http.doRequest("/call/callback", "uid", new java.util.Hashtable<>(java.util.Map.of("callee", "1 2"))));
		assertEquals("0", ok.getString("result"));
		assertTrue(StandIns.kc.callbacks.contains("1001:1 2"));
		// A request with "key" and no parameters is answered with -1.
		assertEquals("-1", new JSONObject(http.doRequest("/call/callback", "key", null)).getString("result"));
		// Port 1 is unreachable, so the request reports -99; KcHttpTools is shared through
		// getInstance, so the real port is put back for later tests.
		http.setUri_port("1");
		try {
			assertEquals("-99", new JSONObject(http.doRequest("/statistic/count", "auto", null)).getString("result"));
		} finally {
			http.setUri_port(String.valueOf(StandIns.kc.port()));
		}
	}
}
