/*
 * Routes lifecycle events to the pause, resume and destroy hooks of one AppodealRewardVideo.
 * Events dispatched as ON_ANY are ignored. When a MethodCallsLogger is supplied, each hook runs
 * only if the logger approves its name, which keeps a hook from running twice in one dispatch.
 */
package com.lanvivo.moksha.russianempire.Appodeal;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppodealRewardVideo_LifecycleAdapter implements GeneratedAdapter {
    final AppodealRewardVideo mReceiver;

    AppodealRewardVideo_LifecycleAdapter(AppodealRewardVideo receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no any-event handler, so this pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                this.mReceiver.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.mReceiver.onDestroy();
            }
            return;
        }
    }
}
