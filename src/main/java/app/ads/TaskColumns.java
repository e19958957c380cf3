package app.ads;

/** 表 tab_task 的列 */
public final class TaskColumns {

	public static final String[] columns = { "appId", "fileName", "fileSize", "downloadSize", "percent",
			"fileDirectory", "state", "url", "rptKey", "packageName", "versionCode" };

	public static final String[] columnTypes = { "INTEGER", "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT",
			"INTEGER", "TEXT", "TEXT", "TEXT", "TEXT" };
}
