/*
 * Treats the given animal as a Horse and calls its changeMount.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.Animals.Animal;

class CMount implements ACallback {
    @Override
    public void call(Animal a) {
        Horse h = (Horse)a;
        h.changeMount();
    }
}
