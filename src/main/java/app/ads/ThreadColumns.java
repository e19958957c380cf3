package app.ads;

/** 表 tab_thread 的列：每个下载线程负责的区间与已下载的位置 */
public final class ThreadColumns {

	public static final String[] columns = { "url", "startPos", "endPos", "donePos" };

	public static final String[] columnTypes = { "TEXT", "INTEGER", "INTEGER", "INTEGER" };
}
