/*
 * Builds and queries a small SQLite world of settlements joined by roads, with fields and forests
 * placed along those roads. On first creation, onCreate makes the four tables and calls
 * generateLocals, which inserts random villages and then links each later village to one to three
 * earlier ones with a random distance. The public getters read that graph: the name by id, the
 * neighbours of a settlement, the road length between two settlements, and the field and forest
 * rows found at a given step along a road. Roads are stored once per pair, so each lookup matches
 * both column orders. The table and column name fields and the shared Random are used throughout.
 */
package com.lanvivo.moksha.russianempire;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Random;

public class World extends SQLiteOpenHelper {
    //правила для таблицы данных о поселениях
    public String TABLE_LOCALS = "locals";
    public String KEY_ID = "_id";
    public String LOCAL_NAME = "local_name";
    public String LOCAL_SIZE = "local_size";
    public String LOCAL_TYPE = "local_type";
    public String TABLE_DISTANCES = "distances";
    public String TABLE_FIELDS = "fields";
    public String TABLE_FORESTS = "forests";
    /**
     * Shared by all generators, so names, sizes, road counts and distances differ from one
     * database creation to the next.
     */
    final Random random = new Random();
    String [] village_names = { "Каменка",
                                    "Раменка",
                                    "Раменье",
                                    "Рождествено",
                                    "Горки",
                                    "Николаевка",
                                    "Александровка",
                                    "Знаменка",
                                    "Загорье",
                                    "Заручье",
                                    "Кожевниково",
                                    "Осташково",
                                    "Заболотье",
                                    "Плоское",
                                    "Высокое",
                                    "Новое",
                                    "Борисово",
                                    "Новоселье",
                                    "Ильино",
                                    "Яковлево" };
    String [] selo_names = { "Троицкое",
                                "Воскресенское",
                                "Богородицкое",
                                "Михайловское",
                                "Васильевское",
                                "Пречистое",
                                "Спаское",
                                "Дмитровское",
                                "Петровское"};

    /**
     * Opens or creates the database named "empire" at schema version 1; onCreate runs only when
     * that database does not exist yet.
     */
    public World(Context context) {
        super(context, "empire", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("TAG", "onCreate");
        // создаем таблицу с полями
        db.execSQL("create table " + TABLE_LOCALS + " (" + KEY_ID + " integer primary key," + LOCAL_NAME + " text," + LOCAL_SIZE + " integer," + LOCAL_TYPE + " text)");
        db.execSQL("create table " + TABLE_DISTANCES + " (" + KEY_ID + " integer primary key,local1_id integer,local2_id integer, distance integer)");
        db.execSQL("create table " + TABLE_FORESTS + " (" + KEY_ID + "integer primary key,road_id integer,position integer)");
        db.execSQL("create table " + TABLE_FIELDS + " (" + KEY_ID + "integer primary key,road_id integer,position integer)");

        // Seeding happens inside onCreate, so ten villages and their roads are written only once,
        // when the database is first made.
        generateLocals(10, db);
    }

    /**
     * Fills the locals table with n villages, then creates roads in the distances table by walking
     * the settlements in id order and linking each to settlements seen before it.
     */
    private void generateLocals(int n, SQLiteDatabase db){
        Log.d("TAG", "Generate");

        ContentValues cv = new ContentValues();

        for (int i = 0; i < n; i++){
            // Names are drawn with replacement from the 20-entry list, so two villages can share a
            // name; only the id tells them apart.
            cv.put(LOCAL_NAME, village_names[random.nextInt(village_names.length)]);
            // Size is 0 to 9.
            cv.put(LOCAL_SIZE, random.nextInt(10));
            cv.put(LOCAL_TYPE, "village");
            db.insert(TABLE_LOCALS, null, cv);
        }
        String[] columns = {"_id as ID", "local_name as NAME"};
        Cursor c;
        c = db.query(TABLE_LOCALS, columns, null, null, null, null, null);
        String[] columns_d = {"local1_id as ID1", "local2_id as ID2", "distance as DIST"};
        ArrayList<Integer> globalIDs = new ArrayList<Integer>();
        Cursor cd;

        if (c.moveToFirst()){
            // globalIDs holds the ids already visited, so every road points back to an earlier
            // settlement and a settlement is never linked to itself.
            do{
                Log.d("TAG", c.getString(c.getColumnIndex("ID")) + " " + c.getString(c.getColumnIndex("NAME")));

                //каждому поселению генерируем от 1х до 3х дорог
                int in = c.getInt(c.getColumnIndex("ID"));

                // The first three settlements get no roads of their own; only from the fourth
                // onward, when at least three earlier ids exist, are roads drawn back to them.
                if (globalIDs.size() > 2){
                    // One to three picks are made from the earlier ids.
                    int rem = random.nextInt(3)+1;
                    Log.d("TAG", String.valueOf(rem));
                    ArrayList <Integer> localIDs = new ArrayList<Integer>();

                    for (int ir = 0; ir < rem; ir++){
                        int pick = random.nextInt(globalIDs.size());
                        // A repeated pick is skipped, so a settlement can end up with fewer roads
                        // than rem; for example, with three earlier ids and rem = 2, picking the
                        // same id twice writes one road.
                        if (!localIDs.contains(globalIDs.get(pick))){
                            // cv still holds the village columns from the insert loop, so it is
                            // cleared before it is reused for a road row.
                            cv.clear();
                            cv.put("local1_id", in);
                            cv.put("local2_id", globalIDs.get(pick));
                            // Road length is 0 to 14 steps and is stored with the newer settlement
                            // as local1_id.
                            cv.put("distance", random.nextInt(15));
                            db.insert(TABLE_DISTANCES, null, cv);
                        }
                        localIDs.add(globalIDs.get(pick));
                    }
                }

                globalIDs.add(in);
            } while (c.moveToNext());
        }
        c.close();

        cd = db.query(TABLE_DISTANCES, columns_d, null, null, null, null, null);

        if (cd.moveToFirst()) {
            do {
                Log.d("TAG",
                        cd.getString(cd.getColumnIndex("ID1")) + " " +
                                cd.getString(cd.getColumnIndex("ID2")) + " " +
                                cd.getString(cd.getColumnIndex("DIST")));
            } while (cd.moveToNext());
        }
        cd.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the settlement's name, or an empty string when no row has that id.
     */
    public String getLocalNameById(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        String [] columns = {"local_name as NAME"};
        Cursor c;
        c = db.query(TABLE_LOCALS, columns, "_id = ?", new String [] {String.valueOf(id)}, null, null, null);

        if(c.moveToFirst()){
            String name = c.getString(c.getColumnIndex("NAME"));
            c.close();
            return name;
        }
        c.close();
        return new String();
    }

    /**
     * A road can list the given settlement in either column, so both columns are queried and the
     * other end of each road is returned. Settlements with no roads give an empty list.
     */
    public ArrayList<Integer> getBindedLocals(int id){
        ArrayList<Integer> responce = new ArrayList<Integer>();

        SQLiteDatabase db = this.getWritableDatabase();
        String [] columns_d = {"distance as DIST", "local1_id as ID1", "local2_id as ID2"};
        Cursor cd;
        cd = db.query(TABLE_DISTANCES, columns_d, "local1_id = ? OR local2_id = ?",
                new String[]{String.valueOf(id), String.valueOf(id)}, null, null, null);
        if (cd.moveToFirst()){
            do{
                int id1 = cd.getInt(cd.getColumnIndex("ID1"));
                int id2 = cd.getInt(cd.getColumnIndex("ID2"));
                if (id1 != id){
                    responce.add(id1);
                } else {
                    responce.add(id2);
                }
            }
            while(cd.moveToNext());
        }
        cd.close();
        return responce;
    }

    //генерируем поля на дорогах
    private void generateFields(){
        SQLiteDatabase db = this.getWritableDatabase();

        String [] columns1 = {"_id as ID", "distance as DIST"};
        ContentValues cv = new ContentValues();
        Cursor c;

        c = db.query(TABLE_DISTANCES, columns1, null, null, null, null, null);
        if (c.moveToFirst()){
            int id = c.getInt(c.getColumnIndex("ID"));
            int dist = c.getInt(c.getColumnIndex("DIST"));

            //для первой дороги генерируем от 0 до 1/3 её длины полей
            int q = random.nextInt(dist/3);

            for (int i = 0; i < q; i++){
                cv.clear();
                cv.put("road_id", id);
                // The position column is given the road id here, not an offset along the road.
                cv.put("position", id);
                db.insert(TABLE_FIELDS, null, cv);
            }
        }
    }

    /**
     * Reads the first row of the forests table, expecting the same ID and DIST columns as a road,
     * and writes its rows into the fields table.
     */
    private void generateForests(){
        SQLiteDatabase db = this.getWritableDatabase();

        String [] columns1 = {"_id as ID", "distance as DIST"};
        ContentValues cv = new ContentValues();
        Cursor c;

        c = db.query(TABLE_FORESTS, columns1, null, null, null, null, null);
        if (c.moveToFirst()){
            int id = c.getInt(c.getColumnIndex("ID"));
            int dist = c.getInt(c.getColumnIndex("DIST"));

            int q = random.nextInt(dist/3);

            for (int i = 0; i < q; i++){
                cv.clear();
                cv.put("road_id", id);
                cv.put("position", id);
                db.insert(TABLE_FIELDS, null, cv);
            }
        }
    }

    /**
     * Returns the length of the road between the two settlements in either order, or 0 when none
     * exists. A stored road can also have length 0, so 0 alone does not show that no road exists.
     */
    public int getDistance(int id1, int id2){
        SQLiteDatabase db = this.getWritableDatabase();
        String[] columns_d = {"distance as DIST"};
        Cursor c;
        c = db.query(TABLE_DISTANCES, columns_d, "(local1_id = ? AND local2_id = ?) OR (local2_id = ? AND local1_id = ?)", new String [] {String.valueOf(id1), String.valueOf(id2), String.valueOf(id1), String.valueOf(id2)}, null, null, null);
        if (c.moveToFirst()) {
            int dist = c.getInt(c.getColumnIndex("DIST"));
            c.close();
            return dist;
        }
        c.close();
        return 0;
    }

    /**
     * Collects up to two field rows and up to two forest rows at one step of the road between id1
     * and id2. Each is returned as its rowid paired with true for a field or false for a forest,
     * with fields first.
     */
    public ArrayList<Pair<Integer, Boolean>> getRoadPoints(int id1, int id2, int position){
        //на выходе имеем список полей и лесов с указанием, поле это или лес
        ArrayList <Pair<Integer, Boolean>> responce = new ArrayList<Pair<Integer, Boolean>>();

        SQLiteDatabase db = this.getWritableDatabase();

        String [] columns_d = {"local1_id as ID1", "local2_id as ID2", "_id as ROAD_ID", "distance as DIST"};
        Cursor c;
        c = db.query(TABLE_DISTANCES, columns_d, "(local1_id = ? AND local2_id = ?) OR (local2_id = ? AND local1_id = ?)",
                new String[]{String.valueOf(id1), String.valueOf(id2), String.valueOf(id1), String.valueOf(id2)},
                null, null, null);

        if (c.moveToFirst()){
            // This value is read and not kept; only the stored end is needed for the direction
            // test.
            c.getInt(c.getColumnIndex("ID1"));
            int id_end = c.getInt(c.getColumnIndex("ID2"));
            int road_id = c.getInt(c.getColumnIndex("ROAD_ID"));
            int distance = c.getInt(c.getColumnIndex("DIST"));

            //разворачиваем дорогу в зависимости от позиции
            if (id_end == id1){
                position = distance - position;
            }

            //получение колонок с полями
            String [] columns_p = {"rowid as ID"};
            // Rows are matched by road and by the possibly mirrored position.
            Cursor cp = db.query(TABLE_FIELDS, columns_p, "road_id = ? AND position = ?",
                    new String[]{String.valueOf(road_id), String.valueOf(position)}, null, null, null);

            //генерация сектора поля
            if (cp.moveToFirst()){
                responce.add(new Pair<Integer, Boolean>(cp.getInt(cp.getColumnIndex("ID")), true));
                // Only the first two matching rows are taken; further rows at the same step are
                // ignored.
                if (cp.moveToNext()) {
                    responce.add(new Pair<Integer, Boolean>(cp.getInt(cp.getColumnIndex("ID")), true));
                }
            }
            cp.close();

            //получение колонок с лесами
            cp = db.query(TABLE_FORESTS, columns_p, "road_id = ? AND position = ?",
                    new String[]{String.valueOf(road_id), String.valueOf(position)}, null, null, null);

            //генирация сектора леса
            if (cp.moveToFirst()){
                responce.add(new Pair<Integer, Boolean>(cp.getInt(cp.getColumnIndex("ID")), false));
                if (cp.moveToNext()){
                    responce.add(new Pair<Integer, Boolean>(cp.getInt(cp.getColumnIndex("ID")), false));
                }
            }
            cp.close();
        }
        // When no road joins the two settlements, the list comes back empty.
        c.close();

        return responce;
    }


}
