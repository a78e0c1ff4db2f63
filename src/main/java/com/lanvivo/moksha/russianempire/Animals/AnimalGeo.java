/*
 * Location of an animal: place type, place id and position, plus its command, which starts as
 * Stay.
 */
package com.lanvivo.moksha.russianempire.Animals;

public class AnimalGeo {
    public GeoType geoType;
    public int geo_pos;
    public int geo_id;
    public AnimalCommand command;

    public AnimalGeo(GeoType type, int geoId, int pos){
        this.geoType = type;
        this.geo_id = geoId;
        this.geo_pos = pos;
        command = AnimalCommand.Stay;
    }
}
