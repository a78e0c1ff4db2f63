/*
 * Fills the dialogue lists for asking a human h about themselves: where they are local to, where
 * they live, what they own, and a closing line. Each option appends a prompt, a Choose next state,
 * a reply built from h and the world data, and an animation, so the four lists grow together and
 * index i of each belongs to the same option.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Info extends TalkState {
    @Override
    public void prepare(Human h) {
        // Local


        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_info_locals_text));
        states.add( new Choose());
        // The reply is the world's name for h.local_id, computed once here in prepare, not when
        // the option is picked.
        answers.add( DataManager.getInstance().world.getLocalNameById(h.local_id));
        animations.add( TalkActivity.Animation.POSITIVE);


        // Home


        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_info_home_text));
        states.add( new Choose());
        // The first entry in h.estate is treated as the home, and its address is the reply. With
        // an empty estate the stock no-home reply is used instead.
        if (h.estate.size() > 0) {
            // Human has at least one building

            answers.add( DataManager.getInstance().world.getBuildingAddress(h.estate.get(0).id));
        }else {

            answers.add( StaticApplication.getStaticResources().getString(R.string.talks_info_home_answer));
        }
        animations.add( TalkActivity.Animation.POSITIVE);

        // Economic


        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_info_economy_text));
        states.add( new Choose());

        String economy = "";

        // Buildings beyond the home are counted: an estate of 3 reports 2, and an estate of 1 adds
        // nothing.
        if (h.estate.size() > 1) {
            economy += StaticApplication.getStaticResources().getString(R.string.talks_info_economy_asnwer_pre)
                    + String.valueOf(h.estate.size() - 1) + StaticApplication.getStaticResources().getString(R.string.talks_info_economy_asnwer_post_1) + '\n';
        }

        if (h.resources.size() > 0) {
            economy += StaticApplication.getStaticResources().getString(R.string.talks_info_economy_asnwer_pre)
                    + h.resources.size() + StaticApplication.getStaticResources().getString(R.string.talks_info_economy_asnwer_post_2);
        }

        // Only when neither buildings nor resources were reported does the negative reply replace
        // the empty text.
        if (economy.isEmpty()) economy = StaticApplication.getStaticResources().getString(R.string.talks_info_economy_asnwer_negative);
        answers.add( economy);
        animations.add( TalkActivity.Animation.POSITIVE);


        // End


        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_nothing));
        states.add( new Choose());
        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_okay));
        animations.add( TalkActivity.Animation.NEGATIVE);

    }
}
