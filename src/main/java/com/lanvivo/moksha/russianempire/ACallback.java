/*
 * Callback that receives one Animal per call through call.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.Animals.Animal;

interface ACallback {
    void call(Animal animal);
}
