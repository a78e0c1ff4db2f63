/*
 * Draws a road bitmap centred horizontally below mid-screen, tinted by a colour filter chosen from
 * the scale's distance step. The constructor loads the bitmap except in low-res mode, init records
 * the sizes, and each onDraw selects the filter and draws into the rectangle getRect computes.
 * free releases only a bitmap that is held between frames.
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

public class RoadTop implements RoadInterface {
    float width;
    float height;
    float x;
    float y;
    int offset_y = 50;
    int glob_w;
    int glob_h;
    Rect rect = new Rect(0, 0, 100, 100);
    int layer_step;
    Paint paint = new Paint();
    int last_layer_step;
    ColorMatrixColorFilter colorFilter;
    int id_drawable;
    Bitmap bmp;
    Context ctx_;

    /**
     * When low-res is off, the bitmap fetched here stays referenced until free.
     */
    public RoadTop(Context ctx, int id) {
        ctx_ = ctx;
        id_drawable = id;
        if(!GlobalSettings.getInstance().isLowRes) {
            bmp = BitmapManager.getInstance().getBitmap(ctx, id, GlobalSettings.getInstance().roadSampleSize);
        }
    }

    @Override
    public void init(int x, int y, int width, int height, int glob_w, int glob_h) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.glob_w = glob_w;
        this.glob_h = glob_h;
    }

    @Override
    public void free() {
        if(!GlobalSettings.getInstance().isLowRes)
            BitmapManager.getInstance().freeBitmap(id_drawable);
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float factor, int offset_x) {
        // drawableMaxDistance / scale truncated to an int; the filter changes only when this step
        // does.
        layer_step = (int) (GlobalSettings.getInstance().drawableMaxDistance / scale);

        // last_layer_step begins at 0, so a step of 0 on the first frame leaves the paint without
        // a filter.
        if (last_layer_step != layer_step) {
            colorFilter = null;
            colorFilter = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(layer_step, false));
            last_layer_step = layer_step;
        }
        paint.setColorFilter(colorFilter);
        if(GlobalSettings.getInstance().isLowRes)
        {
            // in low-res mode the bitmap is loaded only for the duration of the draw
            bmp =  BitmapManager.getInstance().getBitmap(ctx_, id_drawable, GlobalSettings.getInstance().roadSampleSize);
            canvas.drawBitmap(bmp,null, getRect(scale, factor,offset_x), paint);
            BitmapManager.getInstance().freeBitmap(id_drawable);
        }
        else {
            // Drawing is skipped if the held bitmap was recycled, since Canvas rejects recycled
            // bitmaps.
            if(!bmp.isRecycled()){
                canvas.drawBitmap(bmp,null,getRect(scale, factor, offset_x), paint);
            }
        }
    }

    @Override
    public Rect getRect(float scale, float factor, int offset_x) {
        // The rectangle is centred at glob_w / 2 with half-width width / scale. Example: width 60,
        // height 30, scale 1.5 and screen 1000x500 give w 40, h 20 and offs_y 33 (33.3 truncated),
        // so the rect is (460, 283, 540, 303).
        int w = (int) (width / scale);
        int h = (int) (height / scale);
        int offs_y = (int) (offset_y / scale);
        rect.set(glob_w / 2 - w, offs_y + glob_h / 2, glob_w / 2 + w, glob_h / 2 + h + offs_y);
        return rect;
    }
}
