/*
 * Base purchasable service that carries a display name, a price, an icon resource, a className tag
 * and flags read by callers.
 */
package com.lanvivo.moksha.russianempire.Services;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.ShopManagement.Purchasable;
import com.lanvivo.moksha.russianempire.Status;

public class Service implements Purchasable {
    public String name;
    public String className;
    public int price;
    public boolean buying = false;
    public int image;
    public boolean animated = false;

    public Service(String name, int price, int image, String className){
        this.name = name;
        this.price = price;
        this.image = image;
        this.className = className;
    }

    /**
     * The default action does nothing and reports success. Subclasses override it to apply their
     * effect and return false when the effect cannot be applied.
     */
    public boolean make(Status inhabitant, Inventory storage){
        return true;
    }
}
