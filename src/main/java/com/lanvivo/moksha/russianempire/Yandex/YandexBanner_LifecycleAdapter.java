/*
 * Routes lifecycle events from the owner to YandexBanner: ON_RESUME calls onResume, ON_DESTROY
 * calls onDestroy, and every other event, as well as the on-any pass, does nothing.
 */
package com.lanvivo.moksha.russianempire.Yandex;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class YandexBanner_LifecycleAdapter implements GeneratedAdapter {

    final YandexBanner mReceiver;

    YandexBanner_LifecycleAdapter(YandexBanner receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With a logger present, the method runs only when the logger approves the call by
            // name; without one it always runs.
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
