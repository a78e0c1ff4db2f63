/*
 * Base record for a purchasable map spot: its road, distance along it, side, owner and kind, plus
 * an id taken from a shared counter.
 */
package com.lanvivo.moksha.russianempire.Resources;

import com.lanvivo.moksha.russianempire.ShopManagement.Purchasable;

public class Resource implements Purchasable {
    /**
     * Shared by all resources, subclasses included. Each construction takes the current value and
     * then increments it, so the first resource gets id 0 and the next gets 1.
     */
    public static int count;

    public int id;
    public int distanceFromId1;
    public int road_id;
    public int owner_id;
    public boolean isLeft;
    public PlaceType type;

    public Resource(int road_id, int distanceFromId1, PlaceType type, int owner_id, boolean isLeft) {
        this.road_id = road_id;
        this.distanceFromId1 = distanceFromId1;
        this.type = type;
        this.owner_id = owner_id;
        this.isLeft = isLeft;
        this.id = count++;
    }
}
