/*
 * Receives the cursor from TimerListLoadTask, rebuilds the owning fragment's items from it, then
 * tells the adapter to redraw.
 */
package net.renretix.timer;

import android.database.Cursor;

import net.renretix.timer.db.TimerColumns;

/**
 * 倒计时列表加载成功时的回调。
 */
final class TimerListLoadCallback implements ResultCallback {

	final TimerListFragment owner;
	
	TimerListLoadCallback(TimerListFragment owner) {
		this.owner = owner;
	}

	/**
	 * 查询到结果时，更新界面。
	 */
	@Override
	public final void onResult(Object results) {
		try {
			//清空列表，并重新加载。
			owner.items.clear();
			
			Cursor cursor = (Cursor) results;

			if (cursor != null) {

				// 查询到了，则将记录加入列表中。
				cursor.moveToFirst();
				// Each row maps the id, order, name and time columns into one TimerItem, kept in
				// cursor order.
				for (int i = 0; i < cursor.getCount(); i++) {
					
					// 为每条数据创建列表项
					cursor.moveToPosition(i);
					TimerItem item = new TimerItem();
					item.rowId = cursor.getLong(cursor.getColumnIndex(TimerColumns.idColumn));
					item.order = cursor.getInt(cursor.getColumnIndex(TimerColumns.orderColumn));
					item.title = cursor.getString(cursor
							.getColumnIndex(TimerColumns.nameColumn));
					item.seconds = cursor.getInt(cursor
							.getColumnIndex(TimerColumns.timeColumn));
					owner.items.add(item);
				}
				cursor.close();
			}
			
			// Runs for a null cursor too, so the view shows the cleared list; an exception thrown
			// earlier skips this refresh.
			owner.adapter.notifyDataSetChanged();
			
		} catch (Exception ex) {
		}
	
	}
	
}
