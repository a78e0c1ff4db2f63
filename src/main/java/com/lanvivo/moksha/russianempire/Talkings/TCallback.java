/*
 * Action run with an activity and a human when a dialogue option fires.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.Social.Human;

public interface TCallback {
    public void call(Activity context, Human human);
}
