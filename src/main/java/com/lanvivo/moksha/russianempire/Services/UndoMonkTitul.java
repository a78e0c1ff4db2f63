/*
 * Free service that releases a monk from vows.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class  UndoMonkTitul extends Service {
    public UndoMonkTitul() {
        super(StaticApplication.getStaticResources().getString(R.string.undo_monk_titul), 0, R.drawable.icon_titul, "UndoMonkTitul");
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // Only a monk is changed, and always to peasant rather than to any earlier position; the
        // property cleared by MonkTitul is not given back. Any other position returns false.
        if(inhabitant.ownPosition == Human.Position.Monk){
            inhabitant.ownPosition = Human.Position.Peasant;
            return true;
        }
        return false;
    }
}
