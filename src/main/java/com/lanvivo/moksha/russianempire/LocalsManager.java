/*
 * Eagerly created singleton with a private constructor that holds no state and has no other
 * methods.
 */
package com.lanvivo.moksha.russianempire;

public class LocalsManager {
    private static final LocalsManager ourInstance = new LocalsManager();

    public static LocalsManager getInstance() {
        return ourInstance;
    }

    private LocalsManager() {
    }
}
