/*
 * Relic item tied to a saint reference, with fixed icon and values.
 */
package com.lanvivo.moksha.russianempire;

class Relics extends SaintItem {
    Relics(String name, int saintRef){
        super(name, R.drawable.flour,"",10000,0.5f,saintRef,"Relics");
    }
}
