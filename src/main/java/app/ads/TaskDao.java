/*
 * Static data access for the tab_task table of the "UGbox.db" database at version 5. Every call
 * builds a new DatabaseHelper with DbSchema, so the version must be the same in each method: a
 * higher one runs onUpgrade, which drops and recreates every table. Deletes and queries take
 * parallel arrays of column names and values, joined into "col=? and col=?" clauses with every
 * value bound as a string. Inserts map each AdRecord field to the column of the same name.
 * Failures are printed and become 0, an empty list or no action.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TaskDao {

    /**
     * Null or mismatched arrays return 0 without opening the database; empty arrays throw when the
     * last column is read, and the catch also returns 0. Example: {"packageName","versionCode"}
     * builds "packageName=? and versionCode=?".
     */
    public static int deleteTasks(Context context, String[] columns, String[] clauses) {
        int num = 0;
        if (null == columns || null == clauses || columns.length != clauses.length)
            return num;
        try {
            DatabaseHelper dbHelper = new DatabaseHelper(context, "UGbox.db", 5, DbSchema.tableNames, DbSchema.tableColumns, DbSchema.tableColumnTypes);
            String whereClauses = "";
            for (int i = 0; i < columns.length - 1; i++)
                whereClauses += (columns[i] + "=? and ");
            // The last column is appended without "=?", which the call below adds.
            whereClauses += columns[columns.length - 1];
            num = dbHelper.deleteRows("tab_task", whereClauses + "=?", clauses);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Returns the row id from insertRow, or -1 if the insert failed.
     */
    public static long insertTask(Context context, AdRecord record) {
        DatabaseHelper dbHelper = new DatabaseHelper(context, "UGbox.db", 5, DbSchema.tableNames, DbSchema.tableColumns, DbSchema.tableColumnTypes);
        ContentValues values = new ContentValues();
        values.put("appId", record.appId);
        values.put("fileName", record.fileName);
        values.put("fileSize", record.fileSize);
        values.put("downloadSize", record.downloadSize);
        values.put("percent", record.percent);
        values.put("fileDirectory", record.fileDirectory);
        values.put("state", record.state);
        values.put("url", record.url);
        values.put("rptKey", record.rptKey);
        values.put("packageName", record.packageName); 
        values.put("versionCode", record.versionCode);  
        return dbHelper.insertRow("tab_task", values);
    }

    /**
     * Reads each matching row into a new AdRecord. An exception during the scan is printed, and
     * the records read so far are returned. versionCode is read as text and parsed, so a
     * non-numeric value ends the scan that way. The cursor and helper are closed in finally.
     */
    private static List queryTasks(Context context, String whereClause, String[] clauses, String groupBy) {
        List list = new ArrayList();
        DatabaseHelper dbHelper = new DatabaseHelper(context, "UGbox.db", 5, DbSchema.tableNames, DbSchema.tableColumns, DbSchema.tableColumnTypes);
        Cursor cursor = dbHelper.queryRows("tab_task", TaskColumns.columns, whereClause, clauses, groupBy, null, null);
        try {
            // With no rows, isAfterLast is already true after moveToFirst, so the loop never runs
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdRecord record = new AdRecord();
                record.appId = cursor.getLong(cursor.getColumnIndex("appId"));
                record.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                record.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                record.downloadSize = cursor.getLong(cursor.getColumnIndex("downloadSize"));
                record.percent = cursor.getInt(cursor.getColumnIndex("percent"));
                record.fileDirectory = cursor.getString(cursor.getColumnIndex("fileDirectory")); 
                record.state = cursor.getInt(cursor.getColumnIndex("state"));
                record.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                record.versionCode = Integer.parseInt(cursor.getString(cursor.getColumnIndex("versionCode")));
                record.url = cursor.getString(cursor.getColumnIndex("url"));
                record.rptKey = cursor.getString(cursor.getColumnIndex("rptKey"));
                list.add(record);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
                if (dbHelper != null)
                    dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Each element of columns is a String[] of column names, bound by the String[] at the same
     * index in clauses. Null, empty or different-size lists do nothing; every delete shares one
     * database open.
     */
    public static void deleteTasksBatch(Context context, ArrayList columns, ArrayList clauses) {
        if (null == columns || null == clauses || columns.isEmpty() || clauses.isEmpty())
            return;
        int len = columns.size();
        if (len != clauses.size())
            return;
        try {
            DatabaseHelper dbHelper = new DatabaseHelper(context, "UGbox.db", 5, DbSchema.tableNames, DbSchema.tableColumns, DbSchema.tableColumnTypes);
            ArrayList whereClausesList = new ArrayList();
            for (int i = 0; i < len; i++) {
                String tempWhereClause = "";
                String[] tempColumns = (String[]) columns.get(i);
                for (int j = 0; j < tempColumns.length - 1; j++)
                    tempWhereClause += (tempColumns[j] + "=? and ");
                tempWhereClause += tempColumns[tempColumns.length - 1] + "=?";
                whereClausesList.add(tempWhereClause);
            }
            dbHelper.deleteEach("tab_task", whereClausesList, clauses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one ContentValues per AdRecord and inserts them all in one database open; a null or
     * empty list returns before any helper is created.
     */
    public static void insertTasks(Context context, List list) {
        if (null == list || list.isEmpty())
            return;
        DatabaseHelper dbHelper = new DatabaseHelper(context, "UGbox.db", 5, DbSchema.tableNames, DbSchema.tableColumns, DbSchema.tableColumnTypes);
        ArrayList values = new ArrayList();
        for (int i = 0, len = list.size(); i < len; i++) {
            AdRecord record = (AdRecord) list.get(i);
            ContentValues tempValues = new ContentValues();
            tempValues.put("appId", record.appId);
            tempValues.put("fileName", record.fileName);
            tempValues.put("fileSize", record.fileSize);
            tempValues.put("downloadSize", record.downloadSize);
            tempValues.put("percent", record.percent);
            tempValues.put("fileDirectory", record.fileDirectory);  
            tempValues.put("state", record.state);
            tempValues.put("url", record.url);
            tempValues.put("rptKey", record.rptKey);
            tempValues.put("packageName", record.packageName);   
            tempValues.put("versionCode", record.versionCode);
            values.add(tempValues);
        }
        dbHelper.insertRows("tab_task", values);
    }

    /**
     * Returns an empty list for null or mismatched arrays, otherwise the rows from queryTasks with
     * no grouping.
     */
    public static List queryTasksByColumns(Context context, String[] columns, String[] clauses) {
        List list = new ArrayList();
        if (null == columns || null == clauses || columns.length != clauses.length)
            return list;
        try {
            String whereClauses = "";
            for (int i = 0; i < columns.length - 1; i++)
                whereClauses += (columns[i] + "=? and ");
            whereClauses += columns[columns.length - 1];
            list = queryTasks(context, whereClauses + "=?", clauses, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    } 
}
