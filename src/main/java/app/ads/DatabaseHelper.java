/*
 * Extends SQLiteOpenHelper with a schema given as parallel arrays: table names, then column names
 * and column types per table, all indexed alike. onCreate builds one CREATE TABLE IF NOT EXISTS
 * statement per table from them, and onUpgrade drops every listed table and recreates it, so a
 * version increase discards stored rows. Each write helper opens a writable database, runs one
 * statement or a loop, closes it, and turns exceptions into a printed stack trace with 0, -1 or no
 * result. queryRows returns an open cursor that the caller must close.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private String[] tableNames;

    /**
     * For each table i, tableColumns[i] and columnTypes[i] must have the same length, and both
     * outer arrays need at least tableNames.length entries.
     */
    private String[][] tableColumns;

    private String[][] columnTypes;

    public DatabaseHelper(Context context, String name, int version, String[] tableNames, String[][] tableColumns, String[][] columnTypes) {
        super(context, name, null, version);
        this.tableNames = tableNames;
        this.tableColumns = tableColumns;
        this.columnTypes = columnTypes;
    }

    /**
     * Returns the number of rows removed, or 0 on any failure.
     */
    public int deleteRows(String tableName, String whereClause, String[] whereArgs) {
        int num = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            num = db.delete(tableName, whereClause, whereArgs);
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            num = 0;
        }
        return num;
    }

    /**
     * Returns the new row id, or -1 when an exception occurs or insert itself reports an error.
     */
    public long insertRow(String tableName, ContentValues values) {
        long num = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            num = db.insert(tableName, null, values);
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            num = -1;
        }
        return num;
    }

    /**
     * The database stays open because the cursor reads from it; closing the cursor and this helper
     * is the caller's job.
     */
    public Cursor queryRows(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        return cursor;
    }

    /**
     * Every element must be a ContentValues; a failed cast or insert exception stops the loop and
     * is only printed, and rows inserted before it stay.
     */
    public void insertRows(String tableName, ArrayList values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (int i = 0; i < values.size(); i++)
                db.insert(tableName, null, (ContentValues) values.get(i));
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * whereArgs.get(i) must be a String[] that binds the placeholders of whereClauses.get(i), so
     * whereArgs needs at least as many entries.
     */
    public void deleteEach(String tableName, ArrayList whereClauses, ArrayList whereArgs) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (int i = 0, len = whereClauses.size(); i < len; i++)
                db.delete(tableName, (String) whereClauses.get(i), (String[]) whereArgs.get(i));
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < tableNames.length; i++) {
            String sql = "CREATE TABLE IF NOT EXISTS " + tableNames[i];
            sql += " (";
            for (int j = 0; j < tableColumns[i].length; j++)
                sql += (tableColumns[i][j] + " " + columnTypes[i][j] + ",");
            sql = sql.substring(0, sql.length() - 1) + ")";
            db.execSQL(sql);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each known table is dropped first, then onCreate recreates all of them empty.
        for (int i = 0; i < tableNames.length; i++) {
            db.execSQL("DROP TABLE IF EXISTS " + tableNames[i]);
        }
        onCreate(db);
    }
}
