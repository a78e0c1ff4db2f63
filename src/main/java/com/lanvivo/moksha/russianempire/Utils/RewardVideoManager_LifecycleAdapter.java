/*
 * Delivers lifecycle events to RewardVideoManager's annotated methods through direct calls.
 * callMethods maps ON_PAUSE, ON_RESUME and ON_DESTROY to onPause, onResume and onDestroy and
 * ignores every other event. When a MethodCallsLogger is present, it must approve a call first, so
 * the same method is not run twice for one event.
 */
package com.lanvivo.moksha.russianempire.Utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RewardVideoManager_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The observer that receives the calls, fixed at construction.
     */
    final RewardVideoManager mReceiver;

    RewardVideoManager_LifecycleAdapter(RewardVideoManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass is skipped because the receiver has no method for it.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            // With no logger the method is called unconditionally.
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
