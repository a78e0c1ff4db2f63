/*
 * Holds an arrest record that stores only its target's id.
 */
package com.lanvivo.moksha.russianempire.Law;

public class Arest {

    int target_id = 0;

    public Arest(int target){
        target_id = target;
    }

}
