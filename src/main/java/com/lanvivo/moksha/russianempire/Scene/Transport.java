/*
 * Draws a transport image from a 2x2 sprite sheet that BitmapManager loads at humanSampleSize.
 * Each onDraw first advances the frame counters, then picks the quadrant for the current frame and
 * a destination area chosen by mode, and tints the image with Nature's colour matrix. The bitmap
 * is held by resource id in drawable, so free and resetBitmap release it through BitmapManager by
 * that id. init must set glob_w and glob_h before drawing, because getRect uses only those and
 * mode.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Nature;

class Transport
{
    Bitmap bmp;
    Bitmap bmp_back;
    float x, y;
    float width, height;
    int glob_w, glob_h;
    TransportMode mode;
    int drawable;

    /**
     * Frame durations counted in onDraw calls: frames 0 and 2 last one call and frames 1 and 3
     * last two, so one full cycle takes six calls.
     */
    int[] anim_timings = new int[] { 1, 2, 1, 2 };
    int cur_step = 0;
    int cur_time = 0;

    /**
     * rect and srcRect are reused on every call, so a returned Rect changes on the next call.
     */
    Rect rect = new Rect(0, 0, 100, 100);
    Rect srcRect = new Rect(0, 0, 100, 100);

    Paint bgPaint = new Paint();

    ColorMatrixColorFilter cf;

    Transport(Context context, int resource, TransportMode mode)
    {
        bmp = BitmapManager.getInstance().getBitmap(context, resource, GlobalSettings.getInstance().humanSampleSize);
        this.mode = mode;
        this.drawable = resource;
    }
    void free()
    {
        BitmapManager.getInstance().freeBitmap(drawable);
    }
    Rect getRect() {
        // For glob_w=1000 and glob_h=600, cart and saddle modes give (200, 300, 800, 600): the
        // middle three-fifths across and the lower half.
        if (mode == TransportMode.CartMove || mode == TransportMode.CartStay || mode == TransportMode.SaddleMove || mode == TransportMode.SaddleStay)
        {
            rect.set(glob_w / 5, glob_h / 2, 4 * glob_w / 5, glob_h);
        }
        else if (mode == TransportMode.CoachMove || mode == TransportMode.CoachStay) {
            // Coach modes fill the whole screen, as do None and any other mode below.
            rect.set(0, 0, this.glob_w, this.glob_h);
        }
        else if (mode == TransportMode.Follow)
        {
            // Follow uses the right half and the lower two-thirds.
            rect.set(glob_w / 2, glob_h / 3, glob_w, glob_h);
        }
        else
        {
            rect.set(0, 0, this.glob_w, this.glob_h);
        }
        return rect;
    }
    Rect getSrcRect(Bitmap bitmap) {
        // Steps 0, 1, 2 and 3 select the top-left, top-right, bottom-left and bottom-right
        // quadrants; any other value falls to bottom-right.
        if (cur_step == 0)
            srcRect.set(0, 0, bitmap.getWidth()/2, bitmap.getHeight()/2);
        else if (cur_step == 1)
            srcRect.set(bitmap.getWidth()/2, 0, bitmap.getWidth(), bitmap.getHeight()/2);
        else if (cur_step == 2)
            srcRect.set(0, bitmap.getHeight() / 2, bitmap.getWidth()/2, bitmap.getHeight());
        else
            srcRect.set(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth(), bitmap.getHeight());
        return srcRect;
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
    void onDraw(Canvas canvas)
    {
        Log.d("TAG", "TRANS DRAW");
        cur_time++;
        // The counter advances before drawing. Starting from step 0, the first call already moves
        // to step 1, and step 3 wraps back to 0.
        if (cur_time >= anim_timings[cur_step])
        {
            cur_time = 0;
            cur_step++;
            if (cur_step > 3)
            {
                cur_step = 0;
            }
        }

        // A new filter is built on every draw, so changes to Nature's colour matrix show up on the
        // next frame.
        cf = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(0, false));
        bgPaint.setColorFilter(cf);
        // A recycled bitmap is skipped rather than drawn.
        if (!bmp.isRecycled()) {
            canvas.drawBitmap(bmp, getSrcRect(bmp), getRect(), bgPaint);
        }
    }

    public void resetBitmap(Context context, int resource, TransportMode mode) {
        this.mode = mode;
        // The old image is released before the new one is loaded, and drawable is updated last so
        // that free releases the current image.
        BitmapManager.getInstance().freeBitmap(drawable);
        bmp = BitmapManager.getInstance().getBitmap(context, resource, GlobalSettings.getInstance().humanSampleSize);
        this.drawable = resource;
    }
}
