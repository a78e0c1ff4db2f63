/*
 * Opens a save database through SQLiteOpenHelper and reads summary values from it without loading
 * the full game: the local's type and name, a name from map_manager, elapsed days, money and the
 * player's position. Each getter opens the database, reads from one or two tables, and closes the
 * database before returning. getLocal, getPlayerMoney and getPlayerPosition read account 0, while
 * getName and getPlayerDays filter on Status' account_id.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Map.LocalType;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.World2;

public class DataInfo extends SQLiteOpenHelper {

    /**
     * The schema version comes from GlobalSettings' mainDBVersion, so opening a file with an older
     * version triggers onUpgrade.
     */
    public DataInfo(Context context, String name){
        super(context, name,null, GlobalSettings.getInstance().mainDBVersion);
    }

    /**
     * No tables are created here, so a brand-new file has none of the tables the getters query.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Database.upgradeDB(db, oldVersion, newVersion);
    }

    /**
     * Joins the type string and name of the local whose id matches account 0's status.local_id
     * with a space between them, or returns an empty string when no local matches.
     */
    public String getLocal(){
        String name = "";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("status", null, "account_id = ?", new String[]{String.valueOf(0)}, null, null, null);
        // Stays 0 when account 0 has no status row, so the scan then looks for a local with id 0.
        int account_local_id = 0;
        if (cursor.moveToFirst()){
            account_local_id = cursor.getInt(cursor.getColumnIndex("local_id"));
        }
        cursor.close();
        Cursor cursor_local = db.query("locals", null, "account_id = ?", new String[]{String.valueOf(0)}, null, null, null);
        if (cursor_local.moveToFirst()){
            do {
                int loc_id = cursor_local.getInt(cursor_local.getColumnIndex("id"));
                if (loc_id == account_local_id){
                    String current_name = cursor_local.getString(cursor_local.getColumnIndex("name"));
                    LocalType localType = LocalType.values()[cursor_local.getInt(cursor_local.getColumnIndex("type"))];
                    name = World2.getLocalTypeString(localType) + " " + current_name;
                    cursor_local.close();
                    db.close();
                    return name;
                }
            }while (cursor_local.moveToNext());
        }
        cursor_local.close();
        db.close();
        return name;
    }

    public String getName(){
        String name = "";

        SQLiteDatabase db = this.getWritableDatabase();
        // Only the first map_manager row's str1 is used; the result is an empty string when the
        // account has no row.
        Cursor cursor = db.query("map_manager", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        if (cursor.moveToFirst()){

            name = cursor.getString(cursor.getColumnIndex("str1"));
        }
        cursor.close();
        db.close();
        return name;
    }

    public int getPlayerDays(){
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query("nature", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);

        if (cursor.moveToFirst()){
            int year = cursor.getInt(cursor.getColumnIndex("year"));
            int season = cursor.getInt(cursor.getColumnIndex("season"));
            int day = cursor.getInt(cursor.getColumnIndex("day"));
            cursor.close();
            db.close();
            // Counts 7 days per season and 28 per year; for example, year 2, season 1, day 3 gives
            // 56 + 7 + 3 = 66.
            return year*28 + season*7 + day;
        }
        cursor.close();
        db.close();
        // Returns 0 when the account has no nature row.
        return 0;

    }

    public int getPlayerMoney(){

        int money = 0;

        SQLiteDatabase db = this.getWritableDatabase();
        // Money comes from account 0's inventory row, and the result is 0 when that row is
        // missing.
        Cursor cursor = db.query("inventory", null, "account_id = ?", new String[]{String.valueOf(0)}, null, null, null);
        if (cursor.moveToFirst()){
            money = cursor.getInt(cursor.getColumnIndex("money"));
            cursor.close();
            db.close();
            return money;
        }
        cursor.close();
        db.close();
        return 0;
    }

    public Human.Position getPlayerPosition(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("status", null, "account_id = ?", new String[]{"0"}, null, null, null);
        if (cursor.moveToFirst()){
            // own_position is stored as an index into Human.Position.values().
            Human.Position position = Human.Position.values()[cursor.getInt(cursor.getColumnIndex("own_position"))];
            cursor.close();
            db.close();
            return position;
        }
        cursor.close();
        db.close();
        // Without a status row, the player is reported as a Peasant.
        return Human.Position.Peasant;
    }

}
