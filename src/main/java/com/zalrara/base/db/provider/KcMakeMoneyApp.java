/*
 * Stores, reads and updates rows of a "more app" table through a content provider whose URI is
 * built from DfineAction.projectAUTHORITY and the table name. insertMoreApp clears the table and
 * then writes one row per app item taken from grouped lists. selectMoreApp reads the rows back and
 * groups them again, three at a time. getUserTarget loads a shared static map from the rows whose
 * show-image flag is "n". The two update methods set that flag on a thread pool, and every method
 * that changes data broadcasts "action.makemoney".
 */
package com.zalrara.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.item.KcMakeMoenyItemList;
import com.zalrara.base.item.KcMakeMoneyAppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class KcMakeMoneyApp {

	public final static String ID = "_id";

	//更多应用表
	public final static String TABLE_NAME_MORE = "more_app";
	public final static String PATH_SINGLE = TABLE_NAME_MORE + "/#";
	public final static String PATH_MULTIPLE = TABLE_NAME_MORE;
	public final static String MIME_ITEM_PREFIX = "vnd.android.cursor.item";
	public final static String MIME_DIR_PREFIX = "vnd.android.cursor.dir";
	public final static String MIME_ITEM = "vnd.skype.more_app";
	/**
	 * These follow Android's content type convention: the dir prefix marks a set of rows and the
	 * item prefix marks a single row of the same vendor type.
	 */
	public final static String MEME_TYPE_MULTIPLE = MIME_DIR_PREFIX + "/" + MIME_ITEM;
	public final static String MIME_TYPE_SINGLE = MIME_ITEM_PREFIX + "/" + MIME_ITEM;

	public static final String MORE_APP_NAME = "moreappname";
	public static final String MORE_APP_DOWN_URL = "moreappdownurl";
	public static final String MORE_APP_ICON = "moreappicon";
	public static final String MORE_APP_PKG_VERSION = "moreapppkgversion";
	public static final String MORE_APP_TIPS = "moreapptips";
	public static final String MORE_APP_DES = "moreappdes";
	public static final String MORE_APP_TYPE = "moreapptype";
	public static final String MORE_APP_TARGET = "moreapptarget";
	public static final String MORE_APP_IS_SHOWIMG = "moreappisshowimg";
	public static final String MORE_APP_SHOWIMG_TYPE = "moreappshowimgtype";
	public static final String MORE_APP_DESCRIPTION = "moreappshowdescription";

	public static void deleteMoreApp(Context context) {
		Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + TABLE_NAME_MORE);
		context.getContentResolver().delete(uri, null, null);
	}

	/**
	 * The caller's list is cleared only when the query returns a cursor, so a null cursor leaves
	 * it unchanged.
	 */
	public static void selectMoreApp(Context context, ArrayList<KcMakeMoenyItemList> kcMoreAppList) {
		Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + TABLE_NAME_MORE);
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			kcMoreAppList.clear();
			int position = 0;
			KcMakeMoenyItemList kcMoreAppItemList = null;
			KcMakeMoneyAppItem kcMoreAppItem = null;
			try {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// does not run and the list stays empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					kcMoreAppItemList =  new KcMakeMoenyItemList();
					kcMoreAppItem = new KcMakeMoneyAppItem();
					kcMoreAppItem.setTitle(cursor.getString(cursor.getColumnIndex(MORE_APP_NAME)));
					kcMoreAppItem.setApp_type(cursor.getString(cursor.getColumnIndex(MORE_APP_TYPE)));
					kcMoreAppItem.setDes(cursor.getString(cursor.getColumnIndex(MORE_APP_DES)));
					kcMoreAppItem.setDown_url(cursor.getString(cursor.getColumnIndex(MORE_APP_DOWN_URL)));
					kcMoreAppItem.setImgurl(cursor.getString(cursor.getColumnIndex(MORE_APP_ICON)));
					kcMoreAppItem.setTarget(cursor.getString(cursor.getColumnIndex(MORE_APP_TARGET)));
					kcMoreAppItem.setPkg_version(cursor.getString(cursor.getColumnIndex(MORE_APP_PKG_VERSION)));
					kcMoreAppItem.setTips(cursor.getString(cursor.getColumnIndex(MORE_APP_TIPS)));
					kcMoreAppItem.setTipsImage(cursor.getString(cursor.getColumnIndex(MORE_APP_IS_SHOWIMG)));
					kcMoreAppItem.setTipsImageType(cursor.getString(cursor.getColumnIndex(MORE_APP_SHOWIMG_TYPE)));
					kcMoreAppItem.setDescription(cursor.getString(cursor.getColumnIndex(MORE_APP_DESCRIPTION)));
					
					// position counts rows from 1 and drives the grouping below.
					position = position + 1;
					
					// This is the ceiling of position/3, so each run of three rows shares one
					// group id. Rows 1 to 3 get id 1, row 4 gets 1+1=2, and row 7 gets 2+1=3.
					kcMoreAppItemList.setId(position / 3 + ((position % 3) == 0 ? 0 : 1));
					

					// Groups are only created here and their ids rise, so a match is always the
					// most recently added group. A new id starts a new group.
					KcMakeMoenyItemList kcItemListResultFromSearch = isInMyMakeMoneyList(kcMoreAppItemList.getId(), kcMoreAppList);
					if (kcItemListResultFromSearch != null) {
						kcItemListResultFromSearch.getApp_list().add(kcMoreAppItem);
					} else {
						kcMoreAppItemList.getApp_list().add(kcMoreAppItem);
						kcMoreAppList.add(kcMoreAppItemList);
					}
					cursor.moveToNext();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Scans linearly for the first group with the given id, skipping groups whose app list is
	 * null, and returns null when nothing matches. Because selectMoreApp calls it once per row,
	 * the cost grows with the number of groups.
	 */
	public static KcMakeMoenyItemList isInMyMakeMoneyList(int id, ArrayList<KcMakeMoenyItemList> kcMoreAppList) {
		KcMakeMoenyItemList kcMoreAppItemList = null;
		Iterator<KcMakeMoenyItemList> it = kcMoreAppList.iterator();
		while (it.hasNext()) {
			kcMoreAppItemList = it.next();
			if (kcMoreAppItemList.getApp_list() == null) {
				continue;
			}
			if (kcMoreAppItemList.getId() == id) {
				return kcMoreAppItemList;
			}
		}
		return null;
	}

	/**
	 * Maps each target to its package version. getUserTarget clears and refills it, and 6 is only
	 * an initial capacity hint.
	 */
	public static final HashMap userTargetList = new HashMap(6);

	// 获取不需要显示拦截框包名和对应的版本号
	public static void getUserTarget(Context context) {
		Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + TABLE_NAME_MORE);
		// Only rows whose flag was set to "n" are selected, for example by updateMoreApp.
		Cursor cursor = context.getContentResolver().query(uri, null, MORE_APP_IS_SHOWIMG + "=?", new String[] { "n" }, null);
		if (cursor != null) {
			userTargetList.clear();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// If two rows share a target, the later row's version replaces the earlier one.
				userTargetList.put(cursor.getString(cursor.getColumnIndex(MORE_APP_TARGET)), cursor.getString(cursor.getColumnIndex(MORE_APP_PKG_VERSION)));
				cursor.moveToNext();
			}
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * 判断 target 是否存在
	 * 
	 * @param target
	 * @return true 存在,false 不存在
	 */
	public static boolean hasTarget(String target, Context context) {
		if (target == null || context == null) {
			return false;
		}
		Uri uri = Uri.parse("content://" + com.zalrara.base.dataprovider.DfineAction.projectAUTHORITY + "/" + TABLE_NAME_MORE);
		// Returns true when at least one row matches the target exactly.
		Cursor cursor = context.getContentResolver().query(uri, null, MORE_APP_TARGET + "=?", new String[] { target }, null);
		if (cursor == null) {
			return false;
		} else {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
			cursor = null;
			return false;
		}
	}

	/**
	 * 更多应用 添加
	 *
	 */
	public static void insertMoreApp(final ArrayList<KcMakeMoenyItemList> kcMoreAppListForDb, final Context context) {
		// The table is cleared before the null check, so a null list with a valid context leaves
		// it empty and sends no broadcast.
		deleteMoreApp(context);
		if (kcMoreAppListForDb == null || context == null) {
			return;
		}
		try {
			Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + TABLE_NAME_MORE);
			// A single ContentValues object is reused. Each pass overwrites all eleven keys, so
			// every inserted row carries only the current item's values.
			ContentValues moreAppValues = new ContentValues();
			Iterator<KcMakeMoenyItemList> it = kcMoreAppListForDb.iterator();
			while (it.hasNext()) {
				// Items are written in group order and then in list order. That order is what
				// selectMoreApp uses to rebuild groups of three.
				for(KcMakeMoneyAppItem appItemRes: it.next().getApp_list()){
					moreAppValues.put(MORE_APP_NAME, appItemRes.getTitle());
					moreAppValues.put(MORE_APP_DOWN_URL, appItemRes.getDown_url());
					moreAppValues.put(MORE_APP_ICON, appItemRes.getImgurl());
					moreAppValues.put(MORE_APP_PKG_VERSION, appItemRes.getPkg_version());
					moreAppValues.put(MORE_APP_TIPS, appItemRes.getTips());
					moreAppValues.put(MORE_APP_DES, appItemRes.getDes());
					moreAppValues.put(MORE_APP_TYPE, appItemRes.getApp_type());
					moreAppValues.put(MORE_APP_TARGET, appItemRes.getTarget());
					moreAppValues.put(MORE_APP_IS_SHOWIMG, appItemRes.getTipsImage());
					moreAppValues.put(MORE_APP_SHOWIMG_TYPE, appItemRes.getTipsImageType());
					moreAppValues.put(MORE_APP_DESCRIPTION, appItemRes.getDescription());
					context.getContentResolver().insert(uri, moreAppValues);
				}
			}
		} catch (Exception ex) {
			// A failure stops the remaining inserts, but the rows already written stay in the
			// table.
			CustomLog.i("GDK", ex.toString());
		}
		// The broadcast goes out through the application context even after a failure.
		KcApplication.getContext().sendBroadcast(new Intent("action.makemoney"));

		

	}
	
	/**
	 * 将指定应用标记为不显示提示图片
	 */
	public static void updateMoreApp(final Context context, final String target) {
		// The update runs on the shared fixed thread pool, so this method returns before the row
		// changes. A null context makes the task do nothing and send no broadcast.
		BaseRunable updateMoreRunnable = new BaseRunable(){

			@Override
			public void run() {
				Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + TABLE_NAME_MORE);
				if (context != null) {
					ContentValues values = new ContentValues();
					values.put(MORE_APP_IS_SHOWIMG, "n");
					context.getContentResolver().update(uri, values, MORE_APP_TARGET + "=?", new String[] { target });
					KcApplication.getContext().sendBroadcast(new Intent("action.makemoney"));
				}
				
			}
			
		};
		GlobalVariables.fixedThreadPool.execute(updateMoreRunnable);
	}
	
	/**
	 * 将指定应用标记为显示提示图片
	 */
	public static void updateInformationMoreApp(final Context context, final String target) {
		BaseRunable updateMoreRunnable = new BaseRunable(){

			@Override
			public void run() {
				Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + TABLE_NAME_MORE);
				if (context != null) {
					ContentValues values = new ContentValues();
					// With "y" the target no longer matches the "n" filter, so it leaves
					// userTargetList on the next getUserTarget call.
					values.put(MORE_APP_IS_SHOWIMG, "y");
					context.getContentResolver().update(uri, values, MORE_APP_TARGET + "=?", new String[] { target });
					KcApplication.getContext().sendBroadcast(new Intent("action.makemoney"));
				}
				
			}
			
		};
		GlobalVariables.fixedThreadPool.execute(updateMoreRunnable);
	}

}
