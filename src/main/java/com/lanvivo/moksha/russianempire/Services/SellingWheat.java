/*
 * Selling service that takes one wheat out of the inventory and counts the sale in the global
 * statistics.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wheat;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class SellingWheat extends Service {

    public SellingWheat(int price){
        super(StaticApplication.getStaticResources().getString(R.string.building_action_selling_wheat), price, R.drawable.deal, "SellingWheat");
        buying = true;
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // With no wheat the sale fails and the counter is left as it was. No money is moved in
        // this method; the price is only carried in the Service fields.
        int index = storage.findItemLike(new Wheat());
        if(index != -1){
            storage.removeItem(index);
            StatisticsManager.getInstance().selled_items++;
            return  true;
        }
        return false;
    }
}
