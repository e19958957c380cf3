package com.zalrara.base.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送短信监听类
 */
public class ReceiverNoteObserver extends ContentObserver {
	/**
	 * 发件箱
	 */
	Timer outboxTimer;
	/**
	 * 收件箱
	 */
	Timer inboxTimer;
	Handler mHandler = null;
	public ReceiverNoteObserver(Handler handler) {
		super(handler);
		mHandler = handler;
	}
	@Override
	public void onChange(boolean selfChange) {
		Cursor sent = null;
		Cursor receive = null;
		if (outboxTimer != null) {
			outboxTimer.cancel();
			outboxTimer = null;
		}
		if (inboxTimer != null) {
			inboxTimer.cancel();
			inboxTimer = null;
		}
		try {
			ContentResolver cr = KcApplication.getContext().getContentResolver();
			CustomLog.i("kcdebug", "监听到收件箱变化：" + cr);
			sent = cr.query(Uri.parse("content://sms/outbox"), new String[] { "body", "date" }, "body like ?", new String[] { "%3G%" }, "date desc limit 1");			
			receive = cr.query(Uri.parse("content://sms/inbox"), new String[] { "body", "date" }, "body like ?", new String[] { "%3G%" }, "date desc limit 1");
			CustomLog.i("kcdebug", "查询到的收件箱短信数：" + (receive == null ? 0 : receive.getCount()) + "--查询到的发件箱短信数：" + (sent == null ? 0 : sent.getCount()));
			if (receive != null && receive.moveToFirst()) {
				long date = receive.getLong(receive.getColumnIndex("date"));
				if (KcUtil.checkSMSTime(date, 30)) {
					final String content = receive.getString(0);
					CustomLog.i("kcdebug", "监听到收件箱变化：" + content);
					if (content != null && content.length() > 2) {
						int start = content.indexOf("验证码");
						if (start >= 0) {
							final int end = content.indexOf("，", start);
							if (end >= 0) {
								final String securityCodeStr = content.substring(start + 2, end);
								if (securityCodeStr != null) {
									final Timer timer = inboxTimer = new Timer();
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											Message msg = mHandler.obtainMessage();
											Bundle bundle = new Bundle();
											String securityCode = securityCodeStr.replaceAll("[^0-9]", "");
											bundle.putString("code", securityCode);
											msg.setData(bundle);
											msg.what = 32;
											mHandler.sendMessage(msg);
											timer.cancel(); // its one task done: the timer's thread ends
										}
									}, 2000);
								}
							}
						}
					}
				}
			}
			if (sent != null && sent.moveToFirst()) {
				long date = sent.getLong(sent.getColumnIndex("date"));
				if (KcUtil.checkSMSTime(date, 30)) {
					CustomLog.i("kcdebug", "捕获短信发送成功-----");
					final Timer timer = outboxTimer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(101);
							timer.cancel();
						}
					}, 2000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sent != null) {
				sent.close();
			}
			if (receive != null) {
				receive.close();
			}
		}
	}
}
