/*
 * A building action that moves a fixed donation from the inventory into a Church's cash. Amounts
 * are handled in kopecks: 2 rubles 50 kopecks is 250.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;
import WelsaVio.Church;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Donation extends BuildingAction {
    public int rub = 0;
    public int kop = 0;

    public Donation(int rub,  int kop) {
        // The label includes the ruble part only when rub > 0 and the kopeck part only when kop >
        // 0.
        super(StaticApplication.getStaticResources().getString(R.string.building_action_donation) + " " +  (rub > 0 ? (rub + " " + StaticApplication.getStaticResources().getString(R.string.money_primary) + " ") : "") + (kop > 0 ? (kop + " " + StaticApplication.getStaticResources().getString(R.string.money_secondary)) : ""), R.drawable.deal, "Donation");
        this.rub = rub;
        this.kop = kop;
    }

    @Override
    public boolean make(Status status, Building building, Inventory inventory) {
        boolean result = false;
        if (inventory.hasMoney(rub*100 + kop))
        {
            // The exact class must be Church, so subclasses of Church are rejected. In that case,
            // or when money is short, nothing is spent and false is returned.
            if (building.getClass() == Church.class)
            {
                Church church  = (Church)building;
                result = true;
                inventory.spendMoney(rub*100 + kop);
                church.cash += rub*100 + kop;
            }
        }
        return result;
    }

}
