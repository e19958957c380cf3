package com.zalrara.base.activity.me;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sangcall.mini1.R;
import com.zalrara.base.activity.KcContactsSelectActivity;
import com.zalrara.base.activity.KcMsgInviteActivity;
import com.zalrara.base.adapter.KcInformationAdapter;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcNotice;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.base.item.KcContactItem;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.item.KcRichMsgItem;
import com.zalrara.weibo.WeiboShareWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.KcServer;
import standin.StandIns;

/** The me tab's screens: invite, feedback, make money and its ad banner, information and notices. */
@RunWith(RobolectricTestRunner.class)
public class KcMeScreensTest {
	private KcServer.Account account;

	@Before
	public void setUp() throws Exception {
		startStandIns(0);
		StandIns.kc.requests.clear();
		account = StandIns.kc.accounts.values().iterator().next();
		signIn(account.uid, account.password);
	}

	/** The rows' text, each row's TextViews joined. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// With a null convertView each row is built fresh from the adapter's data, not taken
			// from the screen.
			View row = list.getAdapter().getView(i, null, list);
			collect(row, out);
			out.append('|');
		}
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView) {
			// A space follows each text and '|' each row, as in "游戏盒 |".
			out.append(((TextView) v).getText()).append(' ');
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			collect(((android.view.ViewGroup) v).getChildAt(i), out);
		}
	}

	@Test
	public void inviteBySmsPicksFiveContactsAndSendsTheInvite() {
		// The contact list is static and shared, so it is refilled with exactly eight.
		KcPhoneCallHistory.CONTACTLIST.clear();
		for (int i = 0; i < 8; i++) {
			KcContactItem c = new KcContactItem();
			c.mContactName = "友" + i;
			c.mContactPhoneNumber = "1390000000" + i;
			c.mContactId = String.valueOf(i);
			KcPhoneCallHistory.CONTACTLIST.add(c);
		}
		KcUserConfig.setData(app, "jkey_first_enter_invite", false);
		KcUserConfig.setData(app, "friend_invite", "来用KC：http://127.0.0.1/invite/a" + account.uid);
		open(KcMsgInviteActivity.class);
		ListView list = (ListView) view(R.id.invite_sel_con_list);
		assertEquals("已选5位好友", text(R.id.invite_sel_con_title));
		assertEquals(6, list.getAdapter().getCount()); // five and the "add" row
		tap(view(R.id.invite_change_phone));
		assertEquals(6, list.getAdapter().getCount());
		// After one deletion, four contacts remain, so position 4 is the add row.
		tap(list.getAdapter().getView(0, null, list).findViewById(R.id.select_contact_btn)); // delete the first
		assertEquals("已选4位好友", text(R.id.invite_sel_con_title));
		tap(list.getAdapter().getView(4, null, list).findViewById(R.id.select_contact_btn)); // add
		Intent pick = started();
		assertEquals(KcContactsSelectActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<KcContactItem> picked = new ArrayList<>(KcPhoneCallHistory.CONTACTLIST.subList(0, 2));
		// The picked list replaces the selection: two, not six.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTCONTACTLIST", picked));
		assertEquals("已选2位好友", text(R.id.invite_sel_con_title));
		tap(view(R.id.invite_send_btn));
		Intent sms = started();
		// The numbers are joined with ';' in the smsto address.
		assertEquals("smsto:13900000000;13900000001", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith("/a" + account.uid));
	}

	@Test
	public void inviteScreenShowsTheCountAndTheShareSheet() {
		KcUserConfig.setData(app, "jkey_invite_number", "3");
		// The same count is stored as a string and as an int under two keys. The layout for three
		// is shown.
		KcUserConfig.setData(app, "jkey_invite_old_number", 3);
		KcUserConfig.setData(app, "tdcode_share_content", "http://127.0.0.1/qrcode.html");
		open(KcInviteActivity.class);
		assertEquals(View.VISIBLE, view(R.id.ll_invite_have_number3).getVisibility());
		assertEquals(View.GONE, view(R.id.ll_invite_have_number1).getVisibility());
		// The share sheet closes after each choice, so it is opened again for the second one.
		tap(view(R.id.btn_invite));
		tap(view(R.id.tv_fice));
		Intent qr = started();
		assertEquals(WeiboShareWebViewActivity.class.getName(), qr.getComponent().getClassName());
		assertEquals("http://127.0.0.1/qrcode.html", qr.getStringArrayExtra("AboutBusiness")[2]);
		tap(view(R.id.btn_invite));
		tap(view(R.id.tv_message));
		assertEquals(KcMsgInviteActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void feedbackReachesTheServer() {
		open(KcFeedBackActivity.class);
		((TextView) view(R.id.yx_qq_et)).setText("10001");
		tap(view(R.id.feedback_btn));
		assertEquals(app.getString(R.string.feedback_content_isnull), ShadowToast.getTextOfLatestToast());
		((TextView) view(R.id.yx_qq_et)).setText("not an address");
		((TextView) view(R.id.content_et)).setText("通话有回声");
		tap(view(R.id.feedback_btn));
		assertEquals(app.getString(R.string.feedback_qqoryxerror), ShadowToast.getTextOfLatestToast());
		((TextView) view(R.id.yx_qq_et)).setText("kc.team@mail.example.com");
		tap(view(R.id.feedback_btn));
		waitFor(() -> "提交成功！！".equals(ShadowToast.getTextOfLatestToast())); // the reply's "result"
		// The newest feedback entry is last.
		assertEquals("通话有回声", StandIns.kc.feedback.get(StandIns.kc.feedback.size() - 1).get("content"));
	}

	@Test
	public void makeMoneyShowsTheOffersAndTheirClicks() {
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_400501", StandIns.kc.ads.optJSONArray("400501").toString());
		open(KcMakeMoneyActivity.class);
		ListView list = (ListView) view(R.id.more_listview);
		waitFor(() -> list.getAdapter() != null && rows(list).contains("游戏盒"));
		assertEquals("VIP会员 充值优惠 拨号 |游戏盒 |", rows(list)); // three to a row
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); // 加载中 closed
		assertEquals("赚话费", text(R.id.sys_title_txt));
		// the web offer opens the in-app browser; the APK offer downloads, then starts as a plugin
		tap(((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1));
		assertTrue(started().getStringArrayExtra("AboutBusiness")[2].endsWith("/recharge.html"));
		tap(((android.view.ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0));
		// Confirms the download.
		tap(view(R.id.dialog_ok));
		java.io.File apk = new java.io.File(com.zalrara.base.dataprovider.DfineAction.mWldhFilePath + "game.apk");
		waitFor(apk::exists);
		// Once the file exists, the same tap starts it as a plugin instead of downloading.
		tap(((android.view.ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_startplugin".equals(i.getAction())));
		// the banner: its tap opens the ad's page and is counted
		tap(view(R.id.image_slide_page));
		assertTrue(started().getStringArrayExtra("AboutBusiness")[2].endsWith("/ad.html"));
		// getOrDefault reads a missing count as 0.
		waitFor(() -> StandIns.kc.adClicks.getOrDefault("1", 0) > 0);
	}

	@Test
	public void anEmptyAdListShowsThePlainTitle() {
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_400501", "[]");
		open(KcMakeMoneyActivity.class);
		assertEquals(View.VISIBLE, view(R.id.title).getVisibility());
		assertEquals(View.GONE, view(R.id.slid_title).getVisibility());
		View page = View.inflate(app, R.layout.kc_layout_makemoney, null); // the fragments' banner alike
		// An anonymous subclass whose initializer reaches mContext and initSlide on the fragment.
		new com.zalrara.base.activity.SlideImageFrament() {
			{
				mContext = screen;
				initSlide("[]", "400501", page);
			}
		};
		assertEquals(View.VISIBLE, page.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.slid_title).getVisibility());
	}

	@Test
	public void leavingMakeMoneyWhileItLoadsDoesNotCrash() {
		org.robolectric.android.controller.ActivityController<KcMakeMoneyActivity> c =
				org.robolectric.Robolectric.buildActivity(KcMakeMoneyActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		c.get().InitData(); // a reload, as the fetched page's broadcast starts
		// The looper is not run here, so the posted messages stay queued. The wait gives up after
		// 400 × 50 ms, 20 s.
		for (int i = 0; i < 400 && !c.get().mBaseHandler.hasMessages(189); i++) {
			sleep(50); // loaded, not yet shown
		}
		assertTrue(c.get().mBaseHandler.hasMessages(5)); // MSG_ID_UPDATE_VIEW
		// The screen is destroyed with messages still queued. The idle then runs them after the
		// destroy, and the test fails if one throws.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void informationFetchesStoresAndPagesTheMessages() {
		// There are six messages on the server. The first page shows the header and the four
		// newest.
		KcUserConfig.setData(app, "jkey_richmessage_list_no", 6);
		com.zalrara.base.fragment.KcMyselfFragment.iv_yellow_new = new android.widget.ImageView(app);
		open(KcInformationActivity.class);
		ListView list = (ListView) view(R.id.bytc_another_info);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5); // the header and the newest four
		assertEquals(6, KcUserConfig.getDataInt(app, "jkey_richmessage_all_no", 0));
		assertEquals("6", KcUserConfig.getDataString(app, "jkey_richmessage_sortid"));
		assertTrue(rows(list).contains("第6条资讯") && !rows(list).contains("第2条资讯"));
		com.tencent.mm.ui.MMPullDownView pull = (com.tencent.mm.ui.MMPullDownView) view(R.id.chatting_pull_down_view);
		pull.startTopScroll(); // pulled down at its top: the older ones
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows(list).contains("第1条资讯"));
	}

	@Test
	public void deletingARichMessageCountsOnce() {
		KcUserConfig.setData(app, "jkey_richmessage_all_no", 0);
		KcRichMessage.saveReply(app, "{\"result\":\"0\",\"group_id\":\"1\",\"sort_id\":\"2\",\"msg_list\":["
				+ "{\"msg_id\":1,\"content\":[{\"msg_title\":\"a\"}]},{\"msg_id\":2,\"content\":[{\"msg_title\":\"b\"}]}]}");
		// The repeat of msg_id 2 is not counted again; the total stays 2.
		KcRichMessage.saveReply(app, "{\"result\":\"0\",\"msg_list\":[{\"msg_id\":2,\"content\":[]}]}"); // kept once
		assertEquals(2, KcUserConfig.getDataInt(app, "jkey_richmessage_all_no", 0));
		KcRichMessage.deleteMessage("1", new android.os.Handler(Looper.getMainLooper()), app);
		// The count drops by one with the delete.
		assertEquals(1, KcUserConfig.getDataInt(app, "jkey_richmessage_all_no", 0));
		assertTrue(KcRichMessage.selectMsgId("2", app) && !KcRichMessage.selectMsgId("1", app));
	}

	@Test
	public void noticesAreShownMarkedReadAndDeleted() {
		KcNotice.insertNotice(app, "7", "话费到账提醒", "");
		KcNotice.insertNotice(app, "8", "充值优惠", "");
		assertTrue(KcNotice.unreadMessages(app));
		open(KcInformationActivity.class);
		ListView notices = (ListView) view(R.id.information_notice_list);
		// The later notice is listed first.
		assertTrue(rows(notices).startsWith("充值优惠 "));
		assertTrue(!KcNotice.unreadMessages(app)); // shown: read
		rows(notices); // drawn again: each notice is reported once
		waitFor(() -> StandIns.kc.requests.stream().filter(r -> r.startsWith("/statistic/push_notify")).count() >= 2);
		// The extra time lets any second report arrive before the exact count is checked.
		idle(500);
		assertEquals(2, StandIns.kc.requests.stream().filter(r -> r.startsWith("/statistic/push_notify")).count());
		notices.getAdapter().getView(0, null, notices).performLongClick();
		android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the long-press menu deletes the notice.
		shadowOf(menu).clickOnItem(0);
		assertEquals(1, notices.getAdapter().getCount());
		assertTrue(rows(notices).startsWith("话费到账提醒 "));
	}

	@Test
	public void aRowDrawnAgainForTheWelcomeNoticeDeletesNoOtherNotice() {
		// The welcome notice stores its resource id as text, and the row shows the resolved
		// string.
		KcNotice.insertNotice(app, "6", String.valueOf(R.string.notice_welcome), "");
		KcNotice.insertNotice(app, "7", "话费到账提醒", "");
		open(KcInformationActivity.class);
		ListView notices = (ListView) view(R.id.information_notice_list);
		View row = notices.getChildAt(0); // 话费到账提醒: a long press deletes it
		// The row recycled for the welcome notice must lose the long press that deleted the other
		// notice.
		notices.getAdapter().getView(1, row, notices); // the row drawn again for the welcome notice
		assertEquals(app.getString(R.string.notice_welcome), text(row, R.id.message_title_textview));
		row.performLongClick();
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A one-picture message (style 3) whose picture is at url. */
	private static ArrayList<Object> picture(int id, String url) {
		KcRichMsgItem message = new KcRichMsgItem();
		message.setMsgId(id);
		message.setMsgStyle(3);
		message.setCreateTime("2026-01-01 10:00:00");
		message.setEffectTime("2026-01-01 10:00:00");
		KcRichMsgContentItem part = new KcRichMsgContentItem();
		part.setImgUrl(url);
		return new ArrayList<>(List.of(message, new ArrayList<>(List.of(part))));
	}

	@Test
	public void informationPicturesShowInTheirOwnRowsAndOneThatFailedIsFetchedAgain() {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // bytes that are no picture decode to none, as on a phone
		String at = "http://127.0.0.1:" + StandIns.kc.port() + "/download/";
		ArrayList<Object> messages = new ArrayList<>(List.of(picture(1, at + "ad.png"), picture(2, at + "late.png"),
				picture(3, "https://127.0.0.1/c.png")));
		KcInformationAdapter adapter = new KcInformationAdapter(open(KcInformationActivity.class), messages, null);
		View row = adapter.getView(0, null, null);
		ImageView image = (ImageView) row.findViewById(R.id.tv_information_image3);
		// The same row returned means convertView was reused and the picture landed in it.
		waitFor(() -> adapter.getView(0, row, null) == row && image.getDrawable() != null);
		adapter.getView(1, row, null); // the row, recycled for a message whose picture is not loaded
		assertNull(image.getDrawable());
		// The failed fetch is logged with a "?null" query.
		waitFor(() -> StandIns.kc.requests.contains("/download/late.png?null")); // not there: no picture
		// The failure is handled before the file appears, so the later success is a new fetch.
		idle(500);
		// ad.png's bytes are served as late.png for the retry. They are removed afterwards so
		// later tests find it missing.
		StandIns.kc.files.put("late.png", StandIns.kc.files.get("ad.png"));
		try {
			waitFor(() -> adapter.getView(1, row, null) == row && image.getDrawable() != null);
		} finally {
			StandIns.kc.files.remove("late.png");
		}
		adapter.getView(2, row, null); // a secure address
	}
}
