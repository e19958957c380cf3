/*
 * Dialog button handler that ignores which button was pressed. It logs an analytics event, deletes
 * the whole call history through KcPhoneCallHistory, closes the title dropdown, resets its arrow
 * to the down image and restores the title text.
 */
package com.zalrara.base.fragment;

import android.content.DialogInterface;

import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

class DeleteAllCallLogListener implements DialogInterface.OnClickListener {
	final KcDialFragment fragment;

	DeleteAllCallLogListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(fragment.mContext, "djPhoneMenuDeleteAllClick");
		KcPhoneCallHistory.delAllCallLog(fragment.mContext);
		fragment.setTitleDlog(false);
		KcDialFragment.iv_title_right_icon.setImageResource(R.drawable.title_right_down);
		fragment.setTitleText();
	}
}
