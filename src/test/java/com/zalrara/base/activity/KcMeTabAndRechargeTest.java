package com.zalrara.base.activity;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl.incall.ApiRequester;
import com.sangcall.mini1.R;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.activity.me.KcAccountActivity;
import com.zalrara.base.activity.me.KcBalanceActivity;
import com.zalrara.base.activity.me.KcCallerIdentificationActivity;
import com.zalrara.base.activity.me.KcCourseActivity;
import com.zalrara.base.activity.me.KcFeedBackActivity;
import com.zalrara.base.activity.me.KcInformationActivity;
import com.zalrara.base.activity.recharge.KcRechargeMobileCard;
import com.zalrara.base.activity.recharge.KcRechargePayTypes;
import com.zalrara.base.activity.recharge.kcRechargeKcCardActivity;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcNotice;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.base.service.KcCoreService;
import com.zalrara.netphone.KcMainActivity;
import com.zalrara.weibo.WeiboShareWebViewActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.KcServer;
import standin.StandIns;

/** The me tab, the course rows and target codes, the account screens, the recharge tab and the card recharges, against the KC server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KcMeTabAndRechargeTest {
	private KcServer.Account account;

	@Before
	public void setUp() throws Exception {
		startStandIns(0);
		StandIns.kc.requests.clear();
		account = StandIns.kc.add("13812345678", "123456", true);
		signIn(account.uid, account.password);
		// The phone is stored as well, so screens reading it see a bound account.
		KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", account.phone);
	}

	/** The billing answers unpaid again, as the tests found it. */
	@After
	public void tearDown() {
		StandIns.kc.paying = false;
	}

	/** The app config (the target codes' pages among it), as the access point test loads it. */
	private void loadConfig() {
		ApiRequester.getInstance().request(app, "config/app", null, "auto");
	}

	@Test
	public void meTabShowsItsRowsTheUpgradeAndTheBadgeOfAPulledMessage() throws Exception {
		loadConfig(); // with an upgrade
		open(KcMainActivity.class);
		tab(3);
		int[] rows = { R.id.rl_my_account, R.id.rl_invite_friends, R.id.rl_make_calls, R.id.rl_my_activities,
				R.id.rl_small_kc, R.id.rl_kc_setting };
		StringBuilder labels = new StringBuilder();
		for (int row : rows) {
			// Each row's first child is its label.
			labels.append(((TextView) ((ViewGroup) view(row)).getChildAt(0)).getText()).append(',');
		}
		assertEquals("我的账户,邀请好友,赚话费,我的活动,玩转KC,设置,", labels.toString());
		assertTrue(view(R.id.iv_upgrade).isShown());
		View badge = view(R.id.badge);
		KcBizUtil.getInstance().getPushMsg(app, "404"); // no such message: an error reply shows no badge
		// The request is seen before the reply is handled. The sleep and idle let the reply's
		// handling run, so the hidden badge is checked after it.
		waitFor(() -> StandIns.kc.requests.stream().anyMatch(r -> r.contains("msg_id=404")));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(badge.isShown());
		// Message 9 now exists on the server, so this fetch shows the badge.
		StandIns.kc.pushMessages.put("9", "话费到账提醒");
		KcBizUtil.getInstance().getPushMsg(app, "9");
		waitFor(badge::isShown);
		KcNotice.loadNoticeData(app);
		assertEquals(1, KcNotice.noticeViewList.size());
		assertEquals("话费到账提醒", KcNotice.noticeViewList.get(0).messagebody);
		assertTrue(KcNotice.unreadMessages(app));
		tap(R.id.btn_nav_right);
		assertEquals(KcInformationActivity.class.getName(), started().getComponent().getClassName());
		// Opening the information screen clears the badge.
		assertFalse(badge.isShown());

		tap(R.id.rl_my_activities);
		// The title is at index 0 of AboutBusiness, and the page address is at index 2.
		assertEquals("活动中心", started().getStringArrayExtra("AboutBusiness")[0]);
	}

	@Test
	public void courseRowsAndTargetCodesOpenTheirScreensOrTheirPagesFromTheConfig() {
		loadConfig();
		open(KcCourseActivity.class);
		tap(R.id.course_tariff_layout);
		assertTrue(started().getStringArrayExtra("AboutBusiness")[2].endsWith("/page/3015"));
		tap(R.id.course_opinion_tickling_layout);
		assertEquals(KcFeedBackActivity.class.getName(), started().getComponent().getClassName());
		// Each code's page comes from the config that loadConfig fetched, ending in /page/ and the
		// code.
		for (String code : new String[] { "3005", "3015", "3019", "4002", "4003", "3004" }) {
			KcUtil.startActivity(code, screen);
			Intent page = started();
			assertEquals(WeiboShareWebViewActivity.class.getName(), page.getComponent().getClassName());
			assertTrue(page.getStringArrayExtra("AboutBusiness")[2].endsWith("/page/" + code));
			assertFalse(page.getStringArrayExtra("AboutBusiness")[0].isEmpty());
		}
		KcUtil.skipForTarget("3010", screen, 0, null);
		assertEquals(KcInformationActivity.class.getName(), started().getComponent().getClassName());
		// A plain web address goes to the system viewer.
		KcUtil.skipForTarget("http://127.0.0.1/news", screen, 0, null);
		assertEquals(Intent.ACTION_VIEW, started().getAction());
		KcUtil.startActivity("9999", screen); // a code with no screen and no page
		assertNull(started());
	}

	@Test
	public void accountShowsTheWalletVipAndCallerIdAndOpensItsScreens() {
		loadConfig();
		// The balance is in hundredths: 1234 shows as 12.34元.
		account.balance = 1234;
		account.vip = "30";
		account.cidStatus = "0";
		account.cidRenewal = "2027-01-01";
		open(KcAccountActivity.class);
		waitFor(() -> text(R.id.kc_account_balance_money).equals("12.34元"));
		assertEquals(account.uid, text(R.id.kc_account_kcuid_number));
		assertEquals("13812345678", text(R.id.kc_account_phoneNumber));
		assertEquals("已开通", text(R.id.kc_account_vipState));
		waitFor(() -> text(R.id.kc_account_cidState).equals("未显号"));

		tap(R.id.kc_account_openCID_layout);
		open(KcCallerIdentificationActivity.class, started());
		assertEquals("未开通", text(R.id.detail_text));
		open(KcAccountActivity.class); // the caller-ID state is asked on the first visit only
		tap(R.id.kc_account_openCID_layout);
		Intent cid = started();
		// The second visit hands on no caller-ID data, and the server was asked only once.
		assertNull(cid.getBundleExtra("cidData"));
		assertEquals(1, StandIns.kc.requests.stream().filter(r -> r.startsWith("/user/show_num")).count());
		waitFor(() -> text(R.id.kc_account_balance_money).equals("12.34元"));
		tap(R.id.kc_account_balance_layout);
		Intent balance = started();
		tap(R.id.kc_account_balance_layout);
		Intent again = started();
		assertNull(again.getBundleExtra("balance_data")); // handed on the first tap only
		open(KcBalanceActivity.class, balance);
		assertTrue(text(R.id.detail_text).startsWith("余额：12.34元（基本12.34元，赠送0.00元）"));
		account.cidStatus = "1"; // given nothing, the screens ask the KC server themselves
		open(KcBalanceActivity.class, again);
		waitFor(() -> text(R.id.detail_text).startsWith("余额：12.34元（基本12.34元，赠送0.00元）"));
		open(KcCallerIdentificationActivity.class, cid);
		waitFor(() -> text(R.id.detail_text).equals("已开通，2027-01-01续费"));
		Bundle some = new Bundle();
		some.putString("balance", "1.00");
		open(KcBalanceActivity.class, new Intent().putExtra("balance_data", some)); // absent fields show empty
		assertFalse(text(R.id.detail_text).contains("null"));

		open(KcAccountActivity.class);
		tap(R.id.kc_account_vip_layout);
		assertTrue(started().getStringArrayExtra("AboutBusiness")[2].endsWith("/page/3005"));
		tap(R.id.kc_account_update_password);
		// The password screen gets the number with dashes, unlike the stored digits.
		assertEquals("138-1234-5678", started().getStringExtra("phoneNumber"));
		tap(R.id.kc_account_check_phone);
		assertEquals(KcBindPhoneActivity.class.getName(), started().getComponent().getClassName());
		tap(R.id.kc_account_login_out);
		tap(R.id.dialog_ok);
		// Signing out leaves an empty id, not a missing one.
		assertEquals("", KcUserConfig.getDataString(app, "PREFS_ID_OF_KC"));
	}

	@Test
	public void rechargeTabListsThePackagesAndAPackageOpensItsPayTypesWhenSignedIn() {
		Robolectric.buildService(KcCoreService.class).create(); // it keeps the goods config that the tab asks for
		// An empty id counts as signed out.
		signIn("", "");
		open(KcMainActivity.class);
		tab(2);
		// The tab waits for both the four package rows and the goods config the service fetched.
		waitFor(() -> all(R.id.charge_money_tv_item).size() == 4
				&& KcUserConfig.getDataString(app, "action_goods_config").contains("goodslist"));
		waitFor(() -> text(R.id.tv_content).equals(StandIns.kc.favourableInfo));
		assertEquals("充值优惠", text(R.id.tv_time));
		assertEquals("30", ((TextView) all(R.id.charge_money_tv_item).get(1)).getText().toString());
		// The item layout's parent is the row that takes the click.
		View row = (View) all(R.id.charge_list_item_ly).get(1).getParent();
		tap(row);
		assertEquals("请先登录！", text(R.id.dialog_message)); // not signed in
		tap(R.id.dialog_cancel);
		signIn(account.uid, account.password);
		tap(row);
		Intent pay = started();
		assertEquals(KcRechargePayTypes.class.getName(), pay.getComponent().getClassName());
		assertEquals("40002", pay.getStringExtra("goodsid"));
		// goodsvalue is in hundredths: 3000 for the 30 package.
		assertEquals("3000", pay.getStringExtra("goodsvalue"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "h640dp") // its rows all laid out below the action bar
	public void payTypesOrderThroughTheBillingWhichRefusesUnpaidOrders() {
		Robolectric.buildService(KcCoreService.class).create();
		KcBizUtil.getInstance().goodsConfig(app);
		waitFor(() -> KcUserConfig.getDataString(app, "action_goods_config").contains("paytypes"));
		open(KcRechargePayTypes.class, new Intent().putExtra("goodsid", "40002").putExtra("goodsname", "30元套餐")
				.putExtra("present", "送VIP一个月").putExtra("goodsvalue", "3000"));
		// All six pay types are laid out in this taller screen.
		assertEquals(6, all(R.id.charge_package_name).size());
		List<View> types = all(R.id.charge_package_layout);
		tap(types.get(0)); // Alipay
		waitForToast("订单未支付");
		// The refused order adds nothing to the balance.
		assertEquals(0, account.balance);
		StandIns.kc.paying = true; // this test's own call: the billing takes the payment
		tap(types.get(2)); // bank card
		waitFor(() -> view(R.id.dialog_message) != null && text(R.id.dialog_message).equals("充值成功，到账30元"));
		// 3000 hundredths, the package's goodsvalue, matching "到账30元".
		assertEquals(3000, account.balance);
		assertTrue(StandIns.kc.requests.stream().anyMatch(r -> r.startsWith("/order/pay") && r.contains("paytype=2")));

		tap(types.get(4)); // mobile card
		Intent card = started();
		assertEquals("701", card.getStringExtra("mPayKind"));
		open(KcRechargeMobileCard.class, card);
		assertEquals("移动充值卡", text(R.id.sys_title_txt));
		type(R.id.mobilecard_no, "1234567890");
		type(R.id.mobilecard_pwd, "9876543210");
		tap(R.id.mobilecard_btn);
		// A second 3000 on top of the first gives 6000.
		waitFor(() -> account.balance == 6000);
		assertTrue(StandIns.kc.requests.stream().anyMatch(r -> r.contains("cardpwd=9876543210") && r.contains("goodsid=40002")));
	}

	@Test
	public void kcCardRechargeAndItsErrors() throws Exception {
		open(kcRechargeKcCardActivity.class);
		type(R.id.kccard_pwd, "1234567890123");
		tap(R.id.kccard_btn);
		waitForToast("订单未支付"); // refused
		signIn("", "");
		tap(R.id.kccard_btn);
		waitForToast("请先登录"); // not signed in
		signIn(account.uid, account.password);

		// Requests now fail against a closed port. The finally block restores both the port and
		// the network, so later steps reach the server.
		KcHttpTools.getInstance(app).setUri_port(String.valueOf(StandIns.closedPort()));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		try {
			tap(R.id.kccard_btn);
			waitForToast("网络异常"); // -99 with a network: told
			ShadowToast.reset();
			shadowOf(cm).setActiveNetworkInfo(null);
			tap(R.id.kccard_btn);
			// The closed progress dialog marks the failed answer, since no toast comes.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the answer came
			assertNull(ShadowToast.getTextOfLatestToast()); // -99 offline: silent
		} finally {
			shadowOf(cm).setActiveNetworkInfo(network);
			KcHttpTools.getInstance(app).setUri_port(String.valueOf(StandIns.kc.port()));
		}

		StandIns.kc.paying = true;
		// An empty phone number makes the success dialog suggest binding one.
		KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", "");
		tap(R.id.kccard_btn);
		waitFor(() -> view(R.id.dialog_message) != null && text(R.id.dialog_message).equals("绑定手机号，账户更安全"));
		// The card field is emptied after a paid recharge.
		assertEquals("", text(R.id.kccard_pwd));
		assertTrue(KcUserConfig.isChangeBalance);
		tap(R.id.dialog_ok);
		Intent bind = started();
		assertEquals(KcBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		// Opened with no "type" extra, unlike the registration flow's "reg".
		assertNull(bind.getStringExtra("type"));
	}
}
