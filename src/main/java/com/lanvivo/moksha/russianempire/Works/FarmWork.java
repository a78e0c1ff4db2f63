/*
 * Farm job tied to a building id: each work step adds 10 to progress_day, then walks every animal
 * in every barn AnimalManager lists for that building, feeding hungry ones from the building's
 * storages and collecting ready products into a storage with free capacity. Feed decides
 * availability only when the owner is the player; for anyone else the job is always available, and
 * it never finishes.
 */
package com.lanvivo.moksha.russianempire.Works;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Feed;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;

public class FarmWork extends InfoWork implements BaseWork {
    public int build_id;
    public int progress_day = 0;

    public FarmWork(int build_id, int owner_id){
        super(owner_id, R.drawable.buildin_work, "FarmWork");
        this.build_id = build_id;
        isTemporary = true;
    }

    public int getHours(){
        return 10;
    }
    public boolean isAvailable(){
        // в помещении животных нет еды
        if (owner_id == Status.getInstance().id){
            for (Storage storage : StoragesManager.getInstance().getStoragesForBuilding(build_id)){
                for (Item item : storage.items){
                    if (item instanceof Feed){
                        return true;
                    }
                }
            }
            return false;
        }
        else{
            return true;
        }
    }
    /**
     * Gives the animal the first Feed item found across the building's storages and removes it
     * from that storage; the method returns right after the removal, so iteration never continues
     * over the changed list. Returns false when no Feed exists.
     */
    private boolean feedAnimal(Animal animal){
        for (Storage storage : StoragesManager.getInstance().getStoragesForBuilding(build_id)){
            for (Item item : storage.items){
                if (item instanceof Feed){
                    animal.eat(item);
                    storage.items.remove(item);
                    return true;
                }
            }
        }
        return false;
    }
    private boolean raiseAnimal(Animal animalik){
        for (Storage storage : StoragesManager.getInstance().getStoragesForBuilding(build_id)){
            // Picks the first storage whose weight is still below max_weight; a storage exactly at
            // capacity is skipped, and the method returns false if every storage is at or over it.
            if (storage.max_weight > storage.getWeight()){
                // собираем животный продукт
                animalik.getResource(storage);
                return true;
            }
        }
        return false;
    }
    public boolean isFinished(){
        return false;
    }
    public void doWork(BaseStatus status, BaseInventory inventory){
        progress_day = progress_day + 10;

        // пробуем покормить животных
        for (Integer barn_id : AnimalManager.getInstance().getBarnsByHolderId(build_id)){
            for (Animal animal : AnimalManager.getInstance().getBarn(barn_id).animals){
                // The threshold is strict: hunger 49 triggers feeding and 50 does not. The same
                // animal can also yield its product in this pass, and both results are ignored.
                if (animal.hunger < 50) {
                    feedAnimal(animal);
                }
                if (animal.resourcesReady > 0){
                    raiseAnimal(animal);
                }
            }
        }
    }
}
