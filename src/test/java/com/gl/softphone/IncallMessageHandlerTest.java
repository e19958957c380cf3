package com.gl.softphone;

import static com.gl.softphone.IncallActivityTest.logged;
import static com.gl.softphone.IncallActivityTest.open;
import static com.sangcall.mini1.KcTestSupport.app;
import static standin.StandIns.closedPort;
import static com.sangcall.mini1.KcTestSupport.idle;
import static com.sangcall.mini1.KcTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sangcall.mini1.R;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.dataprovider.KcUserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.VoipEngine;

/** The in-call handler's rules for the engine's codes: registration, call failures, hang-ups, cost. */
@RunWith(RobolectricTestRunner.class)
public class IncallMessageHandlerTest {

	@Before
	public void setUp() throws Exception {
		IncallActivityTest.signIn();
	}

	/** The call state the in-call screen shows. */
	private static String state() {
		return text(R.id.kc_callphone_callstate);
	}

	@Test
	public void registrationTriesEachAddressThenEndsTheCall() throws Exception {
		int[] closed = { closedPort(), closedPort() };
		KcUserConfig.setData(app, "JKEY_DRIECTCALLADDRANDPORT", "127.0.0.1:" + closed[0] + ",127.0.0.1:" + closed[1]);
		IncallActivity call = open("10086").get();
		idle(500);
		// Both addresses refuse, so the handler moves on to the second and keeps it as the last
		// one tried.
		assertEquals("127.0.0.1:" + closed[1], call.ip);
		assertEquals(app.getString(R.string.incall_407), state());
		assertNull(VoipEngine.current.number);
		// 2100 ms outlasts the 2 s the screen waits before it closes after a failure.
		idle(2100);
		assertTrue(call.isFinishing());
	}

	@Test
	public void eachCallFailureCodeShowsItsReasonAndEndsTheCall() {
		IncallActivity call = open("10086").get();
		// Each code's text is looked up by name as incall_<code>, so every code listed here needs
		// a string of that name.
		for (int code : new int[] { 402, 403, 405, 407, 408, 480, 486, 502, 503, 530, 603 }) {
			call.callState(3, 0, "", code);
			idle(50);
			assertEquals(app.getString(app.getResources().getIdentifier("incall_" + code, "string", app.getPackageName())),
					state());
		}
		idle(2100);
		assertTrue(call.isFinishing());
		// A failed call is never logged.
		assertEquals(0, logged("10086"));
	}

	@Test
	public void anAccountWithoutAPhoneIsSentToBindIt() {
		IncallActivity call = open("10086").get();
		call.callState(3, 0, "Need to bind phone", 405);
		idle(50);
		assertEquals(app.getString(R.string.need_bind_phone), ShadowToast.getTextOfLatestToast());
		// The bind screen opens only after more than 3 s.
		idle(3100);
		assertEquals(KcBindPhoneActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachHangUpReasonShowsItsTextAndLogsTheCall() {
		IncallActivity call = open("10086").get();
		// Reason 3 shows the same text as failure code 402.
		int[] texts = { R.string.incall_0, R.string.incall_1, R.string.incall_2, R.string.incall_402 };
		for (int reason = 0; reason < texts.length; reason++) {
			call.callState(5, 0, "010086", reason);
			idle(50);
			assertEquals(app.getString(texts[reason]), state());
		}
		// Every hang-up logs one call: four reasons, four entries.
		assertEquals(4, logged("10086"));
	}

	@Test
	public void costIsChargedPerStartedSixtyOneSecondsAndTheTestCallIsNotLogged() throws Exception {
		IncallActivity call = open("10086").get();
		java.lang.reflect.Field money = IncallActivity.class.getDeclaredField("mCalleMoney");
		money.setAccessible(true);
		String[][] cases = { { "0", "0.29" }, { "60", "0.29" }, { "61", "0.58" }, { "130", "0.87" } };
		for (String[] c : cases) {
			call.addOneCallLog(Long.parseLong(c[0]));
			assertEquals(c[1], money.get(call));
		}
		// A 30 s call to 8801 is not logged, unlike the calls above.
		open("8801").get().addOneCallLog(30);
		assertEquals(0, logged("8801"));
	}
}
