/*
 * Title service priced at 1000 that frees a bondman by raising their position to peasant.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class PeasantFreeTitul extends Service{

    public PeasantFreeTitul() {
        super(StaticApplication.getStaticResources().getString(R.string.peasant_titul), 1000, R.drawable.icon_titul, "peasant_free_titul");
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // Only bondmen qualify. Any other position leaves the inhabitant unchanged and returns
        // false, so the caller can tell that the title was not applied.
        if(inhabitant.ownPosition == Human.Position.Bondman){
            inhabitant.ownPosition = Human.Position.Peasant;
            return true;
        }
        return false;
    }
}
