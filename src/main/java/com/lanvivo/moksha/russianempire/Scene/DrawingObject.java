/*
 * Common contract that the scenery sprites implement for release, distance and drawing.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.graphics.Canvas;

public interface DrawingObject {
    void free();
    void updateDist(float extraDivider);
    void onDraw(Canvas canvas, float additionalDivider, int worldOffset);
}
