/*
 * Derives death-related visuals from the shared Status life value. It computes an alpha that grows
 * as life falls below 21, and it shows a death image with the death_alpha animation at life 0 or
 * less.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;

public class BloodUtil {
    public static float getBloodAlpha() {
        int life = Status.getInstance().life;
        // The alpha is 0 above 20 life. From 20 down to 11 it rises by 0.03 per point (life 15
        // gives 0.15, life 11 gives 0.27). From life 10 it starts at 0.3 and rises by 0.07 per
        // point, reaching 1.0 at life 0.
        if (life > 20)  {
            return 0;
        }
        if (life > 10) {
            return 0.03f * (20 - life);
        }
        return 0.3f + 0.07f * (10 - life);
    }

    public static void handleDeathScreen(Context context, ImageView death) {
        if (Status.getInstance().life <= 0) {
            death.setVisibility(View.VISIBLE);
            Animation alpha = AnimationUtils.loadAnimation(context, R.anim.death_alpha);
            death.startAnimation(alpha);
        }
    }

    public static void handleLifeDeathImage( ImageView death) {
        int life = Status.getInstance().life;
        // Life from 1 to 20 matches neither branch, so the image's visibility is left as it was.
        if (life > 20)  {
            death.setVisibility(View.INVISIBLE);
        } else if (life <= 0) {
            death.setVisibility(View.VISIBLE);
            death.setImageResource(R.drawable.death_screen_eye);
            handleDeathScreen(death.getContext(), death);
        }
    }
}
