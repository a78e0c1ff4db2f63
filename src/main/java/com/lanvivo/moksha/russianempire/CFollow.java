/*
 * Toggles an animal's movement command: Follow becomes Stay, and any other command becomes Follow,
 * so repeated calls alternate between the two.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;

class CFollow implements ACallback {
    @Override
    public void call(Animal a) { // Follow command processor
        if(a.geo.command == AnimalCommand.Follow) {
            a.geo.command = AnimalCommand.Stay;
        } else {
            a.geo.command = AnimalCommand.Follow;
        }
    }
}
