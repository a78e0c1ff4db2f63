/*
 * Offers the human three wage levels for a work at a chosen term, and on acceptance its effect
 * signs the contract through WorkManager. The base payment comes from the work's hours, multiplied
 * by the term for temporary works. The offers are 2x, 4x and 6x that base, and the cheaper an
 * offer, the better the relation and character it needs. A closing option ends the talk.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.BaseWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;

public class WOPriceDiscuss extends TalkState{
    public InfoWork work;
    /**
     * Term passed on to makeContract, and also a multiplier of the hours for temporary works.
     */
    public int term;

    public WOPriceDiscuss(InfoWork work, int term){
        super();
        this.work = work;
        this.term = term;
    }

    @Override
    public void prepare(Human h) {
        if (work == null) return;

        // Example: 8 hours with term 3 gives 24 for a temporary work, so the offers are 48, 96 and
        // 144. A permanent work keeps 8 and ignores term here.
        int payment = 0;
        if (work.isTemporary) {
            payment = ((BaseWork)work).getHours() * term;
        } else payment = ((BaseWork)work).getHours();

        // X2
        {
            talks.add( TextFormatter.formatMoneyShort(payment * 2));

            states.add( new Choose());

            // Only a Hard character with relation above 90 accepts double pay. Otherwise the reply
            // is a refusal and its effect does nothing, so no contract is made.
            if (h.getRelation() > 90 && h.character == Human.Character.Hard) {
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_price_answer_positive));
                // payment is assigned twice, so it is not effectively final; this final copy lets
                // the anonymous callback capture it.
                final int hours = payment;
                effects.add( new TCallback() {
                    @Override
                    public void call(Activity context, Human human) {
                        WorkManager.getInstance().makeContract(work.work_id, human.id, term, hours * 2);
                    }
                });
                animations.add( TalkActivity.Animation.POSITIVE);
            } else {
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_price_answer_negative_1));
                effects.add( (Activity context, Human human) -> {

                });
                animations.add( TalkActivity.Animation.NEGATIVE);
            }
        }

        // X4
        {
            talks.add( TextFormatter.formatMoneyShort(payment * 4));

            states.add( new Choose());

            // Quadruple pay is accepted by a Hard character at relation 50 or more, or by anyone
            // above 80.
            if ((h.getRelation() >= 50 && h.character == Human.Character.Hard) || (h.getRelation() > 80)) {
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_price_answer_positive));
                final int hours = payment;
                effects.add( new TCallback() {
                    @Override
                    public void call(Activity context, Human human) {
                        WorkManager.getInstance().makeContract(work.work_id, human.id, term, hours * 4);
                    }
                });
                animations.add( TalkActivity.Animation.POSITIVE);
            } else {
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_price_answer_negative_2));
                effects.add( (Activity context, Human human) -> {

                });
                animations.add( TalkActivity.Animation.NEGATIVE);
            }
        }


        // X6
        {
            talks.add( TextFormatter.formatMoneyShort(payment * 6));

            states.add( new Choose());

            // Six times the base is always accepted, whatever the relation or character.
            answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_price_answer_positive));
            final int hours = payment;
            effects.add( new TCallback() {
                @Override
                public void call(Activity context, Human human) {
                    WorkManager.getInstance().makeContract(work.work_id, human.id, term, hours * 6);
                }
            });
            animations.add(TalkActivity.Animation.POSITIVE);
        }

        // END

        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_nothing));
        states.add( new Choose());
        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_okay));
        animations.add(TalkActivity.Animation.NEGATIVE);
    }
}
