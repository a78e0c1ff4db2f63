/*
 * An eagerly created singleton that holds every storage in three lists: building storages found by
 * id, cart storages found by holder id, and public boxes found by id or by location. Other code
 * reads and changes these lists directly or through the lookups here. updatePublicStorages ages
 * boxes by dropping random items and removes bonus and empty boxes. It then may scatter new bonus
 * boxes on random roads, as remote config allows. throwItem places dropped items into boxes.
 */
package com.lanvivo.moksha.russianempire.Storages;

import com.lanvivo.moksha.russianempire.Boxes.BoxManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Social.Human;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class StoragesManager {

    private static final StoragesManager ourInstance = new StoragesManager();

    public ArrayList<Storage> storagesBuildings = new ArrayList<>();
    public ArrayList<Storage> storagesCarries = new ArrayList<>();

    public ArrayList<PublicStorage> publicStorages = new ArrayList<>();


    /**
     * Each box holding items has a 50% chance to lose one item at a uniformly random index. A box
     * is then removed if it is a bonus box or has become empty.
     */
    public void updatePublicStorages(){
        Random random = new Random();
        Iterator<PublicStorage> stIter = publicStorages.iterator();
        PublicStorage it;
        while(stIter.hasNext()){
                it = stIter.next();
                if(it.items.size() > 0) {
                    if (random.nextBoolean()) {
                        it.items.remove(random.nextInt(it.items.size()));
                    }
                }
                // bonus boxes are dropped on every update and generated anew below
                if(it.bonus || it.items.size() <= 0){
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    stIter.remove();
                }
        }

        if(FirebaseRemoteConfigManager.getInstance().isBonusBoxes()) {
            for (int i = 0; i < FirebaseRemoteConfigManager.getInstance().getBonusBoxesCount(); i ++) {
                // Needs at least one road, because Random.nextInt throws IllegalArgumentException
                // on a bound of 0.
                Road road = DataManager.getInstance().world.roads.get(random.nextInt(DataManager.getInstance().world.roads.size()));
                // The position is in [0, distance), so road.distance must be positive. The box is
                // little, so addItem returns false for any item beyond the 1000 limit and that
                // item is not added.
                PublicStorage newStor = new PublicStorage(random.nextInt(road.distance), Human.Location.Road, road.id, Storage.StoreSize.little);
                newStor.bonus = true;

                if(FirebaseRemoteConfigManager.getInstance().getAllowPremiumBoxes()){
                    // nextInt(10) gives 0 to 9, so the config value counts tenths: a value of 3
                    // passes on 0, 1 and 2, a 3 in 10 chance.
                    if(random.nextInt(10) < FirebaseRemoteConfigManager.getInstance().getPremiumBoxPercent()){
                        newStor.addItem( BoxManager.getInstance().getRandomPremiumItem());
                        newStor.premium = true;
                    }else{
                        int minPrice =  FirebaseRemoteConfigManager.getInstance().getBoxesMinPrice();
                        int maxPrice = FirebaseRemoteConfigManager.getInstance().getBoxesMaxPrice();
                        // Only 99 exceeds 98, a 1 in 100 chance, and 91 to 99 exceed 90, a 9 in
                        // 100 chance. The third item is always added, so a box gets one to three
                        // items.
                        if(random.nextInt(100) > 98)
                            newStor.addItem(BoxManager.getInstance().getRandomItemPrice(minPrice, maxPrice));
                        if(random.nextInt(100) > 90)
                            newStor.addItem(BoxManager.getInstance().getRandomItemPrice(minPrice, maxPrice));
                        newStor.addItem(BoxManager.getInstance().getRandomItemPrice(minPrice, maxPrice));
                    }
                }
                else{
                    int minPrice =  FirebaseRemoteConfigManager.getInstance().getBoxesMinPrice();
                    int maxPrice = FirebaseRemoteConfigManager.getInstance().getBoxesMaxPrice();
                    if(random.nextInt(100) > 98)
                        newStor.addItem(BoxManager.getInstance().getRandomItemPrice(minPrice, maxPrice));
                    if(random.nextInt(100) > 90)
                        newStor.addItem(BoxManager.getInstance().getRandomItemPrice(minPrice, maxPrice));
                    newStor.addItem(BoxManager.getInstance().getRandomItemPrice(minPrice, maxPrice));
                }

                publicStorages.add(newStor);
            }
        }

    }

    public static StoragesManager getInstance() {
        return ourInstance;
    }

    /**
     * Drops every storage and box for a new life, as AnimalManager.deinit does for barns.
     */
    public void deinit() {
        // Storage.counter is not reset here, so ids after deinit keep counting up.
        storagesBuildings.clear();
        storagesCarries.clear();
        publicStorages.clear();
    }


    /**
     * Returns every cart storage with this holder. When none exists it returns a fresh 100-limit
     * storage that, unlike in getCartStorageById, is not added to storagesCarries.
     */
    public ArrayList<Storage> getStorageForCart(int cart_id){
        ArrayList<Storage> ret = new ArrayList<>();
        for(Storage carry : storagesCarries){
            if(carry.holder_id == cart_id){
                ret.add(carry);
            }
        }

        if(ret.size() < 1){
            ret.add(new Storage(cart_id, 100));
        }

        return ret;
    }

    /**
     * Matches holder_id, not Storage.id, and returns the first match. With no match it creates and
     * registers a 100-limit storage, so it never returns null.
     */
    public Storage getCartStorageById(int cart_id){
        for(Storage carry : storagesCarries){
            if(carry.holder_id == cart_id){
                return carry;
            }
        }

        Storage cartStorage = new Storage(cart_id, 100);
        storagesCarries.add(cartStorage);
        return cartStorage;
    }


    /**
     * Returns null when no building storage has this id.
     */
    public Storage getStorageById(int storage_id){
        for(Storage str : storagesBuildings){
            if(str.id == storage_id){
               return str;
            }
        }
        return null;
    }

    /**
     * Searches only public boxes and returns null when none has this id.
     */
    public Storage getPublicStorageById(int storage_id){
        for(Storage str : publicStorages){
            if(str.id == storage_id){
                return str;
            }
        }
        return null;
    }


    private StoragesManager() {

    }

    public ArrayList<Storage> getStoragesForBuilding(int building_id){
        ArrayList<Storage> ret = new ArrayList<>();
        for(Storage storage : storagesBuildings){
            if(storage.holder_id == building_id){
                ret.add(storage);
            }
        }
        return ret;
    }

    public ArrayList<Gear> getGearsForBuilding(int build_id){
        ArrayList<Gear> ret = new ArrayList<>();
        for(Storage storage : storagesBuildings){
            if(storage.holder_id == build_id){
                for(Item it : storage.items){
                    if( it instanceof Gear)
                        ret.add((Gear) it);
                }
            }
        }
        return ret;
    }


    /**
     * Returns the storage's own list, not a copy, so changes to it change the storage; an unknown
     * id gives a new empty list.
     */
    public ArrayList<Item> getItemsForStorage(int storage_id){
       for(Storage storage : storagesBuildings){
           if(storage.id == storage_id){
               return  storage.items;
           }
       }
       return new ArrayList<>();
    }

    /**
     * Groups equal items into counts. Each item is compared with equals against every key so far,
     * adding one to the first match or adding itself with a count of 1; for example, items a, b, a
     * give {a: 2, b: 1}. The cost grows with the number of items times the number of distinct
     * keys.
     */
    public HashMap<Item, Integer> getSortedItemsForPublicStorage(int storage_id){
        for(Storage storage : publicStorages){
            if(storage.id == storage_id){
                ArrayList<Item> items = storage.items;

                HashMap<Item, Integer> map = new HashMap<>();

                for(Item item : items){
                    boolean was = false;
                    for(Item it : map.keySet()){
                        if(it.equals(item)){
                            was = true;
                            map.put(it, map.get(it) + 1);
                            break;
                        }
                    }
                    if(!was){
                        map.put(item, 1);
                    }
                }
                return map;
            }
        }
        return new HashMap<>();
    }

    public HashMap<Item, Integer> getSortedItemsForStorage(int storage_id){
        for(Storage storage : storagesBuildings){
            if(storage.id == storage_id){
                ArrayList<Item> items = storage.items;
                HashMap<Item, Integer> map = new HashMap<>();

                for(Item item : items){
                    boolean was = false;
                    for(Item it : map.keySet()){
                        if(it.equals(item)){
                            was = true;
                            map.put(it, map.get(it) + 1);
                            break;
                        }
                    }
                    if(!was){
                        map.put(item, 1);
                    }
                }
                return map;
            }
        }
        return new HashMap<>();
    }

    /**
     * Does the same grouping for the first cart storage of this holder. When none exists it
     * registers an empty 100-limit storage and returns an empty map.
     */
    public HashMap<Item, Integer> getSortedItemsForStorageCartByHolderId(int holder_id){
        for(Storage storage : storagesCarries){
            if(storage.holder_id == holder_id){
                ArrayList<Item> items = storage.items;
                HashMap<Item, Integer> map = new HashMap<>();

                for(Item item : items){
                    boolean was = false;
                    for(Item it : map.keySet()){
                        if(it.equals(item)){
                            was = true;
                            map.put(it, map.get(it) + 1);
                            break;
                        }
                    }
                    if(!was){
                        map.put(item, 1);
                    }
                }
                return map;
            }
        }
        storagesCarries.add( new Storage(holder_id, 100));
        return new HashMap<>();
    }

    /**
     * Returns the new storage's id, which getStorageById and addItem below use to find it.
     */
    public int addStorage(int build_id, Storage.StoreSize size){
        Storage storage = new Storage(build_id, size);
        storagesBuildings.add(storage);
        return storage.id;
    }

    /**
     * Returns false both when no building storage has this id and when the item would exceed its
     * limit.
     */
    public boolean addItem(int stor_id, Item item){
        for(Storage storage : storagesBuildings){
            if(storage.id == stor_id){
                if(storage.addItem(item))
                    return true;
                return false;
            }
        }
        return false;
    }

    /**
     * Items dropped with the same location kind, holder and position share one non-bonus box
     * while it has room. Otherwise a new very_big box with a 100000 limit is created there.
     */
    public void throwItem(Item item, Human.Location location, int idOn, int posOn){
        for(PublicStorage str : publicStorages){
            if(str.location == location && str.holder_id == idOn && str.location_pos == posOn && !str.bonus){
                // A full box is skipped and the search goes on to other boxes at the same spot.
                if(str.addItem(item))
                    return;
            }
        }
        // Reached when no matching non-bonus box had room. An item heavier than 100000 is refused,
        // and the empty box is then removed by the next updatePublicStorages.
        PublicStorage newStor = new PublicStorage(posOn, location, idOn, Storage.StoreSize.very_big);
        newStor.addItem(item);
        publicStorages.add(newStor);
    }

    /**
     * Unlike throwItem, this also matches bonus boxes; it returns the first match or null.
     */
    public PublicStorage getPublicStorage(Human.Location location, int idOn, int posOn){
        for(PublicStorage str : publicStorages){
            if(str.location == location && str.holder_id == idOn && str.location_pos == posOn){
                return str;
            }
        }
        return null;
    }

}
