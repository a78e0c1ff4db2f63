/*
 * Base activity that, on every pause, pauses sound through SoundManager's singleton after the
 * framework's own onPause has run.
 */
package com.lanvivo.moksha.russianempire.Utils;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.SoundManager;

public class SoundActivity extends AppCompatActivity
{
    @Override
    protected void onPause()
    {
        super.onPause();
        SoundManager.getInstance().pauseSound();
    }
}
