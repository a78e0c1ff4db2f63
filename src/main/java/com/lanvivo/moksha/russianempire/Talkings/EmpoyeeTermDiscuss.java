/*
 * Final hiring step: offers acceptance, whose effect creates the contract, or a decline, and both
 * lead back to Choose. Only the accept option adds an effect, so effects holds one entry against
 * two in each of the other lists.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.WorkManager;

public class EmpoyeeTermDiscuss extends TalkState{

    /**
     * Carried over from EmployeePriceDiscuss: the work id, the price and the term in days.
     */
    public int work_id;
    public int price;
    public int term;

    public EmpoyeeTermDiscuss(int work_id, int price, int term)
    {
        this.work_id = work_id;
        this.price = price;
        this.term = term;
    }

    @Override
    public void prepare(Human human)
    {
        talks.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_term_answer_text));
        states.add(new Choose());
        answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_term_answer_positive));
        effects.add(new TCallback() {
            @Override
            public void call(Activity activity, Human human) {
                // Records a contract between the work and the player's Status id with the agreed
                // term and price. It runs when the effect is called, not during prepare.
                WorkManager.getInstance().makeContract(work_id, Status.getInstance().id, term, price);
            }
        });
        animations.add(TalkActivity.Animation.POSITIVE);

        talks.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_works_answer_negative));
        states.add(new Choose());
        answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_works_answer));
        animations.add(TalkActivity.Animation.NEGATIVE);
    }
}
