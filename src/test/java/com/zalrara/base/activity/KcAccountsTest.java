package com.zalrara.base.activity;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sangcall.mini1.R;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.activity.login.KcFindPwdActivity;
import com.zalrara.base.activity.login.KcLoginActivity;
import com.zalrara.base.activity.login.KcMsgVerify;
import com.zalrara.base.activity.login.KcRegisterActivity;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.netphone.KcMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.KcServer;
import standin.StandIns;

/** The KC account screens, against the KC server and SMS store stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class KcAccountsTest {

	@Before
	public void setUp() throws Exception {
		// A zero clock means the first tap is never taken for a double click.
		startStandIns(0);
		StandIns.kc.accounts.clear();
		StandIns.kc.codes.clear();
		StandIns.kc.requests.clear();
		StandIns.kc.phone = StandIns.sms::receive;
	}

	private Intent waitForStart(Class<?> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Once a match is found, no further starts are taken off the queue. Non-matching
			// starts seen before the match are consumed and dropped.
			Intent i = found[0] == null ? started() : null;
			found[0] = i != null && cls.getName().equals(i.getComponent().getClassName()) ? i : found[0];
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void oneTapRegisterSignsInAndItsExtrasReachTheMainScreen() {
		open(KcRegisterActivity.class);
		type(R.id.register_edittext, "13812345678");
		tap(R.id.register_button_text_layout);
		Intent main = waitForStart(KcMainActivity.class);
		// The register screen must have created the only account, since setUp cleared the rest.
		KcServer.Account a = StandIns.kc.accounts.values().iterator().next();
		assertEquals(a.uid, KcUserConfig.getDataString(app, "PREFS_ID_OF_KC"));
		assertEquals(a.password, KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC")); // one RC4 key
		assertEquals("13812345678", KcUserConfig.getDataString(app, "JKey_PBPhoneNumber"));
		assertEquals("true", main.getStringExtra("firstreg"));
		assertTrue(main.getStringExtra("msg1").contains("40分钟"));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.kc.succeed_register".equals(i.getAction())));
	}

	@Test
	public void oneTapRegisterOfATakenOrBadNumber() {
		StandIns.kc.add("13812345678", "123456", true);
		open(KcRegisterActivity.class);
		// An eleven-digit number that is still refused on the spot. The toast is checked without a
		// wait, so no server reply is involved.
		type(R.id.register_edittext, "11111111111");
		tap(R.id.register_button_text_layout);
		assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
		type(R.id.register_edittext, "13812345678");
		tap(R.id.register_button_text_layout);
		// A taken number turns the button into the login link, and tapping it again opens the
		// login screen.
		waitFor(() -> "去登录".equals(((TextView) screen.findViewById(R.id.register_button_textView)).getText().toString()));
		tap(R.id.register_button_text_layout);
		assertEquals(KcLoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void registerAgainFromTheDeviceVerifiesThePhoneWithTheSmsCode() {
		// An account already held by this device's address makes the new registration ask to
		// verify the phone.
		StandIns.kc.add("13900000000", "123456", false).device = KcUtil.getMacAddress(app);
		open(KcRegisterActivity.class);
		type(R.id.register_edittext, "13812345678");
		tap(R.id.register_button_text_layout);
		waitFor(() -> view(R.id.dialog_ok) != null);
		tap(R.id.dialog_ok); // 发送验证码
		Intent bind = waitForStart(KcBindPhoneActivity.class);
		assertEquals("验证码已发送至手机 :13812345678", ShadowToast.getTextOfLatestToast());
		// The intent is only recorded by the register screen, so the bind screen is opened with it
		// by hand.
		open(KcBindPhoneActivity.class, bind);
		// the code lands in the SMS inbox; the observer reads it and registers
		assertEquals("true", waitForStart(KcMainActivity.class).getStringExtra("check"));
		assertTrue(StandIns.kc.accounts.values().stream().anyMatch(a -> a.bound && a.phone.equals("13812345678")));
	}

	@Test
	public void bindPhoneWithTheTypedCode() {
		KcServer.Account a = StandIns.kc.add("13900000000", "123456", false);
		signIn(a.uid, a.password);
		// With no phone, the server delivers no SMS.
		StandIns.kc.phone = null; // the SMS is late: the user types the code
		open(KcBindPhoneActivity.class);
		type(R.id.msg_bind_phoneNumber, "13912345678");
		tap(R.id.msg_bind_agin_layout);
		waitForToast("验证码已发送至手机 :13912345678");
		tap(R.id.kc_msg_button_text);
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		// Right after sending, the countdown shows between 50 and 59 seconds. Waits that advance
		// the looper much longer before this line would break the match.
		assertTrue(((TextView) screen.findViewById(R.id.msg_bind_agin_second)).getText().toString().matches("5[0-9]s"));
		// A code sure to differ from the one the server issued.
		type(R.id.kc_msg_hint_textView, "0000".equals(StandIns.kc.codes.get("13912345678")) ? "1111" : "0000");
		tap(R.id.kc_msg_button_text);
		waitForToast("验证码错误");
		type(R.id.kc_msg_hint_textView, StandIns.kc.codes.get("13912345678"));
		tap(R.id.kc_msg_button_text);
		Intent main = waitForStart(KcMainActivity.class);
		assertEquals("true", main.getStringExtra("firstbind"));
		assertEquals("13912345678", KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
		assertTrue(a.bound);
	}

	@Test
	public void registerByASentSms() {
		open(KcBindPhoneActivity.class, new Intent().putExtra("type", "reg"));
		// The link is tapped only after the server's SMS number has been stored, since the SMS
		// goes to that number.
		waitFor(() -> KcUserConfig.getDataString(app, "JKEY_SENDNOTESERVICESPHONE").length() > 0);
		type(R.id.msg_bind_phoneNumber, "13912345678");
		tap(R.id.msg_bind_link);
		Intent sms = started();
		assertEquals("smsto:" + StandIns.kc.regNumber, sms.getDataString());
		ContentValues sent = new ContentValues(); // the SMS app sends it
		sent.put("address", StandIns.kc.regNumber);
		sent.put("body", sms.getStringExtra("sms_body"));
		// The outbox insert stands for the SMS app sending the message. The app watches this store
		// and goes on to register.
		app.getContentResolver().insert(Uri.parse("content://sms/outbox"), sent);
		waitForStart(KcMainActivity.class);
		assertTrue(StandIns.kc.accounts.values().iterator().next().bound);
	}

	@Test
	public void logInStoresTheAccountAsTheReplySays() {
		KcServer.Account a = StandIns.kc.add("13812345678", "secret", true);
		KcLoginActivity login = open(KcLoginActivity.class, new Intent().putExtra("PhoneNumber", "138-1234-5678"));
		assertEquals(login.getString(R.string.login_button), ((TextView) view(R.id.sys_title_txt)).getText().toString());
		assertEquals("忘记密码？", ((TextView) view(R.id.login_find_password)).getText().toString());
		type(R.id.login_password, "wrong");
		tap(R.id.login_button);
		waitForToast("密码错误");
		// A refused login starts no screen.
		assertNull(started());
		type(R.id.login_password, "secret");
		tap(R.id.login_button);
		Intent main = waitForStart(KcMainActivity.class);
		assertEquals(a.uid, KcUserConfig.getDataString(app, "PREFS_ID_OF_KC"));
		assertEquals("13812345678", KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
		assertEquals("true", main.getStringExtra("check"));
		assertEquals("true", main.getStringExtra("firstreg"));
	}

	@Test
	public void qqLogInThroughTheSdksResult() throws Exception {
		KcRegisterActivity reg = open(KcRegisterActivity.class);
		tap(R.id.register_qqLogin);
		Intent auth = started();
		// The SDK's own activity runs and sets its result. The result is handed back by hand.
		Activity qq = Robolectric.buildActivity(com.tencent.tauth.AuthActivity.class, auth).setup().get();
		Intent result = shadowOf(qq).getResultIntent();
		shadowOf(reg).receiveResult(auth, shadowOf(qq).getResultCode(), result);
		waitFor(() -> view(R.id.dialog_title) != null);
		assertEquals("验证手机", ((TextView) view(R.id.dialog_title)).getText().toString()); // 8: a new QQ user

		// Linking the openid to an account turns the second QQ login into a sign-in.
		StandIns.kc.add("13812345678", "654321", true).openid = result.getStringExtra("openid");
		tap(R.id.register_qqLogin);
		shadowOf(reg).receiveResult(started(), Activity.RESULT_OK, result);
		Intent main = waitForStart(KcMainActivity.class);
		assertEquals("654321", KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC"));
		assertEquals("13812345678", KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
		// The looper is run once more, so a second start of the main screen would show up below.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(started()); // the main screen opens once
		assertEquals("false", main.getStringExtra("firstreg"));
	}

	@Test
	public void findAndResetThePassword() {
		KcServer.Account a = StandIns.kc.add("13812345678", "old123", true);
		StandIns.kc.phone = null; // the first SMS is late: the user types the code
		open(KcFindPwdActivity.class);
		// Ten digits, refused before anything is sent.
		type(R.id.login_phone_edittext, "1381234567");
		tap(R.id.login_button_text_layout);
		assertEquals("请输入11位正确的手机号码！", ShadowToast.getTextOfLatestToast());
		type(R.id.login_phone_edittext, "13812345678");
		tap(R.id.login_button_text_layout);
		assertEquals("请输入6-20新密码！", ShadowToast.getTextOfLatestToast());
		type(R.id.login_password_edittext, "new456");
		tap(R.id.login_button_text_layout);
		Intent verify = waitForStart(KcMsgVerify.class);
		open(KcMsgVerify.class, verify);
		String wrong = "0000".equals(StandIns.kc.codes.get("13812345678")) ? "1111" : "0000";
		// Typing alone sends the code for checking; no tap follows.
		type(R.id.msg_verify_number_hide, wrong);
		waitForToast("验证码错误");
		// Only the second code's requests are counted below.
		StandIns.kc.requests.clear();
		StandIns.kc.phone = StandIns.sms::receive;
		tap(R.id.msg_verify_agin_layout); // a new code, read from the SMS inbox
		waitForStart(KcMainActivity.class);
		assertEquals("new456", a.password);
		assertEquals("new456", KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC"));
		// Exactly one reset check means the code read from the inbox was sent once.
		assertEquals(1, StandIns.kc.requests.stream().filter(r -> r.startsWith("/user/reset_pwd_check")).count());
	}

	@Test
	public void theAccountScreensAreReachedFromEachOther() {
		open(KcBindPhoneActivity.class, new Intent().putExtra("type", "reg").putExtra("goreg", "goreg"));
		tap(R.id.msg_bind_close);
		assertEquals(KcRegisterActivity.class.getName(), started().getComponent().getClassName());
		open(KcRegisterActivity.class);
		type(R.id.register_edittext, "138-1234-5678");
		tap(R.id.register_kcLogin);
		Intent login = started();
		// The dashes typed on the register screen are gone in the extra.
		assertEquals("13812345678", login.getStringExtra("PhoneNumber"));
		open(KcLoginActivity.class, login);
		tap(R.id.login_find_password);
		// The find-password screen reads a lower-case key, unlike the login screen's
		// "PhoneNumber".
		assertEquals("13812345678", started().getStringExtra("phoneNumber"));
	}
}
