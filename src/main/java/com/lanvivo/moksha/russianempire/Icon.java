/*
 * Creates a SaintItem of type Icon from fixed values plus name and aid.
 */
package com.lanvivo.moksha.russianempire;

class Icon extends SaintItem {
    Icon(final String name, final int aid) {
        super(name, R.drawable.flour, "", 10000, .5f, aid,"Icon");
    }
}
