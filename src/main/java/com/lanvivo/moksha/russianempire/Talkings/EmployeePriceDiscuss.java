/*
 * Second hiring step: keeps the chosen work, its quoted price and a proposed temporary term, then
 * offers one term option leading to EmpoyeeTermDiscuss and one decline option back to Choose.
 * Temporary works reuse the term chosen in Employee. Permanent works derive a term in days from
 * the work's hours and the human's relation. No effects are added.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Works.BaseWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;

public class EmployeePriceDiscuss extends TalkState {

    /**
     * Set once by the constructor from Employee: the work on offer, the price already rounded to a
     * multiple of 10, and the multiplier of 3 or 7 picked there.
     */
    public InfoWork work;
    public int price;
    public int temporary_term;

    public EmployeePriceDiscuss(InfoWork work, int price, int temporary_term)
    {
        this.work = work;
        this.price = price;
        this.temporary_term = temporary_term;
    }

    @Override
    public void prepare(Human human)
    {
        // Same BaseWork cast as in Employee. The hours are used only for permanent works.
        int mults = ((BaseWork)work).getHours();

        if (work.isTemporary)
        {
            talks.add(StaticApplication.getStaticResources().getString((work.isTemporary ? R.string.talks_employee_term_text_temporary : R.string.talks_employee_term_text)));
            // Temporary work: the term passed in from Employee goes through unchanged, together
            // with the price.
            states.add(new EmpoyeeTermDiscuss(work.work_id, price, temporary_term));
            answers.add(StaticApplication.getStaticResources().getString(R.string.talks_wo_term_days_temporary, temporary_term));
            animations.add(TalkActivity.Animation.STANDARD);
        }
        else
        {
            talks.add(StaticApplication.getStaticResources().getString((work.isTemporary ? R.string.talks_employee_term_text_temporary : R.string.talks_employee_term_text)));

            // Permanent term is hours divided by 15 below relation 50, by 12 from 50 to 89 and by
            // 9 from 90, using integer division with a floor of 1. Example: 30 hours gives 2, 2
            // and 3 days across the three bands, and 8 hours gives 0, raised to 1.
            if (human.getRelation() < 50)
            {
                int int_price = mults / 15;
                int_price = (int_price > 0 ? int_price : 1);
                states.add(new EmpoyeeTermDiscuss(work.work_id, price, int_price));
                answers.add(StaticApplication.getStaticResources().getString((work.isTemporary ? R.string.talks_wo_term_days_temporary : R.string.talks_wo_term_days), (int_price > 0 ? int_price : 1)));
            }
            else if (human.getRelation() >= 50 && human.getRelation() < 90)
            {
                int int_price = mults / 12;
                int_price = (int_price > 0 ? int_price : 1);
                states.add(new EmpoyeeTermDiscuss(work.work_id, price, int_price));
                answers.add(StaticApplication.getStaticResources().getString((work.isTemporary ? R.string.talks_wo_term_days_temporary : R.string.talks_wo_term_days), (int_price > 0 ? int_price : 1)));
            }
            else
            {
                int int_price = mults / 9;
                int_price = (int_price > 0 ? int_price : 1);
                states.add(new EmpoyeeTermDiscuss(work.work_id, price, int_price));
                answers.add(StaticApplication.getStaticResources().getString((work.isTemporary ? R.string.talks_wo_term_days_temporary : R.string.talks_wo_term_days), (int_price > 0 ? int_price : 1)));
            }
            animations.add(TalkActivity.Animation.STANDARD);
        }

        // Decline option, added as the second entry in talks while effects stays empty.
        talks.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_works_answer_negative));
        states.add(new Choose());
        answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_works_answer));
        animations.add(TalkActivity.Animation.NEGATIVE);
    }
}
