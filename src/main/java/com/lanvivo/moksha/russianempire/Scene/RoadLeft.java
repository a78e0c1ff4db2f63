/*
 * Draws a road bitmap that ends at the horizontal centre and extends to the left, shifted by
 * offset_x, stretched by factor and tinted by a filter chosen from the scale. Unlike the centred
 * pieces, its bitmap is fetched in the constructor in every mode and held until free.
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

public class RoadLeft implements RoadInterface{
    Bitmap bmp;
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

    public  RoadLeft(Context ctx, int id){
        id_drawable = id;
        bmp = BitmapManager.getInstance().getBitmap(ctx, id, GlobalSettings.getInstance().roadSampleSize);
    }

    @Override
    public void init(int x, int y, int width, int height, int glob_w, int glob_h) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Stores half the screen size, so glob_w and glob_h here are the centre coordinates that
        // getRect builds on.
        this.glob_w = glob_w / 2;
        this.glob_h = glob_h / 2;
    }

    @Override
    public void free() {
        BitmapManager.getInstance().freeBitmap(id_drawable);
    }

    Bitmap getBitmap(){
        return bmp;
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float factor, int offset_x) {

        layer_step = (int)( GlobalSettings.getInstance().drawableMaxDistance / scale );

        // The filter is rebuilt only when the integer step changes, which avoids allocating a new
        // object every frame.
        if(last_layer_step != layer_step){
            colorFilter = null;
            colorFilter = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(layer_step, false));
            last_layer_step = layer_step;
        }
        paint.setColorFilter(colorFilter);
        if(!bmp.isRecycled()){
            canvas.drawBitmap(bmp, null, getRect(scale, factor , offset_x), paint);
        }
    }

    @Override
    public Rect getRect(float scale, float factor, int offset_x) {
        // The right edge is centre x times factor, and the left edge lies width / scale * factor
        // before it, each truncated separately. Example: screen 800x600, width 100, height 40,
        // scale 2, factor 1 and offset_x 10 give (360, 325, 410, 345).
        int w =  (int)(glob_w * factor) - (int)(width / scale * factor);
        int w_1 =  (int)(glob_w * factor);
        int h = (int)(height / scale);
        int h_1 = glob_h ;
        int offs_y = (int)( offset_y / scale);
        rect.set( w + offset_x, h_1 + offs_y, w_1 + offset_x, h_1 + h + offs_y);
        return rect;
    }
}
