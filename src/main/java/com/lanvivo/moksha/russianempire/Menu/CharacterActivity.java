/*
 * Shows a full-screen character idle animation. onCreate loads a four-frame sprite sheet through
 * BitmapManager and starts a worker thread running AnimRunnable. The worker ticks every 100 ms,
 * advances the frame when its tick count reaches that frame's timing, and posts the cropped frame
 * to the UI thread. A one-shot sheet set by playOnceAnim plays its four frames once, after which
 * the main sheet resumes. threadActive, shared between the activity and the worker, stops the
 * loop; onDestroy clears it and interrupts the thread.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.BitmapManager;

public class CharacterActivity extends AppCompatActivity {

    boolean threadActive = false;
    Thread mAnimThread;
    ImageView image;
    AnimRunnable mRun;

    int mainAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_character);
        image = findViewById(R.id.ivHuman);

        mRun = new AnimRunnable();

        int sampleSize = GlobalSettings.getInstance().talksSampleSize;

        mainAnim = R.drawable.breathe_anim;

        mRun.setBitmap(BitmapManager.getInstance().getBitmap(this, mainAnim, sampleSize));

        // Set before start so the loop condition holds on its first check.
        threadActive = true;
        mAnimThread = new Thread(mRun);
        mAnimThread.start();
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the worker from sleep with an InterruptedException, which the catch
        // absorbs, so run ends without waiting out the 100 ms.
        threadActive = false;
        if (mAnimThread != null)
            mAnimThread.interrupt();
        super.onDestroy();
    }

    class AnimRunnable implements Runnable {
        Bitmap mainAnim;
        Bitmap specAnim;
        int[] specTiming;
        int curStep = 0;
        int curTiming = 0;

        /**
         * Ticks per frame for the main sheet: at 100 ms a tick, frames hold about 1.2, 0.8, 0.6
         * and 0.6 s, about 3.2 s per cycle.
         */
        int timing[] = {12, 8, 6, 6};
        boolean bSpecAnim = false;

        @Override
        public void run() {
            try {
                while (threadActive) {
                    Thread.sleep(100);
                    if (bSpecAnim && specAnim != null) {
                        // At the start of a one-shot run the first frame is posted at once, before
                        // its timing elapses.
                        if (curTiming == 0 && curStep == 0) {
                            CharacterActivity.this.runOnUiThread(() -> {

                                Bitmap bitmap = getAnimBmp();

                                if(image != null && bitmap != null)
                                    image.setImageBitmap(getAnimBmp());
                            });
                        }

                        curTiming++;
                        if (curTiming >= specTiming[curStep]) {
                            curTiming = 0;
                            curStep++;

                            CharacterActivity.this.runOnUiThread(() -> {

                                Bitmap bitmap = getAnimBmp();

                                if(image != null && bitmap != null)
                                    image.setImageBitmap(getAnimBmp());
                            });

                            // After the fourth frame the one-shot ends and the main sheet resumes
                            // from frame 0.
                            if (curStep >= 4) {
                                curStep = 0;
                                bSpecAnim = false;
                            }
                        }
                    } else {
                        curTiming++;
                        if (curTiming >= timing[curStep]) {
                            curTiming = 0;
                            curStep++;

                            CharacterActivity.this.runOnUiThread(() -> {

                                Bitmap bitmap = getAnimBmp();

                                if (image != null && mainAnim != null && bitmap != null) {
                                    image.setImageBitmap(getAnimBmp());
                                }
                            });
                            if (curStep >= 4) {
                                curStep = 0;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns the current frame: the sheet is a 2x2 grid of frames
        public Bitmap getAnimBmp() {
            Bitmap anim;
            if (bSpecAnim && specAnim != null)
                anim = specAnim;
            else
                anim = mainAnim;

            // A recycled sheet yields null, and the posting lambdas skip a null frame.
            if (anim.isRecycled()) return null;
            // Example: a 400x400 sheet gives 200x200 frames; step 2 crops from (0, 200), and any
            // step of 3 or more takes the bottom-right frame.
            if (curStep == 0) {
                return Bitmap.createBitmap(anim, 0, 0, anim.getWidth() / 2, anim.getHeight() / 2);
            }
            if (curStep == 1) {
                return Bitmap.createBitmap(anim, anim.getWidth() / 2, 0, anim.getWidth() / 2, anim.getHeight() / 2);
            }
            if (curStep == 2) {
                return Bitmap.createBitmap(anim, 0, anim.getHeight() / 2, anim.getWidth() / 2, anim.getHeight() / 2);
            }
            return Bitmap.createBitmap(anim, anim.getWidth() / 2, anim.getHeight() / 2, anim.getWidth() / 2, anim.getHeight() / 2);
        }

        public void setBitmap(Bitmap bitmap) {
            mainAnim = bitmap;
        }

        /**
         * timing needs at least four entries, since steps 0 to 3 index it; resetting the counters
         * starts the sheet at frame 0.
         */
        public void playOnceAnim(Bitmap animBitmap, int[] timing) {

            specAnim = animBitmap;
            specTiming = timing;

            bSpecAnim = true;
            curTiming = 0;
            curStep = 0;
        }


        /**
         * After recycling, getAnimBmp returns null rather than cropping.
         */
        public void free() {
            specAnim.recycle();
            mainAnim.recycle();
        }
    }


}
