package com.zalrara.base.activity.calllog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcCallLogListItem;
import com.sangcall.mini1.R;

/** The calls with one number (extra CALLLOGDETAILSDATA): each call's kind, time and length; call or text the number. */
public class KcCallLogDetailsActivity extends Activity implements View.OnClickListener {
	private static final String[] KINDS = { "", "来电", "去电", "未接" };
	private KcCallLogItem first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_calllog_details);
		KcCallLogListItem row = (KcCallLogListItem) getIntent().getSerializableExtra("CALLLOGDETAILSDATA");
		first = row.getFirst();
		((TextView) findViewById(R.id.calllog_details_name)).setText(
				KcUtil.isNull(first.callName) ? first.callNumber : first.callName);
		((TextView) findViewById(R.id.calllog_details_number)).setText(
				KcUtil.isNull(first.local) ? first.callNumber : first.callNumber + " " + first.local);
		StringBuilder calls = new StringBuilder();
		for (KcCallLogItem call : row.getChilds()) {
			int kind = Integer.parseInt(call.ctype);
			calls.append(kind < KINDS.length ? KINDS[kind] : "").append(' ')
					.append(KcUtil.kc_times_conversion_forcallog_too(call.calltimestamp)).append(' ')
					.append(call.calltimelength).append('\n');
		}
		((TextView) findViewById(R.id.calllog_details_calls)).setText(calls.toString().trim());
		findViewById(R.id.calllog_details_call).setOnClickListener(this);
		findViewById(R.id.calllog_details_sms).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (KcUtil.isFastDoubleClick()) {
			return;
		}
		if (v.getId() == R.id.calllog_details_call) {
			KcUtil.callNumber(first.callName, first.callNumber, first.local, this, null);
		} else {
			KcUtil.smsShare(this, "", first.callNumber);
		}
	}
}
