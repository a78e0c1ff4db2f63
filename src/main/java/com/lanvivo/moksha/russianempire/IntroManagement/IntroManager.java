/*
 * Seeds a new world with its opening map: generateLocals adds a small hutor and a larger selo
 * joined by one road, and generateResources adds a field and a firewood forest. The static ids tie
 * these together, since both settlements name the selo as their administrative and religious
 * centre and both resources are created with ROAD_ID.
 */
package com.lanvivo.moksha.russianempire.IntroManagement;

import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.LocalType;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Resources.Field;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.ForestType;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.World2;

public class IntroManager {
    static int VILLAGE_ID = 0;
    static int SELO_ID = 1;
    static int ROAD_ID = 0;

    public static void generateLocals(World2 world) {
        // Reads the first entry of each name array, so village_names and selo_names must both be
        // non-empty.
        Local village = new Local(world.village_names[0]);
        village.size = 2;
        village.politics = PoliticsType.Normal;
        village.id = VILLAGE_ID;
        village.type = LocalType.Hutor;
        village.adm_center_id = SELO_ID;
        village.religious_center_id = SELO_ID;
        world.locals.add(village);
        Local selo = new Local(world.selo_names[0]);
        selo.size = 7;
        selo.politics = PoliticsType.GrandCenter;
        selo.id = SELO_ID;
        selo.type = LocalType.Selo;
        selo.adm_center_id = SELO_ID;
        selo.religious_center_id = SELO_ID;
        world.locals.add(selo);
        Road road = new Road(VILLAGE_ID, SELO_ID, 9);
        road.id = ROAD_ID;
        world.roads.add(road);
    }

    public static void generateResources(World2 world) {
        // The field gets -1 as its third argument, while the forest below gets the current Status
        // id.
        Field field = new Field(ROAD_ID, 3, -1, true);
        world.resources.add(field);
        Forest forest = new Forest(ROAD_ID, 4, Status.getInstance().id, false);
        forest.forestType = ForestType.Firewood;
        world.resources.add(forest);
    }
}
