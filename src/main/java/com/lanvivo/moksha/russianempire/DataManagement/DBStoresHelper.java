/*
 * Persists three kinds of storage for the current account: building, transport and public
 * storages, each in its own table with a companion items table linked by storage_id. Loading reads
 * each storage row, queries its items, rebuilds them through Inventory.createItem, and finally
 * sets Storage.counter past the highest loaded id so that new storages get fresh ids. Saving
 * deletes the account's rows of each kind and reinserts them from the lists, one transaction per
 * kind. Both methods close the database handle they receive.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.Storage;

import java.util.ArrayList;
import java.util.Arrays;

public class DBStoresHelper {
	
	/**
	 * Clears and refills all three lists; a storage with no item rows loads with an empty items
	 * list.
	 */
	void loadToStorage(SQLiteDatabase db, ArrayList<Storage> houses_storage, ArrayList<Storage> transport_storage,
			ArrayList<PublicStorage> public_storage)
	{
			// houses_storage
			{
				Cursor c = db.query("storages_buildings",
						null,
						"account_id = ?",
						new String[]{String.valueOf(Status.getInstance().account_id)},
						null,
						null,
						null);
				houses_storage.clear();
				if (c.moveToFirst()) {
					do {
						Storage holder = new Storage();
						// The stored id is kept rather than reassigned, because the item rows find
						// their storage by it.
						holder.holder_id = c.getInt(c.getColumnIndex("holder_id"));
						holder.max_weight = c.getInt(c.getColumnIndex("max_weight"));
						holder.id = c.getInt(c.getColumnIndex("id"));
						// Load items
						Cursor c2 = db.query("storages_buildings_items",
								null,
								"account_id = ? AND storage_id = ?",
								new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(holder.id)},
								null,
								null,
								null);
						if (c2.moveToFirst()) {
							do {
								String class_name = c2.getString(c2.getColumnIndex("class_name"));
								int price = c2.getInt(c2.getColumnIndex("price"));
								int condition = c2.getInt(c2.getColumnIndex("condition"));
								// createItem can return null, and such items are dropped without
								// error, so the storage loads with fewer items than its rows.
								Item item = Inventory.getInstance().createItem(class_name, price, condition);
								if (item != null) holder.items.add(item);
							} while (c2.moveToNext());
						}
						houses_storage.add(holder);
						c2.close();
					} while (c.moveToNext());
				}
				c.close();
			}
			// transport_storage
			{
				Cursor c = db.query("storages_transport",
						null,
						"account_id = ?",
						new String[]{String.valueOf(Status.getInstance().account_id)},
						null,
						null,
						null);
				// Same shape as the building block, against the transport tables.
				transport_storage.clear();
				if (c.moveToFirst()) {
					do {
						Storage holder = new Storage();
						holder.holder_id = c.getInt(c.getColumnIndex("holder_id"));
						holder.max_weight = c.getInt(c.getColumnIndex("max_weight"));
						holder.id = c.getInt(c.getColumnIndex("id"));
						// Load items
						Cursor c2 = db.query("storages_transport_items",
								null,
								"account_id = ? AND storage_id = ?",
								new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(holder.id)},
								null,
								null,
								null);
						if (c2.moveToFirst()) {
							do {
								String class_name = c2.getString(c2.getColumnIndex("class_name"));
								int price = c2.getInt(c2.getColumnIndex("price"));
								int condition = c2.getInt(c2.getColumnIndex("condition"));
								Item item = Inventory.getInstance().createItem(class_name, price, condition);
								if (item != null) holder.items.add(item);
							} while (c2.moveToNext());
						}
						transport_storage.add(holder);
						c2.close();
					} while (c.moveToNext());
				}
				c.close();
			}
			// public_storage
			{
				Cursor c = db.query("storages_public",
						null,
						"account_id = ?",
						new String[]{String.valueOf(Status.getInstance().account_id)},
						null,
						null,
						null);
				public_storage.clear();
				if (c.moveToFirst()) {
					do {
						PublicStorage holder = new PublicStorage();
						holder.holder_id = c.getInt(c.getColumnIndex("holder_id"));
						holder.max_weight = c.getInt(c.getColumnIndex("max_weight"));
						holder.id = c.getInt(c.getColumnIndex("id"));
						// location is stored as an index into Human.Location.values(); a value
						// outside that range throws ArrayIndexOutOfBoundsException and aborts the
						// load.
						holder.location = Human.Location.values()[c.getInt(c.getColumnIndex("location"))];
						holder.location_pos = c.getInt(c.getColumnIndex("location_pos"));
						// Any nonzero value reads as true for bonus and premium.
						holder.bonus = c.getInt(c.getColumnIndex("bonus")) != 0;
						holder.premium = c.getInt(c.getColumnIndex("premium")) != 0;
						// Load items
						Cursor c2 = db.query("storages_public_items",
								null,
								"account_id = ? AND storage_id = ?",
								new String[]{String.valueOf(Status.getInstance().account_id), String.valueOf(holder.id)},
								null,
								null,
								null);
						if (c2.moveToFirst()) {
							do {
								String class_name = c2.getString(c2.getColumnIndex("class_name"));
								int price = c2.getInt(c2.getColumnIndex("price"));
								int condition = c2.getInt(c2.getColumnIndex("condition"));
								Item item = Inventory.getInstance().createItem(class_name, price, condition);
								if (item != null) holder.items.add(item);
							} while (c2.moveToNext());
						}
						public_storage.add(holder);
						c2.close();
					} while (c.moveToNext());
				}
				// Set past the highest loaded id, since removed bonus boxes leave gaps: ids 0, 1 and 5
				// give 6. It sits in the last block, so it runs only after all three lists are filled.
				Storage.counter = 0;
				// The bounded wildcard lets one loop cover both the Storage lists and the
				// PublicStorage list.
				for (ArrayList<? extends Storage> list : Arrays.asList(houses_storage, transport_storage, public_storage))
					for (Storage s : list)
						if (s.id >= Storage.counter) Storage.counter = s.id + 1;
				c.close();
			}
			// Closed only after all three blocks, since the nested item queries use the same
			// handle until then.
			db.close();
	}
	
	/**
	 * Each storage kind is replaced in its own transaction, so if a later kind fails, the kinds
	 * before it are already committed.
	 */
	public void saveFromStorage(SQLiteDatabase db, ArrayList<Storage> houses_storage, ArrayList<Storage> transport_storage,
			ArrayList<PublicStorage> public_storage)
	{
		// Insert houses_storage
		{
			db.beginTransaction();
			db.delete("storages_buildings", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
			// Items are deleted for the whole account, not per storage, because every storage of
			// this kind is rewritten below.
			db.delete("storages_buildings_items", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
			try {
				for (Storage holder : houses_storage) {
					// Put properties
					ContentValues values = new ContentValues();
					// The id written here is the storage_id that its item rows carry, so ids must
					// be unique within a kind for loading to attach the items correctly.
					values.put("id", holder.id);
					values.put("holder_id", holder.holder_id);
					values.put("max_weight", holder.max_weight);
					values.put("account_id", Status.getInstance().account_id);
					db.insert("storages_buildings", null, values);
					for (Item item : holder.items) {
						ContentValues values2 = new ContentValues();
						values2.put("class_name", item.className);
						values2.put("condition", item.condition);
						// item.cost goes into the price column, which loading passes to createItem
						// as the price argument.
						values2.put("price", item.cost);
						values2.put("account_id", Status.getInstance().account_id);
						values2.put("storage_id", holder.id);
						db.insert("storages_buildings_items", null, values2);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Insert transport_storage
		{
			db.beginTransaction();
			db.delete("storages_transport", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
			db.delete("storages_transport_items", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
			try {
				for (Storage holder : transport_storage) {
					// Put properties
					ContentValues values = new ContentValues();
					values.put("id", holder.id);
					values.put("holder_id", holder.holder_id);
					values.put("max_weight", holder.max_weight);
					values.put("account_id", Status.getInstance().account_id);
					db.insert("storages_transport", null, values);
					for (Item item : holder.items) {
						ContentValues values2 = new ContentValues();
						values2.put("class_name", item.className);
						values2.put("condition", item.condition);
						values2.put("price", item.cost);
						values2.put("account_id", Status.getInstance().account_id);
						values2.put("storage_id", holder.id);
						db.insert("storages_transport_items", null, values2);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Insert transport_storage
		{
			db.beginTransaction();
			db.delete("storages_transport", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
			db.delete("storages_transport_items", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
			try {
				for (Storage holder : transport_storage) {
					// Put properties
					ContentValues values = new ContentValues();
					values.put("id", holder.id);
					values.put("holder_id", holder.holder_id);
					values.put("max_weight", holder.max_weight);
					values.put("account_id", Status.getInstance().account_id);
					db.insert("storages_transport", null, values);
					for (Item item : holder.items) {
						ContentValues values2 = new ContentValues();
						values2.put("class_name", item.className);
						values2.put("condition", item.condition);
						values2.put("price", item.cost);
						values2.put("account_id", Status.getInstance().account_id);
						values2.put("storage_id", holder.id);
						db.insert("storages_transport_items", null, values2);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// Insert public_storage
		{
			db.beginTransaction();
			db.delete("storages_public", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
			db.delete("storages_public_items", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
			try {
				for (PublicStorage holder : public_storage) {
					// Put properties
					ContentValues values = new ContentValues();
					values.put("id", holder.id);
					values.put("holder_id", holder.holder_id);
					values.put("max_weight", holder.max_weight);
					// location is written through toInt() and read back by indexing
					// Human.Location.values() with the stored number.
					values.put("location", holder.location.toInt());
					values.put("location_pos", holder.location_pos);
					// Booleans are stored as 1 or 0.
					values.put("bonus", holder.bonus ? 1 : 0);
					values.put("premium", holder.premium ? 1 : 0);
					values.put("account_id", Status.getInstance().account_id);
					db.insert("storages_public", null, values);
					for (Item item : holder.items) {
						ContentValues values2 = new ContentValues();
						values2.put("class_name", item.className);
						values2.put("condition", item.condition);
						values2.put("price", item.cost);
						values2.put("account_id", Status.getInstance().account_id);
						values2.put("storage_id", holder.id);
						db.insert("storages_public_items", null, values2);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		// The handle is closed only after every transaction has ended.
		db.close();
	}
}
