/*
 * Draws a walking person from two sprite sheets, one seen from the front and one from the back,
 * each split into a 2x2 grid of animation frames. init sets the size, offsets and screen centre,
 * and setBalanceKoef sets a horizontal scale and shift. Each onDraw call advances the frame and
 * moves the figure by changing dist, then tints and fades it by distance before drawing.
 * moveForward and isVisible also work on dist, and free releases both sheets.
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

public class HumanObject {
    float scale = 0.01f;

    float step = 5;
    int offset = 50;
    float dist = 5;
    float x;
    float y;
    float width;
    float height;
    int glob_w;
    int glob_h;
    int drawable;
    int drawableBg;
    /**
     * Number of onDraw calls each of the four frames is held, so one full walk cycle takes 6
     * calls.
     */
    int[] anim_timings = new int[] {1, 2, 1, 2};
    int cur_step = 0;
    int cur_time = 0;
    Paint bgPaint;
    float balanceKoef = 1.0f;
    int balancePos = 0;

    /**
     * When true the back sheet is drawn and dist grows on each step frame; when false the front
     * sheet is drawn and dist shrinks.
     */
    boolean direction_forw = false;
    boolean matchDirection;
    float alphaDivider;
    int layer_step, last_layer_step;
    Rect rect = new Rect(0,0,100,100), srcRect = new Rect(0,0,100,100);
    Bitmap bmp, bmp_back;
    ColorMatrixColorFilter cf;

    int human_id;

    HumanObject(Context context, int drawableFront, int drawableBack, float distance, boolean direction, int orderNum) {
        bgPaint = new Paint();
        bmp = BitmapManager.getInstance().getBitmap(context, drawableFront, GlobalSettings.getInstance().humanSampleSize);
        bmp_back = BitmapManager.getInstance().getBitmap(context, drawableBack, GlobalSettings.getInstance().humanSampleSize);
        dist = distance;
        direction_forw = direction;
        human_id = orderNum;
        drawable = drawableFront;
        drawableBg = drawableBack;
    }

    void free() {
        BitmapManager.getInstance().freeBitmap(drawable);
        BitmapManager.getInstance().freeBitmap(drawableBg);
    }

    Rect getRect() {
        int w_ = (int) (width/dist/2);
        int h_ = (int) (height/dist/2);
        int y_ = (int) (y/dist);
        // Horizontal centre example: glob_w 540, x 200, dist 2, balanceKoef 1 give 640. Unlike the
        // scenery sprites, y_ is added, so a positive y moves the figure down.
        int x_ = (int) ((glob_w + x/dist)*balanceKoef);
        rect.set(x_ - w_ + balancePos, glob_h - h_ + y_, x_ + w_ + balancePos, glob_h + h_ + y_);
        return rect;
    }

    Rect getSrcRect(Bitmap bmp_) {
        // Frame 0 is the top-left quarter, 1 top-right, 2 bottom-left and 3 bottom-right; the
        // shared srcRect is overwritten on every call.
        if (cur_step == 0) srcRect.set(0, 0, bmp_.getWidth() / 2, bmp_.getHeight() / 2);
        else if (cur_step == 1) srcRect.set(bmp_.getWidth() / 2, 0, bmp_.getWidth(), bmp_.getHeight() / 2);
        else if (cur_step == 2) srcRect.set(0, bmp_.getHeight() / 2, bmp_.getWidth() / 2, bmp_.getHeight());
        else srcRect.set(bmp_.getWidth() / 2, bmp_.getHeight() / 2, bmp_.getWidth(), bmp_.getHeight());
        return srcRect;
    }

    void init(int x, int y, int w, int h, int sw, int sh) {
        this.x = (float) x;
        this.y = (float) y;
        this.width = (float) w;
        this.height = (float) h;
        glob_w = sw/2;
        glob_h = sh/2;
    }

    boolean isVisible() {
        // The 0.2 threshold is the same one below which onDraw stops updating the alpha.
        if (dist < 0.2f) return false;
        return true;
    }

    void moveForward(float progress) {
        // Divides dist by progress: dist 4 and progress 2 give 2, closer on screen. A progress
        // below 1 moves the figure away.
        dist = (float) (dist/(progress*1.0));
    }

    void onDraw(Canvas canvas) {
        matchDirection = direction_forw;

        // Only frames 1 and 3 change dist, by 3% each. One walk cycle therefore changes dist by
        // about 6.1% (1.03 squared).
        if (cur_step == 1 || cur_step == 3) {
            if (matchDirection) dist *= 1.03; else dist /= 1.03;
        }

        cur_time++;
        if (cur_time >= anim_timings[cur_step]) {
            cur_time = 0;
            cur_step++;
            // The frame index wraps from 3 back to 0, which keeps anim_timings and getSrcRect in
            // range.
            if (cur_step > 3) cur_step = 0;
        }

        // Adding 1 keeps the divisor at least 1 for non-negative dist, so the tint step cannot
        // blow up as the figure gets very close.
        layer_step = (int) (GlobalSettings.getInstance().drawableMaxDistance / (dist + 1.0f));
        if (last_layer_step != layer_step) {
            cf = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(layer_step, false));
            last_layer_step = layer_step;
        }
        bgPaint.setColorFilter(cf);
        // Alpha is written for dist above 0.2 and is full from 0.5; dist 0.35 gives 127.
        // At or below 0.2 the paint keeps its last alpha.
        alphaDivider = (dist - 0.2f)/0.3f;
        if (alphaDivider > 0)
            bgPaint.setAlpha((int) (255 * Math.min(alphaDivider, 1f)));

        Bitmap humanBmp = null;
        // Nothing is drawn if either sheet has been recycled, even though only one of them is used
        // per frame.
        if (!bmp.isRecycled() && !bmp_back.isRecycled()) {
            humanBmp = matchDirection ? bmp_back : bmp;
            canvas.drawBitmap(humanBmp, getSrcRect(humanBmp), getRect(), bgPaint);
        }
    }

    void setBalanceKoef(float koef, int pos) {
        // Both values are read only by getRect, so they take effect from the next draw.
        this.balanceKoef = koef;
        this.balancePos = pos;
    }
}
