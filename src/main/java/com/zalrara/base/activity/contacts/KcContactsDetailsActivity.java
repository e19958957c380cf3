package com.zalrara.base.activity.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcCallLogListItem;
import com.zalrara.base.item.KcContactItem;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/**
 * A contact's numbers, each with its area and carrier, to call or text: the loaded contact of
 * extra contact_id, or (contact_type 1) the one with the number of a call-log row (extra
 * CALLLOGDETAILSDATA); a number that is no contact shows alone.
 */
public class KcContactsDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_details);
		KcCallLogItem call = getIntent().getIntExtra("contact_type", 0) == 1
				? ((KcCallLogListItem) getIntent().getSerializableExtra("CALLLOGDETAILSDATA")).getFirst() : null;
		String number = call == null ? null : KcPhoneCallHistory.removePrefix(call.callNumber);
		KcContactItem contact = null;
		for (KcContactItem c : new ArrayList<KcContactItem>(KcPhoneCallHistory.CONTACTLIST)) {
			if (call == null ? c.mContactId.equals(getIntent().getStringExtra("contact_id")) : c.phoneNumList.contains(number)) {
				contact = c;
				break;
			}
		}
		if (contact == null && call != null) {
			contact = new KcContactItem();
			contact.mContactName = KcUtil.isNull(call.callName) ? number : call.callName;
			contact.phoneNumList.add(number);
			contact.localNameList.add(KcPhoneCallHistory.getLocalName(this, number));
		}
		ArrayList<KcContactItem> data = new ArrayList<KcContactItem>();
		if (contact != null) {
			data.add(contact);
			((TextView) findViewById(R.id.contact_details_name)).setText(contact.mContactName);
		}
		((ListView) findViewById(R.id.contact_details_list)).setAdapter(new KcContactDetailsAdapter(this, data, 0));
	}
}
