package com.zalrara.base.activity.calllog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcCallLogListItem;
import com.sangcall.mini1.R;

/** The calls with one number (extra CALLLOGDETAILSDATA): each call's kind and time. */
public class KcCallLogDetailsActivity extends Activity {
	private static final String[] KINDS = { "", "来电", "去电", "未接" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_calllog_details);
		KcCallLogListItem row = (KcCallLogListItem) getIntent().getSerializableExtra("CALLLOGDETAILSDATA");
		KcCallLogItem first = row.getFirst();
		((TextView) findViewById(R.id.calllog_details_name)).setText(
				KcUtil.isNull(first.callName) ? first.callNumber : first.callName);
		StringBuilder calls = new StringBuilder();
		for (KcCallLogItem call : row.getChilds()) {
			int kind = Integer.parseInt(call.ctype);
			calls.append(kind < KINDS.length ? KINDS[kind] : "").append(' ')
					.append(KcUtil.kc_times_conversion_forcallog_too(call.calltimestamp)).append('\n');
		}
		((TextView) findViewById(R.id.calllog_details_calls)).setText(calls.toString().trim());
	}
}
