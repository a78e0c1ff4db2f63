/*
 * Callback that receives a single yes-or-no result through call.
 */
package com.lanvivo.moksha.russianempire.Utils;

public interface BooleanCallback {
    void call(boolean ok);
}
