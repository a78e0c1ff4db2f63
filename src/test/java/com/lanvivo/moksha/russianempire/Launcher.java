/*
 * Drives the game's opening screens in order and saves each one as a PNG through shot. Native
 * graphics mode makes drawing produce real pixels. shot runs the looper, forces the decor view to
 * a fixed size, draws it into a bitmap and writes it under the name given.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game in its host as Android would (Application, providers, launcher activity), taps
 * the splash into the menu, starts a new game, and writes a screenshot of each screen to
 * target/screens. Run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Providers and media info must be set up before the first activity starts.
        Host.startProcess();
        SplashActivity splash = Host.start(SplashActivity.class, new Intent());
        shot(splash, "1-splash");
        splash.findViewById(R.id.rootLayout).performClick();
        MenuActivity menu = Host.next(splash);
        shot(menu, "2-menu");
        menu.findViewById(R.id.btnNewGame).performClick();
        ShadowLooper.idleMainLooper();
        shot(menu, "3-new-game");
        menu.findViewById(R.id.btnStart).performClick();
        Activity scene = Host.next(menu);
        // The scene's surface callbacks run before its shot is taken.
        Host.surfaceUp((SurfaceView) ((ViewGroup) scene.findViewById(R.id.sceneViewLayout)).getChildAt(0));
        shot(scene, "4-scene");
    }

    static void shot(Activity a, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        // A decor view that has not yet been laid out has width or height 0; it then gets 1280 by
        // 720, the size that surfaceUp reports.
        int w = root.getWidth() > 0 ? root.getWidth() : 1280, h = root.getHeight() > 0 ? root.getHeight() : 720;
        // Measuring with EXACTLY and then laying out fixes the view tree at that size before it is
        // drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screens");
        // The directory is relative to the working directory, and the result of mkdirs is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
