/*
 * Lists, as dialogue options, the works owned by the id held in Status that are available and not
 * already contracted to the human h, then adds a closing option. Each listed work shows its
 * description. A human with relation 30 or less who fails TalkManager.isPlayersBondman refuses,
 * and that option leads to Choose. Any other human goes to WOTermDiscuss for that work.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.TalkManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.BaseWork;
import com.lanvivo.moksha.russianempire.Works.BuildingWork;
import com.lanvivo.moksha.russianempire.Works.FarmWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;

public class WorkOwner extends TalkState {
    public WorkOwner() { super(); }

    @Override
    public void prepare(Human h) {
        for (InfoWork work: WorkManager.getInstance().getWorksByOwnerId(Status.getInstance().id)) {
            if (!((BaseWork)work).isAvailable()) continue;

            // Now we shall check is this work already given
            boolean isGiven = false;
            {
                // Any contract of h whose work_id matches marks the work as given. The scan
                // continues after a match, which does not change the result.
                for (WorkContract contract: WorkManager.getInstance().getAllContractsWithId(h.id)) {
                    if (contract.work.work_id == work.work_id) {
                        isGiven = true;
                    }
                }
            }
            if (isGiven) continue;

            talks.add( WorkManager.getWorkDescription(work));

            if (h.getRelation() <= 30 && !TalkManager.isPlayersBondman(h)) {
                states.add( new Choose());
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_answer_negative));
                animations.add(TalkActivity.Animation.NEGATIVE);

                continue;
            }

            // This is an exact class comparison, so subclasses of FarmWork or BuildingWork take
            // the second reply. Both branches lead to the same WOTermDiscuss state and differ only
            // in the reply text.
            if (work.getClass() == FarmWork.class || work.getClass() == BuildingWork.class) {
                states.add( new WOTermDiscuss(work));
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_answer_positive_1));
            }
            else {
                states.add( new WOTermDiscuss(work));
                answers.add( StaticApplication.getStaticResources().getString(R.string.talks_wo_answer_positive_2));
            }
            animations.add( TalkActivity.Animation.POSITIVE);
        }

        // END
        talks.add( StaticApplication.getStaticResources().getString(R.string.talks_nothing));
        states.add( new Choose());
        answers.add( StaticApplication.getStaticResources().getString(R.string.talks_okay));
        animations.add( TalkActivity.Animation.NEGATIVE);
    }

}
