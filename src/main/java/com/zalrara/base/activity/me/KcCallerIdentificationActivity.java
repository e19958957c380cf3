package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrara.base.activity.KcBaseActivity;
import com.sangcall.mini1.R;

/**
 * The show-number service: extra cidData holds {status, flag, renewal_time}, or is absent (the account
 * page asks for it on its first visit only); then it asks the KC server as the account page does.
 */
public class KcCallerIdentificationActivity extends KcBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_detail_text);
		initTitleNavBar();
		mTitleTextView.setText(R.string.cid_title);
		showLeftNavaBtn(R.drawable.kc_back);
		Bundle data = getIntent().getBundleExtra("cidData");
		String[] cid = data == null ? null : data.getStringArray("cidData");
		if (cid == null) {
			kcBroadcastReceiver = new KcBroadcastReceiver();
			KcAccountActivity.searchCidState(mContext, kcBroadcastReceiver);
		}
		show(cid);
	}

	private void show(String[] cid) {
		((TextView) findViewById(R.id.detail_text)).setText(cid == null ? ""
				: getString("0".equals(cid[0]) ? R.string.cid_closed : R.string.cid_open, cid[2]));
	}

	/** The caller-ID state it asked for. */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		show((String[]) KcAccountActivity.detail(this, intent));
	}
}
