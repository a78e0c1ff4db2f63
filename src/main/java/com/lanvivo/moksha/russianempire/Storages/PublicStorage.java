/*
 * A storage lying in the world, placed by location kind and by a position there, with flags that
 * mark generated bonus and premium boxes.
 */
package com.lanvivo.moksha.russianempire.Storages;

import com.lanvivo.moksha.russianempire.Social.Human;

public class PublicStorage extends Storage {

    public Human.Location location;
    public int location_pos;
    public boolean bonus = false;
    public boolean premium = false;

    public PublicStorage(){

    }

    public PublicStorage(int location, Human.Location loc, int holder_id, StoreSize store_size) {
        super(holder_id, store_size);
        location_pos = location;
        this.location = loc;
    }

}
