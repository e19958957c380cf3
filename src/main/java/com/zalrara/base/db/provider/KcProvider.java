package com.zalrara.base.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own tables at content://DfineAction.projectAUTHORITY/TABLE: rich messages and their
 * parts, the make-money offers, the notices and the click statistics.
 */
public class KcProvider extends ContentProvider {
	private static final String[] TABLES = {
			"rich_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, msg_type TEXT, msg_type_name TEXT,"
					+ " msg_style INTEGER, effect_time TEXT, top_flag INTEGER, create_time TEXT)",
			"rich_message_content (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, msg_title TEXT, summary TEXT,"
					+ " img_url TEXT, jump_type TEXT, jump_btn_title TEXT, jump_url TEXT, img_index INTEGER)",
			"more_app (_id INTEGER PRIMARY KEY AUTOINCREMENT, moreappname TEXT, moreappdownurl TEXT, moreappicon TEXT,"
					+ " moreapppkgversion TEXT, moreapptips TEXT, moreappdes TEXT, moreapptype TEXT, moreapptarget TEXT,"
					+ " moreappisshowimg TEXT, moreappshowimgtype TEXT, moreappshowdescription TEXT)",
			"notice (_id INTEGER PRIMARY KEY AUTOINCREMENT, notice_id TEXT, messageid TEXT, messagebody TEXT,"
					+ " messagetime TEXT, messagetype TEXT, messagelink TEXT)",
			"action (_id INTEGER PRIMARY KEY AUTOINCREMENT, activity_id INTEGER, action_type TEXT, click_time TEXT,"
					+ " used_time TEXT)" };
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "kc.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String table : TABLES) {
					db.execSQL("CREATE TABLE " + table);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	static Uri uri(String table) {
		return Uri.parse("content://" + com.zalrara.base.dataprovider.DfineAction.projectAUTHORITY + "/" + table);
	}

	static Cursor select(Context context, String table, String selection, String[] args) {
		return context.getContentResolver().query(uri(table), null, selection, args, null);
	}
}
