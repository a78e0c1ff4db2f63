/*
 * Draws a scenery sprite that sits left of the view centre, sized by dividing its width, height
 * and offsets by dist and tinted by a Nature colour matrix picked from that distance. In normal
 * mode the bitmap is taken from BitmapManager once in the constructor and handed back in free();
 * in low-res mode it is fetched and freed around every draw. updateDist sets dist, and onDraw uses
 * it both to pick the tint and, through getRect, to place the sprite.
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

public class DrawingObjectLeft implements DrawingObject {
    float scale = 0.01f;

    float step = 5;
    int offset_y = 50;
    float dist = 5;
    float x;
    float y;
    float width;
    float height;
    int glob_w;
    int glob_h;
    int id_drawable;
    int last_layer_step;
    int layer_step;
    Rect rect = new Rect(0,0,100,100);
    Context ctx_;
    Paint paint = new Paint();
    Bitmap bmp;

    ColorMatrixColorFilter cf;


    public DrawingObjectLeft(Context context, int drawable, float dist, int x, int y, int w, int h, int sw, int sh, int offs_y) {
        if (!GlobalSettings.getInstance().isLowRes)
            bmp = BitmapManager.getInstance().getBitmap(context, drawable, GlobalSettings.getInstance().objectSampleSize);
        ctx_ = context;
        this.dist = dist;
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        // Half of the screen size, so glob_w and glob_h are the view centre that getRect offsets
        // from.
        glob_w = sw/2;
        glob_h = sh/2;
        offset_y = offs_y;
        id_drawable = drawable;
    }

    public void free() {
        if (!GlobalSettings.getInstance().isLowRes)
            BitmapManager.getInstance().freeBitmap(id_drawable);
    }

    /**
     * Returns the shared rect, which the next call overwrites. Example: glob_w 540, koef 1, width
     * 200, x 100, dist 2 give left 390 and right 490 before the offset.
     */
    public Rect getRect(float koef, int baluance_pos) {
        int w_2 = (int) (width/dist);
        // The height is halved because the sprite is centred vertically, while the width runs
        // fully to the left of the anchor.
        int h_2 = (int) (height/dist/2);
        int x_ = (int) (x/dist*koef);
        int y_ = (int) (offset_y/dist);
        // Vertical example: glob_h 960, height 100, offset_y 50, dist 2 give h_2 25 and y_ 25, so
        // top 910 and bottom 960; a larger offset_y lifts the sprite.
        rect.set((int) (glob_w * koef - w_2 - x_) + baluance_pos, glob_h - h_2 - y_, (int)(glob_w*koef - x_) + baluance_pos, glob_h + h_2 - y_);
        return rect;
    }

    boolean isDrawable() {
        // Returns true if either stored dimension is above one pixel unit.
        if (height > 1 || width > 1)
            return true;
        return false;
    }

    public void updateDist(float mod) {
        dist = mod;
    }

    public void onDraw(Canvas canvas, float divider, int worldOffset) {
        // The truncated ratio groups nearby distances into one step, so a new filter is built only
        // when the step changes. Because last_layer_step starts at 0, a first step of 0 leaves cf
        // null and the sprite is drawn untinted.
        layer_step = (int) (GlobalSettings.getInstance().drawableMaxDistance / dist);
        if (last_layer_step != layer_step) {
            cf = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(layer_step, false));
            last_layer_step = layer_step;
        }
        paint.setColorFilter(cf);
        // Low-res mode holds no bitmap between frames; it fetches one for this draw and frees it
        // right after.
        if (GlobalSettings.getInstance().isLowRes) {
            bmp = BitmapManager.getInstance().getBitmap(ctx_, id_drawable, GlobalSettings.getInstance().objectSampleSize);
            canvas.drawBitmap(bmp, null, getRect(divider, worldOffset), paint);
            BitmapManager.getInstance().freeBitmap(id_drawable);
        }
        else
            if (!bmp.isRecycled())
                canvas.drawBitmap(bmp, null, getRect(divider, worldOffset), paint);
    }
}
