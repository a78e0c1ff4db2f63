/*
 * Free service that lets an inhabitant take monastic vows and give up all property once a dialog
 * is confirmed.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class MonkTitul extends Service {

    public MonkTitul() {
        super(StaticApplication.getStaticResources().getString(R.string.monk_titul), 0, R.drawable.icon_titul, "monk_titul");
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // An inhabitant who is already a monk is left alone, and make() returns false.
        if(inhabitant.ownPosition != Human.Position.Monk){
            // The change runs only in the dialog's confirm callback, so make() returns true as
            // soon as the dialog is shown, whether or not the player confirms later.
            Status.getInstance().showCancelableDialog(StaticApplication.getStaticResources().getString(R.string.monk_vow_info), () -> {
                inhabitant.ownPosition = Human.Position.Monk;
                // owner_id is set to -1 on every owned building and resource before the lists are
                // cleared, because clearing first would lose the references needed to do this.
                for(Building b : inhabitant.buildings){
                    b.owner_id = -1;
                }
                for(Resource r : inhabitant.resources){
                    r.owner_id = -1;
                }
                inhabitant.buildings.clear();
                inhabitant.resources.clear();

                // Money and debt are zeroed on the Inventory singleton, not on the storage
                // argument passed to make().
                Inventory.getInstance().money = 0;
                Inventory.getInstance().loan = 0;
            });
            return true;
        }
        return false;
    }
}
