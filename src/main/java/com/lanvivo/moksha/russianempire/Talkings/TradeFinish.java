/*
 * Builds a single thank-you option after a trade. The option leads to Choose, plays a positive
 * animation and has an effect that does nothing.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class TradeFinish extends TalkState {
    @Override
    public void prepare(Human h) {
        // With no human, nothing is added to any list.
        if (h == null) return;


        talks = new ArrayList<>();
        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_trade_thanks));
        states.add( new Choose());

        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_trade_thanks_answer));
        animations.add( TalkActivity.Animation.POSITIVE);

        effects.add( (Activity context, Human human) -> {

        });
    }
}
