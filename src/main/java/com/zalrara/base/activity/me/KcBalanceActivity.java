package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrara.base.activity.KcBaseActivity;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/**
 * The balance in detail: extra balance_data from the account page, absent after its first visit;
 * then it asks the KC server for the wallet as the account page does.
 */
public class KcBalanceActivity extends KcBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_detail_text);
		initTitleNavBar();
		mTitleTextView.setText(R.string.balance_title);
		showLeftNavaBtn(R.drawable.kc_back);
		Bundle data = getIntent().getBundleExtra("balance_data");
		if (data == null) {
			kcBroadcastReceiver = new KcBroadcastReceiver();
			KcAccountActivity.searchBalance(mContext, kcBroadcastReceiver);
		}
		show(data);
	}

	private void show(Bundle data) {
		StringBuilder text = new StringBuilder();
		if (data != null) {
			text.append(getString(R.string.balance_detail, data.getString("balance", ""), data.getString("basicbalance", ""),
					data.getString("giftbalance", ""), data.getString("valid_date", ""), data.getString("callTime", "")))
					.append('\n').append(data.getString("balance_info", ""));
			ArrayList<String> packages = data.getStringArrayList("taocan");
			for (int i = 0; packages != null && i + 3 < packages.size(); i += 4) {
				text.append('\n').append(packages.get(i)).append(' ').append(packages.get(i + 1)).append(' ')
						.append(packages.get(i + 2)).append('~').append(packages.get(i + 3));
			}
		}
		((TextView) findViewById(R.id.detail_text)).setText(text);
	}

	/** The wallet it asked for. */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		show((Bundle) KcAccountActivity.detail(this, intent));
	}
}
