/*
 * Stores named integer statistics per level in a separate SQLite database, "global_stats", through
 * Android's SQLiteOpenHelper. saveFromStats replaces the rows for one level inside a transaction.
 * The two loadStats methods read rows back into a name-to-value map, either for every level or for
 * a single level.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class GlobalStats extends SQLiteOpenHelper {
    public GlobalStats(Context context) {
        super(context, "global_stats", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase SQLiteDatabase) {
        // "if not exists" makes this harmless when the table is already there; id serves only as a
        // row key and is never read back.
        SQLiteDatabase.execSQL("create table if not exists stats ("
                + "id integer primary key autoincrement,"
                + "name text,"
                + "value integer,"
                + "level integer"
                + ")");
    }

    public void saveFromStats(HashMap<String, Integer> stats, int level) {
        SQLiteDatabase SQLiteDatabase = this.getWritableDatabase();
        SQLiteDatabase.beginTransaction();
        // The delete runs inside the transaction, so if an insert throws before
        // setTransactionSuccessful, endTransaction rolls back the delete as well and the level's
        // old rows survive.
        SQLiteDatabase.delete("stats", "level = ?", new String[]{String.valueOf(level)});

        try {

            for (String key : stats.keySet()) {
                ContentValues cv = new ContentValues();
                cv.put("level", level);
                cv.put("name", key);
                cv.put("value", stats.get(key));
                SQLiteDatabase.insert("stats", null, cv);
            }

            SQLiteDatabase.setTransactionSuccessful();

        }
        finally
        {
            SQLiteDatabase.endTransaction();
            SQLiteDatabase.close();
        }

        SQLiteDatabase.close();
    }

    public HashMap<String, Integer> loadStats() {
        HashMap<String, Integer> hashMap;
        hashMap = new HashMap<>();
        SQLiteDatabase SQLiteDatabase = this.getWritableDatabase();

        // Rows from different levels that share a name collapse into one key; whichever row the
        // cursor returns last wins.
        Cursor c = SQLiteDatabase.query("stats", null, null, null, null, null, null);

        if (c.moveToFirst()) {

            // Column indexes are looked up once, before the loop; an empty table skips the loop
            // and yields an empty map.
            final int indexOfName = c.getColumnIndex("name");
            final int indexOfValue = c.getColumnIndex("value");

            do {
                hashMap.put(c.getString(indexOfName), c.getInt(indexOfValue));
            } while (c.moveToNext());
        }
        c.close();
        SQLiteDatabase.close();

        return hashMap;
    }

    public HashMap<String, Integer> loadStats(int level) {
        HashMap<String, Integer> hashMap;
        hashMap = new HashMap<>();
        SQLiteDatabase SQLiteDatabase = this.getWritableDatabase();

        Cursor c = SQLiteDatabase.query("stats", null, "level = ?", new String[]{String.valueOf(level)}, null, null, null);

        if (c.moveToFirst()) {

            final int indexOfName = c.getColumnIndex("name");
            final int indexOfValue = c.getColumnIndex("value");

            do {

                hashMap.put(c.getString(indexOfName), c.getInt(indexOfValue));
            } while (c.moveToNext());
        }
        c.close();
        SQLiteDatabase.close();

        return hashMap;
    }

    @Override
    public void onUpgrade(SQLiteDatabase SQLiteDatabase, int i, int i1) {

    }
}
