/*
 * Plays the rain animation from a raw resource as an android.graphics.Movie, scaled to width/dist
 * by height/dist. The input stream is opened in the constructor and stays open until free closes
 * it. Distance changes through moveForward (relative) or updateDist (absolute). isVisible and
 * getRect both use dist, but onDraw draws at the canvas origin and does not use getRect.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.lanvivo.moksha.russianempire.R;

import java.io.IOException;
import java.io.InputStream;

public class WeatherEffect {
    Bitmap bmp;
    float x, y;
    float width, height;
    int glob_w, glob_h;
    int drawable;

    int last_layer_step;
    int layer_step;


    float dist = 5.0f;

    int[] anim_timings = new int[] { 1, 2, 1, 2 };
    int cur_step = 0;
    int cur_time = 0;

    Rect rect = new Rect(0, 0, 100, 100);
    Rect srcRect = new Rect(0, 0, 100, 100);

    Paint bgPaint = new Paint();

    ColorMatrixColorFilter cf;

    private Movie movie;
    private long moviestart;
    private InputStream is;

    public WeatherEffect(Context context) {
        is = context.getResources().openRawResource(R.raw.rain);
        movie = Movie.decodeStream(is);
    }

    public void free()
    {
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Rect getRect() {
        // With glob_w=800, glob_h=600, width=200, height=100, x=50, y=20 and dist=5, the size is
        // 40x20 and the centre is (410, 304), giving (390, 294, 430, 314).
        int cur_width = (int)(width/dist);
        int cur_height = (int)(height/dist);
        int cur_y = (int)(y/dist);
        int cur_x = glob_w/2 + (int)(x/dist);
        rect.set(cur_x - cur_width/2, glob_h/2 - cur_height/2 + cur_y, cur_x + cur_width/2, glob_h/2 + cur_height/2 + cur_y);
        return rect;
    }

    public void init(int x, int y, int w, int h, int glob_w, int glob_h)
    {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.glob_w = glob_w;
        this.glob_h = glob_h;
    }
    boolean isVisible()
    {
        // Once dist drops below 0.2 the effect is treated as invisible.
        if (dist < 0.2f)
            return false;
        else
            return true;
    }
    public void moveForward(float j_forward_speed)
    {
        // With speed 1, dist shrinks by a factor of 1.1 per call; a speed below about 0.91 makes
        // dist grow instead.
        dist = (float)(dist/(1.1*j_forward_speed));
    }
    public void onDraw(Canvas canvas)
    {
        long now = SystemClock.uptimeMillis();
        // The first draw fixes the animation's start time.
        if (moviestart == 0) { // first time
            moviestart = now;
        }

        int screen_width = (int)(width/dist);
        int screen_height = (int)(height/dist);

        // Get current animation time
        int duration = movie.duration();
        // The elapsed time is wrapped by the movie duration so the animation loops; with duration
        // 1000 ms and 2350 ms elapsed, the frame at 350 ms is shown.
        int relTime = (int)((now - moviestart) % duration);
        // Set animation position
        movie.setTime(relTime);
        // Draw the animation
        int movie_w = movie.width();
        int movie_h = movie.height();

        float scale_x = (float)screen_width/movie.width();
        float scale_y = (float)screen_height/movie.height();

        // When either scale is zero (for example, when width/dist truncates to 0), nothing is
        // drawn, which also avoids dividing by zero when the scale is undone.
        if (scale_x != 0 && scale_y != 0) {
            canvas.scale(scale_x, scale_y);
            movie.draw(canvas, 0, 0);
            // The reciprocal scale restores the canvas for whatever is drawn after the effect.
            canvas.scale(1 / scale_x, 1 / scale_y);
        }
    }

    public void updateDist(float dist)
    {
        this.dist = dist;
    }
}
