/*
 * Positive-button handler of the delete dialog. It removes the item's row from timer_times by row
 * id, then has the list fragment reload.
 */
package net.renretix.timer;

import android.content.DialogInterface;

import net.renretix.timer.db.DatabaseManager;
import net.renretix.timer.db.TimerColumns;

final class TimerDeleteConfirm
	implements android.content.DialogInterface.OnClickListener
{

	final TimerItemLongClick listener;
	private final TimerItem item;

	TimerDeleteConfirm(TimerItemLongClick timeritemlongclick, TimerItem timeritem)
	{
		super();
		listener = timeritemlongclick;
		item = timeritem;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		DatabaseManager dbManager = DatabaseManager.getInstance(listener.fragment.getActivity());
		// Locks the shared DatabaseManager instance so that open, delete and close run with no
		// other holder of that lock in between.
		synchronized(dbManager)
		{
			dbManager.openDatabase();
			String whereArgs[] = new String[1];
			whereArgs[0] = String.valueOf(item.rowId);
			dbManager.getDatabase().delete(
					"timer_times",
					TimerColumns.idColumn + "=?", whereArgs);
			dbManager.closeDatabase();
		}
		// The reload starts after the database is closed and the lock is released.
		listener.fragment.loadTimers();
	}
}
