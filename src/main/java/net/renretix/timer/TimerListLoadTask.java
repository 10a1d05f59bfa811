/*
 * Loads all timers on a background thread and returns the cursor for TimerListLoadCallback; on a
 * first run with an empty table it inserts three sample timers and marks that in preferences so
 * they are added only once.
 */
package net.renretix.timer;

import android.content.Context;
import android.database.Cursor;

import net.renretix.timer.db.DatabaseManager;
import net.renretix.timer.db.TimerDao;
import net.renretix.timerbh.R;

/**
 * 倒计时列表加载的后台线程。
 */
final class TimerListLoadTask extends CallbackTask{

	final TimerListFragment owner;

	TimerListLoadTask(TimerListFragment owner) {
		this.owner = owner;
	}

	/**
	 * 运行后台代码。在线程中运行，用于进行数据查询读取。
	 */
	@Override
	protected final Object runInBackground(Integer... params) {

		DatabaseManager manager = DatabaseManager.getInstance(owner.getActivity());
		// Locking the shared DatabaseManager keeps this open, query and close from interleaving
		// with other code that locks the same instance.
		synchronized (manager) {
			// 调用查询程序
			manager.openDatabase();
			Cursor cursor = TimerDao.queryTimers(manager.getDatabase());
			if (cursor != null && cursor.getCount() == 0) {
				boolean isDbInit = TimerPrefs.isListDbInit(owner.getActivity());
				// The flag is checked only when the table is empty, so deleting every timer later
				// does not bring the samples back.
				if (!isDbInit) {
					//样例
					TimerItem item = new TimerItem();
					item.title = owner.getActivity().getResources().getString(R.string.fg_additem_sample1);
					// The samples last 3600, 2400 and 1800 seconds.
					item.seconds = 60 * 60;
					TimerDao.insertTimer(item, manager.getDatabase());
					Context context = owner.getActivity();
					try {
						context.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).edit()
								.putBoolean("timer_listdbinit", true).commit();
					} catch (Exception ex) {
					}
					
					TimerItem item2 = new TimerItem();
					item2.title = owner.getActivity().getResources().getString(R.string.fg_additem_sample2);
					item2.seconds = 40 * 60;
					TimerDao.insertTimer(item2, manager.getDatabase());
					TimerItem item3 = new TimerItem();
					item3.title = owner.getActivity().getResources().getString(R.string.fg_additem_sample3);
					item3.seconds = 30 * 60;
					TimerDao.insertTimer(item3, manager.getDatabase());
				}
				// Queried again so the returned cursor contains the new sample rows; getCount fills
				// it before the database closes, as the check above does for the first query.
				cursor.close();
				cursor = TimerDao.queryTimers(manager.getDatabase());
				cursor.getCount();
			}
			manager.closeDatabase();
			
	        // A null first query is returned as null, and the callback then shows an empty list.
	        return cursor;
		}
	}
}
