package com.zalrara.base.activity.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcCallLogListItem;
import com.sangcall.mini1.R;

/** A contact's details; contact_type 1 opens it from a call-log row (extra CALLLOGDETAILSDATA). */
public class KcContactsDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_details);
		if (getIntent().getIntExtra("contact_type", 0) == 1) {
			KcCallLogItem call = ((KcCallLogListItem) getIntent().getSerializableExtra("CALLLOGDETAILSDATA")).getFirst();
			((TextView) findViewById(R.id.contact_details_name)).setText(call.callName);
			((TextView) findViewById(R.id.contact_details_number)).setText(call.callNumber);
		}
	}
}
