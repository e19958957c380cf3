package com.zalrara.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrara.base.item.KcContactItem;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/**
 * The contacts picked for an invite, each with a delete button (message 121 with the contact as
 * "delContact"), and a last row that adds more (message 122).
 */
public class KcSelectContactListAdapter extends BaseAdapter {
	private final Context context;
	private final Handler handler;
	private ArrayList<KcContactItem> data = new ArrayList<KcContactItem>();

	public KcSelectContactListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setData(ArrayList<KcContactItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size() + 1;
	}

	public Object getItem(int position) {
		return position < data.size() ? data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.kc_select_contact_item, parent, false);
		TextView name = (TextView) row.findViewById(R.id.select_contact_name);
		View button = row.findViewById(R.id.select_contact_btn);
		final KcContactItem contact = (KcContactItem) getItem(position);
		if (contact == null) {
			name.setText(R.string.invite_add_contact);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					handler.sendEmptyMessage(122);
				}
			});
		} else {
			name.setText(contact.mContactName + " " + contact.mContactPhoneNumber);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = handler.obtainMessage(121);
					Bundle bundle = new Bundle();
					bundle.putParcelable("delContact", contact);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			});
		}
		return row;
	}
}
