package com.zalrara.base.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.zalrara.base.common.KcUtil;

/**
 * 发送短信监听类: tells handler (MSG_SMS_SENT) when a message has just gone out, e.g. the share SMS
 * that a web page asked for.
 */
public class SendNoteObserver extends ContentObserver {
	public static final int MSG_SMS_SENT = 102;
	private final Handler mHandler;
	private final Context mContext;

	public SendNoteObserver(Handler handler, Context context) {
		super(handler);
		mHandler = handler;
		mContext = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor sent = mContext.getContentResolver().query(Uri.parse("content://sms/outbox"), new String[] { "date" },
				null, null, "date desc limit 1");
		if (sent != null) {
			if (sent.moveToFirst() && KcUtil.checkSMSTime(sent.getLong(0), 30)) {
				mHandler.sendEmptyMessage(MSG_SMS_SENT);
			}
			sent.close();
		}
	}
}
