/*
 * Shows an about screen with the app's version text and a service phone number, and lets the user
 * call that number. init reads the number from KcUserConfig and falls back to a fixed number when
 * the stored string is empty, then keeps it in callNumber. Tapping the number opens a yes/no
 * dialog, and both buttons receive that same number: one dials through KcUtil.callNumber, the
 * other through KcUtil.LocalCallNumber.
 */
package com.zalrara.base.activity.setting;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.sangcall.mini1.R;

/**
 * about us詳細内容
 *
 */
public class KcAboutActivity extends KcBaseActivity implements View.OnClickListener {
	private TextView kc_about_server_phone;
	private TextView kc_about_server_qq;
	private TextView kc_vesion;
	/**
	 * Number shown on screen and handed to both dialog listeners; it is set once in init, before
	 * any click can read it.
	 */
	private String callNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_seting_about_layout);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.about_title);
		init();
		KcApplication.getInstance().addActivity(this);
	}


	private void init() {
		kc_about_server_phone = (TextView) findViewById(R.id.kc_about_server_phone);
		kc_about_server_qq = (TextView) findViewById(R.id.kc_about_server_qq);
		kc_vesion = (TextView) findViewById(R.id.kc_vesion);
		kc_vesion.setText(getVersion());
		callNumber = KcUserConfig.getDataString(mContext, "service_phone");
		kc_about_server_qq.setText("100000000");
		// The fallback applies only when the stored value has zero length, so any non-empty stored
		// value, even one of spaces, is shown unchanged.
		if (callNumber.length() > 0) {
			kc_about_server_phone.setText(callNumber);
		} else {
			callNumber = "0755-12345678";
			kc_about_server_phone.setText(callNumber);
		}
		kc_about_server_phone.setOnClickListener(this);
	}

	/**
	 * Joins the version_numer resource text directly to the package's versionName with no
	 * separator; if the package lookup throws, it logs the trace and returns the version_unkown
	 * text, so callers always get a string.
	 */
	public String getVersion() {
		String version = null;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = getString(R.string.version_numer) + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = getString(R.string.version_unkown);
		}
		return version;
	}

	/**
	 * Reports whether an account exists by delegating to KcUtil.checkHasAccount.
	 */
	protected boolean isLogin() {
		return KcUtil.checkHasAccount(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kc_about_server_phone:
			// The positive button dials through the app and the negative button, labelled with
			// phone_call, dials with the device; no listener is given for a third choice.
			showYesNoDialog(getResources().getString(R.string.prompt), "您可以选择3G免费电话或本地手机拨打客服热线", "3G拨打", getResources()
					.getString(R.string.phone_call), new OkBtnListener(this, callNumber), new CancelBtnListener(this, callNumber),
					null);
			break;
		}
	}

	/**
	 * Positive-button handler; holds the number captured when the dialog is built and calls
	 * KcUtil.callNumber with fixed label and location strings and an empty last argument.
	 */
	class OkBtnListener implements DialogInterface.OnClickListener {
		private String callNumber = "";
		final KcAboutActivity activity;

		public OkBtnListener(KcAboutActivity activiy, String callNumber) {
			this.activity = activiy;
			this.callNumber = callNumber;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			KcUtil.callNumber("客服电话", callNumber, "深圳", activity.mContext, "");
		}
	}

	/**
	 * Negative-button handler; it passes the captured number to KcUtil.LocalCallNumber, so this
	 * side of the dialog also places a call instead of only closing it.
	 */
	class CancelBtnListener implements DialogInterface.OnClickListener {
		private String callNumber = "";
		final KcAboutActivity activity;

		public CancelBtnListener(KcAboutActivity activiy, String callNumber) {
			this.activity = activiy;
			this.callNumber = callNumber;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			KcUtil.LocalCallNumber(activity.mContext, callNumber);
		}

	}
}
