package com.zalrara.base.activity.setting;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.gl.incall.ApiRequester;
import com.gl.softphone.AudioPlayer;
import com.gl.softphone.IncallActivity;
import com.sangcall.mini1.R;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The KC settings screens: call type, switches, update, voice test and about. */
@RunWith(RobolectricTestRunner.class)
public class KcSettingsTest {

	@Before
	public void setUp() throws Exception {
		startStandIns(0);
	}

	@Test
	public void callTypeIsWhatTheDialTabCallsWith() {
		open(KcCallTypeSetingActivity.class);
		tap(R.id.rb_call_soft);
		// The soft option is stored as "1", and the settings row then reads "直拨".
		assertEquals("1", KcUserConfig.getDataString(app, "userDialValue"));
		open(KcSetingActivity.class);
		assertEquals("直拨", text(R.id.kc_seting_calltype));
		// With "1" stored, calling skips any prompt and starts the in-call screen.
		KcUtil.callNumber("张三", "13800138000", "", screen, "");
		assertEquals(IncallActivity.class.getName(), started().getComponent().getClassName());
		open(KcCallTypeSetingActivity.class);
		assertTrue(((android.widget.RadioButton) view(R.id.rb_call_soft)).isChecked());
		tap(R.id.rb_call_hand);
		open(KcSetingActivity.class);
		assertEquals("每次询问", text(R.id.kc_seting_calltype));
	}

	@Test
	public void autoAnswerAndKeyToneSwitchesFlip() {
		// Keypad tone starts off, so the first tap turns it on and the second turns it off.
		KcUserConfig.setData(app, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
		open(KcSetingActivity.class);
		tap(R.id.kc_seting_autoanswer);
		tap(R.id.kc_seting_keyboradvoice);
		// Each default passed in is the opposite of the expected value, so an unwritten key fails
		// the assertion.
		assertFalse(KcUserConfig.getDataBoolean(app, "call_answer_switch", true));
		assertTrue(KcUserConfig.getDataBoolean(app, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false));
		tap(R.id.kc_seting_keyboradvoice);
		assertFalse(KcUserConfig.getDataBoolean(app, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, true));
	}

	@Test
	public void updateOffersTheAppConfigsUpgradeOrSaysItIsTheLatest() {
		// Fetching the app config stores the upgrade data, and that is what makes the update hint
		// visible.
		ApiRequester.getInstance().request(app, "config/app", null, "auto");
		open(KcSetingActivity.class);
		assertEquals(View.VISIBLE, view(R.id.kc_setting_update_hint).getVisibility());
		tap(R.id.kc_setting_update);
		// The dialog body is the server's JKey_UpgradeInfo, shown unchanged.
		assertEquals(StandIns.kc.appConfig.get("JKey_UpgradeInfo"), text(R.id.dialog_message));
		tap(R.id.dialog_cancel);
		// With the upgrade URL empty, the same tap reports that the app is already the latest
		// version.
		KcUserConfig.setData(app, "JKey_UpgradeUrl", "");
		open(KcSetingActivity.class);
		tap(R.id.kc_setting_update);
		waitForToast("已是最新版本");
	}

	@Test
	public void voiceTestCallsInTheChosenMode() {
		open(KcVoiceDetectionActivity.class);
		// The compatibility option is stored as jkey_dialtestmodelincall, and the test call goes
		// to 8801.
		tap(R.id.kc_seting_voice_compatibility);
		assertTrue(KcUserConfig.getDataBoolean(app, "jkey_dialtestmodelincall", false));
		tap(R.id.kc_seting_voice_btn);
		Intent call = started();
		assertEquals(IncallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("8801", call.getStringExtra("called_num"));
		AudioPlayer.getInstance().startAudioSetMode(); // the call's media start
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// In compatibility mode the call leaves the audio in MODE_NORMAL. The default mode below
		// switches to MODE_IN_COMMUNICATION.
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		tap(R.id.kc_seting_voice_defualt);
		AudioPlayer.getInstance().startAudioSetMode();
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
	}

	@Test
	public void aboutShowsTheVersionAndCallsTheHotlineByKcOrByThePhone() {
		KcUserConfig.setData(app, "service_phone", "4006008800");
		KcUserConfig.setData(app, "userDialValue", "1");
		KcUserConfig.setData(app, "hand_userdialvalue", "0");
		open(KcAboutActivity.class);
		assertTrue(text(R.id.kc_vesion).startsWith("版本号："));
		tap(R.id.kc_about_server_phone);
		tap(R.id.dialog_ok); // 3G拨打
		assertEquals("4006008800", started().getStringExtra("called_num"));
		tap(R.id.kc_about_server_phone);
		tap(R.id.dialog_cancel); // 手机拨打
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4006008800", call.getDataString());
	}
}
