/*
 * Holds the road bitmap and a float rectangle that moveForward enlarges each step, giving an
 * approaching-road effect when drawn through getRect. init sets the starting rectangle.
 */
package com.lanvivo.moksha.russianempire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

class RoadSprite {
    Bitmap bmp;
    float x, y, width, height, scale;
    float step = 5f;

    RoadSprite(Context context){
        scale = 0.01f;
        bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.road2);
    }

    Bitmap getBitmap(){
        return bmp;
    }

    Rect getRect(){
        return new Rect((int)x, (int)y, (int)(x+width), (int)(y+height));
    }

    void init(int x, int y, int width, int height){
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    boolean isDrawable(){
        return (height > 1 || width > 1);
    }

    /**
     * Widens and heightens by 2% while moving x left by 1% of the width to stay centered, then
     * moves y down using the new height. For example, x 50, width 100, height 100 becomes x 49,
     * width 102, height 102, and y grows by 2.04.
     */
    void moveForward(){
        x = x - width* scale;
        width = width+2* width* scale;
        height = height+2* height* scale;
        y += 2* height* scale;
    }
}
