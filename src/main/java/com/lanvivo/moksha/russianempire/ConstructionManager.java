/*
 * Singleton that owns the running construction processes, keyed by building id, and the catalogues
 * of what can be built. getVariants picks a catalogue from the target building's type and
 * condition. beginProcess starts a Process and registers it with WorkManager. doWork, cancelWork
 * and removeProcess advance or end a process, taking it out of both activeProcesses and
 * WorkManager. The fragments query it through getProcess and isActiveProcess, and every lookup
 * returns the first process in list order whose build_id matches.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import com.lanvivo.moksha.russianempire.ConstructionManagement.BarnConstruction;
import com.lanvivo.moksha.russianempire.ConstructionManagement.BuildingConstruction;
import com.lanvivo.moksha.russianempire.ConstructionManagement.BuildingDestruction;
import com.lanvivo.moksha.russianempire.ConstructionManagement.BuildingRepair;
import com.lanvivo.moksha.russianempire.ConstructionManagement.Construction;
import com.lanvivo.moksha.russianempire.ConstructionManagement.Process;
import com.lanvivo.moksha.russianempire.ConstructionManagement.StorageConstruction;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class ConstructionManager {

    /**
     * Created when the class is first used. The constructor reads string resources through
     * StaticApplication, so those must be reachable by then.
     */
    private static final ConstructionManager ourInstance = new ConstructionManager();

    /**
     * Choices for an empty plot. The list is built once and the same shared list is returned on
     * every call.
     */
    ArrayList<Construction> variantsEmpty;

    /**
     * Choices for an existing building. It is refilled on each getVariants call for a built
     * target, so any list returned earlier changes along with it.
     */
    ArrayList<Construction> variantsBuilt;

    public ArrayList<Process> activeProcesses = new ArrayList<Process>();

    public static ConstructionManager getInstance() {
        return ourInstance;
    }

    /**
     * A new game starts with no constructions of the last one.
     */
    public void deinit() {
        activeProcesses.clear();
    }

    /**
     * Builds both catalogues, including the demolition, barn and storage entries for built sites.
     * The empty-plot entries are the same as those the constructor builds.
     */
    private void initConstructions () {

        variantsEmpty = new ArrayList<>();
        variantsEmpty.add(new BuildingConstruction( R.drawable.house, StaticApplication.getStaticResources().getString(R.string.building_home_little), 20, 20, 0, 0, BuildingType.House));
        variantsEmpty.add(new BuildingConstruction( R.drawable.house, StaticApplication.getStaticResources().getString(R.string.building_home_big), 40, 50, 50, 0, BuildingType.House));
        variantsEmpty.add(new BuildingConstruction( R.drawable.manor, StaticApplication.getStaticResources().getString(R.string.building_manor_name), 80, 100, 200, 0, BuildingType.Manor));
        variantsEmpty.add(new BuildingConstruction( R.drawable.shop, StaticApplication.getStaticResources().getString(R.string.building_shop_name), 60, 80, 60, 0, BuildingType.Shop));
        if(GlobalSettings.getInstance().isReligionBusinessMode)
            variantsEmpty.add(new BuildingConstruction( R.drawable.church, StaticApplication.getStaticResources().getString(R.string.building_church_name), 150, 30, 600, 0, BuildingType.Church));
        variantsEmpty.add(new BuildingConstruction( R.drawable.mill, StaticApplication.getStaticResources().getString(R.string.building_mill_name), 75, 60, 40, 0, BuildingType.Mill));
        variantsEmpty.add(new BuildingConstruction( R.drawable.tavern, StaticApplication.getStaticResources().getString(R.string.building_tavern_name), 100, 100, 40, 0, BuildingType.Tavern));



        variantsBuilt = new ArrayList<>();
        variantsBuilt.add(new BuildingDestruction( StaticApplication.getStaticResources().getString(R.string.construction_destroy), 10));
        variantsBuilt.add(new BarnConstruction( StaticApplication.getStaticResources().getString(R.string.construction_barn_little), 30, 20, 0, 0, AnimalManager.BarnSize.little));
        variantsBuilt.add(new BarnConstruction( StaticApplication.getStaticResources().getString(R.string.construction_barn_middle), 60, 50, 0, 0, AnimalManager.BarnSize.middle));
        variantsBuilt.add(new BarnConstruction( StaticApplication.getStaticResources().getString(R.string.construction_barn_big), 80, 100, 10, 0, AnimalManager.BarnSize.big));
        variantsBuilt.add(new StorageConstruction( StaticApplication.getStaticResources().getString(R.string.construction_storage), 25, 30, 5, 0 ));
    }

    private ConstructionManager(){

        variantsEmpty = new ArrayList<>();
        variantsEmpty.add(new BuildingConstruction( R.drawable.house, StaticApplication.getStaticResources().getString(R.string.building_home_little), 20, 20, 0, 0, BuildingType.House));
        variantsEmpty.add(new BuildingConstruction( R.drawable.house, StaticApplication.getStaticResources().getString(R.string.building_home_big), 40, 50, 50, 0, BuildingType.House));
        variantsEmpty.add(new BuildingConstruction( R.drawable.manor, StaticApplication.getStaticResources().getString(R.string.building_manor_name), 80, 100, 200, 0, BuildingType.Manor));
        variantsEmpty.add(new BuildingConstruction( R.drawable.shop, StaticApplication.getStaticResources().getString(R.string.building_shop_name), 60, 80, 60, 0, BuildingType.Shop));
        // The church is offered only if religion business mode is on when this list is built;
        // changing the setting later does not alter the existing list.
        if(GlobalSettings.getInstance().isReligionBusinessMode)
            variantsEmpty.add(new BuildingConstruction( R.drawable.church, StaticApplication.getStaticResources().getString(R.string.building_church_name), 150, 30, 600, 0, BuildingType.Church));
        variantsEmpty.add(new BuildingConstruction( R.drawable.mill, StaticApplication.getStaticResources().getString(R.string.building_mill_name), 75, 60, 40, 0, BuildingType.Mill));
        variantsEmpty.add(new BuildingConstruction( R.drawable.tavern, StaticApplication.getStaticResources().getString(R.string.building_tavern_name), 100, 100, 40, 0, BuildingType.Tavern));



        // Left empty here; getVariants fills it for each built target.
        variantsBuilt = new ArrayList<>();
    }

    /**
     * The process records the owner of the target building, found through BuildingManager, and is
     * added to both activeProcesses and WorkManager. removeProcess undoes both.
     */
    public void beginProcess( Construction construction, int build_id ){
        Building target = BuildingManager.getInstance().getBuildingById( build_id );
        Process newProc = new Process( construction, build_id, target.owner_id );
        activeProcesses.add( newProc );
        WorkManager.getInstance().addActualWork( newProc );
    }

    public void cancelWork( int build_id ){
        // onCancel and removeProcess run while the for-each loop is still iterating, so the
        // iterator can throw ConcurrentModificationException on its next step. The exception is
        // caught and recorded with Crashlytics after the matching process has already been
        // cancelled and removed.
        try {
            for (Process item : activeProcesses) {
                if (item.build_id == build_id) {
                    item.construction.onCancel(item.build_id);
                    removeProcess(build_id);
                }
            }
        }catch (ConcurrentModificationException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public boolean doWork( int build_id ){
        // Only the first process in list order that matches build_id and is finished or available
        // is acted on. A finished one is removed and false is returned. An available one gets one
        // doWork step against the player's Status and Inventory, is removed if that step finished
        // it, and true is returned. A matching process that is neither finished nor available is
        // skipped, and false is returned if nothing qualifies. Returning right after removeProcess
        // stops the loop from iterating over the changed list.
        for (Process item:activeProcesses) {
            if (item.build_id == build_id && item.isFinished()){
                removeProcess(build_id);
                return false;
            }
            if (item.build_id == build_id && item.isAvailable()) {
                item.doWork(Status.getInstance(), Inventory.getInstance());
                if (item.isFinished())
                    removeProcess(build_id);
                return true;
            }
        }
        return false;
    }

    public com.lanvivo.moksha.russianempire.ConstructionManagement.Process getProcess(int build_id){
        for (Process item:activeProcesses) {
            if (item.build_id == build_id){
                return item;
            }
        }
        return null;
    }

    ArrayList<Construction> getVariants(int build_id){
        Building target = BuildingManager.getInstance().getBuildingById( build_id );
        // A missing building yields a fresh empty list rather than null.
        if (target == null)
            return new ArrayList<>();
        if ( target.type == BuildingType.Empty )
            return variantsEmpty;
        else {
            // Rebuilt on each call so the repair entry reflects the building's current condition.
            variantsBuilt.clear();
            variantsBuilt.add(new BuildingDestruction( StaticApplication.getStaticResources().getString(R.string.construction_destroy), 10));
            // Example: condition 70 adds a repair costing (100-70)/10 = 3 for both of its first
            // two amounts. Condition 85 costs 15/10 = 1 through integer division, and condition 90
            // or above gets no repair entry.
            if (target.condition < 90) {
                variantsBuilt.add(new BuildingRepair( StaticApplication.getStaticResources().getString(R.string.building_action_repair), (100 - target.condition) / 10, (100 - target.condition) / 10, 0, 0));
            }
            variantsBuilt.add(new BarnConstruction( StaticApplication.getStaticResources().getString(R.string.construction_barn_little), 30, 20, 0, 0, AnimalManager.BarnSize.little));
            variantsBuilt.add(new BarnConstruction( StaticApplication.getStaticResources().getString(R.string.construction_barn_middle), 60, 50, 0, 0, AnimalManager.BarnSize.middle));
            variantsBuilt.add(new BarnConstruction( StaticApplication.getStaticResources().getString(R.string.construction_barn_big), 80, 100, 10, 0, AnimalManager.BarnSize.big));
            variantsBuilt.add(new StorageConstruction( StaticApplication.getStaticResources().getString(R.string.construction_storage), 25, 30, 5, 0 ));
            return variantsBuilt;
        }
    }

    public boolean isActiveProcess( int build_id ){
        for (Process item:activeProcesses) {
            if (item.build_id == build_id){
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first process with that build_id and also takes it out of WorkManager.
     * break ends the index loop once the list has shifted.
     */
    void removeProcess( int build_id ){
        for(int i = 0; i < activeProcesses.size(); i++){
            if (activeProcesses.get(i).build_id == build_id){
                WorkManager.getInstance().removeActualWork( activeProcesses.get(i) );
                activeProcesses.remove(i);
                break;
            }
        }
    }

    /**
     * Registers every active process with WorkManager again, without removing anything first.
     */
    public void updateActualWorks( ){
        for (Process item:activeProcesses) {
            WorkManager.getInstance().addActualWork( item );
        }
    }


}
