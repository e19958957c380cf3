package com.zalrara.base.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sangcall.mini1.R;
import com.zalrara.base.dataprovider.DfineAction;

/**
 * A dialog shown as a screen of its own, for a business told in extra "business": "NetworkError"
 * (no network) offers the phone's network settings.
 */
public class CustomDialogActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_custom_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(R.string.prompt);
		((TextView) findViewById(R.id.dialog_message)).setText(DfineAction.NETWORK_INVISIBLE);
		Button ok = (Button) findViewById(R.id.dialog_ok);
		ok.setText(R.string.ok);
		ok.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.dialog_cancel);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.dialog_ok && "NetworkError".equals(getIntent().getStringExtra("business"))) {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
		finish();
	}
}
