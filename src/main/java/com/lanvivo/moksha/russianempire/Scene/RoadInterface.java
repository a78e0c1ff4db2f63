/*
 * Road piece contract: init stores sizes, onDraw draws each frame into getRect's rectangle, free
 * releases the bitmap.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface RoadInterface {
    void init(int x, int y, int width, int height, int glob_w, int glob_h);
    void onDraw(Canvas canvas, float scale, float factor, int offset_x);
    Rect getRect(float scale, float factor, int offset_x);
    void free();
}
