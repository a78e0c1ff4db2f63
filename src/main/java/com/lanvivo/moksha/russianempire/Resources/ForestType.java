/*
 * Wood kinds with fixed integer codes read by toInt: Firewood 0 and Build 1.
 */
package com.lanvivo.moksha.russianempire.Resources;

public enum ForestType {
    Firewood(0),
    Build(1);

    private final int value;
    ForestType(int i) {
        value = i;
    }

    public int toInt() {
        return value;
    }
}
