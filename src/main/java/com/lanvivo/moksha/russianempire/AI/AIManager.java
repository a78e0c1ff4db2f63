package com.lanvivo.moksha.russianempire.AI;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.ConstructionManagement.Process;
import com.lanvivo.moksha.russianempire.GlobalEventManager;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.BuildingWork;
import com.lanvivo.moksha.russianempire.Works.FarmWork;
import com.lanvivo.moksha.russianempire.Works.FieldWork;
import com.lanvivo.moksha.russianempire.Works.ForestWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;
import com.lanvivo.moksha.russianempire.World2;

import java.util.ArrayList;
import java.util.Random;

/**
 * Process-wide singleton that picks where each person spends the next tick and runs their
 * contracted work, using one shared Random.
 */
public class AIManager {
    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static final AIManager ourInstance = new AIManager();
    boolean modeLight = true;
    Random rand = new Random();
    final String TAG;

    private AIManager() {
        TAG = "AIManager";
    }

    public static AIManager getInstance() {
        return ourInstance;
    }

    /**
     * Moves every person once per call. A choice 0..6 is drawn and then overridden in this order:
     * day 6 forces 4; otherwise a daytime worker gets 7 (always for Hard, else on a coin flip); a
     * Trade event in the local forces 5; hours after 21 or before 5 force 2, which beats all the
     * rest.
     */
    @SuppressWarnings("ConstantConditions")
    public void updateHumanPositions(World2 world, BuildingManager buildingManager){
        boolean sunday = Nature.getInstance().day == 6;
        for(Human human : SocialManager.getInstance().people) {
            // nextInt(7) yields 0..6, so work (7) is reached only through the worker branch below.
            int choice = rand.nextInt(7);
            if (sunday)//если в воскресенье, то идем в церковь и все
                choice = 4;
            else if (human.isHasWork() && (!Nature.getInstance().isNight()))//иначе
                if (human.character == Human.Character.Hard || rand.nextBoolean())
                    choice = 7;
            // The event is fetched twice; the first call keeps the second from dereferencing null.
            if(GlobalEventManager.getInstance().getLocalEvent(human.local_id) != null && GlobalEventManager.getInstance().getLocalEvent(human.local_id).type == GlobalEventManager.EventType.Trade)
                choice = 5;
            // Night wins over Sunday, trade and work, so nobody works or trades at these hours.
            if(Nature.getInstance().hour > 21 || Nature.getInstance().hour < 5)
                choice = 2;
            // The blocks below run in sequence and each failure sets the next choice, giving the
            // fallback chain 0 → 1 → 2 → 3 → 4 → 5. Reordering them breaks the chain.
            if (choice == 0) {//ходи по дороге
                ArrayList<Road> roads = world.getBindedRoads(human.local_id);
                if (roads.size() > 0){//Если у нас есть были выбраны дороги
                    int randRoad = rand.nextInt(roads.size());
                    human.currentLocation = Human.Location.Road;//отметим, что мы ща на дороге
                    human.cur_location_id = roads.get(randRoad).id;//задаем местоположение, на котором мы нхаоимся
                    // nextInt throws unless distance is positive, so every bound road needs a
                    // length of at least 1.
                    human.cur_location_pos = rand.nextInt(roads.get(randRoad).distance);//и позицию, на которой стоим
                }
                else
                    choice = 1;
            }
            if (choice == 1) {//разбираем хозяйство
                if(human.resources.size() > 0){//если у нас есть рабочие места
                    human.currentLocation = Human.Location.Resource;//отметим, что мы ща будем возиться рабочих местах
                    human.cur_location_id = human.resources.get(rand.nextInt(human.resources.size())).id;//задаем id ресурса
                }
                else
                    choice = 2;
            }
            if (choice == 2) {//сидим дома
                if(human.estate.size() > 0) {//если была выбрана недвижимость
                    human.currentLocation = Human.Location.Building;//отметим, что мы в здании
                    human.cur_location_id = human.estate.get(rand.nextInt(human.estate.size())).id;//задаем координаты
                }
                else
                    choice = 3;
            }
            if (choice == 3) {//идем в таверну
                Building tavern = buildingManager.getLocalBuilding(human.local_id, BuildingType.Tavern);//берем местную таверну
                if(tavern != null) {//если таверна была отыскана
                    human.currentLocation = Human.Location.Building;//отметим, что находимся в постройке
                    human.cur_location_id = tavern.id;//зададим id здания
                }
                else
                    choice = 4;
            }
            if (choice == 4) {//идем в церковь
                boolean found = false;
                Building church = buildingManager.getLocalBuilding(human.local_id, BuildingType.Church);//берем местную церковь
                if(church == null) {//если церковь не была отыскана
                    // With no church in the own local, the first bound local that has one is used.
                    for(int id : world.getBindedLocals(human.local_id)) {
                        church = buildingManager.getLocalBuilding(id, BuildingType.Church);
                        if(church != null) {//если чужая церковь была найдена:
                            human.currentLocation = Human.Location.Building;
                            human.cur_location_id = church.id;
                            found = true;
                            break;
                        }
                    }
                }
                else {
                    human.currentLocation = Human.Location.Building;
                    human.cur_location_id = church.id;
                    found = true;
                }
                if(!found) choice = 5;
            }
            // Checked before 5 so that a failed mill search can still fall through to the street.
            if (choice == 6) {//гуляем
                boolean found = false;
                if (rand.nextBoolean()){//случайно пытаемся заскочить на мельницу
                    Building mill = buildingManager.getLocalBuilding(human.local_id, BuildingType.Mill);//берем местную мельницу
                    if(mill == null) {//если мельница не была отыскана
                        for(int id : world.getBindedLocals(human.local_id)) {
                            mill = buildingManager.getLocalBuilding(id, BuildingType.Mill);
                            if(mill != null) {//если чужая мельница была найдена:
                                human.currentLocation = Human.Location.Building;
                                human.cur_location_id = mill.id;
                                found = true;
                                break;
                            }
                        }
                    }
                    else {
                        human.currentLocation = Human.Location.Building;
                        human.cur_location_id = mill.id;
                        found = true;
                    }
                    if(!found) choice = 5;
                }
                else {//пытаемся заскочить в магазин
                    Building shop = buildingManager.getLocalBuilding(human.local_id, BuildingType.Shop);
                    if(shop != null) {
                        human.currentLocation = Human.Location.Building;
                        human.cur_location_id = shop.id;
                    }
                    else
                        choice = 5;
                }
            }
            if (choice == 5) {//гуляем по улице
                Local local = world.getLocalById(human.local_id);//получаем ссылку на местоположение
                // An unknown local skips this person and leaves their previous location in place.
                if(local == null) continue;//если местоположения, почему-то нет
                // The guard also keeps nextInt from throwing on 0; a zero-size local leaves the
                // location unchanged.
                if(local.size > 0){//если местоположение имеет размеры
                    human.currentLocation = Human.Location.Street;//отмечаем, что бегаем по улицам
                    human.cur_location_id = human.local_id;//пока местоположение не поменяется, мы так и будем бегать по city
                    human.cur_location_pos = rand.nextInt(local.size);//случайно определяем местоположение
                }
            }
            // Reached only from the daytime worker branch, never from a fallback.
            if(choice == 7){//если юзер горит желанием поработать
                //ищем для него контракт
                WorkContract contract = WorkManager.getInstance().getContractByWorker(human.id);
                if(contract.work != null) {//если у нас все-таки есть контракт
                    // Exact class match: a subclass of any of these work types matches none and
                    // leaves the person where they were.
                    if (contract.work.getClass() == FieldWork.class) {//если это работа на поле
                        FieldWork fieldWork = (FieldWork) contract.work;//получаем обьект
                        human.currentLocation = Human.Location.Resource;//отметим, мы таки на работе
                        human.cur_location_id = ((FieldWork) contract.work).place_id;
                        human.cur_location_pos = 0;
                        int power = 0;//сила лошади
                        // With several horses the last one in the list sets the power; with none,
                        // power stays 0.
                        for (Animal animal : AnimalManager.getInstance().getAnimalsByOwnerId(human.id))//проверяем, есть ли животина,
                            if (animal.getClass() == Horse.class) {//если это лошадь,
                                power = ((Horse) animal).power;//получаем мощность выкручивания полей
                            }
                        // Field, forest and construction work run six units per call; farm work
                        // runs one, building work none.
                        for (int i = 0; i < 6; i++) {//работаем шесть раз
                            fieldWork.isAvailable();
                            fieldWork.doWork(human.status, human.inventory, power);//вкалываем
                        }
                        continue;
                    }
                    if (contract.work.getClass() == ForestWork.class) {//если это работа в лесу
                        ForestWork forestWork = (ForestWork) contract.work;//получаем обьект
                        human.currentLocation = Human.Location.Resource;//отметим, мы таки на работе
                        human.cur_location_id = ((ForestWork) contract.work).place_id;
                        human.cur_location_pos = 0;
                        for (int i = 0; i < 6; i++) {//работаем шесть раз
                            forestWork.isAvailable();
                            forestWork.doWork(human.status, human.inventory);//вкалываем
                        }
                        continue;
                    }
                    if (contract.work.getClass() == Process.class) {//если это стройка
                        Process process = (Process) contract.work;//получаем обьект
                        human.currentLocation = Human.Location.Building;//отметим, мы таки на работе
                        human.cur_location_id = process.build_id;
                        human.cur_location_pos = 0;
                        for (int i = 0; i < 6; i++) {//работаем шесть раз
                            process.isAvailable();
                            process.doWork(human.status, human.inventory);//вкалываем
                        }
                        continue;
                    }
                    if (contract.work.getClass() == BuildingWork.class) {//если это работа в здании
                        BuildingWork buildingWork = (BuildingWork) contract.work;//получаем обьект
                        human.currentLocation = Human.Location.Building;//отметим, мы таки на работе
                        human.cur_location_id = buildingWork.building_id;
                        human.cur_location_pos = 0;
                        continue;
                    }
                    if (contract.work.getClass() == FarmWork.class) {//если это работа на ферме
                        FarmWork farmWork = (FarmWork) contract.work;//получаем обьект
                        human.currentLocation = Human.Location.Building;//отметим, мы таки на работе
                        human.cur_location_id = farmWork.build_id;
                        human.cur_location_pos = 0;
                        farmWork.doWork(human.status, human.inventory);
                    }
                }
            }
        }
    }

    /**
     * Each person owning any estate has a 50% chance of one new horse. Repeated calls add more
     * horses. The first argument is drawn from 0..3, the other two from 1..2.
     */
    public void generateHorsesForPeople(){
        for(Human human : SocialManager.getInstance().people){
            if(human.estate.size() > 0){
                if(rand.nextBoolean()){//хорошая рандомизация))
                    Horse horse = new Horse(human.id,   rand.nextInt(4),
                                                        rand.nextInt(2) + 1,
                                                        rand.nextInt(2) + 1);
                    AnimalManager.getInstance().addSocietyAnimal(horse);
                }
            }
        }
    }

    public void updateMoment(){
    }

    public void updateHour(){
    }

}
