/*
 * Flips a horse's fastMode flag on each call; any animal whose class is not exactly Horse is left
 * unchanged.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.Animals.Animal;

class CSpeed implements ACallback {
    @Override
    public void call(Animal a) { // Change speed option
        if(a.getClass() != Horse.class)
            return;
        Horse h = (Horse)a;
        if(h.fastMode)
            h.fastMode = false;
        else
            h.fastMode = true;
    }
}
