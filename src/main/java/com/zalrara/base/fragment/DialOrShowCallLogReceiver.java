/*
 * Handles three broadcast actions, tested in this order. A dial request checks the number from
 * getPhone and places a call through KcUtil.callNumber. A callback result toasts the reason field
 * of the JSON msg extra. A show-call-log request posts message 2 to mBaseHandler.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrara.base.common.KcJsonTool;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.item.KcContactItem;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

class DialOrShowCallLogReceiver extends BroadcastReceiver {
	final KcDialFragment fragment;

	DialOrShowCallLogReceiver(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		KcContactItem itemFromMap;
		String number;
		KcContactItem item;
		if ((action != null) && (action.equals("com.sangcall.dial.call"))) {
			String phone = fragment.getPhone();
			// Numbers under three characters, or containing * or #, are refused. An empty entry is
			// refused silently, with no toast.
			if ((phone.length() < 3) || (phone.contains("*")) || (phone.contains("#"))) {
				if (phone.length() > 0)
					Toast.makeText(
							fragment.mContext,
							fragment.resource.getString(R.string.invalide_phone),
							Toast.LENGTH_SHORT).show();
			} else if ((phone.contains("+")) && (phone.indexOf("+") > 0)) {
				// A plus sign is accepted only at index 0, so "+123" passes this check and "12+3"
				// is refused.
				Toast.makeText(
						fragment.mContext,
						fragment.resource.getString(R.string.invalide_phone),
						Toast.LENGTH_SHORT).show();
			} else {
				MobclickAgent.onEvent(fragment.mContext, "d3GallPhoneClick");
				// Dashes and spaces are removed before the check, so "12-34 56" becomes "123456".
				number = phone.trim().replaceAll("-", "").replaceAll(" ", "");
				if (KcUtil.checkPhone(number)) {
					itemFromMap = null;
					item = null;
					try {
						// The first adapter row supplies the contact name. If it is a real entry
						// (mIndex not -10) whose number has more than three characters and equals
						// the dialed one, the finally block calls with that name; otherwise this
						// block calls without a name. If reading the row throws, the exception is
						// swallowed and no call is placed.
						item = (KcContactItem) fragment.mListView.getAdapter().getItem(0);
						if (item.mIndex != -10) {
							itemFromMap = item;
						}
						if ((itemFromMap == null)
								|| (itemFromMap.mContactPhoneNumber == null)
								|| (itemFromMap.mContactPhoneNumber.length() <= 3)
								|| (!itemFromMap.mContactPhoneNumber.equals(number)))
							KcUtil.callNumber(null, number, null, fragment.mContext, intent.getStringExtra("callType"));

					} catch (Exception e) {

					} finally {
						if ((itemFromMap != null) && (itemFromMap.mContactPhoneNumber != null)
								&& (itemFromMap.mContactPhoneNumber.length() > 3)
								&& (itemFromMap.mContactPhoneNumber.equals(number)))
							KcUtil.callNumber(itemFromMap.mContactName, number, null, fragment.mContext,
									intent.getStringExtra("callType"));
					}
				} else {
					fragment.mToast.show(fragment.resource.getString(R.string.invalide_phone), Toast.LENGTH_SHORT);
				}
				// Sent whenever the format checks above pass, whether or not checkPhone accepted
				// the number.
				fragment.mContext.sendBroadcast(new Intent("RECEIVER_SET_EDITTECT_NULL"));
			}
			return;
		}
		if (action.equals("action_callback")) {
			try { // the server's answer to a callback: placed, or why not
				fragment.mToast.show(KcJsonTool.GetStringFromJSON(new JSONObject(intent.getStringExtra("msg")), "reason"));
			} catch (JSONException e) {
			}
			return;
		}
		if (action.equals("com.sangcall.show.calllog"))
			fragment.mBaseHandler.sendEmptyMessage(2);
	}
}
