package com.lanvivo.moksha.russianempire;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.startup.InitializationProvider;

import com.lanvivo.moksha.russianempire.Scene.SceneActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Android does and Robolectric doesn't: process start (providers, media),
 * starting the activity another one asked for, and the surface callbacks of SceneView.
 */
public final class Host {
    private Host() {
    }

    /** What Android does at process start after the Application: manifest providers. */
    public static void startProcess() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.lanvivo.moksha.russianempire.androidx-startup");
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** Starts the activity that `from` asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The menu as a player reaches it: process start, the splash, a tap. */
    public static MenuActivity menu() {
        startProcess();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        splash.findViewById(R.id.rootLayout).performClick();
        return next(splash);
    }

    /** A new game as a player starts it: the menu, New game, Start; the scene's surface up. */
    public static SceneActivity newGame() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.btnNewGame).performClick();
        ShadowLooper.idleMainLooper();
        menu.findViewById(R.id.btnStart).performClick();
        SceneActivity scene = next(menu);
        surfaceUp((SurfaceView) ((ViewGroup) scene.findViewById(R.id.sceneViewLayout)).getChildAt(0));
        ShadowLooper.idleMainLooper();
        return scene;
    }

    /** Fires surfaceCreated/surfaceChanged on a SurfaceView's holder as Android does. */
    public static void surfaceUp(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 1280, 720);
        }
    }
}
