package com.zalrara.base.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sangcall.mini1.R;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.DfineAction;

/**
 * A dialog shown as a screen of its own, for a business told in extra "business": "NetworkError"
 * (no network) offers the phone's network settings; "webtel" (a web page's tel: link, number in
 * "telphone") calls it through KC or through the phone. Extras may give the title, text and buttons.
 */
public class CustomDialogActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_custom_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(extra("messagetitle", getString(R.string.prompt)));
		((TextView) findViewById(R.id.dialog_message)).setText(extra("messagebody", DfineAction.NETWORK_INVISIBLE));
		Button ok = (Button) findViewById(R.id.dialog_ok);
		ok.setText(extra("messagebuttontext", getString(R.string.ok)));
		ok.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.dialog_cancel);
		cancel.setText(extra("negativeButtontext", getString(R.string.cancel)));
		cancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.dialog_ok && "NetworkError".equals(getIntent().getStringExtra("business"))) {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		} else if ("webtel".equals(getIntent().getStringExtra("business"))) { // a web page's tel: link
			String number = getIntent().getStringExtra("telphone");
			if (v.getId() == R.id.dialog_ok) {
				KcUtil.callNumber(null, number, null, this, null);
			} else {
				KcUtil.LocalCallNumber(this, number);
			}
		}
		finish();
	}

	private String extra(String name, String def) {
		return getIntent().hasExtra(name) ? getIntent().getStringExtra(name) : def;
	}
}
