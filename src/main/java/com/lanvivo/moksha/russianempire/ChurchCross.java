/*
 * A SaintItem built with the given name and animal id and the flour drawable.
 */
package com.lanvivo.moksha.russianempire;

class ChurchCross extends SaintItem {
    ChurchCross(String name, int animal_id){
        super(name, R.drawable.flour,
                "", 10000, 0.5f, animal_id, "ChurchCross");
    }
}
