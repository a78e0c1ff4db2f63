/*
 * Mill service that turns one wheat item in the given inventory into one flour item.
 */
package com.lanvivo.moksha.russianempire.Services;

import android.util.Log;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Flour;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wheat;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Grind extends Service {

    public Grind(int price) {
        super(StaticApplication.getStaticResources().getString(R.string.building_action_grind), price, R.drawable.mill_work, "Grind");
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // findItemLike looks for an item like a fresh Wheat. A result of -1 means there is none,
        // so make() only logs and returns false, leaving the inventory unchanged.
        int index = storage.findItemLike(new Wheat());
        if(index != -1){
            storage.removeItem(index);
            storage.addItem(new Flour());
            return  true;
        } else {
            Log.d("TAG", "Нет пщеницы");
        }
        return false;
    }
}
