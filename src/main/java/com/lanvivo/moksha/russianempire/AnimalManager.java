/*
 * Keeps one shared, eagerly created store of the game's animals in three lists: barns, each
 * holding animals for one building (its holder_id); free animals standing at a village position;
 * and society animals tied to an owner. Buying, force-adding and returning add animals to barns,
 * moveAnimalToStreet shifts one from a barn to freeAnimals, and returnAnimalToBarn brings it back.
 * Building lookups go through BuildingManager to match a barn's holder or an animal's position.
 * The clock calls nextHour, nextDay and nextYear, and only animals inside barns are advanced.
 * deinit empties every list.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;

import android.util.Log;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.BarnManagement.Barn;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimalManager {
    private static final AnimalManager ourInstance = new AnimalManager();

    public ArrayList<Animal> freeAnimals = new ArrayList<>();
    public ArrayList<Barn> barns = new ArrayList<>();
    public ArrayList<Animal> societyAnimal = new ArrayList<>();

    public static AnimalManager getInstance() {
        return ourInstance;
    }

    private AnimalManager() {
    }

    /**
     * Drops every animal and barn for a new life.
     */
    public void deinit() {
        freeAnimals.clear();
        barns.clear();
        societyAnimal.clear();
    }

    void addAnimalByBarnId(int barn_id, Animal animal) {
        for (Barn barn : barns) {
            if (barn.id == barn_id) {
                barn.animals.add(animal);
                break;
            }
        }
    }

    /**
     * Scans barns in list order and adds the animal to the first one held by holder_id that is not
     * full; returns false if no barn matches or all matching barns are full.
     */
    boolean addAnimalByHolderIdIfNotFull(int holder_id, Animal animal) {  //return true if success
        for (Barn barn : barns) {
            if (barn.holder_id == holder_id && !barn.isFull()) {
                barn.animals.add(animal);
                return true;
            }
        }
        return false;
    }

    boolean addAnimalByOwnerIdIfNotFull(int owner_id, Animal animal) {  //return true if success
        for (Barn barn : barns) {
            // Each barn's holder building is looked up so barns are matched by the building's
            // owner rather than by the building itself.
            Building holder = BuildingManager.getInstance().getBuildingById(barn.holder_id);
            if (holder.owner_id == owner_id && !barn.isFull()) {
                barn.animals.add(animal);
                return true;
            }
        }
        return false;
    }

    /**
     * The second Barn argument is 5 for little, 10 for middle and 20 otherwise, so a null size
     * also yields 20; the new barn is appended to barns and returned.
     */
    public Barn addNewBarn(int holder_id, BarnSize barnSize) {
        Barn barn;
        if (barnSize == BarnSize.little) {
            barn = new Barn(holder_id, 5);
        } else if (barnSize == BarnSize.middle) {
            barn = new Barn(holder_id, 10);
        } else
            barn = new Barn(holder_id, 20);
        barns.add(barn);
        return barn;
    }

    public void addSocietyAnimal(Animal animal) {
        societyAnimal.add(animal);
    }

    //Status person
    public boolean buyAnimal(Animal animal, Status person, int price, Inventory inventory) {
        //есть ли у нас деньги
        if (inventory.money < price)
            return false;
        //есть ли у нас здания
        if (person.buildings.size() < 1)
            return false;
        //добавляем животное к постройке имеющейся
        for (Building b : person.buildings) {
            // Money is deducted and the owner set only after the animal has actually been placed,
            // so a failed purchase changes nothing; e.g. with money 100 and price 150 the first
            // check returns false before any barn is touched.
            if (addAnimalByHolderIdIfNotFull(b.id, animal)) {
                animal.id_owner = person.id;
                inventory.money -= price;
                return true;
            }
        }
        return false;
    }

    public void checkDeath() {
        for (Barn barn : barns) {
            // Removing through the iterator is required because calling remove on the list while
            // the for-each loop runs would throw ConcurrentModificationException.
            Iterator<Animal> iterator = barn.animals.iterator();
            while (iterator.hasNext()) {
                Animal animal = iterator.next();
                // Any animal with life zero or below is dropped; free and society animals are not
                // checked.
                if (animal.life <= 0) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * If every barn of the holder is full, or it has none, a new middle barn is created for that
     * holder and the animal goes there, so this never fails.
     */
    void forceAddAnimalByHolderId(int holder_id, Animal animal) {
        if (!addAnimalByHolderIdIfNotFull(holder_id, animal)) {
            Barn barn = addNewBarn(holder_id, BarnSize.middle);
            barn.animals.add(animal);
        }
    }

    /**
     * Picks a plural form by age: below 1 gives an empty string, 1 gives the singular resource
     * alone, 2 to 4 give e.g. "3 " plus the less-than-5 form, and 5 or more give the number plus
     * the other form.
     */
    public String formatAge(int age) {
        if (age < 1)
            return "";
        if (age == 1)
            return StaticApplication.getStaticResources().getString(R.string.animal_years_1);
        if (age < 5)
            return String.valueOf(age) + " " + StaticApplication.getStaticResources().getString(R.string.animal_years_less_5);
        return String.valueOf(age) + " " + StaticApplication.getStaticResources().getString(R.string.animal_years_more_5);
    }

    /**
     * Only animals inside barns are collected; free and society animals of the same owner are not
     * included.
     */
    public ArrayList<Animal> getAnimalsByOwnerId(int owner_id) {
        ArrayList<Animal> animals = new ArrayList<>();
        for (Barn barn : barns) {
            for (Animal animal : barn.animals) {
                if (animal.id_owner == owner_id)
                    animals.add(animal);
            }
        }
        return animals;
    }

    public Barn getBarn(int barnId) {
        for (Barn barn : barns) {
            if (barn.id == barnId)
                return barn;
        }
        return null;
    }

    /**
     * Returns the barn's own animal list, so changes to the result change the barn; null when no
     * barn has that id.
     */
    ArrayList<Animal> getBarnAnimalsById(Integer barn_id) { //getAnimalsByBarnId
        for (Barn barn : barns) {
            if (barn.id == barn_id)
                return barn.animals;
            Log.d("TAG", barn_id + " is not equals " + String.valueOf(barn.id));
        }
        //need reconize if barn was remove
        return null;
    }

    /**
     * Returns the animal list of the first barn held by holder_id, or null when the building has
     * no barn, which returnAnimalToBarn uses as its existence test.
     */
    ArrayList<Animal> getBarnByHolderId(int holder_id) {
        for (Barn barn : barns) {
            if (barn.holder_id == holder_id)
                return barn.animals;
            Log.d("TAG", String.valueOf(holder_id) + " is not equals " + String.valueOf(barn.holder_id));
        }
        //need reconize if barn was remove
        return null;
    }

    public ArrayList<Integer> getBarnsByHolderId(int holder_id) {
        ArrayList<Integer> barns_id = new ArrayList<>();
        for (Barn barn : barns) {
            if (barn.holder_id == holder_id)
                barns_id.add(barn.id);
        }
        return barns_id;
    }

    /**
     * A free animal matches only when geo type, location id and position all equal the arguments.
     */
    public ArrayList<Animal> getFreeAnimals(GeoType geoType, int local_id, int pos_id) {
        ArrayList<Animal> animals = new ArrayList<>();
        for (Animal animal : freeAnimals) {
            if (animal.geo.geoType == geoType && animal.geo.geo_id == local_id && animal.geo.geo_pos == pos_id)
                animals.add(animal);
        }
        return animals;
    }

    public ArrayList<Animal> getSocialAnimalForHuman(int owner_id) {
        ArrayList<Animal> animals = new ArrayList<>();
        for (Animal animal : societyAnimal) {
            if (animal.id_owner == owner_id)
                animals.add(animal);
        }
        return animals;
    }

    public ArrayList<Animal> getSocialAnimalsByOwnerId(int owner_id) {
        ArrayList<Animal> animals = new ArrayList<>();
        for (Animal animal : societyAnimal) {
            if (animal.id_owner == owner_id)
                animals.add(animal);
        }
        return animals;
    }

    void killAnimal(Animal animal, int barn_id) {
        for (Barn barn : barns) {
            if (barn.id == barn_id) {
                barn.animals.remove(animal);
                break;
            }
        }
    }

    /**
     * Finds the barn that holds this exact instance, places the animal at the building's village
     * location and moves it to freeAnimals; returning right after the removal keeps the loop from
     * advancing over the changed list.
     */
    public boolean moveAnimalToStreet(Animal animal, int building_id) {
        for (Barn barn : barns) {
            for (Animal a : barn.animals) {
                if (animal == a) {
                    Building b = BuildingManager.getInstance().getBuildingById(building_id);
                    animal.geo.geoType = GeoType.Village;
                    animal.geo.geo_id = b.local_id;
                    animal.geo.geo_pos = b.position;
                    freeAnimals.add(animal);
                    barn.animals.remove(a);
                    return true;
                }
            }
        }
        return false;
    }

    public void nextDay() {
        for (Barn barn : barns) {
            for (Animal animal : barn.animals) {
                animal.nextDay();
            }
        }
        // Runs after every barn animal has had its daily update, so deaths from that update are
        // cleared on the same day.
        checkDeath();
    }

    public void nextHour() {
        for (Barn barn : barns) {
            for (Animal animal : barn.animals) {
                animal.nextHour();
            }
        }
    }

    public void nextYear() {
        for (Barn barn : barns) {
            for (Animal animal : barn.animals) {
                animal.age++;
            }
        }
    }

    /**
     * Succeeds only when the animal stands at the building's village location and the building has
     * at least one barn.
     */
    public boolean returnAnimalToBarn(Animal animal, int building_id) {
        Building building = BuildingManager.getInstance().getBuildingById(building_id);
        if (animal.geo.geoType == GeoType.Village && animal.geo.geo_id == building.local_id && animal.geo.geo_pos == building.position) {
            if (getBarnByHolderId(building_id) == null)
                return false;
            // When all the building's barns are full, the animal is still put into its first barn,
            // so a barn can hold more than isFull allows.
            if (!addAnimalByHolderIdIfNotFull(building_id, animal)) {
                // all barns are full: put it into the first barn of this building anyway
                for (Barn b : barns) {
                    if (b.holder_id == building_id) {
                        b.animals.add(animal);
                        break;
                    }
                }
            }
            // The animal is marked as in a barn, removed from freeAnimals and dismounted through a
            // cast to Horse.
            animal.geo.geoType = GeoType.Barn;
            freeAnimals.remove(animal);
            ((Horse) animal).forceDismount();
            return true;
        }
        return false;
    }

    /**
     * Refuses animals with life below 10; otherwise removes the animal from the first barn held by
     * one of the person's buildings that contains it and adds price to the money.
     */
    public boolean sellAnimal(Animal animal, Status person, int price, Inventory inventory) {
        if (animal.life < 10)
            return false;
        for (Building b : person.buildings) {
            for (Barn barn : barns) {
                if (barn.holder_id == b.id && barn.animals.contains(animal)) {
                    barn.animals.remove(animal);
                    inventory.money += price;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Free animals of owner id that are following, or horses being ridden, are moved to the given
     * place so they travel with their owner.
     */
    public void updateAnimalsPositions(int id, GeoType geoType, int local_id, int positionId) {
        for (Animal a : freeAnimals)
            if (a.id_owner == id && (a.geo.command == AnimalCommand.Follow || (a.getClass() == Horse.class && ((Horse) a).mounted))) {
                a.geo.geoType = geoType;
                a.geo.geo_id = local_id;
                a.geo.geo_pos = positionId;
            }
    }

    /**
     * Barn size choices with stable integer codes 0, 1 and 2 returned by toInt.
     */
    public enum BarnSize {
        little(0),
        middle(1),
        big(2);
        private final int value;
        BarnSize(int value) {
            this.value = value;
        }
        public int toInt() {
            return value;
        }
    }
}
