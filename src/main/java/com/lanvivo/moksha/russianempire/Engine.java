/*
 * Hosts the road renderer on a SurfaceView. When the surface appears, it starts an EngineThread
 * bound to the holder. When the surface is destroyed, it stops and joins that thread, so no frame
 * is drawn to a released surface. Each finger-down moves every road segment forward through the
 * thread.
 */
package com.lanvivo.moksha.russianempire;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Engine extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    EngineThread thread;
    public Engine(Context context) {
        super(context);

        // Registering as callback ties the render thread's life to the surface's; without it
        // surfaceCreated never fires and nothing draws.
        getHolder().addCallback(this);
        setOnTouchListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            // A fresh thread is made for each surface creation, since a Java Thread cannot be
            // started twice.
            thread = new EngineThread(surfaceHolder, getContext());
            // running must be true before start, or the run loop exits at once.
            thread.running = true;
            thread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }
    int x = 0;
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        if (thread != null) {
            // The flag ends the draw loop; interrupt wakes a blocked wait. The join waits until
            // the last frame is done before the surface goes away.
            thread.running = false;
            thread.interrupt();
            boolean interrupted = false;
            // join is retried until it completes, even if this thread is interrupted in the
            // meantime; the interrupt is then restored so callers still see it.
            while (true) {
                try {
                    thread.join();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("TAG", "onTouch");
        // обрабатываем нажатие
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // нажатие
            thread.moveForward();
        }
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        return false;
    }
}
