/*
 * Forwards lifecycle events from a LifecycleOwner to an AchievementsManager, calling its onResume
 * on ON_RESUME and ignoring every other event. Calls made for ON_ANY return at once. When a
 * MethodCallsLogger is given, onResume runs only if the logger approves the call.
 */
package com.lanvivo.moksha.russianempire.Achievements;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AchievementsManager_LifecycleAdapter implements GeneratedAdapter {

    final AchievementsManager mReceiver;

    AchievementsManager_LifecycleAdapter(AchievementsManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 2)) {
                mReceiver.onResume(owner);
            }
        }
    }
}
