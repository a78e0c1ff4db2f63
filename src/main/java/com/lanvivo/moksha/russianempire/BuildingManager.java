/*
 * Holds the world's buildings in a singleton. It generates them for each local from one seeded
 * random generator and works out the services, actions and goods each building offers the player.
 * generateForLocals builds two rows of buildings per local and stocks each through fillBuilding.
 * It then makes sure the required building types exist and rebuilds the local-id index that
 * getLocalBuildings reads. prepareBuilding recomputes one building's offers on demand from the
 * player's Status, Inventory, loans, rents and sicknesses, updateDay ages the player's own
 * buildings, and updateAvilableWorks registers jobs with WorkManager. Every random choice comes
 * from the one shared generator, which is reseeded with the global seed, so the order and number
 * of draws decide which world comes out.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;
import WelsaVio.BuildingType;
import WelsaVio.Church;

import android.util.Log;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Boots;
import com.lanvivo.moksha.russianempire.InventoryManagement.Braga;
import com.lanvivo.moksha.russianempire.InventoryManagement.Bread;
import com.lanvivo.moksha.russianempire.InventoryManagement.Caftan;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cheese;
import com.lanvivo.moksha.russianempire.InventoryManagement.ChikenMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Coat;
import com.lanvivo.moksha.russianempire.InventoryManagement.CowMeat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Fur;
import com.lanvivo.moksha.russianempire.InventoryManagement.GoldCross;
import com.lanvivo.moksha.russianempire.InventoryManagement.Herb;
import com.lanvivo.moksha.russianempire.InventoryManagement.HoneyWine;
import com.lanvivo.moksha.russianempire.InventoryManagement.Milk;
import com.lanvivo.moksha.russianempire.InventoryManagement.Sam;
import com.lanvivo.moksha.russianempire.InventoryManagement.Shirt;
import com.lanvivo.moksha.russianempire.InventoryManagement.Shoes;
import com.lanvivo.moksha.russianempire.InventoryManagement.Sup;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tea;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tobacco;
import com.lanvivo.moksha.russianempire.InventoryManagement.Valenki;
import com.lanvivo.moksha.russianempire.InventoryManagement.WheelPlow;
import com.lanvivo.moksha.russianempire.InventoryManagement.WoodenCross;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wine;
import com.lanvivo.moksha.russianempire.LoanRentManagement.ReturnLoan;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.LocalType;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.ForestType;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Services.BoilingWater;
import com.lanvivo.moksha.russianempire.Services.BuildingAction;
import com.lanvivo.moksha.russianempire.Services.BuyLocal;
import com.lanvivo.moksha.russianempire.Services.CookBread;
import com.lanvivo.moksha.russianempire.Services.DealBuy;
import com.lanvivo.moksha.russianempire.Services.DealSell;
import com.lanvivo.moksha.russianempire.Services.Donation;
import com.lanvivo.moksha.russianempire.Services.Fire;
import com.lanvivo.moksha.russianempire.Services.FreeEat;
import com.lanvivo.moksha.russianempire.Services.FreeRest;
import com.lanvivo.moksha.russianempire.Services.GentlemanTitul;
import com.lanvivo.moksha.russianempire.Services.GetCash;
import com.lanvivo.moksha.russianempire.Services.GetLoan;
import com.lanvivo.moksha.russianempire.Services.Grind;
import com.lanvivo.moksha.russianempire.Services.ModelingDay;
import com.lanvivo.moksha.russianempire.Services.MonkTitul;
import com.lanvivo.moksha.russianempire.Services.PeasantFreeTitul;
import com.lanvivo.moksha.russianempire.Services.Rest;
import com.lanvivo.moksha.russianempire.Services.SellLocal;
import com.lanvivo.moksha.russianempire.Services.SellingWheat;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.Services.SleepB;
import com.lanvivo.moksha.russianempire.Services.Treat;
import com.lanvivo.moksha.russianempire.Services.UndoMonkTitul;
import com.lanvivo.moksha.russianempire.Services.WaitWorship;
import com.lanvivo.moksha.russianempire.SicknessManagement.BloodyDiarhea;
import com.lanvivo.moksha.russianempire.SicknessManagement.Coldness;
import com.lanvivo.moksha.russianempire.SicknessManagement.Insomnia;
import com.lanvivo.moksha.russianempire.SicknessManagement.Sickness;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.SicknessManagement.Typhus;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Works.BuildingWork;
import com.lanvivo.moksha.russianempire.Works.FarmWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class BuildingManager {
    private static final BuildingManager ourInstance = new BuildingManager();

    private BuildingManager() {
        // Field initializers run before the constructor body, so this seeded generator replaces
        // the unseeded one created by the field declaration below.
        random = new Random(GlobalSettings.getInstance().SEED);
    }

    public static BuildingManager getInstance() {
        return ourInstance;
    }
    /**
     * Rebuilds buildingsByLocalId from scratch, grouping buildings by local_id in list order. It
     * must run again whenever the buildings list gains or loses a building; generateForLocals
     * calls it last. A local with no buildings gets no key at all.
     */
    public void updateIndexes(){
        buildingsByLocalId.clear();
        for(Building x: buildings){
            if(buildingsByLocalId.containsKey(x.local_id)){
                ArrayList<Building> l = buildingsByLocalId.get(x.local_id);
                l.add(x);
                buildingsByLocalId.replace(x.local_id,l);
            }else{
                ArrayList<Building> l = new ArrayList<>();
                l.add(x);
                buildingsByLocalId.put(x.local_id,l);
            }
        }
    }
    /**
     * Registers one work with WorkManager for each building that can employ: a FarmWork for each
     * Manor and House, and a BuildingWork for each Mill, Shop and Tavern, each given the building
     * id and owner id. Every other type is passed over, and each call creates fresh work objects
     * for all matching buildings.
     */
    public void updateAvilableWorks(){
        for(Building x: buildings){
            switch (x.type) {
                case Manor:
                case House: {
                    FarmWork b1 = new FarmWork(x.id, x.owner_id);
                    WorkManager.getInstance().addActualWork(b1);
                    if(x.owner_id == Status.getInstance().id){
                        Log.d("df,","df");
                    }
                    break;

                }
                case Mill:
                case Shop:
                case Tavern: {
                    BuildingWork b1 = new BuildingWork(x.id, x.owner_id);
                    WorkManager.getInstance().addActualWork(b1);
                    break;
                }
                default:
                    break;
            }
        }

    }
    /**
     * Recomputes the offers of the building with the given id from the player's current state. The
     * loop does not stop at the first match, so every building with that id is processed, and an
     * unknown id changes nothing. Administration, Church and Hospital services are replaced
     * outright. Mill, Shop, Tavern and Manor rebuild their actions only when the player owns them;
     * otherwise the lists left by fillBuilding stay as they are.
     */
    public void prepareBuilding(int id){
        for(Building b: buildings){
            if(b.id == id){
                if(b.type == BuildingType.Adminisration){
                    // Administration services are rebuilt from nothing on each call, so an offer
                    // that no longer applies, such as land already bought or a loan already
                    // repaid, disappears.
                    b.services.clear();
                    // A loan secured on a building (2500) and one secured on a resource (1500) are
                    // each offered only when LoanRentManager returns an id other than -1 and the
                    // player has no open loan. Both can appear together.
                    int idb = LoanRentManager.getInstance().getBuildingForLoan(Status.getInstance().id);
                    if(idb!=-1){
                        if(Inventory.getInstance().loan<=0)
                            b.services.add(new GetLoan(2500,-1,false,idb));
                    }
                    int idr = LoanRentManager.getInstance().getResourceForLoan(Status.getInstance().id);
                    if(idr!=-1){
                        if(Inventory.getInstance().loan<=0)
                            b.services.add(new GetLoan(1500,-1,true,idr));
                    }
                    // Repayment is offered only while a loan is open and money is strictly greater
                    // than it: with a loan of 1500 and money of 1500, nothing is shown.
                    if(Inventory.getInstance().loan>0) {
                        if(Inventory.getInstance().money>Inventory.getInstance().loan)
                            b.services.add(new ReturnLoan());
                    }

                    // Unowned (owner_id -1) fields and forests that are not rented out become
                    // candidates. Each free field goes to both the sale list and the rent list,
                    // while forests go only to the sale list. Other place types are ignored.
                    ArrayList<Resource> resourcesForSale = new ArrayList<>();
                    ArrayList<Resource> resourcesForRent = new ArrayList<>();
                    ArrayList<Resource> resourcesForSaleForest = new ArrayList<>();
                    for(Resource r: DataManager.getInstance().world.resources){
                        if(r.owner_id ==-1&& r.type == PlaceType.Field){
                            if(!LoanRentManager.getInstance().isResourceInRent(r.id)) {
                                resourcesForSale.add(r);
                                resourcesForRent.add(r);
                            }
                        }else if(r.owner_id ==-1&& r.type == PlaceType.Forest){
                            if(!LoanRentManager.getInstance().isResourceInRent(r.id)) {
                                resourcesForSaleForest.add(r);
                            }
                        }
                    }
                    Log.d("TAG","for sale = " + String.valueOf(resourcesForSale.size()) + " all = " +
                            String.valueOf(DataManager.getInstance().world.resources.size()));
                    // A resource belongs to this office when local1 of its road is the office's
                    // own local, or a local whose adm_center_id points to it. The same area test
                    // filters every buy and rent offer below.
                    for(Resource r1: resourcesForSale){
                        Road ir = DataManager.getInstance().world.getRoadById(r1.road_id);
                        Local i = DataManager.getInstance().world.getLocal(ir.local1_id);
                        if(i.id == b.local_id || i.adm_center_id==b.local_id) {
                            b.services.add(new DealBuy(R.drawable.field_icon,
                                    StaticApplication.getStaticResources().getString(R.string.service_buy) + " " +
                                            DataManager.getInstance().world.getResourceAddress(r1.id,true),
                                    2000, false,true,r1.id, 0));
                        }
                    }
                    for(Resource r2: resourcesForSaleForest){
                        Road ir = DataManager.getInstance().world.getRoadById(r2.road_id);
                        Local i = DataManager.getInstance().world.getLocal(ir.local1_id);

                        // Every entry here came from the Forest branch above, so the cast holds.
                        // The price falls linearly with the cut percentage: a Firewood forest 25%
                        // cut costs 1800*0.75+200 = 1550, and any other forest type costs
                        // 3000*0.75+400 = 2650. Fully cut, they bottom out at 200 and 400.
                        Forest f = (Forest) r2;
                        float price = 0;
                        if(f.forestType == ForestType.Firewood){
                            price = 1800*(1.0f-(f.cutted/100.0f)) + 200;
                        }else{
                            price = 3000*(1.0f-(f.cutted/100.0f)) + 400;
                        }
                        if(i.id == b.local_id || i.adm_center_id==b.local_id) {
                            b.services.add(new DealBuy(R.drawable.forest_icon,
                                    StaticApplication.getStaticResources().getString(R.string.service_buy) + " " +
                                            DataManager.getInstance().world.getForestTypeString(r2.id) + " " +
                                            DataManager.getInstance().world.getResourceAddress(r2.id,true) + "\n"
                                    + StaticApplication.getStaticResources().getString(R.string.world_forest_cutted_title) + ": "
                                            + f.cutted + "%",
                                    (int) price, false, true,r2.id, 0));
                        }
                    }
                    // Unowned, unrented houses in the office's area are offered for sale. The
                    // price adds a condition term and a local-size term: condition 50 in a local
                    // of size 15 gives 1000*0.5+1200+2200*1.0 = 3900, truncated to int.
                    for(Building buil: buildings){
                        if(buil.type == BuildingType.House && buil.owner_id==-1){
                            if(!LoanRentManager.getInstance().isHouseInRent(buil.id)){
                                // Houses are placed through their own local_id, whereas resources
                                // are placed through the first local of their road.
                                Local i = DataManager.getInstance().world.getLocalById(buil.local_id);
                                if(i.id == b.local_id || i.adm_center_id==b.local_id) {
                                    float price = 1000f*(buil.condition/100.0f) + 1200 ;
                                    price+= 2200f*(i.size/15.0f);
                                    b.services.add(new DealBuy(R.drawable.house,
                                            StaticApplication.getStaticResources().getString(R.string.service_buy) + " " +
                                                    DataManager.getInstance().world.getBuildingAddress(buil.id) + "\n" +
                                            StaticApplication.getStaticResources().getString(R.string.activity_status_condition) + ": "
                                                    + buil.condition + "%", (int) price, false, false,buil.id, 0));
                                }
                            }
                        }
                    }
                    // Empty plots use the same area test but have no condition term: size 10 gives
                    // (int)(1200+1200*0.667) = 2000.
                    for(Building buil: buildings){
                        if(buil.type == BuildingType.Empty && buil.owner_id==-1){
                            if(!LoanRentManager.getInstance().isHouseInRent(buil.id)){
                                Local i = DataManager.getInstance().world.getLocalById(buil.local_id);
                                if(i.id == b.local_id || i.adm_center_id==b.local_id) {
                                    int price = (int) (1200 + 1200 * (i.size / 15.0f));
                                    Log.d("LAND PRICE ", price + " " + i.size);
                                    b.services.add(new DealBuy(R.drawable.empty,
                                            StaticApplication.getStaticResources().getString(R.string.service_buy) + " " +
                                                    DataManager.getInstance().world.getBuildingAddress(buil.id), price, false, false,buil.id, 0));
                                }
                            }
                        }
                    }

                    // Each House, whatever its owner, has a one-in-ten chance (nextInt(10)==1) of
                    // being offered for rent on this call. The rent list therefore changes between
                    // calls, and every house checked takes a draw from the shared generator. Rent
                    // is 350+350*size/15, e.g. 583 for size 10, passed with 28 as the last
                    // argument.
                    for(Building buil: buildings){
                        if(buil.type == BuildingType.House && random.nextInt(10)==1){
                            if(!LoanRentManager.getInstance().isHouseInRent(buil.id)){
                                Local i = DataManager.getInstance().world.getLocalById(buil.local_id);
                                if(i.id == b.local_id || i.adm_center_id==b.local_id) {
                                    b.services.add(new DealBuy(R.drawable.house,
                                            StaticApplication.getStaticResources().getString(R.string.service_rent) + " " +
                                                    DataManager.getInstance().world.getBuildingAddress(buil.id),
                                            (int) (350+350*(i.size/15.0f)), true, false,buil.id,28));
                                }
                            }
                        }
                    }
                    // Every free field gathered above is also offered for rent at a flat 500, with
                    // the same 28 argument as houses.
                    for(Resource r3: resourcesForRent){
                        Road ir = DataManager.getInstance().world.getRoadById(r3.road_id);
                        Local i = DataManager.getInstance().world.getLocal(ir.local1_id);
                        if(i.id == b.local_id || i.adm_center_id==b.local_id) {
                            b.services.add(new DealBuy(R.drawable.field_icon,
                                    StaticApplication.getStaticResources().getString(R.string.service_rent) + " " +
                                            DataManager.getInstance().world.getResourceAddress(r3.id,true),
                                    500, true,true,r3.id,28));
                        }
                    }
                    // The player's own houses can be sold when they are neither rented out nor
                    // pledged for a loan. The size term here comes from the office's local, not
                    // the house's: condition 80 at an office of size 15 gives 800+1000+2000 =
                    // 3800.
                    for(Building buil: Status.getInstance().buildings){
                        if(buil.type == BuildingType.House) {
                            if(!LoanRentManager.getInstance().isHouseInRent(buil.id) && !LoanRentManager.getInstance().isBuildingInLoan(buil.id)) {
                                Local i = DataManager.getInstance().world.getLocalById(b.local_id);
                                float price = 1000 * (buil.condition / 100.0f) + 1000;
                                b.services.add(new DealSell(R.drawable.house,
                                        StaticApplication.getStaticResources().getString(R.string.service_sell) + " " +
                                                DataManager.getInstance().world.getBuildingAddress(buil.id),
                                        (int) (price + 2000 * (i.size / 15.0f)),
                                        false,false,buil.id));
                            }
                        }
                    }

                    // Own empty plots sell for 1000+1000*size/15 of the office's local, e.g. 2000
                    // at size 15, with the same rent and loan exclusions.
                    for(Building buil: Status.getInstance().buildings){
                        if(buil.type == BuildingType.Empty) {
                            if(!LoanRentManager.getInstance().isHouseInRent(buil.id) && !LoanRentManager.getInstance().isBuildingInLoan(buil.id)) {
                                Local i = DataManager.getInstance().world.getLocalById(b.local_id);
                                b.services.add(new DealSell(R.drawable.empty,
                                        StaticApplication.getStaticResources().getString(R.string.service_sell) + " " +
                                                DataManager.getInstance().world.getBuildingAddress(buil.id),
                                        (int) (1000 + 1000 * (i.size / 15.0f)),
                                        false,false,buil.id));
                            }
                        }
                    }


                    // Own fields sell at a flat 1800, and anything that is not a Field is cast to
                    // Forest, so any other place type would throw ClassCastException. A Firewood
                    // forest 25% cut sells for (int)(200+1600*0.75) = 1400, below its buy price of
                    // 1550. The price is computed before the rent and loan check decides whether
                    // to offer it.
                    for(Resource r: Status.getInstance().resources){
                        int price = 0;
                        if(r.type == PlaceType.Field){
                            price = 1800;
                        }else{
                            Forest f = (Forest) r;
                            if(f.forestType == ForestType.Firewood){
                                price = (int) (200 + 1600*(1.0f-(f.cutted/100.0f)));
                            }else{
                                price = (int) (400 + 2600*(1.0f-(f.cutted/100.0f)));
                            }
                        }
                        if(!LoanRentManager.getInstance().isResourceInRent(r.id) && !LoanRentManager.getInstance().isResourceInLoan(r.id)) {
                            b.services.add(new DealSell(r.type == PlaceType.Field ? R.drawable.field_icon : R.drawable.forest_icon,
                                    StaticApplication.getStaticResources().getString(R.string.service_sell) + " " +
                                            (r.type == PlaceType.Field ? "" : "\n" + DataManager.getInstance().world.getForestTypeString(r.id)) + " " +
                                            DataManager.getInstance().world.getResourceAddress(r.id, true),
                                    price,
                                    false, true,r.id));
                        }
                    }
                    // A Gentleman can sell each local he owns and buy any local of type Selco; who
                    // owns those Selco locals is not checked here.
                    if(Status.getInstance().ownPosition == Human.Position.Gentleman){
                        for(Integer localId: Status.getInstance().ownLocals) {
                            b.services.add(new SellLocal(localId));
                        }
                        for(Local l: DataManager.getInstance().world.locals){
                            if(l.type == LocalType.Selco) {
                                b.services.add(new BuyLocal(l.id));
                            }
                        }
                    }

                    // A Bondman gets the freedom title and, through the next check, the gentleman
                    // title as well; only a Gentleman gets neither.
                    if(Status.getInstance().ownPosition == Human.Position.Bondman){
                        b.services.add(new PeasantFreeTitul());
                    }
                    if(Status.getInstance().ownPosition != Human.Position.Gentleman) {
                        b.services.add(new GentlemanTitul());
                    }
                }
                // Church services are rebuilt on each call, and its actions are rebuilt further
                // down.
                if(b.type == BuildingType.Church) {
                    b.services.clear();
                    // Rest is free for a player who owns no building and no resource, or who is a
                    // Monk. Any other owner pays (int)(rich*10)+10, e.g. 15 at rich 0.5. The bare
                    // else below pairs with this outer ownership test, not with the Monk test.
                    if(Status.getInstance().buildings.size()>0 || Status.getInstance().resources.size()>0)
                        if(Status.getInstance().ownPosition == Human.Position.Monk){
                            b.services.add(new FreeRest());
                        }else
                            b.services.add(new Rest((int)(b.rich *10)+10));
                    else
                        b.services.add(new FreeRest());
                    // Free food is offered when Nature's day equals 6 or the player is a Monk.
                    if(Nature.getInstance().day == 6 || Status.getInstance().ownPosition == Human.Position.Monk)
                        b.services.add(new FreeEat());


                    // An owner runs the church like other owned businesses and can collect cash. A
                    // visitor gets three donation actions instead, plus waiting for worship while
                    // one is in progress.
                    if(b.owner_id==Status.getInstance().id){
                        b.actions.clear();
                        addStandartActions(b,false);
                        b.actions.add(new GetCash());
                    }else{
                        b.actions.clear();
                        // The exact-class test means only objects whose runtime class is Church
                        // itself, not a subclass, are cast and asked about worship.
                        if(b.getClass() == Church.class){
                            Church c = (Church)b;
                            if(c.isWorshipNow()){
                                b.actions.add(new WaitWorship());
                            }
                        }
                        b.actions.add(new Donation(0,1));
                        b.actions.add(new Donation(0,10));
                        b.actions.add(new Donation(1,0));
                    }

                    // In a Priory local the church offers the monk title, or the option to give it
                    // up to a player who is already a Monk.
                    if(DataManager.getInstance().world.getLocalById(b.local_id).type == LocalType.Priory){

                        if(Status.getInstance().ownPosition == Human.Position.Monk){
                            b.services.add(new UndoMonkTitul());
                        }else{
                            b.services.add(new MonkTitul());
                        }
                    }
                }
                // One Treat is added for each current sickness of the player, matched by exact
                // class: 100 for Insomnia and BloodyDiarhea, 300 for Typhus and 200 for Coldness.
                // Each carries a new sickness object for the player. Other sickness classes get no
                // treatment, and hospital actions are left untouched.
                if(b.type == BuildingType.Hospital) {
                    b.services.clear();
                    ArrayList<Sickness> sic = SicknessManager.getInstance().getSicknessesById(Status.getInstance().id);
                    for(Sickness s: sic){
                        if(s.getClass() == Insomnia.class){
                            b.services.add(new Treat(StaticApplication.getStaticResources().getString(R.string
                                    .service_threat_insomnia),100,new Insomnia(Status.getInstance())));
                        }else if(s.getClass() == BloodyDiarhea.class){
                            b.services.add(new Treat(StaticApplication.getStaticResources().getString(R.string
                                    .service_threat_diahrea),100,new BloodyDiarhea(Status.getInstance())));

                        }else if(s.getClass() == Typhus.class){
                            b.services.add(new Treat(StaticApplication.getStaticResources().getString(R.string
                                    .service_threat_typhus),300,new Typhus(Status.getInstance())));
                        }else if(s.getClass() == Coldness.class){
                            b.services.add(new Treat(StaticApplication.getStaticResources().getString(R.string
                                    .service_threat_coldness),200,new Coldness(Status.getInstance())));
                        }
                    }
                }
                // Mill, Shop and Tavern share one rule: only when the player owns them are their
                // actions replaced by the standard set without sleeping, plus GetCash.
                if(b.type == BuildingType.Mill){
                    if(b.owner_id==Status.getInstance().id){
                        b.actions.clear();
                        addStandartActions(b,false);
                        b.actions.add(new GetCash());
                    }
                }

                if(b.type == BuildingType.Shop){
                    if(b.owner_id==Status.getInstance().id){
                        b.actions.clear();
                        addStandartActions(b,false);
                        b.actions.add(new GetCash());
                    }
                }
                if(b.type == BuildingType.Tavern){
                    if(b.owner_id==Status.getInstance().id){
                        b.actions.clear();
                        addStandartActions(b,false);
                        b.actions.add(new GetCash());
                    }
                }

                // An owned Manor gets the standard set with sleeping, and ModelingDay instead of
                // GetCash.
                if(b.type == BuildingType.Manor){
                    if(b.owner_id==Status.getInstance().id){
                        b.actions.clear();
                        addStandartActions(b,true);
                        b.actions.add(new ModelingDay());
                    }
                }
                // Only monks can sleep in a priory house. Actions are rebuilt on each call.
                if(b.type == BuildingType.PrioryHouse){
                    // Clearing first means a non-Monk sees no actions here at all, including the
                    // Fire and CookBread that fillBuilding added.
                    b.actions.clear();
                    if(Status.getInstance().ownPosition == Human.Position.Monk){
                        b.actions.add(new SleepB());
                    }
                }
            }
        }
    }
    /**
     * Appends and never clears, so callers clear actions first to avoid duplicates. The order is
     * Fire, repair, SleepB when hasSleep is set, then CookBread.
     */
    public void addStandartActions(Building b,boolean hasSleep){
        b.actions.add(new Fire());

        b.actions.add(new BuildingAction(StaticApplication.getStaticResources().getString(R.string.building_action_repair),R.drawable.construction_work,"BuildingAction"));
        if(hasSleep) {
            b.actions.add(new SleepB());
        }
        b.actions.add(new CookBread());
    }
    /**
     * Daily tick: each exact Church updates its visits and worships, and each non-empty building
     * the player owns loses one condition point. A building turns Empty only on the call after its
     * condition reaches 0: condition 2 becomes 1, then 0, then Empty on the third call. Owner and
     * local are kept, so the local index needs no rebuild.
     */
    public void updateDay(){
        for(Building b: buildings){
            if(b.getClass() == Church.class){
                Church c = (Church)b;
                c.updateVisits();
                c.updateWorships();
            }

            if(b.owner_id==Status.getInstance().id){
                if(b.type !=BuildingType.Empty) {
                    if(b.condition>0){
                        b.condition--;
                    }else{
                        b.type = BuildingType.Empty;
                    }
                }
            }
        }
    }
    /**
     * Sets a building's base stock from its type and rich value. Services and goods are cleared
     * first but actions are not, so a second call without clearing actions appends Fire, SleepB
     * and CookBread again. Every random draw here advances the shared seeded generator, so the
     * number and order of draws shape the rest of the generated world.
     */
    public void fillBuilding(Building real) {
        real.services.clear();
        real.goods.clear();
        float rich = real.rich;
        // Tavern rest costs (int)(rich*10)+10: rich 0.35 gives 13.
        if(real.type == BuildingType.Tavern) {
            real.services.add(new Rest((int) (rich * 10) + 10));
        }
        if(real.type == BuildingType.Station) {

            real.services.add(new Rest(12));
            real.services.add(new BoilingWater());
        }
        // Administration fees scale with rich: at 0.5 they are 5000, 500, 2500, 7500 and 2500.
        // They are followed by a fixed GetLoan of 30000 with 0 as its last argument;
        // prepareBuilding later replaces all of these.
        if(real.type == BuildingType.Adminisration) {
            real.services.add(new Service(StaticApplication.getStaticResources().getString(R.string.service_buy_land),
                    (int)(10000*rich), R.drawable.deal, "Service"));
            real.services.add(new Service(StaticApplication.getStaticResources().getString(R.string.service_rent_land),
                    (int)(1000*rich), R.drawable.deal, "Service"));
            real.services.add(new Service(StaticApplication.getStaticResources().getString(R.string.service_buy_forest),
                    (int)(5000*rich), R.drawable.deal, "Service"));

            real.services.add(new Service(StaticApplication.getStaticResources().getString(R.string.service_buy_field),
                    (int)(15000*rich), R.drawable.deal, "Service"));
            real.services.add(new Service(StaticApplication.getStaticResources().getString(R.string.service_rent_field),
                    (int)(5000*rich), R.drawable.deal, "Service"));

            real.services.add(new GetLoan(30000,-1,false,0));
        }
        if(real.type == BuildingType.Church) {

            real.services.add(new Service(StaticApplication.getStaticResources().getString(R.string.service_blessing),
                    (int)(100*rich), R.drawable.pray, "Service"));
            real.services.add(new Rest((int) (rich * 10) + 10));
        }
        if(real.type == BuildingType.Mill) {
            real.services.add(new Grind(2));
            real.services.add(new SellingWheat(5));
        }
        if(real.type == BuildingType.Hospital) {
            real.services.add(new Service(StaticApplication.getStaticResources().getString(R.string.service_threat),
                    20, R.drawable.sickness, "Service"));
        }

        // Every type except Empty, including PrioryGates and PrioryHouse, gets Fire, SleepB and
        // CookBread. prepareBuilding replaces these in the cases where it rebuilds actions.
        if(real.type !=BuildingType.Empty) {
            real.actions.add(new Fire());
            real.actions.add(new SleepB());
            real.actions.add(new CookBread());
        }



        if(real.type == BuildingType.Adminisration) {
            real.goods.add(new Pasport());
        }
        // With alcohol mode on, Sam appears when rich is below 0.7 and Wine when rich is above
        // 0.3, so both appear between those bounds. Bread and Tea are always sold; Tobacco, Sup
        // and Corn each have even odds, Braga one in three and HoneyWine one in two. The rich
        // tests take no draws, so only the five random checks consume the generator, in this
        // order.
        if(real.type == BuildingType.Tavern) {
            if(rich<0.7 && GlobalSettings.getInstance().isAlcoholMode) {
                real.goods.add(new Sam());
            }
            if(rich>0.3 && GlobalSettings.getInstance().isAlcoholMode) {
                real.goods.add(new Wine());
            }
            if(random.nextBoolean())
                real.goods.add(new Tobacco());
            real.goods.add(new Bread());
            if(random.nextBoolean())
                real.goods.add(new Sup());
            if(random.nextBoolean())
                real.goods.add(new Corn());
            if(random.nextInt(3)==0)
                real.goods.add(new Braga());
            if(random.nextInt(2)==0)
                real.goods.add(new HoneyWine());


            real.goods.add(new Tea());
        }
        // A Station always sells Corn and Tea and takes no random draws.
        if(real.type == BuildingType.Station) {

            real.goods.add(new Corn());
            real.goods.add(new Tea());
        }


        // Church goods exist only in religion business mode. At rich 0.5 the church sells wooden,
        // copper and silver crosses plus candles; a gold cross needs rich above 0.8.
        if(real.type == BuildingType.Church) {
            if(GlobalSettings.getInstance().isReligionBusinessMode) {
                if (rich < 0.6)
                    real.goods.add(new WoodenCross());
                if (rich < 0.8)
                    real.goods.add(new CopperCross());
                if (rich > 0.4)
                    real.goods.add(new SilverCross());
                if (rich > 0.8)
                    real.goods.add(new GoldCross());
                real.goods.add(new Candle());
            }
        }
        // A shop is given one of three equally likely lines: food, clothing or plows. Richer shops
        // add dearer items; for example, at rich 0.65 a clothing shop has Shoes, Boots, Coat and
        // Valenki but no Fur. Each plow takes its own nextInt(100) value, from 0 to 99.
        if(real.type == BuildingType.Shop) {
            int j = random.nextInt(3);
            if (j == 0) {
                real.goods.add(new Bread());
                real.goods.add(new ChikenMeat());
                if (random.nextInt(3) == 0)
                    real.goods.add(new CowMeat());
                if (random.nextInt(2) == 0)
                    real.goods.add(new Milk());
                if (random.nextInt(2) == 0)
                    real.goods.add(new Cheese());
            } else if (j == 1) {
                real.goods.add(new Shoes());
                if (rich > 0.4)
                    real.goods.add(new Boots());
                real.goods.add(new Coat());
                if (rich > 0.6)
                    real.goods.add(new Valenki());
                if (rich > 0.7)
                    real.goods.add(new Fur());
                if (random.nextBoolean())
                    real.goods.add(new Shirt());
                if (random.nextBoolean())
                    real.goods.add(new Caftan());
            } else {
                real.goods.add(new WoodenPlow(random.nextInt(100)));
                if (rich > 0.4)
                    real.goods.add(new HandPlow(random.nextInt(100)));
                if (rich > 0.6)
                    real.goods.add(new WheelPlow(random.nextInt(100)));
            }
        }
        if(real.type == BuildingType.Hospital) {
            real.goods.add(new Herb());
        }
    }
    /**
     * Only logs the type of each stored building with a matching id; nothing in the list changes.
     */
    public void constructionFinish(Building b){
        for(Building bb: buildings){
            if(bb.id==b.id){
                Log.d("TAG","Excahnge building " + b.type);
            }
        }
    }
    /**
     * Turns every building with this id into Empty, keeping its owner, local, services, goods and
     * actions as they were.
     */
    public void destructionFinish(int id){
        for(Building bb: buildings){
            if(bb.id==id){
                bb.type = BuildingType.Empty;
            }
        }
    }
    static int bld_count = 0;
    /**
     * Returns the localized name of the first building with this id, or an empty string if no
     * building has it.
     */
    public String getBuildingNameById(int id){
        for(Building b: buildings){
            if(b.id == id){
                return getBuildingNameByType(b.type);
            }
        }
        return "";
    }
    /**
     * Types without a case, such as the priory types, fall out of the switch and return an empty
     * string.
     */
    public String getBuildingNameByType(BuildingType type){
       switch (type){
           case Station:
               return StaticApplication.getStaticResources().getString(R.string.building_station_name);
           case Tavern:
               return StaticApplication.getStaticResources().getString(R.string.building_tavern_name);
           case House:
               return StaticApplication.getStaticResources().getString(R.string.building_house_name);
           case Shop:
               return StaticApplication.getStaticResources().getString(R.string.building_shop_name);
           case Church:
               return StaticApplication.getStaticResources().getString(R.string.building_church_name);
           case Hospital:
               return StaticApplication.getStaticResources().getString(R.string.building_hospital_name);
           case Mill:
               return StaticApplication.getStaticResources().getString(R.string.building_mill_name);
           case Manor:
               return StaticApplication.getStaticResources().getString(R.string.building_manor_name);
           case Adminisration:
               return StaticApplication.getStaticResources().getString(R.string.building_administration_name);
           case Empty:
               return StaticApplication.getStaticResources().getString(R.string.building_land_name);
       }
       return "";
    }
    /**
     * Station, Tavern, Shop and Hospital share one image, and Manor and Administration share
     * another. House and every type not listed use the house image.
     */
    public int getBuildingImageByType(BuildingType type){
        switch (type){
            case Station:
            case Tavern:
            case Shop:
            case Hospital:
                return R.drawable.shop;
            case Church:
                return R.drawable.church;
            case Mill:
                return R.drawable.mill;
            case Manor:
            case Adminisration:
                return R.drawable.manor;
            case Empty:
                return R.drawable.empty;
            default:

                return R.drawable.house;
        }
    }
    /**
     * Maps a local id to the buildings in that local. Only updateIndexes fills it, so it goes
     * stale after any change to buildings until that runs again.
     */
    public HashMap<Integer,ArrayList<Building>> buildingsByLocalId = new HashMap<>();
    /**
     * Returns null, not an empty list, for a local with no buildings or before the index has been
     * built.
     */
    public ArrayList<Building> getLocalBuildings(int id){
        return buildingsByLocalId.get(id);
    }
    /**
     * Picks one building of the given type in the local at random, or returns null if there is
     * none. It takes a draw from the shared generator only when at least one match exists.
     */
    public Building getLocalBuilding(int id, BuildingType type){
        ArrayList<Building> l = new ArrayList<>();
        for(Building b: buildings){
            if(b.local_id == id && b.type == type){
                l.add(b);
            }
        }
        if(l.size() == 0){
            return null;
        }else{
            return l.get(random.nextInt(l.size()));
        }
    }
    /**
     * All buildings in the world; generateForLocals clears and refills this list, and the lookups
     * scan it linearly.
     */
    public ArrayList<Building> buildings = new ArrayList<>();

    /**
     * Shared generator for generation, goods and rent offers; the constructor and
     * generateForLocals replace it with one seeded from GlobalSettings.SEED.
     */
    Random random = new Random();


    public Building getBuildingById(int id) {
        for(Building b: buildings){
            if(b.id == id){
                return b;
            }
        }
        return null;
    }
    /**
     * Flags that limit generateBuildingForSide to one Manor, one Church and one Administration per
     * local; generateForLocals resets them before each local.
     */
    boolean manor = false;
    boolean church = false;
    boolean adm = false;
    /**
     * Chooses a building for one plot from nextInt(34): 0-4 Empty (5 in 34), 5-24 House (20 in
     * 34), 25 Church, 26 Shop, 27 Station, 28 Tavern, 29-30 Mill, 31 Hospital, 32 Manor, 33
     * Administration. A second Church or Manor in the same local, or an Administration in a local
     * of size 10 or less, falls back to House. Empty, Station and Administration get -1 where the
     * other types get the local id.
     */
    private void generateBuildingForSide(Local l, int index, boolean isFront){
        // l.size/15 is passed to every constructor; size 12 gives 0.8.
        float local_size_rang = l.size/15.0f;
        Building real_building = null;
        int randd = random.nextInt(34);
        if(randd<5){
           real_building = new Building(false,-1,BuildingType.Empty,
                   l.id,index,isFront,local_size_rang);
        }else if(randd < 25){
            real_building = new Building(true,l.id,BuildingType.House,
                    l.id,index,isFront,local_size_rang);
        }else if(randd == 25){
            if (!church) {
                real_building = new Church("",false,l.id,BuildingType.Church,
                        l.id,index,isFront,local_size_rang);
                church = true;
            }else{
                real_building = new Building(true,l.id,BuildingType.House,
                        l.id,index,isFront,local_size_rang);
            }
        }else if(randd == 26){
            real_building = new Building(false,l.id,BuildingType.Shop,
                    l.id,index,isFront,local_size_rang);
        }else if(randd == 27){
            real_building = new Building(false,-1,BuildingType.Station,
                    l.id,index,isFront,local_size_rang);
        }else if(randd == 28){
            real_building = new Building(false,l.id,BuildingType.Tavern,
                    l.id,index,isFront,local_size_rang);
        }else if(randd == 29 || randd == 30){
            real_building = new Building(false,l.id,BuildingType.Mill,
                    l.id,index,isFront,local_size_rang);
        }else if(randd == 31){
            real_building = new Building(false,l.id,BuildingType.Hospital,
                    l.id,index,isFront,local_size_rang);
        }else if(randd == 32){
            if (!manor) {
                real_building = new Building(true,l.id,BuildingType.Manor,
                        l.id,index,isFront,local_size_rang);
                manor = true;
            }else{
                real_building = new Building(true,l.id,BuildingType.House,
                        l.id,index,isFront,local_size_rang);
            }
        }else{
            if(adm == false && l.size>10) {
                real_building = new Building(false, -1, BuildingType.Adminisration, l.id, index, isFront, local_size_rang);
                adm = true;
            }else{
                real_building = new Building(true,l.id,BuildingType.House,
                        l.id,index,isFront,local_size_rang);
            }
        }
        // Every building is stocked before it joins the list, so no building in the list lacks its
        // base services and goods.
        fillBuilding(real_building);
        buildings.add(real_building);

    }
    /**
     * A priory row places PrioryGates at the first and last index, with no random draw. Between
     * them it places a PrioryHouse with odds of 3 in 4 or a Church with 1 in 4, and there is no
     * one-church limit. A priory of size 1 has only gates, since index 0 is also the last.
     */
    private void generateBuildingForPriory(Local l, int index, boolean isFront){
        float local_size_rang = l.size/15.0f;
        Building real_building = null;
        if(index == 0|| index == l.size-1){
            real_building = new Building(false,-1,BuildingType.PrioryGates,
                    l.id,index,isFront,local_size_rang);
        }else{

            int randd = random.nextInt(4);
            if(randd<3){
                real_building = new Building(true,l.id,BuildingType.PrioryHouse,
                        l.id,index,isFront,local_size_rang);
            }else{
                real_building = new Church("",false,l.id,BuildingType.Church,
                        l.id,index,isFront,local_size_rang);
            }
        }
        fillBuilding(real_building);
        buildings.add(real_building);

    }
    // If none of the locals has a building of this type, a random building is converted to it.
    private void checkBuildingExitsts(BuildingType type, ArrayList<Local> localArrayList){
        // getLocalBuilding is called for every local even after a match is found, and each local
        // with a match costs a draw, so this loop also advances the seeded sequence.
        boolean found = false;
        for(Local l: localArrayList){
            Building b = getLocalBuilding(l.id,type);
            if(b!=null){
                found = true;
            }
        }
        if(!found){
            // The building is chosen from all buildings, which after generateForLocals are those
            // of these locals; if none were generated, nextInt(0) throws IllegalArgumentException.
            // Actions are cleared before fillBuilding because fillBuilding appends to them.
            Building chosen = buildings.get(random.nextInt(buildings.size()));
            chosen.type=type;
            chosen.actions.clear();
            fillBuilding(chosen);
        }
    }
    /**
     * Runs the checks in a fixed order; changing the order changes which random draws each check
     * gets, and so changes the generated world.
     */
    private void checkRequiredBuilings(ArrayList<Local> al){
        checkBuildingExitsts(BuildingType.Church,al);
        checkBuildingExitsts(BuildingType.Manor,al);
        checkBuildingExitsts(BuildingType.Adminisration,al);
        checkBuildingExitsts(BuildingType.Hospital,al);
        checkBuildingExitsts(BuildingType.Station,al);
        checkBuildingExitsts(BuildingType.Mill,al);
        checkBuildingExitsts(BuildingType.Tavern,al);
    }
    /**
     * Rebuilds the world's buildings from the locals. Reseeding with GlobalSettings.SEED first
     * makes the same locals produce the same buildings on every run. Each index of a local gets a
     * front and a back building, so a local of size 10 gets 20. Required types are then enforced,
     * and the index is rebuilt once the list is final.
     */
    public void generateForLocals(ArrayList<Local> localArrayList) {
        random = new Random(GlobalSettings.getInstance().SEED);
        buildings.clear();
        for(Local i : localArrayList){
            // The flags are reset for each local, so each village can have its own Manor, Church
            // and Administration.
            manor = false;
            church = false;
            adm = false;
            for(int j = 0; j<i.size; j++){
                if(i.type == LocalType.Priory){
                    generateBuildingForPriory(i,j,true);
                    generateBuildingForPriory(i,j,false);
                }else {
                    generateBuildingForSide(i,j,true);
                    generateBuildingForSide(i,j,false);
                }
            }
        }
        checkRequiredBuilings(localArrayList);
        updateIndexes();
    }
}
