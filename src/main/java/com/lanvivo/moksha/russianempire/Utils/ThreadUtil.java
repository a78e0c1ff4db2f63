/*
 * Runs a callback on the activity's UI thread after a delay, by sleeping on a new background
 * thread and then posting through runOnUiThread.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;

public class ThreadUtil
{
    public static void startUIThread(Activity activity, long ms, StandartCallback callback)
    {
        Runnable run = () -> {
            try
            {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            activity.runOnUiThread(() -> {
                // Checked on the UI thread when the callback runs, so an activity that started
                // finishing during the delay is skipped.
                if(activity.isFinishing()) {return;}
                callback.call();
            });
        };
        Thread t = new Thread(run);
        t.start();
    }
}
