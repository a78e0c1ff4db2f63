package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

/**
 * Feed command callback: feeds the animal from the inventory as the barn does.
 */
class CFeed implements ACallback {
    @Override
    public void call(Animal a) {
        BarnActivity.feed(StaticApplication.getInstance(), a);
    }
}
