/*
 * Starts an endless sliding animation on a view once its width is known, acting as a pre-draw
 * listener that runs only once.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

public class Blink implements ViewTreeObserver.OnPreDrawListener {
    View animatedView;

    public Blink(View animatedView) {
        this.animatedView = animatedView;
    }

    @Override
    public boolean onPreDraw() {
        if (animatedView == null) {
            return true;
        }
        // The listener is removed first so the animation is set up once, not again on every frame.
        animatedView.getViewTreeObserver().removeOnPreDrawListener(this);
        int offset = animatedView.getMeasuredWidth();

        animatedView.setTranslationX(-offset);
        ObjectAnimator animation = ObjectAnimator.ofFloat(
                animatedView, "translationX",  offset * 2, -offset * 2).setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();
        return true;
    }
}
