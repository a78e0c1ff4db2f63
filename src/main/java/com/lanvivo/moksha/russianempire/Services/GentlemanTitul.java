/*
 * A service priced at 10000 that grants the Gentleman position.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class GentlemanTitul extends Service
{
    public GentlemanTitul()
    {
        super(StaticApplication.getStaticResources().getString(R.string.gentleman_titul), 10000, R.drawable.icon_titul, "gentleman_titul");
    }
    @Override
    public boolean make(Status status, Inventory inventory)
    {
        // Returns false without changing anything when the player is already a Gentleman, so
        // callers can tell that nothing changed.
        if (status.ownPosition != Human.Position.Gentleman)
        {
            status.ownPosition = Human.Position.Gentleman;
            return true;
        }
        else
            return false;
    }
}
