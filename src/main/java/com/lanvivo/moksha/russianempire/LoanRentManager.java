/*
 * Keeps every active loan and rent in one eagerly created singleton. Lookup methods tell whether a
 * building, house or resource id is pledged or rented, and pick an owner's first unpledged
 * building or resource. nextDay advances each loan and rent and drops the finished ones. The lists
 * are public, so other code can change them directly.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.LoanRentManagement.Loan;
import com.lanvivo.moksha.russianempire.LoanRentManagement.Rent;
import com.lanvivo.moksha.russianempire.Resources.Resource;

import java.util.ArrayList;
import java.util.Iterator;

public class LoanRentManager {
    private static final LoanRentManager ourInstance = new LoanRentManager();
    public ArrayList<Loan> loans;
    public ArrayList<Rent> rents;

    private LoanRentManager() {
        loans = new ArrayList<>();
        rents = new ArrayList<>();
    }

    public static LoanRentManager getInstance() {
        return ourInstance;
    }

    public void AddLoan(Loan loan){
        loans.add(loan);
    }

    public void addRent(Rent rent){
        rents.add(rent);
    }

    /**
     * A loan with isUnderResource false treats underId as a building id, so a building and a
     * resource with the same number are checked separately.
     */
    public boolean isBuildingInLoan(int id){
        for (Loan loan:loans) {
            if(!loan.isUnderResource&&loan.underId==id)
                return true;
        }
        return false;
    }
    public boolean isResourceInLoan(int id){
        for (Loan loan:loans) {
            if(loan.isUnderResource&&loan.underId==id)
                return true;
        }
        return false;
    }

    /**
     * A rent with isResource false treats object_id as a house.
     */
    public boolean isHouseInRent(int id){
      for (Rent rent:rents) {
          if(!rent.isResource&&rent.object_id==id)
              return true;
      }
      return false;
    }

    public boolean isResourceInRent(int id){
       for(Rent rent:rents){
           if(rent.isResource&&rent.object_id==id)
               return true;
       }
       return false;
    }

    /**
     * Returns the first building owned by owner_id that is not yet pledged, or -1 if there is
     * none.
     */
    public int getBuildingForLoan(int owner_id){
        for (Building current_building:
                BuildingManager.getInstance().buildings) {
            if(current_building.owner_id==owner_id&&
                    !isBuildingInLoan(current_building.id))
                return current_building.id;
        }
        return -1;
    }

    /**
     * Returns the first resource in the world owned by owner_id and not yet pledged, or -1 if
     * there is none.
     */
    public int getResourceForLoan(int owner_id){
        for (Resource resource:
                DataManager.getInstance().world.resources) {
            if(resource.owner_id==owner_id&&
                    !isResourceInLoan(resource.id))
                return resource.id;
        }
        return -1;
    }

    public void nextDay(){
        // Each loan, then each rent, is removed through its iterator when its nextDay returns
        // true. This avoids a ConcurrentModificationException from removing during the loop.
        for (Iterator<Loan> loanIterator = loans.iterator(); loanIterator.hasNext();){
            Loan loan = loanIterator.next();
            if(loan.nextDay()){
                loanIterator.remove();
            }
        }
        for (Iterator<Rent> rentIterator = rents.iterator(); rentIterator.hasNext();) {
            Rent rent = rentIterator.next();
            if(rent.nextDay()){
                rentIterator.remove();
            }
        }
    }

    /**
     * Removes every loan matching both the user id and the sum. It then zeroes the inventory's
     * loan and loan term even when no loan matched.
     */
    public void removeLoad(int id, int loan, Inventory inventory){
        for(Iterator<Loan> loanIterator = loans.iterator(); loanIterator.hasNext();){
            Loan temp = loanIterator.next();
            if(temp.user_id==id&&temp.sum==loan) {
                loanIterator.remove();
            }
        }
        inventory.loan_term = 0;
        inventory.loan =0;
    }
}
