/*
 * Places a tappable box on a ConstraintLayout scene as two stacked ImageViews, a tinted background
 * under the box image. init creates the views, so it must run before open or deinit. Tapping
 * either view switches both to their opened images and then calls the callback if one was given.
 * Position and size are random on each init.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;

import java.util.Random;

public class Box implements SceneObject{
    ImageView box;
    ImageView boxBg;
    boolean isBg = false;
    ConstraintLayout scene;
    Random rand = new Random();
    SceneObjectCallback openCallback = null;
    Context ctx;

    public Box(Context context, ConstraintLayout cl, SceneObjectCallback callback){
        scene = cl;
        ctx = context;
        openCallback = callback;
    }

    @Override
    public void deinit() {
        scene.removeView(box);
        scene.removeView(boxBg);
    }

    @Override
    public void init() {
        ConstraintLayout.LayoutParams lp;

        lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        box = new ImageView(ctx);
        boxBg = new ImageView(ctx);
        box.setImageResource(R.drawable.box2);
        boxBg.setImageResource(R.drawable.box_bg);

        // The x offset falls in -200..299 and the y offset in 0..129.
        int rand_x_off = rand.nextInt(500) - 200;
        int rand_y_off = rand.nextInt(130);

        lp.topToTop = R.id.scene;
        lp.topMargin = 500 + rand_y_off;

        // The x offset is measured from the left or the right edge, chosen at random.
        boolean leftSide = rand.nextBoolean();
        if(leftSide){
            lp.leftToLeft = R.id.scene;
            lp.leftMargin = rand_x_off;
        }else{
            lp.rightToRight = R.id.scene;
            lp.rightMargin = rand_x_off;
        }

        // Lower boxes are bigger: y offset 0 gives 150 px, and 129 gives 408.
        lp.width = lp.height = 150 + rand_y_off * 2;
        box.setLayoutParams(lp);
        // Both views share one LayoutParams object, so they stay exactly overlaid.
        boxBg.setLayoutParams(lp);
        // Only the background takes the current Nature tint.
        boxBg.setColorFilter(Nature.getInstance().getColor());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
                if(openCallback != null)
                    openCallback.call();
            }
        });
        boxBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
                if(openCallback != null)
                    openCallback.call();
            }
        });

    // The background is added first so that the box draws above it.
    scene.addView(boxBg);
    scene.addView(box);
    }

    public void open(){
        box.setImageResource(R.drawable.box_opened);
        boxBg.setImageResource(R.drawable.box_opened_bg);
    }
}
