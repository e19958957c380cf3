package com.zalrara.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcContactItem;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/**
 * The dial pad's search hits: the contacts whose initials, pinyin or numbers hold the typed
 * digits (keypad letters count as their digits). A tap calls the contact.
 */
public class KcDialListAdapter extends BaseAdapter implements Filterable {
	private final Context context;
	private final KcContactItem notContact = new KcContactItem();

	public KcDialListAdapter(Context context) {
		this.context = context;
		// -10 marks the row of a number that is no contact.
		notContact.mIndex = -10;
	}

	@Override
	public int getCount() {
		// The count comes from the shared static list that publishResults fills.
		return KcPhoneCallHistory.CONTACTIONFOLIST.size();
	}

	/** The hit at position; past the hits, the row of a number that is no contact (mIndex -10). */
	@Override
	public Object getItem(int position) {
		return position < getCount() ? KcPhoneCallHistory.CONTACTIONFOLIST.get(position) : notContact;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kc_dial_list_item, parent, false);
		}
		final KcContactItem item = (KcContactItem) getItem(position);
		((TextView) convertView.findViewById(R.id.dial_item_name)).setText(item.mContactName);
		((TextView) convertView.findViewById(R.id.dial_item_number)).setText(item.mContactPhoneNumber);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!KcUtil.isFastDoubleClick()) {
					KcUtil.callNumber(item.mContactName, item.mContactPhoneNumber, null, context, null);
				}
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// performFiltering runs off the UI thread. A null constraint becomes the text
				// "null".
				results.values = search(String.valueOf(constraint));
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The shared list is replaced only here, and publishResults runs on the UI thread.
				KcPhoneCallHistory.CONTACTIONFOLIST.clear();
				KcPhoneCallHistory.CONTACTIONFOLIST.addAll((ArrayList<KcContactItem>) results.values);
				notifyDataSetChanged();
			}
		};
	}

	/** Initial matches first, then pinyin matches, then number matches; mIndex is where it matched. */
	static ArrayList<KcContactItem> search(String digits) {
		ArrayList<KcContactItem> initials = new ArrayList<KcContactItem>();
		ArrayList<KcContactItem> pinyin = new ArrayList<KcContactItem>();
		ArrayList<KcContactItem> numbers = new ArrayList<KcContactItem>();
		// A copy of CONTACTLIST, so the loop reads a fixed snapshot.
		for (KcContactItem c : new ArrayList<KcContactItem>(KcPhoneCallHistory.CONTACTLIST)) {
			// Each contact lands in one group at most, and the first test that matches wins. For
			// example, digits "53" with initials "536" is an initial hit with mIndex 0. Pinyin
			// digits "94853" would give mIndex 3.
			if (c.mContactFirstUpperToNumber.startsWith(digits)) {
				// Initial and pinyin hits are the contact objects themselves, so mIndex is written
				// on the shared contacts.
				c.mIndex = 0;
				initials.add(c);
			} else if (c.mContactPYToNumber.contains(digits)) {
				c.mIndex = c.mContactPYToNumber.indexOf(digits);
				pinyin.add(c);
			} else {
				for (String number : c.phoneNumList) {
					if (number.contains(digits)) {
						c = c.copy(); // the hit shows the matched number; the contact keeps its own
						c.mIndex = number.indexOf(digits);
						c.mContactPhoneNumber = number;
						numbers.add(c);
						// Only the first matching number of a contact is shown.
						break;
					}
				}
			}
		}
		initials.addAll(pinyin);
		initials.addAll(numbers);
		return initials;
	}
}
