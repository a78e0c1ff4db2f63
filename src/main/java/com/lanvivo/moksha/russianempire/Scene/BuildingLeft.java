/*
 * Draws a left-side building that is scaled and tinted by its distance, with an optional highlight
 * image drawn over the same rectangle. The main bitmap is held from construction in normal mode
 * and borrowed for each draw in low-res mode. The highlight is held whenever its id is non-zero.
 * free returns both to BitmapManager. Callers move the building with updateDist and pass the
 * perspective style and angle offset to each onDraw.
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

public class BuildingLeft {
    Bitmap bmp;

    float width;
    float height;
    int scene_w;
    int scene_h;

    float dist = 1f;
    int standard_offset_x = 200;
    int standard_offset_y = -50;
    int offset_x = 0;
    int offset_y = 0;
    Rect rect = new Rect(0, 0, 100, 100);


    int layer_step;
    int last_layer_step;
    ColorMatrixColorFilter cf;
    Paint paint = new Paint();
    Context ctx_;
    int id_drawable;
    int x;
    int y;
    Bitmap highlight;
    int id_highlight;
    Paint paintH = new Paint();

    public BuildingLeft(Context ctx, int image, int highlightID,
                        float d,
                        int width, int height,
                        int scene_w, int scene_h,
                        int offset_x, int offset_y){
        if(!GlobalSettings.getInstance().isLowRes)
             bmp = BitmapManager.getInstance().getBitmap(ctx, image,
                    GlobalSettings.getInstance().buildSampleSize);
        // Id 0 means no highlight. When an id is given, the highlight loads even in low-res mode
        // and is kept until free.
        if(highlightID != 0)
            highlight = BitmapManager.getInstance().getBitmap(ctx, highlightID,
                    GlobalSettings.getInstance().buildSampleSize);
        ctx_ = ctx;
        dist = d;
        this.offset_x = offset_x;
        this.offset_y = offset_y;
        this.width = width;
        // Height and scene size are halved here, so getRect treats them as half extents around the
        // scene centre.
        this.height = height / 2;
        this.scene_w = scene_w / 2;
        this.scene_h = scene_h / 2;
        id_drawable = image;
        id_highlight = highlightID;
    }

    public void free(){
        if(!GlobalSettings.getInstance().isLowRes)
            BitmapManager.getInstance().freeBitmap(id_drawable);
        if(highlight != null)
            BitmapManager.getInstance().freeBitmap(id_highlight);
    }

    Bitmap getBitmap(){
        return bmp;
    }

    public Rect getRect(float style,
                        int anglr_offset){

        // The right edge is the scaled centre minus the scaled offset, and the building reaches
        // offsetsize to the left of it. Example: centre 540x960, style 1, width 300, half height
        // 200, dist 2, offsets 0 gives offsetsize 150, center_x 100, center_y 100 and oy -25, so
        // the rect is 290..440 by 885..1085.
        int w = (int)((((float)scene_w)) * style);
        int offsetsize = (int)((width / dist) * style);
        int center_y = (int)(height / dist);
        int center_x = (int)(((standard_offset_x + offset_x) / dist) * style);
        int oy = (int)((float)(standard_offset_y + offset_y) / dist);
        // x and y are overwritten on every call, so values from init last only until the next
        // getRect.
        this.x = w - offsetsize - center_x;
        this.y = scene_h - center_y - oy;
        rect.set(
                x + anglr_offset, //left
                this.y, //top
                w - center_x + anglr_offset,
                this.scene_h + center_y - oy);
        return rect;
    }

    public void init(int x, int y){ this.x = x; this.y = y;}

    public void onDraw(Canvas canvas, float style, int anglr_offset) {
        layer_step = (int) ((GlobalSettings.getInstance().drawableMaxDistance) /
                this.dist);

        if (last_layer_step != layer_step) {
            cf = null;
            cf = new ColorMatrixColorFilter(
                    Nature.getInstance().getColorMatrix(layer_step, false));
            last_layer_step = layer_step;
        }
        paint.setColorFilter(cf);
        // The bitmap is borrowed and released around this single draw, so freeBitmap may recycle
        // it before the next frame.
        if (GlobalSettings.getInstance().isLowRes) {
            bmp = BitmapManager.getInstance().getBitmap(ctx_, id_drawable,
                    GlobalSettings.getInstance().buildSampleSize);
            canvas.drawBitmap(bmp,
                    null,
                    this.getRect(style, anglr_offset),
                    paint);
            BitmapManager.getInstance().freeBitmap(id_drawable);
        } else {
            if (!bmp.isRecycled())
                canvas.drawBitmap(bmp,
                        null,
                        this.getRect(style, anglr_offset),
                        paint);
        }
        // The highlight uses the unfiltered paintH, so it skips the distance tint and covers the
        // same rect as the building.
        if(highlight != null)
            if(!highlight.isRecycled()) {
                canvas.drawBitmap(highlight,
                        null,
                        this.getRect(style, anglr_offset),
                        paintH);
            }
    }

    public void updateDist(float dist) {
        this.dist = dist;
    }
}
