/*
 * Kind of place an animal can be at, each with a fixed integer code returned by toInt.
 */
package com.lanvivo.moksha.russianempire.Animals;

public enum GeoType {
    Village(0),
    Road(1),
    Resource(2),
    Barn(3);

    private final int value;

    GeoType(final int newValue) {
        value = newValue;
    }

    public int toInt() { return value; }
}
