package com.zalrara.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcContactItem;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/**
 * Picks contacts: those in extra SELCONTACTDATALIST start checked; OK returns the checked ones
 * as SELECTCONTACTLIST.
 */
public class KcContactsSelectActivity extends KcBaseActivity {
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_select);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		showRightTxtBtn(getString(R.string.ok));
		mTitleTextView.setText(R.string.invite_add_contact);
		ArrayList<String> names = new ArrayList<String>();
		for (KcContactItem contact : KcPhoneCallHistory.CONTACTLIST) {
			names.add(contact.mContactName + " " + contact.mContactPhoneNumber);
		}
		list = (ListView) findViewById(R.id.contacts_select_list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		ArrayList<KcContactItem> selected = getIntent().getParcelableArrayListExtra("SELCONTACTDATALIST");
		for (int i = 0; selected != null && i < KcPhoneCallHistory.CONTACTLIST.size(); i++) {
			KcContactItem contact = KcPhoneCallHistory.CONTACTLIST.get(i);
			for (KcContactItem s : selected) {
				if (contact.mContactPhoneNumber.equals(s.mContactPhoneNumber)) {
					list.setItemChecked(i, true);
				}
			}
		}
	}

	@Override
	protected void HandleRightNavBtn() {
		ArrayList<KcContactItem> result = new ArrayList<KcContactItem>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < KcPhoneCallHistory.CONTACTLIST.size(); i++) {
			if (checked.get(i)) {
				result.add(KcPhoneCallHistory.CONTACTLIST.get(i));
			}
		}
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTCONTACTLIST", result));
		finish();
	}
}
