/*
 * Forest is a Resource of PlaceType.Forest with a random or given wood type and an amount already
 * cut.
 */
package com.lanvivo.moksha.russianempire.Resources;

import java.util.Random;

public class Forest extends Resource {
    public ForestType forestType;
    public int cutted;

    public Forest(int road_id, int distanceFromId1, int owner_id, boolean isLeft) {
        super(road_id, distanceFromId1, PlaceType.Forest, owner_id, isLeft);
        Random r = new Random();
        // A false draw gives Build and a true draw gives Firewood, each half the time; cutted is
        // then drawn from 0 to 100 inclusive.
        if (!r.nextBoolean())
            forestType = ForestType.Build;
        else
            forestType = ForestType.Firewood;

        cutted = r.nextInt(101);
    }

    public Forest(ForestType forestType) {
        // Unplaced forest: road, distance and owner are -1 and nothing is cut, yet it still takes
        // the next shared id.
        super(-1, -1, PlaceType.Forest, -1, true);
        cutted = 0;
        this.forestType = forestType;
    }
}
