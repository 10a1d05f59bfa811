/*
 * Static helpers that read and write timer_times through a database the caller opens and owns.
 * Every insert stores order 0, so the query's id-descending tiebreak lists the newest timers
 * first.
 */
package net.renretix.timer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.renretix.timer.TimerItem;

public final class TimerDao {

	public static long insertTimer(TimerItem item, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put(TimerColumns.nameColumn,item.title);
		cv.put(TimerColumns.timeColumn,item.seconds);
		cv.put(TimerColumns.orderColumn,0);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert("timer_times", TimerColumns.idColumn, cv);
	}

	public static Cursor queryTimers(SQLiteDatabase db) {
		return db.rawQuery("select *  from timer_times order by "
				+ TimerColumns.orderColumn + " asc, " + TimerColumns.idColumn
				+ " desc", null);
	}
}
