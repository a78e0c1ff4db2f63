/*
 * Render loop for a perspective road. While running is true, it locks the surface's canvas, draws
 * nine road segments on a green background and posts the frame. The segments are laid out once, on
 * the first frame, from that canvas's size. moveForward, called from touch handling, advances all
 * nine segments. running is volatile so a stop request from the UI thread is seen here.
 */
package com.lanvivo.moksha.russianempire;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.util.ArrayList;

class EngineThread extends Thread {
    volatile boolean running = false;
    SurfaceHolder holder;

    Context ctx;
    /**
     * Set on the first draw so the layout uses a real canvas size, which is not known at
     * construction.
     */
    boolean inited = false;
    RoadSprite road1;
    RoadSprite road2;
    RoadSprite road3;
    RoadSprite road4;
    RoadSprite road5;
    RoadSprite road6;
    RoadSprite road7;
    RoadSprite road8;
    RoadSprite road9;
    ArrayList<RoadSprite> road = new ArrayList<>();

    EngineThread(SurfaceHolder holder, Context ctx) {
        this.ctx = ctx;
        this.holder = holder;
        road1 = new RoadSprite(ctx);
        road2 = new RoadSprite(ctx);
        road3 = new RoadSprite(ctx);
        road4 = new RoadSprite(ctx);
        road5 = new RoadSprite(ctx);
        road6 = new RoadSprite(ctx);
        road7 = new RoadSprite(ctx);
        road8 = new RoadSprite(ctx);
        road9 = new RoadSprite(ctx);
    }

    void setCoords(int x, int y) {

    }

    void moveForward() {
        road1.moveForward();
        road2.moveForward();
        road3.moveForward();
        road4.moveForward();
        road5.moveForward();
        road6.moveForward();
        road7.moveForward();
        road8.moveForward();
        road9.moveForward();
    }

    void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (!inited) {
            inited = true;
            // Each next segment halves the third and fourth values, is centered by first = (width
            // - third) / 2, and sits just above the previous one. With a 1024 x 1024 canvas, road1
            // gets (0, 768, 1024, 256) and road2 gets (256, 640, 512, 128), and 640 + 128 = 768.
            // Integer division makes far segments zero-sized on small canvases; for example, width
            // / 256 is 0 for any width under 256.
            road1.init(0, height * 3 / 4, width, height / 4);
            road2.init(width / 4, height * 5 / 8, width / 2, height / 8);
            road3.init(width * 3 / 8, height * 9 / 16, width / 4, height / 16);
            road4.init(width * 7 / 16, height * 17 / 32, width / 8, height / 32);
            road5.init(width * 15 / 32, height * 33 / 64, width / 16, height / 64);
            road6.init(width * 31 / 64, height * 65 / 128, width / 32, height / 128);
            road7.init(width * 63 / 128, height * 129 / 256, width / 64, height / 256);
            road8.init(width * 127 / 256, height * 257 / 512, width / 128, height / 512);
            road9.init(width * 255 / 512, height * 513 / 1024, width / 256, height / 1024);
        }
        // A locked canvas's old contents are not guaranteed, so each frame starts by filling the
        // whole canvas.
        canvas.drawColor(Color.GREEN); // очищаем холст
        // A null source rectangle draws the whole bitmap scaled into the segment's rectangle.
        // Segments whose isDrawable is false are skipped this frame, and nearer segments are drawn
        // first.
        if (road1.isDrawable()) {
            canvas.drawBitmap(road1.getBitmap(),
                    null,
                    road1.getRect(),
                    null);
        }
        if (road2.isDrawable()) {
            canvas.drawBitmap(road2.getBitmap(),
                    null,
                    road2.getRect(),
                    null);
        }
        if (road3.isDrawable()) {
            canvas.drawBitmap(road3.getBitmap(),
                    null,
                    road3.getRect(),
                    null);
        }
        if (road4.isDrawable()) {
            canvas.drawBitmap(road4.getBitmap(),
                    null,
                    road4.getRect(),
                    null);
        }
        if (road5.isDrawable()) {
            canvas.drawBitmap(road5.getBitmap(),
                    null,
                    road5.getRect(),
                    null);
        }
        if (road6.isDrawable()) {
            canvas.drawBitmap(road6.getBitmap(),
                    null,
                    road6.getRect(),
                    null);
        }
        if (road7.isDrawable()) {
            canvas.drawBitmap(road7.getBitmap(),
                    null,
                    road7.getRect(),
                    null);
        }
        if (road8.isDrawable()) {
            canvas.drawBitmap(road8.getBitmap(),
                    null,
                    road8.getRect(),
                    null);
        }
        if (road9.isDrawable()) {
            canvas.drawBitmap(road9.getBitmap(),
                    null,
                    road9.getRect(),
                    null);
        }
    }

    @Override
    public void run() {
        Canvas canvas;
        while (running) {
            try {
                // lockCanvas can return null when the surface is not ready; that frame is skipped
                // and the loop tries again with no delay.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    onDraw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
