/*
 * Service that cures one kind of sickness for the inhabitant, with its name and price supplied by
 * the caller.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SicknessManagement.Sickness;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Status;

public class Treat extends Service {

    Sickness sicknessType;

    public Treat(String name, int price, Sickness sicknessType) {
        super(name, price, R.drawable.sickness, "Treat");
        this.sicknessType = sicknessType;
    }

    @Override
    public boolean make(Status inhabitant, Inventory storage) {
        // Treatment is handed to SicknessManager with the inhabitant's id and the sickness kind
        // given at construction. Success is reported whatever the manager does.
        SicknessManager.getInstance().treatSickness(inhabitant.id, sicknessType);
        return true;
    }
}
