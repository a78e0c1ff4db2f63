/*
 * Tracks one pledged loan as a daily countdown. Each nextDay call lowers term_day. Once it reaches
 * zero or below, the call either takes sum from Inventory money or hands the pledged resource or
 * building back to owner_id. Either path clears Inventory's loan and loan_term and removes a
 * returned object from the matching Status list. The pledge is looked up by underId in the world's
 * resources or in BuildingManager, chosen by isUnderResource.
 */
package com.lanvivo.moksha.russianempire.LoanRentManagement;

import WelsaVio.Building;

import android.util.Log;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Status;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Loan {

    public int term_day = 0;
    public int sum = 0;
    public int owner_id = 0;
    public int user_id = 0;
    public int underId = 0;
    public boolean isUnderResource = false;

    /**
     * underId names a world resource when isUnderResource is true and a BuildingManager building
     * otherwise; user_id is the borrower who must still own it for a forfeit.
     */
    public Loan(int term_day, int sum, int owner_id, int user_id, boolean isUnderResource, int underId){
        this.term_day = term_day;
        this.sum = sum;
        this.owner_id = owner_id;
        this.user_id = user_id;
        this.underId  = underId;
        this.isUnderResource = isUnderResource;
    }

    /*
    *   return true - the loan is settled: paid, the object under loan went back to its owner, or the object was not found
    *   false - nothing changed
    * */
    public boolean nextDay(){
        Log.d("TAG","Loan next day " + this.term_day);

        // The countdown runs before the check, so a term of 1 settles on the first call; an
        // unsettled loan keeps counting below zero and is retried on every later call.
        this.term_day--;
        if(this.term_day<=0){
            Log.d("TAG","Loan term finished ");
            //Either pay, or rollback
            if(Inventory.getInstance().money>this.sum){
                //Paid object under loan
                Inventory.getInstance().money -= this.sum;
                // The loan and term fields are reset only on a path that returns true, so
                // Inventory's loan state stays set while the loan is still unsettled.
                Inventory.getInstance().loan = 0;
                Inventory.getInstance().loan_term = 0;
                return true;
            }
            else{
                //Get pledged object => reverse it
                if(isUnderResource){
                    Log.d("TAG","Loan under resource");
                    Resource resource = DataManager.getInstance().world.getResourceById(this.underId);
                    // A pledge that cannot be found is reported to Crashlytics and counted as
                    // settled, so the caller stops retrying a loan that can never resolve.
                    if(resource==null){
                        //Crash, why it not found?
                        FirebaseCrashlytics.getInstance().recordException(new Exception());
                        return true;
                    }
                    // Only a resource the borrower still owns is handed back; otherwise the call
                    // falls through to false and tries again next day.
                    if(resource.owner_id == this.user_id) {
                        resource.owner_id = owner_id;
                        Inventory.getInstance().loan = 0;
                        Inventory.getInstance().loan_term = 0;

                        // The player's resource list is matched by resource id and every match is
                        // removed, so the forfeited resource no longer shows as held.
                        for(int i = 0;i<Status.getInstance().resources.size();i++){
                            if(Status.getInstance().resources.get(i).id == resource.id){
                                Status.getInstance().resources.remove(i);
                            }
                        }
                        return true;
                    }
                    else{
                        // Reaching here leaves the loan open; nextDay returns false.
                        Log.d("TAG","Cannot return resource " + resource.owner_id + " " + this.user_id);
                    }
                }
                else{
                    Log.d("TAG","Loan under house");
                    // A building pledge goes through BuildingManager rather than the world data
                    // used for resources.
                    Building building = BuildingManager.getInstance().getBuildingById(this.underId);
                    if(building==null){
                        FirebaseCrashlytics.getInstance().recordException(new Exception());
                        return true;
                    }
                    else if(building.owner_id == this.user_id) {
                        building.owner_id = owner_id;
                        Inventory.getInstance().loan = 0;
                        Inventory.getInstance().loan_term = 0;

                        //Must delete from status house
                        for(int i = 0;i<Status.getInstance().buildings.size();i++){
                            // Buildings are matched on underId, which for a found building is the
                            // same id the lookup used.
                            if(Status.getInstance().buildings.get(i).id == this.underId){
                                Status.getInstance().buildings.remove(i);
                            }
                        }

                        return true;
                    }
                    else{
                        Log.d("TAG","Cannot return house " + building.owner_id + " " + this.user_id);
                    }
                }
            }
        }
        // False when the term has not run out or the pledge is still held by someone other than
        // the borrower.
        return false;
    }

}
