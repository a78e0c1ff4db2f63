/*
 * Offers the human contract terms for a work and routes each choice either to a direct contract or
 * to wage talks. Temporary works get fixed 3- and 7-day offers; other works get three terms
 * derived from their hours, where shorter terms need a better relation. When
 * TalkManager.isPlayersBondman(h) holds, acceptance signs the contract at once with payment 0,
 * sets bondman_worked and ends in Choose. Otherwise acceptance moves to WOPriceDiscuss with that
 * term. A refusal leads to Choose with an effect that does nothing.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.TalkManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.BaseWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;

public class WOTermDiscuss extends TalkState{
    public InfoWork work;

    public WOTermDiscuss(InfoWork work) {
        super();
        this.work = work;
    }

    @Override
    public void prepare(Human h) {
        if (work == null) return;

        // isTemporary decides both the offered terms and, later in WOPriceDiscuss, whether pay
        // scales with the term.
        if (work.isTemporary) {

            // 3 days
            talks.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_days_temporary, 3));

            // The bondman check is made on h at prepare time, while the effect acts on the human
            // passed to call.
            if (TalkManager.isPlayersBondman(h)){
                states.add( new Choose());

                effects.add( (Activity context, Human human) -> {
                    // Payment 0: the contract is signed for the term alone, with no wage talk.
                    WorkManager.getInstance().makeContract(work.work_id, human.id, 3, 0);
                    human.bondman_worked = true;
                });

                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_bondman));
                animations.add( TalkActivity.Animation.POSITIVE);
            }else {
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_positive));
                // Non-bondmen negotiate pay next, and WOPriceDiscuss multiplies the hours by this
                // term of 3 because the work is temporary.
                states.add( new WOPriceDiscuss(work, 3));
                animations.add( TalkActivity.Animation.POSITIVE);
            }


            // 7 days.
            talks.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_days_temporary, 7));

            if (TalkManager.isPlayersBondman(h)){
                states.add( new Choose());

                effects.add( (Activity context, Human human) -> {
                    WorkManager.getInstance().makeContract(work.work_id, human.id, 7, 0);
                    human.bondman_worked = true;
                });

                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_bondman));
                animations.add( TalkActivity.Animation.POSITIVE);
            }else {
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_positive));
                states.add( new WOPriceDiscuss(work, 7));
                animations.add( TalkActivity.Animation.POSITIVE);
            }
        } else {

            // The terms below come from the work's hours. For 40 hours they are 40/15=2, 40/12=3
            // and 40/9=4. For 10 hours, integer division gives 0, 0 and 1, and the zeros are
            // raised to 1.
            final int hours = ((BaseWork)work).getHours();
            // Term: hours / 15
            {
                int term = hours / 15;
                // Clamping keeps the offered term at 1 or more. This reassignment also makes term
                // not effectively final, which is why t copies it for the callback.
                if (term <= 0) term = 1;

                talks.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_days, term));

                // The shortest term is accepted only by a Hard character with relation above 90,
                // and a bondman of the player must meet this too.
                if (h.getRelation() > 90 && h.character == Human.Character.Hard) {
                    if (TalkManager.isPlayersBondman(h)){
                        states.add( new Choose());

                        final int t = term;
                        effects.add( new TCallback() {
                            @Override
                            public void call(Activity context, Human human) {
                                WorkManager.getInstance().makeContract(work.work_id, human.id, t, 0);
                                human.bondman_worked = true;
                            }
                        });

                        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_bondman));
                        animations.add( TalkActivity.Animation.POSITIVE);
                    }else {
                        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_positive));
                        // term is passed straight to the constructor, so no final copy is needed
                        // here. For a permanent work, WOPriceDiscuss uses it only in the contract,
                        // not in the payment.
                        states.add( new WOPriceDiscuss(work, term));
                        animations.add( TalkActivity.Animation.POSITIVE);
                        effects.add( (Activity context, Human human) -> {

                        });
                    }
                } else {
                    // Refusal: a negative reply, a return to Choose, and an empty effect, so no
                    // contract is made.
                    answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_negative));
                    states.add( new Choose());
                    animations.add( TalkActivity.Animation.NEGATIVE);
                    effects.add( (Activity context, Human human) -> {

                    });
                }
            }

            // Term: hours / 12
            {
                int term = hours / 12;
                if (term <= 0) term = 1;
                talks.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_days, term));

                // The middle term needs a Hard character at relation 50 or more, or anyone above
                // 90.
                if ((h.getRelation() >= 50 && h.character == Human.Character.Hard) || (h.getRelation() > 90)) {
                    if (TalkManager.isPlayersBondman(h)){
                        states.add( new Choose());

                        final int t = term;
                        effects.add( new TCallback() {
                            @Override
                            public void call(Activity context, Human human) {
                                WorkManager.getInstance().makeContract(work.work_id, human.id, t, 0);
                                human.bondman_worked = true;
                            }
                        });

                        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_bondman));
                        animations.add( TalkActivity.Animation.POSITIVE);
                    }else {
                        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_positive));
                        states.add( new WOPriceDiscuss(work, term));
                        animations.add( TalkActivity.Animation.POSITIVE);
                        effects.add( (Activity context, Human human) -> {

                        });
                    }
                } else {
                    answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_negative));
                    states.add( new Choose());
                    animations.add( TalkActivity.Animation.NEGATIVE);
                    effects.add( (Activity context, Human human) -> {

                    });
                }
            }
            // Term: hours / 9
            {
                int term = hours / 9;
                if (term <= 0) term = 1;
                talks.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_days, term));

                // The longest term has no relation or character test: it is always accepted,
                // either directly for a bondman or through wage talks.
                if (TalkManager.isPlayersBondman(h)){
                    states.add( new Choose());

                    final int t = term;
                    effects.add( new TCallback() {
                        @Override
                        public void call(Activity context, Human human) {
                            WorkManager.getInstance().makeContract(work.work_id, human.id, t, 0);
                            human.bondman_worked = true;
                        }
                    });

                    answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_bondman));
                    animations.add( TalkActivity.Animation.POSITIVE);
                }else {
                    states.add( new WOPriceDiscuss(work, term));
                    answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_term_answer_positive));
                    animations.add(TalkActivity.Animation.POSITIVE);
                    effects.add( (Activity context, Human human) -> {

                    });
                }
            }

            // END
            {
                // The closing option also adds an empty effect, keeping this branch's effects at
                // one per option.
                talks.add( StaticApplication.getStaticResources().getString(R.string.talks_nothing));
                states.add( new Choose());
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_okay));
                animations.add(TalkActivity.Animation.NEGATIVE);
                effects.add( (Activity context, Human human) -> {

                });
            }
        }
    }
}
