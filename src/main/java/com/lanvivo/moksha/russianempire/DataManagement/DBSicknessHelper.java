/*
 * Restores and persists the sicknesses of the player and other humans for the current account,
 * held as a list of (owner id, sickness) pairs. Loading reads every sicknesses row for the Status
 * account_id. It resolves each owner to the player's Status or to a Human from SocialManager,
 * rebuilds the matching Sickness subclass from generic int and boolean columns, and then sets the
 * player's max_weight from hernia state. Saving replaces all of the account's rows in one
 * transaction with the same per-class column layout, so the two methods must stay in step. Both
 * methods close the database handle they are given.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.SicknessManagement.Alchogolism;
import com.lanvivo.moksha.russianempire.SicknessManagement.BloodyDiarhea;
import com.lanvivo.moksha.russianempire.SicknessManagement.Coldness;
import com.lanvivo.moksha.russianempire.SicknessManagement.Hernia;
import com.lanvivo.moksha.russianempire.SicknessManagement.Insomnia;
import com.lanvivo.moksha.russianempire.SicknessManagement.Sickness;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.SicknessManagement.Typhus;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;

public class DBSicknessHelper {
	
	/**
	 * Clears the given list and refills it; rows whose owner can't be resolved are skipped, so the
	 * list may end up shorter than the table.
	 */
	void loadToSicknesses(SQLiteDatabase db, ArrayList<Pair<Integer, Sickness>> sicknesses)
	{
			Cursor c = db.query("sicknesses",
					null,
					"account_id = ?",
					new String[]{String.valueOf(Status.getInstance().account_id)},
					null,
					null,
					null);
			sicknesses.clear();
			if (c.moveToFirst())
			{
				do {
					String sickness_class_name = c.getString(c.getColumnIndex("class_name"));
					int owner = c.getInt(c.getColumnIndex("owner_id"));
					BaseStatus owner_status = null;
					Log.d("TAG", "owner = " + owner + " status_id = " + Status.getInstance().id);
					// The player is matched by Status id first; any other id is looked up among
					// the humans known to SocialManager, and if none is found owner_status stays
					// null and the row is dropped below.
					if (owner == Status.getInstance().id) owner_status = Status.getInstance();
					else // Search in human party
					{
						Human h = SocialManager.getInstance().getHumanById(owner);
						if (h != null) owner_status = h.status;
					}
					if (owner_status != null) {
						Sickness sickness = null;
						// The intN columns are shared slots whose meaning depends on class_name,
						// so each branch must read them in the order saveFromSicknesses writes
						// them; for Alchogolism, for example, int1 is bottles_at_week and int4 is
						// day_timer.
						if (sickness_class_name.equals("Alchogolism")) {
							sickness = new Alchogolism(owner_status);
							Alchogolism alco = (Alchogolism) sickness;
							alco.bottles_at_week = c.getInt(c.getColumnIndex("int1"));
							alco.bottles_count_to_activate = c.getInt(c.getColumnIndex("int2"));
							alco.bottles_day_timer = c.getInt(c.getColumnIndex("int3"));
							alco.day_timer = c.getInt(c.getColumnIndex("int4"));
						} else if (sickness_class_name.equals("BloodyDiarhea")) {
							sickness = new BloodyDiarhea(owner_status);
							BloodyDiarhea diarhea = (BloodyDiarhea) sickness;
							diarhea.days = c.getInt(c.getColumnIndex("int1"));
							diarhea.hours_to_deactivate = c.getInt(c.getColumnIndex("int2"));
							diarhea.hours_without_hunger = c.getInt(c.getColumnIndex("int3"));
							diarhea.hungry_count_at_week = c.getInt(c.getColumnIndex("int4"));
							diarhea.hungry_count_to_activate = c.getInt(c.getColumnIndex("int5"));
						} else if (sickness_class_name.equals("Coldness")) {
							sickness = new Coldness(owner_status);
							Coldness coldness = (Coldness) sickness;
							coldness.colds_per_week = c.getInt(c.getColumnIndex("int1"));
							coldness.colds_to_activate = c.getInt(c.getColumnIndex("int2"));
							coldness.days_count = c.getInt(c.getColumnIndex("int3"));
							coldness.hours_to_deactivate = c.getInt(c.getColumnIndex("int4"));
							coldness.hours_without_temp = c.getInt(c.getColumnIndex("int5"));
						} else if (sickness_class_name.equals("Hernia")) {
							sickness = new Hernia(owner_status);
							Hernia hernia = (Hernia) sickness;
							hernia.days = c.getInt(c.getColumnIndex("int1"));
							hernia.overloads_at_week = c.getInt(c.getColumnIndex("int2"));
							hernia.overloads_count_to_activate = c.getInt(c.getColumnIndex("int3"));
						} else if (sickness_class_name.equals("Insomnia")) {
							sickness = new Insomnia(owner_status);
							Insomnia insomnia = (Insomnia) sickness;
							insomnia.days = c.getInt(c.getColumnIndex("int1"));
							insomnia.days_to_deactivate = c.getInt(c.getColumnIndex("int2"));
							insomnia.hours_day_sleep_at_week = c.getInt(c.getColumnIndex("int3"));
							insomnia.hours_days_sleep_to_activate = c.getInt(c.getColumnIndex("int4"));
							insomnia.nights_without_sleep = c.getInt(c.getColumnIndex("int5"));
							insomnia.nights_without_sleep_to_activate = c.getInt(c.getColumnIndex("int6"));
							// boolean1 is stored as 0 or 1; any value other than 1 reads as false.
							insomnia.slept_at_night = c.getInt(c.getColumnIndex("boolean1")) == 1;
						} else {
							// Any class_name not matched above, Typhus included, becomes a Typhus
							// with no extra fields restored.
							sickness = new Typhus(owner_status);
						}
						// is_active is set after construction, so it overrides whatever the
						// constructor chose.
						sickness.isActive = c.getInt(c.getColumnIndex("is_active")) == 1;
						sicknesses.add(new Pair<Integer, Sickness>(owner, sickness));
					}
				} while (c.moveToNext());
			}
			c.close();
			// The handle is closed here, so the caller can't use db after this call returns.
			db.close();
			// Apply hernia activation
			if (SicknessManager.getInstance().hasHernia(Status.getInstance().id))
			{
				// With a hernia the carry limit is half the constant one by integer division, so a
				// const_max_weight of 45 gives 22; without one it is reset to the full value,
				// which undoes any halving from an earlier load.
				Status.getInstance().max_weight = Status.getInstance().const_max_weight / 2;
			} else Status.getInstance().max_weight = Status.getInstance().const_max_weight;
	}
	
	/**
	 * Rewrites every sicknesses row of the current account from the list; rows of other accounts
	 * are left alone.
	 */
	public void saveFromSicknesses(SQLiteDatabase db, ArrayList<Pair<Integer, Sickness>> sicknesses)
	{
		db.beginTransaction();
		// The delete runs inside the transaction, so if an insert throws, endTransaction rolls
		// back and the old rows come back too.
		db.delete("sicknesses", "account_id = ?", new String[]{String.valueOf(Status.getInstance().account_id)});
		try {
			// Row ids restart at 0 on each save and follow list order, so three sicknesses get ids
			// 0, 1 and 2; they do not identify a sickness across saves.
			int id = 0;
			for (Pair<Integer, Sickness> owner_sickness : sicknesses) {
				// Put properties
				ContentValues values = new ContentValues();
				values.put("id", id++);
				values.put("owner_id", owner_sickness.first);
				values.put("account_id", Status.getInstance().account_id);
				Sickness s = owner_sickness.second;
				values.put("name", s.name);
				values.put("is_active", s.isActive ? 1 : 0);
				// class_name is what loadToSicknesses switches on to pick the subclass, so it must
				// match one of the names tested there.
				values.put("class_name", s.className);
				// Each branch writes only the slots its class uses; unused intN and boolean1
				// columns are left out of the row.
				if (s.className.equals("Alchogolism"))
				{
					Alchogolism alco = (Alchogolism)s;
					values.put("int1", alco.bottles_at_week);
					values.put("int2", alco.bottles_count_to_activate);
					values.put("int3", alco.bottles_day_timer);
					values.put("int4", alco.day_timer);
				} else if (s.className.equals("BloodyDiarhea"))
				{
					BloodyDiarhea diarhea = (BloodyDiarhea)s;
					values.put("int1", diarhea.days);
					values.put("int2", diarhea.hours_to_deactivate);
					values.put("int3", diarhea.hours_without_hunger);
					values.put("int4", diarhea.hungry_count_at_week);
					values.put("int5", diarhea.hungry_count_to_activate);
				} else if (s.className.equals("Coldness"))
				{
					Coldness coldness = (Coldness)s;
					values.put("int1", coldness.colds_per_week);
					values.put("int2", coldness.colds_to_activate);
					values.put("int3", coldness.days_count);
					values.put("int4", coldness.hours_to_deactivate);
					values.put("int5", coldness.hours_without_temp);
				} else if (s.className.equals("Hernia"))
				{
					Hernia hernia = (Hernia)s;
					values.put("int1", hernia.days);
					values.put("int2", hernia.overloads_at_week);
					values.put("int3", hernia.overloads_count_to_activate);
				} else if (s.className.equals("Insomnia"))
				{
					Insomnia insomnia = (Insomnia)s;
					values.put("int1", insomnia.days);
					values.put("int2", insomnia.days_to_deactivate);
					values.put("int3", insomnia.hours_day_sleep_at_week);
					values.put("int4", insomnia.hours_days_sleep_to_activate);
					values.put("int5", insomnia.nights_without_sleep);
					values.put("int6", insomnia.nights_without_sleep_to_activate);
					values.put("boolean1", insomnia.slept_at_night ? 1 : 0);
				} else
				{
					// If it is a typhus - do nothing, it has no unique fields.
					if (! s.className.equals("Typhus"))
					{ }
				}
				
				db.insert("sicknesses", null, values);
			}
			// Marks the transaction to commit at endTransaction; it is reached only if nothing
			// above threw.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		db.close();
	}
}
