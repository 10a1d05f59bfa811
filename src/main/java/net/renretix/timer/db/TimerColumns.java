/*
 * Column names and the CREATE statement for the timer_times table, with an autoincrement id,
 * order, time and name columns.
 */
package net.renretix.timer.db;

public final class TimerColumns {
	public static String idColumn = "_id";
	public static String orderColumn = "itemorder";
	public static String nameColumn = "itemname";
	public static String timeColumn = "itemtime";
	/**
	 * Built once, when the class initializes, so later changes to the public name fields do not
	 * change this SQL.
	 */
	public static String createTableSql = "CREATE TABLE IF NOT EXISTS timer_times"
			+ " (" + idColumn + " integer primary key autoincrement,"
			+ orderColumn + " integer," + timeColumn + " integer," + nameColumn
			+ " text)";

}
