/*
 * Base type for actions performed at a building. It holds a display name, a drawable resource id,
 * a class-name string and an animated flag that is off by default. The default make changes
 * nothing and returns true, and subclasses override it.
 */
package com.lanvivo.moksha.russianempire.Services;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Status;

public class BuildingAction {
    public String name;

    public boolean animated = false;
    public int image; //resource
    public String className;

    public BuildingAction(String name, int image, String className) {
        this.name = name;
        this.image = image;
        this.className = className;
    }

    public boolean make(Status status, Building building, Inventory inventory)
    {
        return true;
    }
}
