/*
 * Draws one animated animal sprite that shrinks and is tinted by its distance. The bitmap is
 * borrowed from the shared BitmapManager at construction and must be handed back through free.
 * init must run before drawing, since it sets the scene centre and the sprite size. Each onDraw
 * moves the animation on through a 2x2 sprite sheet and draws the current quarter into the
 * rectangle from getRect.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Nature;

public class AnimalObject {
    Bitmap bmp;
    float x,y;
    float width, height;
    int glob_w;
    int glob_h;

    float dist = 5f;
    Rect rect = new Rect(0, 0, 100, 100);


    int layer_step;
    int last_layer_step;
    ColorMatrixColorFilter cf;
    Rect srcRect = new Rect(0, 0, 100, 100);
    Paint bgPaint = new Paint();
    float balanceKoef = 1f;
    int drawable;
    int cur_step = 0;
    int cur_time = 0;
    /**
     * onDraw moves to the next step before drawing, so these timings make the first six calls show
     * quarters 1,1,2,3,3,0 and then repeat.
     */
    int[] anim_timings = {1,2,1,2};
    int balancePos = 0;
    int animal_id;

    AnimalObject(Context context, int drawable, float dist, int animal_id){
        bmp = BitmapManager.getInstance().getBitmap(context, drawable,
                GlobalSettings.getInstance().humanSampleSize);
        this.dist = dist;
        this.drawable = drawable;
        this.animal_id = animal_id;
    }

    void free(){
        BitmapManager.getInstance().freeBitmap(drawable);
    }

    Rect getRect(){
        // Sizes are divided by dist, so the sprite grows as dist falls. Height is halved but width
        // is not, so the rect is 2*width/dist wide. Example: width 100, height 80, dist 2, x 0, y
        // 0, scene centre 540x960, koef 1, pos 0 gives 490..590 by 940..980.
        int height_ = (int)((height / dist) / 2);
        int width_ = (int)((width / dist) );
        int center_y = (int)(y / dist );
        int center_x = (int)((glob_w + (int)(x / dist)) * balanceKoef);
        rect.set(center_x - width_ + balancePos,
                glob_h - height_ + center_y,
                center_x + width_ + balancePos,
                glob_h + height_ + center_y);
        return rect;
    }

    Rect getSrcRect(Bitmap bitmap){
        // Step 0 is the top-left quarter, 1 top-right, 2 bottom-left, and any other value
        // bottom-right.
        if(cur_step == 0) srcRect.set(0,0,bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        else if(cur_step ==1) srcRect.set(bitmap.getWidth() / 2, 0,bitmap.getWidth(), bitmap.getHeight() / 2);
        else if (cur_step == 2) srcRect.set(0,  bitmap.getHeight() / 2,bitmap.getWidth() / 2, bitmap.getHeight());
        else srcRect.set(bitmap.getWidth() / 2, bitmap.getHeight() / 2,bitmap.getWidth(), bitmap.getHeight());

        return srcRect;
    }

    void init(int x, int y, int width, int height,
              int scene_w, int scene_h){
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        glob_w = scene_w / 2;
        glob_h = scene_h / 2;
    }

    boolean isVisible(){
        if((dist < 0.2f)) return false;
        return true;
    }

    void moveForward(float multiplier) {
        // Dividing brings the animal closer: multiplier 1.25 turns dist 5 into 4.
        dist = (float)((double)dist / (multiplier * 1.0));
    }

    void onDraw(Canvas canvas){
        cur_time++;
        if(cur_time >= anim_timings[cur_step]){
            cur_time = 0;
            cur_step++;
            if(cur_step > 3) cur_step = 0;

        }
        // Farther animals give smaller steps; the filter is rebuilt only when this integer
        // changes.
        layer_step = (int)((GlobalSettings.getInstance().drawableMaxDistance) /
                dist);
        if(last_layer_step != layer_step) {
            cf = new ColorMatrixColorFilter(
                    Nature.getInstance().getColorMatrix(layer_step, false));
            last_layer_step = layer_step;
        }
        bgPaint.setColorFilter(cf);

        // Skips a bitmap that BitmapManager recycled after its last reference was freed.
        if(!bmp.isRecycled()){
            canvas.drawBitmap(bmp,
                    this.getSrcRect(bmp), // draw only part of bitmap on the place
                    this.getRect(),
                    bgPaint);
        }
    }
    void setBalanceKoef(float kef, int pos){
        balanceKoef = kef;
        balancePos = pos;
    }
}
