/*
 * Counts down a rental and, when it ends, gives the rented resource or building back to owner_id.
 * nextDay lowers term_days each call. It acts only once the term is zero or less and the renter is
 * the Status id, then searches the player's Status resources or buildings for object_id. It
 * returns true once it has returned and removed the object.
 */
package com.lanvivo.moksha.russianempire.LoanRentManagement;

import WelsaVio.Building;

import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Status;

public class Rent {

    public int owner_id = 0;
    public int user_id = 0;
    public int term_days = 0;
    public int object_id = 0;
    public boolean isResource = false;

    public Rent(int owner, int user, int term, int object, boolean isResource){
        this.owner_id = owner;
        this.user_id = user;
        this.term_days = term;
        this.object_id = object;
        this.isResource = isResource;
    }

    public boolean nextDay(){
        // Decrementing first means a term of 1 ends on the first call, and the count keeps going
        // below zero until the object is returned.
        this.term_days--;

        // Rentals held by anyone other than the Status id only count down here and never hand
        // anything back.
        if(term_days<=0 && user_id == Status.getInstance().id){
            //Return object to owner (room or anything)
            if(isResource){
                for(Resource re : Status.getInstance().resources){
                    if(re.id == object_id){
                        re.owner_id = owner_id;
                        // Returning right after remove stops the for-each from stepping past a
                        // list it has just changed, which would throw
                        // ConcurrentModificationException.
                        Status.getInstance().resources.remove(re);
                        return true;
                    }
                }
            }
            else{
                for(Building build : Status.getInstance().buildings){
                    if(build.id == object_id){
                        build.owner_id = owner_id;

                        //Delete from Status
                        Status.getInstance().buildings.remove(build);
                        return true;
                    }
                }
            }
        }
        // False when the term is still running, the renter is not the Status id, or object_id is
        // not in the player's lists.
        return false;
    }

}
