/*
 * Settings hub that shows the current dial mode, two on/off switches and an upgrade hint, and
 * opens the sub-screens. onCreate binds views and listeners and sends a "/contacts/info" request
 * through ApiRequester. onStart calls initData each time the screen becomes visible, so a mode
 * picked in KcCallTypeSetingActivity appears on return. All settings live in KcUserConfig; clicks
 * read the stored value, write the new one and update the view directly. The upgrade check goes
 * through mBaseHandler: a click posts MSG_ID_SendUpgradeMsg and handleBaseMessage chooses between
 * an upgrade dialog and a toast.
 */
package com.zalrara.base.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUpdateAPK;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.sangcall.mini1.R;

/**
 * 系统设置页面
 * 
 */
public class KcSetingActivity extends KcBaseActivity implements View.OnClickListener {
	/**
	 * Message code for the upgrade check; declared as a char and widened to int when compared with
	 * msg.what.
	 */
	private static final char MSG_ID_SendUpgradeMsg = 71;
	private RelativeLayout kc_seting_call;
	private RelativeLayout kc_seting_voice_detection;
	private RelativeLayout kc_seting_backups_contact;
	private RelativeLayout kc_setting_update;
	private RelativeLayout kc_setting_about;
	private TextView kc_seting_calltype;
	private ImageButton kc_seting_autoanswer;
	private ImageButton kc_seting_keyboradvoice;
	private TextView kc_setting_update_hint;
	/**
	 * Result of the last initData check, true when the stored upgrade URL is longer than five
	 * characters; it only decides whether the update click waits before posting the message.
	 */
	private boolean updateFlag=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_setting_layout);
		initView();
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.seting_title);
		ApiRequester.getInstance().request(mContext, "/contacts/info", "uid", null, "com.kc.logic.check_contacts");
		KcApplication.getInstance().addActivity(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}

	private void initData() {
		// Same keys, defaults and priority as KcCallTypeSetingActivity; a userDialValue outside
		// "1" to "3" leaves the label text as it was.
		String hand_userdialvalue=KcUserConfig.getDataString(mContext, "hand_userdialvalue", "0");
		String userDialValue = KcUserConfig.getDataString(mContext, "userDialValue", "3");

		if("1".equals(hand_userdialvalue)){
			kc_seting_calltype.setText(R.string.call_log_text10);
		}else if ("1".equals(userDialValue)) {
			kc_seting_calltype.setText(R.string.call_log_text7);
		} else if ("2".equals(userDialValue)) {
			kc_seting_calltype.setText(R.string.account_call_set_capacity);
		} else if ("3".equals(userDialValue)) {
			kc_seting_calltype.setText(R.string.call_log_text5);
		}
		// Auto-answer defaults to on and keypad tone to off when nothing is stored; onClick uses
		// the same defaults, so the first tap always flips the state the user sees.
		if (KcUserConfig.getDataBoolean(mContext, "call_answer_switch", true)) {
			kc_seting_autoanswer.setBackgroundResource(R.drawable.kc_switch_open);
		} else {
			kc_seting_autoanswer.setBackgroundResource(R.drawable.kc_switch_close);
		}
		if (KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false)) {
			kc_seting_keyboradvoice.setBackgroundResource(R.drawable.kc_switch_open);
		} else {
			kc_seting_keyboradvoice.setBackgroundResource(R.drawable.kc_switch_close);
		}
		CustomLog.i("kcdebug", "更新链接"+KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl"));
		// An upgrade counts as available only when the stored URL is longer than five characters;
		// a value of five characters or fewer hides the hint and sets updateFlag false.
		if (KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl").length() > 5) {
			kc_setting_update_hint.setVisibility(View.VISIBLE);
			updateFlag=true;
		} else {
			kc_setting_update_hint.setVisibility(View.GONE);
			updateFlag=false;
		}
	}

	private void initView() {
		kc_seting_call = (RelativeLayout) findViewById(R.id.kc_seting_call);
		kc_seting_voice_detection = (RelativeLayout) findViewById(R.id.kc_seting_voice_detection);
		kc_seting_backups_contact = (RelativeLayout) findViewById(R.id.kc_seting_backups_contact);
		kc_setting_update = (RelativeLayout) findViewById(R.id.kc_setting_update);
		kc_setting_about = (RelativeLayout) findViewById(R.id.kc_setting_about);
		kc_seting_calltype = (TextView) findViewById(R.id.kc_seting_calltype);
		kc_setting_update_hint = (TextView) findViewById(R.id.kc_setting_update_hint);
		kc_seting_autoanswer = (ImageButton) findViewById(R.id.kc_seting_autoanswer);
		kc_seting_keyboradvoice = (ImageButton) findViewById(R.id.kc_seting_keyboradvoice);
		kc_seting_call.setOnClickListener(this);
		kc_seting_voice_detection.setOnClickListener(this);
		kc_seting_backups_contact.setOnClickListener(this);
		kc_setting_update.setOnClickListener(this);
		kc_setting_about.setOnClickListener(this);
		kc_seting_autoanswer.setOnClickListener(this);
		kc_seting_keyboradvoice.setOnClickListener(this);
	}


	 /**
	  * Starts the download through KcUpdateAPK.NotificationDowndload with the URL as stored at the
	  * moment of the tap.
	  */
	 final void startUpdateApk(){
		 new KcUpdateAPK(mContext).NotificationDowndload(KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl"), true, null);
		 
	 }
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_SendUpgradeMsg:
			// The progress dialog is dismissed first because the delayed path in onClick shows one
			// before posting this message.
			dismissProgressDialog();
			// The stored URL is read again here rather than trusting updateFlag, so the choice
			// reflects the value when the message is handled.
			if (KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl").length() > 5) {
				showYesNoDialog(
						getResources().getString(R.string.upgrade_check_title),
						KcUserConfig.getDataString(mContext, "JKey_UpgradeInfo"),
						getResources().getString(R.string.ok),
						getResources().getString(R.string.cancel),new okUpgradeBtnListener(this),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				}, null);
			} else {
				mToast.show("您的3G版本已是最新版本，无需升级！", Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Positive button of the upgrade dialog; it closes the dialog, then starts the download
	 * through the outer activity.
	 */
	class okUpgradeBtnListener implements DialogInterface.OnClickListener {
		final KcSetingActivity activity;

		okUpgradeBtnListener(KcSetingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
				activity.startUpdateApk();
		}
	}

	@Override
	public void onClick(View v) {
		// KcUtil.isFastDoubleClick guards every branch, so a rapid second tap on any row is
		// dropped.
		if (!KcUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.kc_seting_call:
				startActivity(this, KcCallTypeSetingActivity.class);
				break;
			case R.id.kc_seting_autoanswer:
				// Reads the current value, writes its inverse and swaps the drawable, keeping view
				// and store in step without rerunning initData.
				if (KcUserConfig.getDataBoolean(mContext, "call_answer_switch", true)) {
					KcUserConfig.setData(mContext, "call_answer_switch", false);
					kc_seting_autoanswer.setBackgroundResource(R.drawable.kc_switch_close);
				} else {
					KcUserConfig.setData(mContext, "call_answer_switch", true);
					kc_seting_autoanswer.setBackgroundResource(R.drawable.kc_switch_open);
				}
				break;
			case R.id.kc_seting_keyboradvoice:
				if (KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false)) {
					KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
					kc_seting_keyboradvoice.setBackgroundResource(R.drawable.kc_switch_close);
				} else {
					KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, true);
					kc_seting_keyboradvoice.setBackgroundResource(R.drawable.kc_switch_open);
				}
				break;
			case R.id.kc_seting_voice_detection:
				// The voice check screen opens only when KcUtil.isNoNetWork reports false.
				if (!KcUtil.isNoNetWork(mContext)) {
					startActivity(this, KcVoiceDetectionActivity.class);
				}
				break;
			case R.id.kc_seting_backups_contact:
				// Contacts backup is opened through KcUtil.startActivity with a fixed code rather
				// than a class.
				KcUtil.startActivity("3008", mContext);
				break;
			case R.id.kc_setting_update:
				// Without a network the tap does nothing. With no qualifying URL, a progress
				// dialog shows and the message arrives 1000 ms later; with updateFlag true it is
				// sent at once.
				if (KcUtil.isCurrentNetworkAvailable(mContext)) {
					if (!updateFlag) {
						loadProgressDialog(getResources().getString(R.string.upgrade_checking_version));
						mBaseHandler.sendEmptyMessageDelayed(MSG_ID_SendUpgradeMsg, 1000);
					} else {
						mBaseHandler.sendEmptyMessage(MSG_ID_SendUpgradeMsg);
					}
				}
				break;
			case R.id.kc_setting_about:
				startActivity(this, KcAboutActivity.class);
				break;
			}
		}
	}
}
