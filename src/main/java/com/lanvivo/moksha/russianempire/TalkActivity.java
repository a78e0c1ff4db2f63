/*
 * Shows a conversation screen with one character: onCreate looks up the human from the "human_id"
 * extra, picks a set of sprite-sheet drawables by position and age, loads them through
 * BitmapManager and starts a background thread running AnimRunnable. The runnable advances a
 * four-frame loop every 100 ms tick and posts each new frame to the ImageView on the UI thread,
 * and playOnceAnim swaps in a reaction sheet for one pass. updateUI reads the answer, reaction and
 * reply variants from TalkManager, and each list click calls chooseVariant and then updateUI
 * again, so the dialogue moves one state per tap. onDestroy clears threadActive to end the loop
 * and frees the loaded sheets by resource id.
 */
package com.lanvivo.moksha.russianempire;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Scene.BitmapManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Utils.ThreadUtil;

import java.util.ArrayList;

public class TalkActivity extends AppCompatActivity {
    TextView info, answer;
    ImageView image;
    ListView list;
    TalkManager talkManager;

    /**
     * Reaction that TalkManager reports after each reply; STANDARD keeps the breathing loop, and
     * each other value maps to one of the one-shot sheets loaded in onCreate.
     */
    public enum Animation{
        STANDARD, GREETING, NEGATIVE, DRINK, POSITIVE
    }

    /**
     * Drawable resource ids; 0 means the character has no sheet for that reaction, and both
     * loading and playback are then skipped, as with drinkAnim for characters over 40.
     */
    int mainAnim, greetingAnim, positiveAnim, negativeAnim, drinkAnim;
    Bitmap greetingAnimBmp, negativeAnimBmp, positiveAnimBmp, drinkAnimBmp;
    /**
     * Frame durations of a one-shot sheet, counted in 100 ms ticks; {4, 4, 4, 4} shows each of the
     * four frames for about 400 ms. onCreate replaces the positive and drink timings for the
     * younger character.
     */
    int[] greetingTiming = new int[]{4, 4, 4, 4};
    int[] negativeTiming = new int[]{4, 4, 4, 4};
    int[] drinkTiming = new int[]{4, 4, 4, 4};
    int[] positiveTiming = new int[]{4, 4, 4, 4};
    AnimRunnable mRun;
    Thread mAnimThread;
    /**
     * Shared with the animation thread: run() loops only while this is true, so it is set just
     * before the thread starts and cleared in onDestroy.
     */
    boolean threadActive = false;
    Human human;
    android.view.animation.Animation alphaInOut;

    /**
     * Holds the frame cursor for the background loop: curStep 0..3 picks a quadrant of a 2x2
     * sprite sheet, and curTiming counts ticks spent on that frame.
     */
    class AnimRunnable implements Runnable{
        Bitmap mainAnim, specAnim;
        int curStep = 0, curTiming = 0;
        /**
         * Breathing loop durations in ticks: frame 0 is held 12 ticks (about 1.2 s), then 8, 6 and
         * 6, for a full cycle of 32 ticks, about 3.2 s.
         */
        int[] timing = new int[]{12, 8, 6, 6, };
        int[] specTiming;
        /**
         * Color filter built from Nature's color matrix; it is applied to each posted frame only
         * when the old-graphics flag is off.
         */
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(2, false));
        boolean isOld = FirebaseRemoteConfigManager.getInstance().useOldGraphics(), restartAnim = false, bSpecAnim = false;

        public void free(){
            specAnim.recycle();
            mainAnim.recycle();
        }

        /**
         * Cuts the current quadrant out of the active sheet: for a 200x200 sheet, curStep 1 gives
         * the 100x100 region at x=100, y=0, and curStep 3 the one at (100, 100). A recycled source
         * yields null so the UI callbacks skip drawing.
         */
        public Bitmap getAnimBmp(){
            Bitmap source = (bSpecAnim && specAnim != null) ? specAnim : mainAnim;
            if (source.isRecycled()){
                return null;
            }
            if (curStep == 0){
                return Bitmap.createBitmap(source, 0, 0, source.getWidth() / 2, source.getHeight() / 2);
            }
            else if (curStep == 1){
                return Bitmap.createBitmap(source, source.getWidth() / 2, 0, source.getWidth() / 2, source.getHeight() / 2);
            }
            else if (curStep == 2){
                return Bitmap.createBitmap(source, 0, source.getHeight() / 2, source.getWidth() / 2, source.getHeight() / 2);
            }
            else{
                return Bitmap.createBitmap(source, source.getWidth() / 2, source.getHeight() / 2, source.getWidth() / 2, source.getHeight() / 2);
            }
        }

        /**
         * Synchronized with the tick block in run(), so the loop never sees the sheet swap and
         * cursor reset half done; restarting at step 0, tick 0 makes the next tick post the first
         * frame at once.
         */
        public synchronized void playOnceAnim(Bitmap bitmap, int[] timings) {
            specAnim = bitmap;
            specTiming = timings;
            bSpecAnim = true;
            curTiming = 0;
            curStep = 0;
        }

        @Override
        public void run() {
            try{
                while(threadActive) {
                    // One tick; every duration in the timing arrays counts these. An interrupt
                    // during the sleep throws and ends the thread through the catch below.
                    Thread.sleep(100);
                    synchronized (this) {
                    if (bSpecAnim && specAnim != null){
                        // At the start of a one-shot pass frame 0 is posted immediately; otherwise
                        // it would appear only after its own duration had run out.
                        if (curTiming == 0 && curStep == 0){
                            TalkActivity.this.runOnUiThread(() -> {
                                Bitmap bmp = getAnimBmp();
                                if (image == null || bmp == null){
                                    return;
                                }
                                image.setImageBitmap(bmp);
                                if (!isOld) {
                                    image.setColorFilter(cf);
                                }
                            });
                        }
                        curTiming++;
                        // Example with positiveTiming {6, 4, 6, 4}: frame 0 stays 6 ticks, then
                        // curStep becomes 1 and a new frame is posted, and so on. The lambda reads
                        // curStep and bSpecAnim only when the UI thread runs it, so the frame
                        // shown reflects the cursor at that moment.
                        if (curTiming >= specTiming[curStep]){
                            curTiming = 0;
                            curStep++;
                            TalkActivity.this.runOnUiThread(() -> {
                                Bitmap bmp = getAnimBmp();
                                if (image == null || bmp == null){
                                    return;
                                }
                                image.setImageBitmap(bmp);
                                if (!isOld) {
                                    image.setColorFilter(cf);
                                }
                            });
                            // Reaching step 4 ends the one-shot pass: the cursor returns to 0 and
                            // bSpecAnim clears, so the breathing loop continues from its first
                            // frame.
                            if (curStep >= 4){
                                curStep = 0;
                                bSpecAnim = false;
                            }
                        }
                    }
                    else{
                        // restartAnim, set by setBitmap, makes the new main sheet appear on the
                        // next tick without waiting for a frame change.
                        if (restartAnim){
                            TalkActivity.this.runOnUiThread(() -> {
                                Bitmap bmp = getAnimBmp();
                                if (image == null || mainAnim == null || bmp == null){
                                    return;
                                }
                                image.setImageBitmap(bmp);
                                if (!isOld) {
                                    image.setColorFilter(cf);
                                }
                            });
                            restartAnim = false;
                        }
                        curTiming++;
                        // Same tick counting as the one-shot branch but with the breathing
                        // durations, and curStep wraps from 4 back to 0 so the loop repeats while
                        // the thread runs.
                        if (curTiming >= timing[curStep]){
                            curTiming = 0;
                            curStep++;
                            TalkActivity.this.runOnUiThread(() -> {
                                Bitmap bmp = getAnimBmp();
                                if (image == null || mainAnim == null || bmp == null){
                                    return;
                                }
                                image.setImageBitmap(bmp);
                                if (!isOld) {
                                    image.setColorFilter(cf);
                                }
                            });
                            if (curStep >= 4){
                                curStep = 0;
                            }
                        }
                    }
                    }
                }
            }
            catch(Exception e){
                // Any exception, including the interrupt sent by onDestroy during the sleep, ends
                // the loop and is only printed.
                e.printStackTrace();
            }
        }

        /**
         * Replaces the looping sheet and flags run() to post a frame from it on the next tick;
         * onCreate calls it once before the thread starts.
         */
        public void setBitmap(Bitmap bitmap) {
            mainAnim = bitmap;
            restartAnim = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title and status bar so the talk layout fills the screen; the window feature
        // is requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_talk);
        boolean old = FirebaseRemoteConfigManager.getInstance().useOldGraphics();

        info = findViewById(R.id.tvHumanInfo);
        answer = findViewById(R.id.tvAnswer);
        image = findViewById(R.id.ivHuman);
        list = findViewById(R.id.lvVariants);

        // -1 is the fallback when the extra is absent; the lookup may return null, which is
        // handled below.
        int id = getIntent().getIntExtra("human_id", -1);
        human = SocialManager.getInstance().getHumanById(id);

        alphaInOut = AnimationUtils.loadAnimation(this, R.anim.alpha_in_out);

        // finish() only schedules closing, so execution goes on: TalkManager accepts a null human,
        // and the return below stops before the sprite selection reads human fields.
        if (human == null) finish();
        talkManager = new TalkManager(human);
        ((RelativeLayout)findViewById(R.id.talkLayout)).setBackgroundColor(Nature.getInstance().getColor(0, true));
        if (human == null){
            return;
        }
        // Priests get one sheet set whatever the old-graphics flag says; characters older than 40
        // get the old man set without a drink sheet; everyone else gets the peasant set with its
        // own positive and drink timings.
        if (human.position == Human.Position.Priest){
            mainAnim = R.drawable.anim_priest_breathe;
            greetingAnim = R.drawable.anim_priest_greeting;
            positiveAnim = R.drawable.anim_priest_positive;
            negativeAnim = R.drawable.anim_priest_negative;
            drinkAnim = R.drawable.anim_priest_drink;
        }
        else if (human.age > 40){
            mainAnim = old ? R.drawable.anim_oldman_breathe_old : R.drawable.anim_oldman_breathe;
            greetingAnim = old ? R.drawable.anim_oldman_greeting_old : R.drawable.anim_oldman_greeting;
            positiveAnim = old ? R.drawable.anim_oldman_positive_old : R.drawable.anim_oldman_positive;
            negativeAnim = old ? R.drawable.anim_oldman_negative_old : R.drawable.anim_oldman_negative;
            drinkAnim = 0;
        }
        else {
            mainAnim = old ? R.drawable.breathe_anim_old : R.drawable.breathe_anim;
            greetingAnim = old ? R.drawable.anim_peasant_greeting_old : R.drawable.anim_peasant_greeting;
            positiveAnim = old ? R.drawable.anim_peasant_positive_old : R.drawable.anim_peasant_positive;
            positiveTiming = new int[]{6, 4, 6, 4};
            negativeAnim = old ? R.drawable.anim_peasant_negative_old : R.drawable.anim_peasant_negative;
            drinkAnim = old ? R.drawable.anim_peasant_drink_old : R.drawable.anim_peasant_drink;
            drinkTiming = new int[]{6, 3, 8, 3};
        }

        mRun = new AnimRunnable();
        // Each sheet is decoded at the configured sample size; a zero id is skipped and its bitmap
        // stays null, which updateUI never passes on because it checks the id first.
        int sampleSize = GlobalSettings.getInstance().talksSampleSize;
        mRun.setBitmap(BitmapManager.getInstance().getBitmap(this, mainAnim, sampleSize));
        if (greetingAnim != 0){
            greetingAnimBmp = BitmapManager.getInstance().getBitmap(this, greetingAnim, sampleSize);
        }
        if (positiveAnim != 0){
            positiveAnimBmp = BitmapManager.getInstance().getBitmap(this, positiveAnim, sampleSize);
        }
        if (negativeAnim != 0){
            negativeAnimBmp = BitmapManager.getInstance().getBitmap(this, negativeAnim, sampleSize);
        }
        if (drinkAnim != 0){
            drinkAnimBmp = BitmapManager.getInstance().getBitmap(this, drinkAnim, sampleSize);
        }


        // Fills the header, answer and variants for the opening state; threadActive must be true
        // before start(), or run() would exit on its first check.
        updateUI();
        threadActive = true;
        mAnimThread = new Thread(mRun);
        mAnimThread.start();
    }

    @Override
    protected void onDestroy() {
        // The loop stops at its next check and the interrupt wakes it from its sleep; any failure
        // while stopping the thread is ignored so the sheets below are still released.
        threadActive = false;
        try{
            mAnimThread.interrupt();
            mAnimThread.stop();
        }
        catch (Exception ex){

        }
        // Sheets are released by resource id, including ids of 0 for reactions that were never
        // loaded.
        BitmapManager.getInstance().freeBitmap(mainAnim);
        BitmapManager.getInstance().freeBitmap(positiveAnim);
        BitmapManager.getInstance().freeBitmap(negativeAnim);
        BitmapManager.getInstance().freeBitmap(drinkAnim);
        BitmapManager.getInstance().freeBitmap(greetingAnim);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getInstance().resumeSound();
    }

    /**
     * Refreshes the screen from TalkManager's current state; it runs once from onCreate and again
     * after every variant click.
     */
    void updateUI(){
        info.setText(SocialManager.getInstance().positionToString(human.position) + " " +
                human.name + " " + human.fatherName + "\n" + getString(R.string.talk_activity_relation) + " " + human.getRelation());
        // A new answer fades in over 1 s when the field is hidden; when the field is already
        // shown, it fades out for 1 s and back in for 1 s, and the text swap is scheduled through
        // ThreadUtil with the same 1000 ms so it meets the fully faded point.
        if (!talkManager.getAnswer().isEmpty()){
            if (answer.getVisibility() == View.INVISIBLE) {
                answer.setText(talkManager.getAnswer());
                answer.setVisibility(View.VISIBLE);
                ObjectAnimator ans = ObjectAnimator.ofFloat(answer, "alpha", 0f, 1f).setDuration(1000);
                ans.start();
            }
            else{
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(answer, "alpha", 1f, 0f).setDuration(1000);
                anim2.setRepeatMode(ObjectAnimator.REVERSE);
                anim2.setRepeatCount(1);
                anim2.start();
                ThreadUtil.startUIThread(this, 1000, () -> answer.setText(talkManager.getAnswer()));
            }
        }
        else{
            // An empty answer hides the field, so the next non-empty answer takes the fade-in
            // path.
            answer.setVisibility(View.INVISIBLE);
        }
        // Each reaction plays only if its sheet id is non-zero. TalkManager keeps the last
        // reaction until a choice changes it, so every refresh with a non-STANDARD value restarts
        // that sheet.
        if (talkManager.getAnimation() != Animation.STANDARD){
            if (talkManager.getAnimation() == Animation.NEGATIVE){
                if (negativeAnim != 0){
                    mRun.playOnceAnim(negativeAnimBmp, negativeTiming);
                }
            }
            if (talkManager.getAnimation() == Animation.GREETING){
                if (greetingAnim != 0){
                    mRun.playOnceAnim(greetingAnimBmp, greetingTiming);
                }
            }
            if (talkManager.getAnimation() == Animation.DRINK){
                if (drinkAnim != 0){
                    mRun.playOnceAnim(drinkAnimBmp, drinkTiming);
                }
            }
            if (talkManager.getAnimation() == Animation.POSITIVE){
                if (positiveAnim != 0){
                    mRun.playOnceAnim(positiveAnimBmp, positiveTiming);
                }
            }
        }

        ArrayList variants = talkManager.getVariants();
        // используем адаптер данных
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.item_talk, variants);

        // On the first fill the list is empty, so the adapter is set at once, faded in over 300 ms
        // and kept disabled for that time. Later fills fade out for 300 ms, swap the adapter at
        // that point, fade back in, and block clicks for the whole 600 ms so a tap cannot hit a
        // row being replaced.
        if (list.getCount() == 0) {
            list.setAdapter(adapter);
            list.setEnabled(false);
            android.animation.ObjectAnimator anim2 = android.animation.ObjectAnimator.ofFloat(list, "alpha", 0f, 1f).setDuration(300);
            anim2.start();
            new Handler().postDelayed(() -> list.setEnabled(true), 300);
        }
        else{
            android.animation.ObjectAnimator anim = android.animation.ObjectAnimator.ofFloat(list, "alpha", 1f, 0f).setDuration(300);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.setRepeatCount(1);
            anim.start();
            ThreadUtil.startUIThread(this, 300, () -> list.setAdapter(adapter));
            list.setEnabled(false);
            new Handler().postDelayed(() -> list.setEnabled(true), 600);
        }
        // The listener is set again on every refresh; the clicked row position indexes the current
        // state's parallel lists inside chooseVariant.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                talkManager.chooseVariant(TalkActivity.this, position);
                updateUI();
            }
        });
    }
}
