/*
 * Bundles a named offer, with an image and a description, together with lists of resources,
 * buildings, animals and items and a money amount. It can also flatten the four lists into one
 * list of purchasables.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Resources.Resource;

import java.util.ArrayList;

public class StarterPack implements Purchasable {

    public int money = 0;
    public String name;
    public int img;
    public String description;

    public ArrayList<Resource> resources = new ArrayList<>();
    public ArrayList<Building> builds = new ArrayList<>();
    public ArrayList<Animal> animals = new ArrayList<>();
    public ArrayList<Item> items = new ArrayList<>();

    public StarterPack(String name, int img, String description)
    {
        this.name = name;
        this.img = img;
        this.description = description;
    }
    /**
     * Builds a new list on every call, in the order resources, buildings, animals, items. This
     * compiles only because all four element types are Purchasable.
     */
    public ArrayList<Purchasable> getAllObjects()
    {
        ArrayList<Purchasable> objects = new ArrayList<>();

        objects.addAll(resources);
        objects.addAll(builds);
        objects.addAll(animals);
        objects.addAll(items);

        return objects;
    }
}
