package com.zalrara.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalrara.base.item.KcNoticeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** The notices of the message centre; messagetype "0" marks an unread one. */
public class KcNotice {
	public static ArrayList<KcNoticeItem> noticeViewList = new ArrayList<KcNoticeItem>();

	public static boolean unreadMessages(Context context) {
		Cursor cursor = KcProvider.select(context, "notice", "messagetype=?", new String[] { "0" });
		try {
			return cursor != null && cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Keeps a pushed message (id, text, link) as an unread notice, timed now. */
	public static void insertNotice(Context context, String messageId, String body, String link) {
		ContentValues values = new ContentValues();
		values.put("notice_id", messageId);
		values.put("messageid", messageId);
		values.put("messagebody", body);
		values.put("messagetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		values.put("messagetype", "0");
		values.put("messagelink", link);
		context.getContentResolver().insert(KcProvider.uri("notice"), values);
	}

	/** Marks a notice read. */
	public static void updateNotice(Context context, String noticeId) {
		ContentValues values = new ContentValues();
		values.put("messagetype", "1");
		context.getContentResolver().update(KcProvider.uri("notice"), values, "notice_id=?", new String[] { noticeId });
	}

	/** Deletes a notice, and reads the list again. */
	public static void delNotice(Context context, String noticeId) {
		context.getContentResolver().delete(KcProvider.uri("notice"), "notice_id=?", new String[] { noticeId });
		loadNoticeData(context);
	}

	/** Reads the notices, newest first. */
	public static void loadNoticeData(Context context) {
		Cursor cursor = context.getContentResolver().query(KcProvider.uri("notice"), null, null, null, "_id desc");
		if (cursor != null) {
			noticeViewList.clear();
			while (cursor.moveToNext()) {
				KcNoticeItem item = new KcNoticeItem();
				item.notice_id = cursor.getString(cursor.getColumnIndex("notice_id"));
				item.messageid = cursor.getString(cursor.getColumnIndex("messageid"));
				item.messagebody = cursor.getString(cursor.getColumnIndex("messagebody"));
				item.messagetime = cursor.getString(cursor.getColumnIndex("messagetime"));
				item.messagetype = cursor.getString(cursor.getColumnIndex("messagetype"));
				item.messagelink = cursor.getString(cursor.getColumnIndex("messagelink"));
				noticeViewList.add(item);
			}
			cursor.close();
		}
	}
}
