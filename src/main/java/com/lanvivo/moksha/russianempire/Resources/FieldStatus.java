/*
 * Field stages, each with a fixed integer code read by toInt, running from Empty 0 to Throwed 5.
 */
package com.lanvivo.moksha.russianempire.Resources;

public enum FieldStatus {
    Empty(0),
    Digged(1),
    Dragged(2),
    Growing(3),
    Ready(4),
    Throwed(5);

    private final int value;
    FieldStatus(int i) {
        value = i;
    }

    public int toInt() {
        return value;
    }
}
