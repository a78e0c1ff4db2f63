/*
 * Opens the map from a new game and draws its layer into a 1280 by 720 bitmap. It checks that the
 * seed text ends with the world's public seed, which must not be 0. Sharing must start a chooser
 * that wraps a plain-text send carrying the text that is shown, and Return finishes the screen.
 */
package com.lanvivo.moksha.russianempire.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void mapShowsItsCodeSharesItAndGoesBack() {
        SceneActivity scene = Host.newGame();
        scene.findViewById(R.id.btnMap).performClick();
        MapActivity map = Host.next(scene);
        ViewGroup root = map.findViewById(R.id.rootMap);
        MapLayer layer = (MapLayer) root.getChildAt(0);
        // The layer is laid out and drawn by hand, so its drawing code runs under the test.
        layer.layout(0, 0, 1280, 720);
        layer.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
        String code = String.valueOf(GlobalSettings.getInstance().PUBLIC_SEED);
        assertNotEquals("0", code);
        String shown = ((TextView) map.findViewById(R.id.tvSeed)).getText().toString();
        assertTrue(shown.endsWith(" " + code));

        map.findViewById(R.id.btnShareMap).performClick();
        // The share button's intent is read back as the chooser intent.
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must equal the seed text on screen exactly.
        assertEquals(shown, send.getStringExtra(Intent.EXTRA_TEXT));

        map.findViewById(R.id.btnReturn).performClick();
        assertTrue(map.isFinishing());
    }
}
