package com.zalrara.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcContactItem;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/**
 * The contacts tab's rows: each contact's name and number, under its index letter where a new
 * letter starts; the row's call button calls the contact.
 */
public class KcContactsListAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<KcContactItem> rows = new ArrayList<KcContactItem>();

	public KcContactsListAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<KcContactItem> data) {
		rows = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kc_contacts_list_item, parent, false);
		}
		final KcContactItem item = rows.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.contacts_item_letter);
		letter.setText(item.mContactFirstLetter);
		letter.setVisibility(position == 0 || !item.mContactFirstLetter.equals(rows.get(position - 1).mContactFirstLetter)
				? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.contacts_item_name)).setText(item.mContactName);
		((TextView) convertView.findViewById(R.id.contacts_item_number)).setText(item.mContactPhoneNumber);
		convertView.findViewById(R.id.contacts_item_call).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!KcUtil.isFastDoubleClick()) {
					KcUtil.callNumber(item.mContactName, item.mContactPhoneNumber, null, context, null);
				}
			}
		});
		return convertView;
	}

	/** The first row under letter, or under a later letter; -1 when there is none. */
	public int positionOf(String letter) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).mContactFirstLetter.compareTo(letter) >= 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The contacts that keyword finds, all for none. Digits find as on the dial pad (keypad digits
	 * of the initials, then of the pinyin, then the numbers); other text finds the contacts whose
	 * initials start with it, or whose pinyin or name holds it, in the list's order.
	 */
	public static ArrayList<KcContactItem> search(String keyword) {
		if (keyword.matches("[0-9]+")) {
			return KcDialListAdapter.search(keyword);
		}
		String key = keyword.toUpperCase();
		ArrayList<KcContactItem> hits = new ArrayList<KcContactItem>();
		for (KcContactItem c : new ArrayList<KcContactItem>(KcPhoneCallHistory.CONTACTLIST)) {
			if (c.mContactFirstUpper.startsWith(key) || c.mContactPY.contains(key) || c.mContactName.toUpperCase().contains(key)) {
				hits.add(c);
			}
		}
		return hits;
	}
}
