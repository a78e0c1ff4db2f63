/*
 * Draws a right-side building that is scaled and tinted by its distance, with an optional untinted
 * highlight on top. Its bitmap handling is the same as in BuildingLeft: the bitmap is held from
 * construction, or borrowed for each draw in low-res mode, and the highlight is held while its id
 * is non-zero. free must be called once to release them. The building moves through updateDist or
 * moveForward, and each onDraw takes the perspective style and angle offset.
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

public class BuildingRight {
    Bitmap bmp;

    float width;
    float height;
    int scene_w;
    int scene_h;

    float dist = 1f;
    ColorMatrixColorFilter cf;

    int layer_step;
    int last_layer_step;
    Context ctx_;
    int id_drawable;
    int id_highlight;
    Bitmap highlight = null;
    int standard_offset_x = 200;
    int standard_offset_y = -50;
    int offset = 0;
    int offset_y = 0;

    int x;
    int y;

    void moveForward(){
        // Each call brings the building closer by a factor of 1.1: dist 2 becomes about 1.82.
        dist = dist / 1.1f;

    }
    public BuildingRight(Context ctx, int image, int highlight_id,
                         float d,
                         int width, int height,
                         int scene_w, int scene_h, int offset, int offset_y){
        if(!GlobalSettings.getInstance().isLowRes)
            bmp = BitmapManager.getInstance().getBitmap(ctx, image,
                    GlobalSettings.getInstance().buildSampleSize);
        if(highlight_id != 0)
            highlight = BitmapManager.getInstance().getBitmap(ctx, highlight_id,
                    GlobalSettings.getInstance().buildSampleSize);
        ctx_ = ctx;
        dist = d;
        this.offset = offset;
        this.offset_y = offset_y;
        this.width = width;
        // Height is stored whole here and halved later in getRect.
        this.height = height;
        this.scene_w = scene_w / 2;
        this.scene_h = scene_h / 2;
        id_drawable = image;
        id_highlight = highlight_id;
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

    Rect rect = new Rect(0, 0, 100, 100);
    Paint paint = new Paint();
    Paint paintH = new Paint();

    public Rect getRect(float style,
                        int anglr_offset){

        // Example: center 540, style 1, width 300, dist 2 and offsets 0 give ox 100 and
        // offsetsize 150, so the rect spans 640..790.
        int offsetsize = (int)((width / dist) * style);
        // Half the scaled height lies above and below a centre that is shifted by the scaled
        // vertical offset. Height 400, dist 2 and offsets 0 give center_y 100 and oy -25, so the
        // rect spans 885..1085 around 960.
        int center_y = (int)((height / dist) / 2);
        // Unlike the width, this horizontal offset is not multiplied by style.
        int ox = (int)((standard_offset_x + offset) / dist);
        int oy = (int)((float)(standard_offset_y + offset_y) / dist);
        // The anchor is the centre divided by style: style 2 puts it at 270 for a centre of 540.
        // Any value set by init is overwritten here.
        this.x = (int)(scene_w / style);
        this.y = scene_h - center_y - oy;
        rect.set(
                x + ox + anglr_offset, //left
                this.y, //top
                x + offsetsize + ox + anglr_offset,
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

        this.paint.setColorFilter(cf);

        // The bitmap is borrowed and released around this single draw, so freeBitmap may recycle
        // it before the next frame.
        if (GlobalSettings.getInstance().isLowRes) {
            bmp = BitmapManager.getInstance().getBitmap(ctx_, id_drawable,
                    GlobalSettings.getInstance().buildSampleSize);
            canvas.drawBitmap(bmp,
                    null,
                    this.getRect(style, anglr_offset),
                    this.paint);
            BitmapManager.getInstance().freeBitmap(id_drawable);
        } else {
            if (!bmp.isRecycled())
                canvas.drawBitmap(bmp,
                        null,
                        this.getRect(style, anglr_offset),
                        this.paint);
        }
        // paintH has no colour filter, so the highlight keeps its own colours over the building's
        // rect.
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
