package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.common.KcMd5;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpsClient;
import com.zalrara.base.tcp.KcLoginPacket;
import com.zalrara.json.me.JSONObject;
import com.zalrara.netphone.KcMainActivity;
import com.sangcall.mini1.R;

import java.util.Hashtable;

/** Signs in with a phone number (extra PhoneNumber) and password; links to finding the password. */
public class KcLoginActivity extends KcBaseActivity implements View.OnClickListener {
	private EditText phoneEdit, passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login);
		initTitleNavBar();
		mTitleTextView.setText(R.string.login_button);
		showLeftNavaBtn(R.drawable.kc_back);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		String phone = getIntent().getStringExtra("PhoneNumber");
		if (phone != null) {
			phoneEdit.setText(phone.replaceAll("-", ""));
		}
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_find_password).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.login_find_password) {
			startActivity(new Intent(this, KcFindPwdActivity.class).putExtra("phoneNumber", phoneEdit.getText().toString()));
			return;
		}
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter("com.kc.logic.login"));
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("account", phoneEdit.getText().toString());
		params.put("passwd", KcMd5.md5(passwordEdit.getText().toString()));
		params.put("netmode", KcLoginPacket.getNetTypeString());
		params.put("ptype", Build.MODEL);
		loadProgressDialog(getString(R.string.login_button));
		KcHttpsClient.GetHttps(this, params);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("msg"));
			if (!"0".equals(json.getString("result"))) {
				mToast.show(json.getString("reason"));
				return;
			}
			KcUserConfig.setData(context, "PREFS_ID_OF_KC", json.getString("uid"));
			KcUserConfig.setData(context, "PREFS_PASSWORD_OF_KC", passwordEdit.getText().toString());
			String check = json.getString("check");
			if ("true".equals(check)) {
				KcUserConfig.setData(context, "PREFS_PHONE_NUMBER", json.getString("mobile"));
			} else {
				KcUserConfig.setData(context, "JKey_PBPhoneNumber", json.getString("mobile"));
				KcUserConfig.setData(context, "JKey_BindPhoneNumberHint", json.getString("msg2"));
			}
			mToast.show(json.getString("reason"));
			startActivity(new Intent(this, KcMainActivity.class).putExtra("indicator", 0).putExtra("check", check)
					.putExtra("msg1", json.getString("msg1")).putExtra("firstreg", json.getString("firstreg")));
			sendBroadcast(new Intent("com.kc.succeed_register").putExtra("packname", getPackageName()));
			finish();
		} catch (Exception e) {
			mToast.show(getString(R.string.servicer_busying));
		}
	}
}
