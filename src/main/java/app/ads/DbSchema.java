/*
 * Schema handed to DatabaseHelper: two tables whose column names and types come from TaskColumns
 * and ThreadColumns in the same order.
 */
package app.ads;

public final class DbSchema {

    public static final String[] tableNames = {"tab_task", "tab_thread"};

    public static final String[][] tableColumns = {TaskColumns.columns, ThreadColumns.columns};

    public static final String[][] tableColumnTypes = {TaskColumns.columnTypes, ThreadColumns.columnTypes};
}
