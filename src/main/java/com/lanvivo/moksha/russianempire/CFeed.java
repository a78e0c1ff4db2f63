package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.Animals.Animal;

/**
 * Feed command callback; call does nothing for any animal.
 */
class CFeed implements ACallback {
    @Override
    public void call(Animal a) {
    }
}
