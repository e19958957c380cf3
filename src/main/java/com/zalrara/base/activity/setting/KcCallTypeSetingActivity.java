/*
 * Lets the user pick one dial mode and stores it in KcUserConfig as two keys: userDialValue ("1",
 * "2" or "3" for rb_call_soft, rb_call_can, rb_call_back) and hand_userdialvalue ("1" when
 * rb_call_hand is chosen, else "0"). onStart maps the stored pair back to a checked button each
 * time the screen shows, and KcSetingActivity reads the same keys and defaults to build its label.
 */
package com.zalrara.base.activity.setting;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.sangcall.mini1.R;

/**
 * 拨打电话设定
 *
 */

public class KcCallTypeSetingActivity extends KcBaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_call_setting;
	private RadioButton rb_call_back;
	private RadioButton rb_call_soft;
	private RadioButton rb_call_can;
	private RadioButton rb_call_hand;
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each of the first three choices writes its mode and clears the hand flag, while
		// rb_call_hand sets only the flag and leaves userDialValue as it was, so the earlier mode
		// stays stored underneath.
		switch (checkedId) {
		case R.id.rb_call_back:
			KcUserConfig.setData(mContext, "userDialValue", "3");
			KcUserConfig.setData(mContext, "hand_userdialvalue", "0");
			break;
		case R.id.rb_call_soft:
			KcUserConfig.setData(mContext, "userDialValue", "1");
			KcUserConfig.setData(mContext, "hand_userdialvalue", "0");
			break;
		case R.id.rb_call_can:
			KcUserConfig.setData(mContext, "userDialValue", "2");
			KcUserConfig.setData(mContext, "hand_userdialvalue", "0");
			break;
		case R.id.rb_call_hand:
			KcUserConfig.setData(mContext, "hand_userdialvalue", "1");
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_setting_calltype);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.seting_calltyp_title);
		rg_call_setting =(RadioGroup)findViewById(R.id. rg_call_setting);
		rb_call_back =(RadioButton)findViewById(R.id. rb_call_back);
		rb_call_soft =(RadioButton)findViewById(R.id. rb_call_soft);
		rb_call_can =(RadioButton)findViewById(R.id. rb_call_can);
		rb_call_hand =(RadioButton)findViewById(R.id. rb_call_hand);
		rg_call_setting.setOnCheckedChangeListener(this);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Defaults "0" and "3" mean that with nothing stored rb_call_back is checked. The hand
		// flag is tested first, so it wins over any userDialValue, and a userDialValue outside "1"
		// to "3" leaves no button checked. Checking a button here can fire onCheckedChanged, which
		// writes back the values just read.
		String hand_userdialvalue=KcUserConfig.getDataString(mContext, "hand_userdialvalue", "0");
		String userDialValue = KcUserConfig.getDataString(mContext, "userDialValue", "3");
		 if("1".equals(hand_userdialvalue)){
			
			 rb_call_hand.setChecked(true);	
		 }else if ("1".equals(userDialValue)) {
			 rb_call_soft.setChecked(true);
		} else if ("2".equals(userDialValue)) {
			 rb_call_can.setChecked(true);
		} else if ("3".equals(userDialValue)) {
			 rb_call_back.setChecked(true);
		}
	}
}
