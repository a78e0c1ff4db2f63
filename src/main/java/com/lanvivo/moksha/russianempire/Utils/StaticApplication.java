package com.lanvivo.moksha.russianempire.Utils;

import android.app.Application;
import android.content.res.Resources;

import com.lanvivo.moksha.russianempire.AppOpenManager;

/**
 * The running application: code without a context of its own reads resources and preferences
 * through it.
 */
public class StaticApplication extends Application {
    private static StaticApplication instance;
    private static Resources resources;
    AppOpenManager appOpenManager;

    public static StaticApplication getInstance() {
        return instance;
    }

    public static Resources getStaticResources() {
        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        resources = getResources();
        appOpenManager = new AppOpenManager(this);
    }
}
