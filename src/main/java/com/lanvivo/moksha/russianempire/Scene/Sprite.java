/*
 * Loads a bitmap from a resource and works out a screen rectangle whose size scales as 1/dist,
 * with its right edge at the screen centre pulled left by offset/dist. Dividing dist by 1.1 in
 * moveLeft makes the rectangle grow, and isDrawable reports whether the stored size exceeds one
 * pixel.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

class Sprite {
    Bitmap bmp;
    float x, y;
    float width, height;
    int glob_w, glob_h;

    float scale = 0.01f;
    float dist = 5.0f;

    Sprite(Context context, int resId) {
        bmp = BitmapFactory.decodeResource(context.getResources(),
                resId);
    }
    Bitmap getBitmap() {
        return bmp;
    }
    Rect getRect()
    {
        // For glob_w=800, glob_h=600, width=100, height=50, dist=5 and offset=50, the shift is 10
        // and the rectangle is (370, 295, 390, 305): width/dist wide and height/dist tall, centred
        // vertically.
        int offset = (int)(this.offset/dist);
        return new Rect((int)(glob_w/2 - width/dist - offset), (int)(glob_h/2 - height/dist/2), (int)(glob_w/2 - offset), (int)(glob_h/2 + height/dist/2));
    }

    void init(int x, int y, int w, int h, int glob_w, int glob_h)
    {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.glob_w = glob_w;
        this.glob_h = glob_h;
    }

    int offset = 50;
    float step = 5.0f;
    boolean isDrawable()
    {
        // True when either stored dimension is above 1.
        if (height > 1.0f || width > 1.0f)
        {
            return true;
        }
        else
            return false;
    }
    void moveLeft()
    {
        // Each call shrinks dist by a factor of 1.1, so the rectangle from getRect grows about 10%
        // per call.
        dist = (float)(dist/1.1);
    }
}
