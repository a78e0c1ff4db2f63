/*
 * Place kinds with fixed integer codes read by toInt, from Road 0 through Incorrect 3.
 */
package com.lanvivo.moksha.russianempire.Resources;

public enum PlaceType {
    Road(0),
    Forest(1),
    Field(2),
    Incorrect(3);

    private final int value;
    PlaceType(int i) {
        value = i;
    }

    public int toInt() {
        return value;
    }
}
