/*
 * Process-wide singleton that owns four MediaPlayers: mp for long ambient or music tracks, sounds
 * for short effects, heart for a looping heartbeat, and bells. Every play method needs init to
 * have stored a Context first; without it they log and return. Starting a new clip on a channel
 * stops and releases that channel's previous player. Long tracks and bells also request audio
 * focus, and the attached listener ignores focus changes.
 */
package com.lanvivo.moksha.russianempire;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Random;

public class SoundManager {

    AudioManager audioManager;

    Context ctx;

    MediaPlayer mp;
    MediaPlayer sounds;
    MediaPlayer heart;
    MediaPlayer bells;

    AFListener focusListener = new AFListener();

    /**
     * Set only when pauseSound actually paused mp, so resumeSound does not restart a track that
     * was stopped or never started.
     */
    boolean paused = false;
    boolean isHeartBeatActivated = false;

    private static final SoundManager ourInstance = new SoundManager();

    public static SoundManager getInstance() {
        return ourInstance;
    }

    private SoundManager() {

    }

    /**
     * Records which ambience is playing, so playForest can skip restarting a forest track that is
     * already running.
     */
    Atmosphere atmosphere;

    public void init(Context context) {
        ctx = context;

        Log.d("TAG", "Init " + (ctx == null));

        if (ctx != null)
            audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

    }

    public void pauseSound() {
        try {
            if (mp != null && mp.isPlaying()) {
                mp.pause();
                paused = true;
            }
        } catch (IllegalStateException e) {
            // isPlaying can throw on a player in a bad state. The error is reported to Crashlytics
            // instead of crashing.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void resumeSound() {
        if (mp != null && paused) {
            mp.start();
        }
        paused = false;
    }

    public void stopSound() {
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        if (sounds != null){
            sounds.stop();
            sounds.release();
        }
        if (bells != null){
            bells.stop();
            bells.release();
        }
        if (heart != null){
            heart.stop();
            heart.release();
        }
    }

    /**
     * Recreates the looping player only when the on/off state changes. If it is already on, only
     * the volume is updated, so repeated calls with isOn true keep one player. Turning it off
     * releases the player.
     */
    public void updateHearBeat(boolean isOn, float volume) {
        try {
            if (isHeartBeatActivated != isOn) {
                if (heart != null) {
                    heart.stop();
                    heart.release();
                    heart = null;
                }
            }

            if (ctx == null) {
                Log.e("TAG", "No context");
                return;
            }

            if (isOn && !isHeartBeatActivated) {
                heart = MediaPlayer.create(ctx, R.raw.heart);
                heart.setLooping(true);
                heart.start();
            }

            if (heart != null && isOn) {
                heart.setVolume(volume, volume);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Stored even when no context stopped creation, so a later call with the same isOn will
        // not try to create the player again.
        isHeartBeatActivated = isOn;
    }

    public void playSplash() {
        Log.d("TAG", "Play sound");
        playLongSound(R.raw.the_first_snow);
    }

    public void playPanihida() {
        // Neither a village nor a forest value, so a later playForest call will switch back to
        // forest ambience.
        atmosphere = Atmosphere.OTHER;
        if (new Random().nextBoolean())
            playLongSound(R.raw.panihida_1);
        else playLongSound(R.raw.panihida_2);
    }

    public void playAnthem() {
        playLongSound(R.raw.anthem);
    }

    public void playVillage() {
        // Season 3 always uses the winter track. Otherwise, hours 7 through 17 use the afternoon
        // track and all other hours use the night track.
        if (Nature.getInstance().season == 3) {
            playLongSound(R.raw.winter);
            atmosphere = Atmosphere.VILLAGE_DAY;
        } else {
            if (Nature.getInstance().hour > 6 && Nature.getInstance().hour < 18) {
                playLongSound(R.raw.village_afternoon);
                atmosphere = Atmosphere.VILLAGE_DAY;
            } else {
                playLongSound(R.raw.forest_night);
                atmosphere = Atmosphere.VILLAGE_NIGHT;
            }
        }
        mp.start();
    }

    public void playForest() {
        // Only switches tracks when the current ambience is not already forest, so calling this on
        // every move does not restart the clip.
        if (atmosphere != Atmosphere.FOREST_DAY && atmosphere != Atmosphere.FOREST_NIGHT) {
            if (Nature.getInstance().season == 3) {
                playLongSound(R.raw.winter);
                atmosphere = Atmosphere.FOREST_DAY;
            } else {
                if (Nature.getInstance().hour > 6 && Nature.getInstance().hour < 18) {
                    playLongSound(R.raw.forest_afternoon);
                    atmosphere = Atmosphere.FOREST_DAY;
                } else {
                    playLongSound(R.raw.forest_night);
                    atmosphere = Atmosphere.FOREST_NIGHT;
                }
            }
        }
    }

    public void getFocus() {
        if (audioManager != null && focusListener != null)
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void playBells() {
        try {
            if (bells != null){
                bells.stop();
                bells.release();
                bells = null;
            }

            if (ctx == null) {
                Log.e("TAG", "No context");
                return;
            }

            bells = MediaPlayer.create(ctx, R.raw.bells);
            bells.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        getFocus();
    }

    public void stopBells() {
        try {
            if (bells != null) {
                bells.stop();
                bells.release();
                bells = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void playEat() {
        Log.d("SOUND", "Play eat");
        playSingleSound(R.raw.eat);
    }

    public void playDrink() {
        Log.d("SOUND", "Play drink");
        playSingleSound(R.raw.drink);
    }

    public void playAxe() {
        Log.d("SOUND", "Play axe");
        playSingleSound(R.raw.axe);
    }

    public void playSmoke() {
        Log.d("SOUND", "Play box smoke");
        playSingleSound(R.raw.smoke);
    }

    public void playBoxOpen() {
        Log.d("SOUND", "Play box open");
        playSingleSound(R.raw.box_sound);
    }

    public void playMoney() {
        Log.d("SOUND", "Play money");
        playSingleSound(R.raw.money);
    }

    public void playDig() {
        Log.d("SOUND", "Play dig");
        playSingleSound(R.raw.dig);
    }

    public void playWork() {
        Log.d("SOUND", "Play work");
        playSingleSound(R.raw.work);
    }

    public void playDoor() {
        Log.d("SOUND", "Play door");

        if (new Random().nextBoolean())
            playSingleSound(R.raw.door);
        else playSingleSound(R.raw.door2);
    }

    public void playReward() {
        Log.d("SOUND", "Play reward");
        playSingleSound(R.raw.reward);
    }

    /**
     * Only one effect plays at a time. A new effect cuts off the one still playing.
     */
    void playSingleSound(int sound) {
        Log.d("SOUND", "play single sound");
        try {
            if (sounds != null) {
                sounds.stop();
                sounds.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (ctx == null) {
            Log.e("TAG", "No context");
            return;
        }

        sounds = MediaPlayer.create(ctx, sound);
        sounds.start();
    }

    /**
     * The previous long track is stopped and released before the new one is created, so two long
     * tracks never overlap.
     */
    void playLongSound(int sound) {
        Log.d("SOUND", "play long sound");

        try {
            if (mp != null) {
                mp.stop();
                mp.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (ctx == null) {
            Log.e("TAG", "No context");
            return;
        }

        mp = MediaPlayer.create(ctx, sound);

        mp.start();
        getFocus();
    }

    /**
     * Volume falls off linearly with distance. For example, dist 4 gives (10 - 4) / 10 = 0.6, dist
     * 10 gives 0, and anything above 10 mutes the bells.
     */
    public void setChurchDistance(int dist) {

        try {
            Log.d("TAG", "dist=" + String.valueOf(dist));
            float vol = 0;
            if (dist > 10) {
                Log.d("TAG", "vol = 0");
                if (bells != null) {
                    bells.setVolume(0, 0);
                }
            } else {
                vol = (float) (10.0f - dist) / 10.0f;

                if (bells != null && bells.isPlaying()) {
                    bells.setVolume(vol, vol);
                }
                Log.d("TAG", "vol=" + String.valueOf(vol));
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    class AFListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int i) {
        }
    }
}
