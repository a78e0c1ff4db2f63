/*
 * Callback that reports a tapped human or storage box by id.
 */
package com.lanvivo.moksha.russianempire.Scene;

public interface OnTouchCallback {

    enum ActionType{Human, Box}

    void call(ActionType type, int id);
}
