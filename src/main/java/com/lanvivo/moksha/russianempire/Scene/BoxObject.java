/*
 * Draws a box image that is scaled and tinted by its distance. In normal mode the bitmap is held
 * from construction until free. In low-res mode it is fetched and released again on every onDraw,
 * so no bitmap is kept between frames. updateDist changes the distance that later draws use.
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

public class BoxObject implements DrawingObject {
    Bitmap bmp;
    float x;
    float y;
    float width;
    float height;
    int glob_w;
    int glob_h;

    float dist = 5f;
    Rect rect = new Rect(0, 0, 100, 100);


    int layer_step;
    int last_layer_step;
    ColorMatrixColorFilter cf;
    Paint paint = new Paint();
    Context ctx_;
    int offset_y = 50;
    int id_drawable;
    int store_id;
    public BoxObject(Context ctx, int image, float d,
              int x, int y, int width, int height, int scene_w, int scene_h,  int offset, int store_id){
        if(!GlobalSettings.getInstance().isLowRes)
            bmp = BitmapManager.getInstance().getBitmap(ctx, image, GlobalSettings.getInstance().objectSampleSize);

        ctx_ = ctx;
        dist = d;
        this.x = 200;
        this.y = y;
        this.width = width;
        this.height = height;
        glob_w = scene_w / 2;
        glob_h = scene_h / 2;
        this.offset_y = -150;
        id_drawable = image;
        this.store_id = store_id;
    }

    @Override
    public void free(){
        if(!GlobalSettings.getInstance().isLowRes)
            BitmapManager.getInstance().freeBitmap(id_drawable);
    }

    public Rect getRect(float style,
                        int anglr_offset){
        // The right edge is at glob_w*style minus the scaled x, plus the angle offset, and the box
        // reaches offsetsize to the left of that edge. Example: glob_w 540, glob_h 960, style 1, x
        // 200, dist 2, width 100, height 80, angle offset 0 gives 390..440 by 1015..1055, since oy
        // is -75.
        int offsetsize = (int)(width / dist);
        int center_y = (int)((height / dist) / 2);
        int center_x = (int)((this.x / dist) * style);
        int oy = (int)((float)offset_y / dist);
        rect.set((int)(this.glob_w * style - offsetsize - center_x) + anglr_offset, //left
                this.glob_h - center_y - oy, //top
                (int)(this.glob_w * style ) - center_x + anglr_offset,
                this.glob_h + center_y - oy);
        return rect;
    }

    public int getStoreId() {
        return store_id;
    }


    boolean isDrawable(){
        return (this.height > 1) || (this.width > 1);
    }

    @Override
    public void onDraw(Canvas canvas, float perspective, int angle_offset) {
        // The colour filter is rebuilt only when this integer depth band changes.
        layer_step = (int)((GlobalSettings.getInstance().drawableMaxDistance) /
                this.dist);

        if(last_layer_step != layer_step) {
            cf = new ColorMatrixColorFilter(
                    Nature.getInstance().getColorMatrix(layer_step, false));
            last_layer_step = layer_step;
        }
        paint.setColorFilter(cf);
        // The bitmap is borrowed for a single draw. freeBitmap can recycle it straight after if
        // nothing else holds it, and then the next frame decodes it again.
        if(GlobalSettings.getInstance().isLowRes){
            bmp = BitmapManager.getInstance().getBitmap(ctx_, id_drawable,
                    GlobalSettings.getInstance().objectSampleSize);
            canvas.drawBitmap(bmp,
                    null,
                    this.getRect(perspective, angle_offset),
                    paint);
            BitmapManager.getInstance().freeBitmap(id_drawable);
        }else {
            // Skips a bitmap that was recycled through another holder's free.
            if(!bmp.isRecycled())
                canvas.drawBitmap(bmp,
                        null,
                        this.getRect(perspective, angle_offset),
                        paint);
        }
    }

    @Override
    public void updateDist(float dist) {
        this.dist = dist;
    }
}
