/*
 * Process-wide singleton that holds one helper for the time_db_v1 file and the connection opened
 * last. openDatabase reopens only when no connection is stored or the stored one is closed.
 * getDatabase returns whatever is stored, which may be null or closed.
 */
package net.renretix.timer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
	private static DatabaseManager instance = null;

	private DatabaseHelper helper = null;

	private SQLiteDatabase database = null;

	private DatabaseManager(Context context, String db) {
		helper = new DatabaseHelper(context, db);
	}

	/**
	 * Only the first context passed builds the helper; contexts passed on later calls are ignored.
	 */
	public static synchronized DatabaseManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new DatabaseManager(ctx, "time_db_v1");
		}

		return instance;
	}

	public final SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			database = helper.getWritableDatabase();
		}

		return database;
	}

	public final void closeDatabase() {
		if (database != null && database.isOpen()) {

			database.close();
		}
	}

	public final SQLiteDatabase getDatabase() {
		return database;
	}
}
