/*
 * Loads and saves each person's money, loan, relation values, character and item list for the
 * current account. Loading matches rows to people the social manager already holds, so people must
 * be loaded first, and rows for unknown ids are skipped. Saving deletes the account's rows and
 * rewrites them from the given people in one transaction. Both methods close the database they
 * receive.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;

public class DBHumanInventoryHelper {
    public void loadToHumanInventory(SQLiteDatabase sql, SocialManager socman){
        Cursor c = sql.query("human_info", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        if (c.moveToFirst()) {
            do {
                Human h = socman.getHumanById(c.getInt(c.getColumnIndex("owner_id")));
                // Inside a do-while, continue jumps to the loop condition, so the cursor still
                // moves past a row whose owner is missing.
                if (h == null) continue;
                h.inventory.money = c.getInt(c.getColumnIndex("money"));
                h.inventory.loan = c.getInt(c.getColumnIndex("loan"));
                h.inventory.loan_term = c.getInt(c.getColumnIndex("loan_term"));
                h.rel_fear = c.getInt(c.getColumnIndex("rel_fear"));
                h.rel_sympathy = c.getInt(c.getColumnIndex("rel_sympathy"));
                // Stored as 1 for Hard; any other value loads as Soft.
                h.character = c.getInt(c.getColumnIndex("character"))==1? Human.Character.Hard: Human.Character.Soft;
            } while (c.moveToNext());
        }
        c.close();
        // Every person's item list is emptied before reading, so a person with no item rows ends
        // up with an empty inventory instead of stale items.
        for (Human h : socman.people)
            h.inventory.items.clear();
        c = sql.query("inventory_human_items", null, "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)}, null, null, null);
        if (c.moveToFirst()) {
            do {
                String classNameItem = c.getString(c.getColumnIndex("class_name"));
                int cost = c.getInt(c.getColumnIndex("price"));
                int condition = c.getInt(c.getColumnIndex("condition"));
                // Items are rebuilt by class name with their saved price and condition. A row is
                // dropped if createItem returns null or its owner is unknown.
                Item item = Inventory.getInstance().createItem(classNameItem, cost, condition);
                Human h = socman.getHumanById(c.getInt(c.getColumnIndex("owner_id")));
                if (item != null && h != null) h.inventory.items.add(item);
            } while (c.moveToNext());
        }
        c.close();
        sql.close();
    }
    /**
     * Writes one human_info row per person and one inventory_human_items row per item, linked by
     * owner_id. The old rows are kept unless the transaction is marked successful after the loop.
     */
    public void saveFromHumanInventory(SQLiteDatabase sql, ArrayList<Human> people){
        try {
            sql.beginTransaction();
            sql.delete("human_info", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            sql.delete("inventory_human_items", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
            for (Human h : people) {
                ContentValues cvh = new ContentValues();
                cvh.put("money", h.inventory.money);
                cvh.put("loan", h.inventory.loan);
                cvh.put("loan_term", h.inventory.loan_term);
                cvh.put("account_id", Status.getInstance().account_id);
                cvh.put("owner_id", h.id);
                cvh.put("rel_fear", h.rel_fear);
                cvh.put("rel_sympathy", h.rel_sympathy);
                cvh.put("character", h.character== Human.Character.Hard?1:0);
                sql.insert("human_info", null, cvh);
                for (Item item : h.inventory.items) {
                    ContentValues cvInv = new ContentValues();
                    cvInv.put("class_name", item.className);
                    cvInv.put("condition", item.condition);
                    cvInv.put("price", item.cost);
                    cvInv.put("account_id", Status.getInstance().account_id);
                    cvInv.put("owner_id", h.id);
                    sql.insert("inventory_human_items", null, cvInv);
                }
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
        sql.close();
    }
}
