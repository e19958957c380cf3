/*
 * Lets the user choose between a default and a compatibility voice mode, stored as the boolean
 * jkey_dialtestmodelincall in KcUserConfig, and start a test call. onStart checks the radio button
 * matching the stored value each time the screen shows. The button launches IncallActivity with a
 * fixed called number and resource-based name text.
 */
package com.zalrara.base.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gl.softphone.IncallActivity;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.sangcall.mini1.R;

/**
 * 网络监测页面 语音线路检查
 * 
 */

public class KcVoiceDetectionActivity extends KcBaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup kc_seting_voice_choice;
	private RadioButton kc_seting_voice_defualt;
	private RadioButton kc_seting_voice_compatibility;
	private Button kc_seting_voice_btn;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The default button stores false and the compatibility button true; any other id leaves
		// the stored value unchanged.
		switch (checkedId) {
		case R.id.kc_seting_voice_defualt:
			KcUserConfig.setData(mContext, "jkey_dialtestmodelincall", false);
			break;
		case R.id.kc_seting_voice_compatibility:
			KcUserConfig.setData(mContext, "jkey_dialtestmodelincall", true);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_setting_voice_layout);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.account_voice_title);
		initView();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Defaults to false, so with nothing stored the default button is checked; checking it can
		// fire onCheckedChanged, which writes back the same value.
		boolean jKey_dialTestModelInCall = KcUserConfig.getDataBoolean(mContext, "jkey_dialtestmodelincall", false);
		if (jKey_dialTestModelInCall) {
			kc_seting_voice_compatibility.setChecked(true);
		} else {
			kc_seting_voice_defualt.setChecked(true);
		}

	}

	private void initView() {
		kc_seting_voice_choice =(RadioGroup)findViewById(R.id. kc_seting_voice_choice);
		kc_seting_voice_defualt =(RadioButton)findViewById(R.id. kc_seting_voice_defualt);
		kc_seting_voice_compatibility =(RadioButton)findViewById(R.id. kc_seting_voice_compatibility);
		kc_seting_voice_btn = (Button)findViewById(R.id. kc_seting_voice_btn);
		kc_seting_voice_choice.setOnCheckedChangeListener(this);
		kc_seting_voice_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops a rapid second tap so the test call screen is not launched twice.
				if(!KcUtil.isFastDoubleClick()){
				Intent intent = new Intent();
				// The name comes from a string resource, while called_num and local_name are fixed
				// strings passed to IncallActivity as extras rather than read from KcUserConfig.
				intent.putExtra("called_name", getResources().getString(R.string.account_voice_btn));
				intent.putExtra("called_num", "8801");
				intent.putExtra("local_name", "深圳");
				intent.setClass(mContext, IncallActivity.class);
				startActivity(intent);
				}
			}
		});

	}
}
