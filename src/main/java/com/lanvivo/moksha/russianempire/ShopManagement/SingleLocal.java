/*
 * Holds a settlement's type along with the buildings and people added to it, and keeps size
 * derived from the building count.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Map.LocalType;
import com.lanvivo.moksha.russianempire.Social.Human;

import java.util.ArrayList;

public class SingleLocal
{
    public LocalType type = LocalType.Delevnya;
    public int size;

    ArrayList<Building> buildings;
    ArrayList<Human> humans;

    SingleLocal(LocalType type)
    {
        this.type = type;
        buildings = new ArrayList<>();
        humans = new ArrayList<>();
    }

    void addBuilding(Building building)
    {
        buildings.add(building);
        // Size is half the building count, rounded up: 4 buildings give 2 and 5 buildings give 3.
        size = buildings.size() % 2 == 0 ? buildings.size() / 2 : buildings.size() / 2 + 1;
    }

    void addHuman(Human human)
    {
        humans.add(human);
    }
}
