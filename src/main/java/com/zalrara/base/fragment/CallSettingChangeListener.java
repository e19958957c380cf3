/*
 * Applies the dial mode picked in the call-setting radio group. For each recognised choice it
 * records an analytics event, stores the mode through KcUserConfig, relabels the right navigation
 * button, sets the static KcDialFragment.iscall flag and closes the setting dialog. When
 * KcMainActivity.isDoubleCallBtn is set, it also sends the fragment's is_double_btn broadcast.
 * Unknown ids return without any change.
 */
package com.zalrara.base.fragment;

import android.widget.RadioGroup;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.netphone.KcMainActivity;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

class CallSettingChangeListener implements RadioGroup.OnCheckedChangeListener {
	final KcDialFragment fragment;

	CallSettingChangeListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		default:
			return;
		// The label depends on the network at the moment of choosing: call_dial on Wi-Fi,
		// call_back otherwise. userDialValue becomes 2.
		case R.id.rb_call_can:
			MobclickAgent.onEvent(fragment.mContext, "Rec_DialSet_Intel");
			if (KcUtil.isWifi(fragment.mContext))
				fragment.mBtnNavRightTv.setText(R.string.call_dial);
			else
				fragment.mBtnNavRightTv.setText(R.string.call_back);
			KcUserConfig.setData(fragment.mContext,
					"userDialValue", "2");
			// Each automatic mode resets hand_userdialvalue to 0, which cancels an earlier manual
			// choice.
			KcUserConfig.setData(fragment.mContext,
					"hand_userdialvalue", "0");
			KcDialFragment.iscall = false;
			fragment.showDialogCallSetting(false);
			if (KcMainActivity.isDoubleCallBtn)
				fragment.mContext
						.sendBroadcast(fragment.is_double_btn);
			return;
		case R.id.rb_call_back:
			MobclickAgent.onEvent(fragment.mContext, "Rec_DialSet_Back");
			KcUserConfig.setData(fragment.mContext,
					"userDialValue", "3");
			KcUserConfig.setData(fragment.mContext,
					"hand_userdialvalue", "0");
			fragment.mBtnNavRightTv.setText(R.string.call_back);
			fragment.showDialogCallSetting(false);
			KcDialFragment.iscall = false;
			if (KcMainActivity.isDoubleCallBtn)
				fragment.mContext
						.sendBroadcast(fragment.is_double_btn);
			return;
		case R.id.rb_call_soft:
			MobclickAgent.onEvent(fragment.mContext, "Rec_DialSet_Direct");
			KcUserConfig.setData(fragment.mContext,
					"userDialValue", "1");
			KcUserConfig.setData(fragment.mContext,
					"hand_userdialvalue", "0");
			fragment.mBtnNavRightTv.setText(R.string.call_dial);
			KcDialFragment.iscall = false;
			fragment.showDialogCallSetting(false);
			if (KcMainActivity.isDoubleCallBtn)
				fragment.mContext
						.sendBroadcast(fragment.is_double_btn);
			return;
		// Manual mode only sets hand_userdialvalue to 1 and leaves userDialValue unchanged, so the
		// earlier automatic choice is kept. It is the one case that sets iscall to true.
		case R.id.rb_call_hand:
			MobclickAgent.onEvent(fragment.mContext, "Rec_DialSet_Manual");
			fragment.mBtnNavRightTv.setText(R.string.call_dial_my);
			KcUserConfig.setData(fragment.mContext,
					"hand_userdialvalue", "1");
			fragment.showDialogCallSetting(false);
			KcDialFragment.iscall = true;
			if (KcMainActivity.isDoubleCallBtn) {
				fragment.mContext
						.sendBroadcast(fragment.is_double_btn);
				return;
			}
		}
	}
}
