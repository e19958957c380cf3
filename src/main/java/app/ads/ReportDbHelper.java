/*
 * Opens the SQLite database "ug_box_log.db" at version 1. It holds two tables with identical
 * columns: one stores clicks saved on first report, the other stores items whose report failed.
 * Both tables are created with IF NOT EXISTS. Any version change drops both and recreates them
 * empty.
 */
package app.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 存放上报的数据库类
 * 
 */
public class ReportDbHelper extends SQLiteOpenHelper {

	public ReportDbHelper(Context context) {
		super(context, "ug_box_log.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase) {
		// Each statement is built in its own buffer and runs before the next, so the error table
		// exists even if the click table statement fails.
		StringBuffer errorSql = new StringBuffer(1000);
		errorSql.setLength(0);
		errorSql.append("CREATE TABLE IF NOT EXISTS ");
		errorSql.append("jzad_30_send_error_log");
		// The autoincrement id is never read back or used for deletes; rows are matched on their
		// content columns instead.
		errorSql.append("(id integer primary key autoincrement,");// 主键ID
		errorSql.append("adid");
		errorSql.append(" varchar(100),");// 广告id
		errorSql.append("clickstatus");
		errorSql.append(" varchar(10),");// clickstatus
		errorSql.append("packagename");
		errorSql.append(" varchar(100),");// 包名
		errorSql.append("sendtag");
		errorSql.append(" INGEGER,");// 上报次数标签位
		errorSql.append("rptkey");
		errorSql.append(" varchar(10),");// 上报内容
		errorSql.append("createtime");
		errorSql.append(" varchar(20)");// 创建时间
		errorSql.append(" )");
		sqlitedatabase.execSQL(errorSql.toString());

		errorSql.setLength(0);

		StringBuffer clickSql = new StringBuffer(1000);
		clickSql.setLength(0);
		clickSql.append("CREATE TABLE IF NOT EXISTS ");
		clickSql.append("jzad_30_game_click_log");
		clickSql.append("(id integer primary key autoincrement,");// 主键ID
		clickSql.append("adid");
		clickSql.append(" varchar(100),");// 广告id
		clickSql.append("clickstatus");
		clickSql.append(" varchar(10),");// clickstatus
		clickSql.append("packagename");
		clickSql.append(" varchar(100),");// 包名
		clickSql.append("sendtag");
		clickSql.append(" INGEGER,");// 上报次数标签位
		clickSql.append("rptkey");
		clickSql.append(" varchar(10),");// 上报内容
		clickSql.append("createtime");
		clickSql.append(" varchar(20)");// 创建时间
		clickSql.append(" )");
		
		sqlitedatabase.execSQL(clickSql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		// Both tables are dropped before being recreated, so stored click and error rows do not
		// survive a version change.
		sqlitedatabase.execSQL("DROP TABLE IF EXISTS jzad_30_send_error_log");
		sqlitedatabase.execSQL("DROP TABLE IF EXISTS jzad_30_game_click_log");
		this.onCreate(sqlitedatabase);
	}
}
