package com.lanvivo.moksha.russianempire.Boxes;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.VillageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BoxTest {

    /** Walking on in the village offers the random box once its chance falls and the cooldown is over. */
    @Test
    public void walkingOnOffersTheRandomBox() {
        Host.newGame();
        BoxManager.getInstance().rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0; // the one-in-ten chance falls every time
            }
        };
        VillageActivity v = Host.start(VillageActivity.class,
                new Intent().putExtra("local_id", Status.getInstance().local_id));
        v.findViewById(R.id.btnForward).performClick(); // the first chance only starts the cooldown
        ShadowLooper.idleMainLooper();
        assertNull(v.getSupportFragmentManager().findFragmentByTag("box"));
        v.findViewById(R.id.btnForward).performClick();
        ShadowLooper.idleMainLooper();
        RandomBoxDialog box = (RandomBoxDialog) v.getSupportFragmentManager().findFragmentByTag("box");
        assertTrue(box.getDialog().isShowing());
    }
}
