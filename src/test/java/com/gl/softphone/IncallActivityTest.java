package com.gl.softphone;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CallLog;

import com.sangcall.mini1.KcTestSupport;
import com.sangcall.mini1.R;
import com.zalrara.base.activity.calllog.KcCallLogDetailsActivity;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcCallLogListItem;
import com.zalrara.netphone.KcMainActivity;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import standin.StandIns;
import standin.VoipEngine;

/** The KC calls: the in-call screen over the engine stand-in, callback calls and the call modes. */
@RunWith(RobolectricTestRunner.class)
public class IncallActivityTest {
	ActivityController<IncallActivity> controller;
	IncallActivity call;

	@Before
	public void setUp() throws Exception {
		signIn();
	}

	/** Signs in account 1001 with a phone and a balance; the VoIP server is the KC stand-in's address. */
	static void signIn() throws Exception {
		SoftManager.Single = null; // a new engine, without the listeners of earlier tests' screens
		startStandIns(0);
		KcUserConfig.setData(app, "JKEY_DRIECTCALLADDRANDPORT", "127.0.0.1:" + StandIns.kc.port());
		KcTestSupport.signIn().phone = "13800000001";
		KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", "13800000001");
		StandIns.kc.callbacks.clear();
		StandIns.kc.reports.clear();
	}

	/** Opens the in-call screen for number, as a direct call does. */
	IncallActivity dial(String number) {
		controller = open(number);
		call = controller.get();
		return call;
	}

	static ActivityController<IncallActivity> open(String number) {
		ActivityController<IncallActivity> c = Robolectric.buildActivity(IncallActivity.class,
				new Intent(app, IncallActivity.class).putExtra("called_num", number).putExtra("called_name", "Alice")).setup();
		screen = c.get();
		return c;
	}

	/**
	 * Counts the system call-log rows for the number; try-with-resources closes the cursor even if
	 * getCount throws.
	 */
	static int logged(String number) {
		try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=?",
				new String[] { number }, null)) {
			return c.getCount();
		}
	}

	/** The tones played, but the ring-back tone. */
	static java.util.List<Integer> tones() {
		// Drops the ring-back tone, which plays on its own schedule, so only keypad tones are
		// counted and ordered.
		return ShadowToneGenerator.getPlayedTones().stream().map(t -> t.type())
				.filter(t -> t != ToneGenerator.TONE_SUP_RINGTONE).collect(Collectors.toList());
	}

	@Test
	public void directCallIsAnsweredTimedAndLoggedWhenTheFarEndHangsUp() {
		dial("10086");
		idle(VoipEngine.ANSWER_MS + 100);
		// The engine gets the dialed number with a leading 0: "10086" goes out as "010086".
		assertEquals("010086", VoipEngine.current.number);
		sleep(1200); // the call timer runs on its own clock
		// Accepts 1 to 9 seconds, since the timer's clock is not the idle clock and the exact
		// count varies.
		waitFor(() -> text(R.id.kc_callphone_callstate).matches("00分0[1-9]秒"));
		VoipEngine.farEndHangsUp();
		idle(100);
		assertEquals(app.getString(R.string.incall_1), text(R.id.kc_callphone_callstate));
		assertEquals(1, logged("10086"));
		// After 2100 ms of idle time the ended screen has begun to finish.
		idle(2100);
		assertTrue(call.isFinishing());
		// the call log keeps the call's length (seconds on the timer), and its details show it
		KcCallLogListItem row = KcPhoneCallHistory.callLogs.stream().filter(r -> "10086".equals(r.getFirst().callNumber))
				.findFirst().get();
		KcTestSupport.open(KcCallLogDetailsActivity.class, new Intent().putExtra("CALLLOGDETAILSDATA", row));
		// The details row must end with the same length IncallActivity.secondsToTime gives for the
		// call's own duration.
		assertTrue(text(R.id.calllog_details_calls).endsWith(" " + IncallActivity.secondsToTime(call.callduration)));
	}

	@Test
	public void muteSpeakerAndKeypadReachTheEngineWithLocalTones() {
		dial("10086");
		idle(VoipEngine.ANSWER_MS + 100);
		tap(R.id.kc_callphone_void_btn);
		assertTrue(VoipEngine.current.muted);
		tap(R.id.kc_callphone_hf_btn);
		assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		tap(R.id.kc_callphone_keyboard_btn);
		for (int key : new int[] { R.id.DTMF_DigitZeroButton, R.id.DTMF_DigitFlagButton, R.id.DTMF_DigitJingButton }) {
			// Taken before the tap, so the wait below ends only on this key's tone.
			int played = tones().size();
			tap(key);
			waitFor(() -> tones().size() > played); // each tone plays on a thread of its own, heard before the next tap
		}
		assertEquals("0*#", VoipEngine.current.dtmf.toString());
		assertEquals("0*#", text(R.id.txt_call_edit));
		// Tones must come in key order 0, *, #, matching the digits the engine got.
		assertEquals(java.util.List.of(ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_P), tones());
		tap(R.id.kc_callphone_callbtn);
		assertEquals(1, logged("10086"));
	}

	@Test
	public void engineErrorLogOfAFailedRegistrationIsUploadedAfterTheCall() throws Exception {
		KcBizUtil.getInstance().reportControl(app);
		// Waits for the report setting to arrive, so the later upload is not skipped for lack of
		// it.
		waitFor(() -> "0".equals(KcUserConfig.getDataString(app, KcUserConfig.JKEY_REPORT_CONFIGFLAG)));
		KcUserConfig.setData(app, "JKEY_DRIECTCALLADDRANDPORT", "127.0.0.1:" + StandIns.closedPort() + ", 127.0.0.1:" + StandIns.kc.port());
		dial("10086");
		idle(VoipEngine.ANSWER_MS + 100);
		assertEquals("010086", VoipEngine.current.number);
		tap(R.id.kc_callphone_callbtn);
		waitFor(() -> StandIns.kc.reports.stream().anyMatch(r -> r.startsWith("softphone_error:summary:register failed")));
	}

	@Test
	public void leavingTheScreenDuringACallShowsTheOngoingCallNotificationUntilItEnds() {
		dial("10086");
		idle(VoipEngine.ANSWER_MS + 100);
		// Leaving with the call still up is what raises the ongoing-call notification.
		controller.userLeaving();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() == 1);
		idle(600); // the notice's first update, on its timer's thread
		tap(R.id.kc_callphone_callbtn);
		// Hanging up must remove the notification at once.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void badNetworkOffersTheCallbackAndItsReplyIsShownOnTheDialTab() {
		KcMainActivity main = com.sangcall.mini1.KcTestSupport.open(KcMainActivity.class);
		dial("10086");
		call.mBaseHandler.sendEmptyMessage(800); // the reach probe finds the network bad
		idle(100);
		assertTrue(call.findViewById(R.id.kc_callphone_changebtn).isShown());
		tap(R.id.kc_callphone_changebtn);
		waitFor(() -> StandIns.kc.callbacks.contains("1001:10086"));
		waitFor(() -> "callback to 10086 placed".equals(ShadowToast.getTextOfLatestToast()));
		// With the balance at 0, the next callback is refused and the reply is shown as a toast.
		StandIns.kc.accounts.get("1001").balance = 0;
		KcUtil.callNumber(null, "10010", null, main, "3");
		waitFor(() -> "no balance".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void smartModeCallsDirectOnWifiAndBackOtherwise() {
		KcUserConfig.setData(app, "userDialValue", "2");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
		KcUtil.callNumber(null, "10086", null, tab, null);
		// On Wi-Fi the call goes direct, so the in-call screen is started.
		assertEquals(IncallActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		KcUtil.callNumber(null, "10086", null, tab, null);
		waitFor(() -> StandIns.kc.callbacks.contains("1001:10086"));
		// On mobile data a callback is placed instead and no screen is started.
		assertEquals(null, shadowOf(tab).getNextStartedActivity());
	}
}
