/*
 * Draws a scenery sprite that sits right of the view centre. It has the same loading, tinting and
 * low-res handling as the left-side sprite, but getRect divides by koef where the left side
 * multiplies. updateDist sets dist, then onDraw picks the tint and places the sprite through
 * getRect.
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

public class DrawingObjectRight implements DrawingObject {

    int glob_w;
    int glob_h;
    int id_drawable;
    int layer_step;

    int last_layer_step;
    Rect rect = new Rect(0,0,100,100);

    Paint paint = new Paint();

    float dist = 5;
    float height;
    int offset_y = 50;
    float width;
    float x;
    float y;

    Bitmap bmp;
    Context ctx_;
    ColorMatrixColorFilter cf;


    public DrawingObjectRight(Context context, int drawable, float dist, int x, int y, int w, int h, int sw, int sh, int offs_y) {
        if (!GlobalSettings.getInstance().isLowRes)
            bmp = BitmapManager.getInstance().getBitmap(context, drawable, GlobalSettings.getInstance().objectSampleSize);
        ctx_ = context;
        this.dist = dist;
        this.x = (float) x;
        this.y = (float) y;
        this.width = (float) w;
        this.height = (float) h;
        // Half of the screen size, so glob_w and glob_h are the view centre.
        glob_w = sw/2;
        glob_h = sh/2;
        offset_y = offs_y;
        id_drawable = drawable;
    }

    public void free() {
        if (!GlobalSettings.getInstance().isLowRes) {
            BitmapManager.getInstance().freeBitmap(id_drawable);
        }
    }

    /**
     * The shared rect is overwritten by every call. Example: glob_w 540, koef 1, x 100, width 200,
     * dist 2 give x_ 50 and w_2 100, so left 590 and right 690 before ballance_pos. The sprite
     * extends rightward from the centre.
     */
    public Rect getRect(float koef, int ballance_pos) {
        int w_2 = (int) (width/dist);
        int h_2 = (int) ((height/dist)/2);
        int x_ = (int)(x/dist/koef);
        int y_ = (int) (offset_y/dist);
        rect.set((int) (glob_w / koef) + x_ + ballance_pos, glob_h - h_2 - y_, (int) (glob_w / koef) + w_2 + x_ + ballance_pos, glob_h + h_2 - y_);
        return rect;
    }

    boolean isDrawable() {
        // Returns true if either stored dimension is above one pixel unit.
        return this.height > 1.0f || this.width > 1.0f;
    }

    public void updateDist(float mod) {
        dist = mod;
    }

    public void onDraw(Canvas canvas, float divider, int ballanceLeft) {
        // Same distance-to-step tint cache as the left sprite; the filter is rebuilt only when the
        // truncated step changes.
        layer_step = (int) (GlobalSettings.getInstance().drawableMaxDistance / dist);
        if (last_layer_step != layer_step) {
            cf = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(layer_step, false));
            last_layer_step = layer_step;
        }
        paint.setColorFilter(cf);
        // In low-res mode the bitmap is fetched for this draw and released right after, so nothing
        // is held between frames.
        if (GlobalSettings.getInstance().isLowRes) {
            bmp = BitmapManager.getInstance().getBitmap(ctx_, id_drawable, GlobalSettings.getInstance().objectSampleSize);
            canvas.drawBitmap(bmp, null, getRect(divider, ballanceLeft), paint);
            BitmapManager.getInstance().freeBitmap(id_drawable);
        }
        else
            if (!bmp.isRecycled())
                canvas.drawBitmap(bmp, null, getRect(divider, ballanceLeft), paint);
    }
}
