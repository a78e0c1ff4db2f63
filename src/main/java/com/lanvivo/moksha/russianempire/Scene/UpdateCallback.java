/*
 * A single callback with no arguments, invoked through call().
 */
package com.lanvivo.moksha.russianempire.Scene;

public interface UpdateCallback {
    public void call();
}
