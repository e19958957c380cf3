/*
 * Provides database access for the report logs through ReportDbHelper. saveClickLogs and
 * saveErrorLogs insert items into the click and error tables, stamped with the current time.
 * loadErrorLogs reads every error row back as ReportItems. deleteSentLogs removes error rows once
 * their resend has succeeded. Each method opens the database, does its work and closes it in
 * finally. Exceptions are printed and swallowed, never thrown to the caller.
 */
package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报记录的数据库操作
 * 
 */
public class ReportResultListener {

	public ReportDbHelper helper;

	public ReportResultListener(Context context) {
		helper = new ReportDbHelper(context);
	}

	/**
	 * 获取错误的日志记录
	 * @return
	 */
	public List loadErrorLogs() {
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {

			// A writable handle is used even though this method only reads.
			db = helper.getWritableDatabase();
			//返回数据库中所有未补发成功的数据
			cursor = db.query("jzad_30_send_error_log", null, null, null, null, null, null);
			// Package name, id, key, status and send tag are read by column name; the row id and
			// createtime are not copied.
			while (cursor.moveToNext()) {
				ReportItem ri = new ReportItem();
				ri.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
				ri.setAdId(cursor.getString(cursor.getColumnIndex("adid")));
				ri.setRptKey(cursor.getString(cursor.getColumnIndex("rptkey")));
				ri.setClickStatus(cursor.getString(cursor.getColumnIndex("clickstatus")));
				ri.setSendTag(cursor.getInt(cursor.getColumnIndex("sendtag")));
				list.add(ri);
			}

			// The finally block still runs after this return and closes the cursor and the
			// database.
			return list;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		// Reached only when the query or a read throws, so callers get null rather than an empty
		// list.
		return null;
	}

	/**
	 * 保存点击事件记录
	 * 
	 * @param Items
	 */
	public void saveClickLogs(List Items) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();

			// All inserts share one transaction, which is marked successful only if the loop
			// finishes without throwing.
			db.beginTransaction();
			// A null or empty list still begins and ends an empty transaction.
			if (Items != null && Items.size() > 0) {
				// 遍历集合对象
				for (Object obj : Items) {
					ReportItem ri = (ReportItem) obj;
					// 插入表中
					db.execSQL("insert into jzad_30_game_click_log("
							+ "adid,clickstatus"
							+ ",packagename,sendtag"
							+ ",createtime,rptkey) " 
							+ "values(?,?,?,?,?,?)",
							//值
							new Object[] { ri.getAdId(), ri.getClickStatus(),
									ri.getPackageName(), ri.getSendTag(),
									DateUtils.currentDateTime(),
									ri.getRptKey() });
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 保存上报失败的记录
	 * 
	 * @param items
	 *            集合对象
	 */
	public void saveErrorLogs(List items) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();

			db.beginTransaction();
			if (items != null && items.size() > 0) {
				// 遍历集合对象
				for (Object obj : items) {
					ReportItem ri = (ReportItem) obj;
					// 插入表中
					db.execSQL("insert into jzad_30_send_error_log("
							+ "adid,clickstatus"
							+ ",packagename,sendtag"
							+ ",createtime,rptkey) " 
							+ "values(?,?,?,?,?,?)",
							//值
							new Object[] { ri.getAdId(), ri.getClickStatus(),
									ri.getPackageName(), ri.getSendTag(),
									DateUtils.currentDateTime(),
									ri.getRptKey() });
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}


	/**
	 * Only forwards to deleteSentLogs.
	 */
	public void onReportResult(List logItems) {
		deleteSentLogs(logItems);
	}

	/**
	 * 删除补发成功的日志记录
	 * 
	 * @param logItems
	 */
	public void deleteSentLogs(List logItems) {
		SQLiteDatabase db = null;
		try {
			// Each delete runs on its own, with no transaction, so a failure partway through keeps
			// the rows already removed.
			db = helper.getWritableDatabase();

			//遍历所有补发上报已经成功的数据
			for (Object obj : logItems) {
				ReportItem logItem = (ReportItem) obj;
				ResourceHelper.log("rptlog", "---补发成功清除数据---gameid = "
						+ logItem.getAdId() + "\t rptkey = "
						+ logItem.getRptKey() + "\t clickstatus = "
						+ logItem.getClickStatus());
				//数据库中本条数据adid相同，并且rptkey值相同，并且clickstatus值相同的的数据全部清除
				db.delete("jzad_30_send_error_log", 
						"adid = ? and "
								+ "rptkey = ? and "
								+ "clickstatus = ?", new String[] {
								logItem.getAdId(), logItem.getRptKey(),
								logItem.getClickStatus() });
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
