/*
 * Fills the dialogue lists with four questions about the market, tavern, work and administration,
 * each leading to a Choose state, plus a closing option. TalkManager builds each reply from the
 * human h, and the replies are fixed strings once prepare returns.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.TalkManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Questions extends TalkState {
    @Override
    public void prepare(Human h) {
        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_question_market));
        states.add( new Choose());
        // All four replies are computed now, including those for questions the player never picks.
        answers.add( TalkManager.getMarket(h));

        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_question_tavern));
        states.add( new Choose());
        answers.add( TalkManager.getTavern(h));

        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_question_work));
        states.add( new Choose());
        answers.add( TalkManager.getWork(h));

        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_question_admin));
        states.add( new Choose());
        answers.add( TalkManager.getAdmin(h));

        // END
        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_nothing));
        states.add( new Choose());
        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_okay));
    }
}
