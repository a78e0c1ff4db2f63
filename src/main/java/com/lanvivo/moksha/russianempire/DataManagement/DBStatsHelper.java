/*
 * Loads and saves one slice of game statistics: a name-to-value map keyed by account, day (held in
 * the level column) and stat type. Global statistics use account 0 in both directions, so they are
 * shared across accounts, while other types use the current Status account_id. Saving deletes the
 * slice and reinserts every map entry in one transaction, and both methods close the database
 * handle.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;

import java.util.HashMap;

public class DBStatsHelper {

	/**
	 * Clears the map before filling it, so an empty slice yields an empty map; if two rows share a
	 * name, the one read later wins.
	 */
	void loadToStats(SQLiteDatabase db, HashMap<String, Integer> stats, int day, StatisticsManager.StatType type)
	{
		int account_id = Status.getInstance().account_id;
		if (type == StatisticsManager.StatType.Global) account_id = 0;

		Cursor c = db.query("stats",
				null,
				"account_id = ? AND level = ? AND type = ?",
				new String[]{String.valueOf(account_id),
						String.valueOf(day), String.valueOf(type.toInt())},
				null,
				null,
				null);
		stats.clear();
		if (c.moveToFirst())
		{
			do {
				String stat_name = c.getString(c.getColumnIndex("name"));
				int stat_value = c.getInt(c.getColumnIndex("value"));
				stats.put(stat_name, stat_value);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
	}

	/* Global statistics are stored under account_id = 0. */
	public void saveFromStats(SQLiteDatabase db, HashMap<String, Integer> stats, int day, StatisticsManager.StatType type)
	{
		db.beginTransaction();
		int account_id = Status.getInstance().account_id;
		if (type == StatisticsManager.StatType.Global) account_id = 0;
		// Clear stats
		db.delete("stats", "account_id = ? AND level = ? AND type = ?",
				new String[]{String.valueOf(account_id),
						String.valueOf(day), String.valueOf(type.toInt())});
		try {
			// Writes one row per key; the delete above is in the same transaction, so a failure
			// rolls the slice back to its old contents.
			for (String key : stats.keySet()) {
				// Put properties
				ContentValues values = new ContentValues();
				values.put("account_id", account_id);
				values.put("level", day);
				values.put("type", type.toInt());
				values.put("name", key);
				values.put("value", stats.get(key));

				db.insert("stats", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		db.close();
	}
	
}
