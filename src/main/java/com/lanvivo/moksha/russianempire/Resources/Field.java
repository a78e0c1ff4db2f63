/*
 * Field is a Resource fixed to PlaceType.Field that tracks a status and growth progress. The
 * positioned constructor rolls a random starting status, while the no-argument one starts Empty at
 * road 0 and distance 0, owned by owner 0.
 */
package com.lanvivo.moksha.russianempire.Resources;

import java.util.Random;

public class Field extends Resource {
    public int progress = 0;
    public int maxRes = 100;
    public FieldStatus status = FieldStatus.Empty;

    public Field() {
        super(0, 0, PlaceType.Field, 0 , true);
        this.status = FieldStatus.Empty;
    }

    public Field(int road_id, int distanceFromId1, int owner_id, boolean isLeft) {
        super(road_id, distanceFromId1, PlaceType.Field, owner_id, isLeft);
        genStatus();
    }

    public void genStatus() {
        // nextInt(2) returns 0 or 1, so this picks Throwed or Empty with equal odds, and progress
        // is reset to 0 either way.
        int gen = new Random().nextInt(2);

        if (gen == 0)
            status = FieldStatus.Throwed;
        else if (gen == 1)
            status = FieldStatus.Empty;
        else if (gen == 2)
            status = FieldStatus.Digged;
        else if (gen == 3)
            status = FieldStatus.Dragged;
        else if (gen == 4)
            status = FieldStatus.Growing;
        else
            status = FieldStatus.Ready;
        progress = 0;
    }
}
