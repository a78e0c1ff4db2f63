/*
 * Holds a list of animals with a capacity and its holder's id. Each new barn takes the next value
 * of the shared static counter as its id, and the no-argument form keeps the default capacity of
 * 1000.
 */
package com.lanvivo.moksha.russianempire.BarnManagement;

import com.lanvivo.moksha.russianempire.Animals.Animal;

import java.util.ArrayList;

public class Barn {


    public  static int counter = 0;
    public ArrayList<Animal> animals;
    public int max_animals = 1000;
    public int id = counter++;
    public int holder_id;
    public Barn(int holder_id, int max_animals){
        this.holder_id = holder_id;
        this.max_animals = max_animals;
        animals = new ArrayList<>();
    }
    public boolean isFull(){
        if(animals.size() >= max_animals)
            return true;
        return false;
    }
    public Barn(){
        animals = new ArrayList<>();
    }
}
