/*
 * Behaviour command for an animal, each with a fixed integer code returned by toInt.
 */
package com.lanvivo.moksha.russianempire.Animals;

public enum AnimalCommand{
    Stay(0),
    Follow(1),
    Free(2);

    private final int value;

    AnimalCommand(final int newValue) {
        value = newValue;
    }

    public int toInt() { return value; }
}
