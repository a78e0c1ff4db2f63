/*
 * Builds the main menu of a talk with one Human, offering question, info, influence, trade, work,
 * hiring and goodbye options. For each option, prepare appends the prompt to talks and one effect
 * callback to effects. For every option except goodbye, it also appends the reply to answers, the
 * next TalkState to states and an animation. The human's relation, position, inventory and bondman
 * flags, and the works and contracts held by WorkManager, decide whether a reply is positive and
 * moves to a new state or negative and returns to a fresh Choose. Only the effects of a successful
 * trade and of goodbye do anything.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import android.app.Activity;
import android.content.Intent;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.TalkManager;
import com.lanvivo.moksha.russianempire.TradeActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.InfoWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;

import java.util.ArrayList;

public class Choose extends TalkState{
	
	/**
	 * Threshold for the hiring option. The number of the owner's works without a player contract
	 * must exceed it, so with the value 1 at least two such works are needed.
	 */
	int PERMISS_WORK_COUNT = 1;
	
	@Override
	public void prepare(final Human human) 
	{
		// Question option: relation must be above 50, so a relation of exactly 50 is refused and
		// the talk restarts at Choose.
		talks.add(StaticApplication.getStaticResources().getString(R.string.talks_question_text));
		if (human.getRelation() > 50)
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_question_answer_positive));
			states.add(new Questions());
			animations.add(TalkActivity.Animation.POSITIVE);
		}
		else
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_question_answer_negative));
			states.add(new Choose());
			animations.add(TalkActivity.Animation.NEGATIVE);
		}
		effects.add(new TCallback() {
			@Override
			public void call(Activity activity, Human h) { //Nothing
			}
		});
		
		
		// Info option needs a stricter relation above 70, so a human at 60 answers questions but
		// refuses info.
		talks.add(StaticApplication.getStaticResources().getString(R.string.talks_info_text));
		if (human.getRelation() > 70)
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_info_answer_positive));
			states.add(new Info());
			animations.add(TalkActivity.Animation.POSITIVE);
		}
		else
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_info_answer_negative));
			states.add(new Choose());
			animations.add(TalkActivity.Animation.NEGATIVE);
		}
		effects.add(new TCallback() {
			@Override
			public void call(Activity activity, Human human) { //Nothing
			}
		});
		
		
		// Influence is offered whatever the relation and always moves to Influence, which branches
		// on relation itself.
		talks.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_text));
		answers.add("");
		states.add(new Influence());
		animations.add(TalkActivity.Animation.STANDARD);
		effects.add(new TCallback() {
			@Override
			public void call(Activity activity, Human human) { //Nothing
			}
		});
		
		
		// Trade is refused below 60. From 60 upward it still needs at least one item in the
		// human's inventory.
		talks.add(StaticApplication.getStaticResources().getString(R.string.talks_lets_trade));
		if (human.getRelation() < 60)
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_trade_influence));
			states.add(new Choose());
			animations.add(TalkActivity.Animation.NEGATIVE);
			effects.add(new TCallback() {
				@Override
				public void call(Activity activity, Human human) { //Nothing
				}
			});
		}
		else
		{
			if (human.inventory.items.size() > 0)
			{
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_trade_ok));
				states.add(new TradeFinish());
				animations.add(TalkActivity.Animation.POSITIVE);
				// Opens TradeActivity with the human's id under the "human" extra. The callback
				// names its parameter h, so the id sent is that of the final human captured from
				// prepare.
				effects.add(new TCallback() {
					@Override
					public void call(Activity activity, Human h) 
					{
						Intent intent = new Intent(activity, TradeActivity.class);
						intent.putExtra("human", human.id);
						activity.startActivity(intent);
					}
				});
			}
			else
			{
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_trade_no_goods));
				states.add(new Choose());
				animations.add(TalkActivity.Animation.NEGATIVE);
				effects.add(new TCallback() {
					@Override
					public void call(Activity activity, Human human) { //Nothing
					}
				});
			}
		}
		
		
		// Bondman status picks the prompt text here and is checked again below to pick the reply,
		// so both checks must give the same result.
		if (TalkManager.isPlayersBondman(human))
		{
			talks.add(StaticApplication.getStaticResources().getString(R.string.talks_work_bondman_text));
		}
		else 
			talks.add(StaticApplication.getStaticResources().getString(R.string.talks_work_text));
		
		if (TalkManager.isPlayersBondman(human))
		{
			// A player's bondman who has already worked (bondman_worked) refuses. Otherwise the
			// bondman goes to WorkOwner without the relation or position checks used for other
			// humans.
			if (human.bondman_worked)
			{
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_work_bondman_answer_negative));
				states.add(new Choose());
				animations.add(TalkActivity.Animation.NEGATIVE);
			}
			else
			{
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_work_bondman_answer_positive));
				states.add(new WorkOwner());
				animations.add(TalkActivity.Animation.POSITIVE);
			}
		}
		
		// Others: checks run in this order, so low relation is reported before own work, then Gentleman or
		// Military, then Priest. Only the remaining cases lead to WorkOwner.
		else if (human.getRelation() < 10)
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_work_answer_negative));
			states.add(new Choose());
			animations.add(TalkActivity.Animation.NEGATIVE);
		}
		else if (human.hasOwnWork())
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_work_answer_negative_has));
			states.add(new Choose());
			animations.add(TalkActivity.Animation.NEGATIVE);
		}
		else if (human.position == Human.Position.Gentleman || human.position == Human.Position.Military)
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_work_answer_negative_gentleman));
			states.add(new Choose());
			animations.add(TalkActivity.Animation.NEGATIVE);
		}
		else if (human.position == Human.Position.Priest)
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_work_answer_negative_priest));
			states.add(new Choose());
			animations.add(TalkActivity.Animation.NEGATIVE);
		}
		else
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_work_answer_positive));
			states.add(new WorkOwner());
			animations.add(TalkActivity.Animation.POSITIVE);
		}
		// One effect covers the whole work option, whichever branch chose its reply.
		effects.add(new TCallback() {
			@Override
			public void call(Activity activity, Human human) { //Nothing
			}
		});

        // Hiring option: a relation of exactly 10 passes the work option's check (not below 10)
        // but fails this one, which needs above 10.
        talks.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_text));
        if (human.getRelation() > 10)
        {
            ArrayList<InfoWork> works = WorkManager.getInstance().getWorksByOwnerId(human.id);
            int count = 0;
            // count the owner's works the player has no contract for yet
            for (InfoWork infw : works)
            {
                // The player's contracts are fetched by Status id for each work and matched by
                // work_id; a work with any matching contract is not counted. Example: the owner
                // has works 1, 2 and 3 and the player holds a contract for 2, so count is 2, which
                // exceeds PERMISS_WORK_COUNT and leads to Employee.
                ArrayList<WorkContract> contracts = WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id);
                boolean b = false;
                for (WorkContract c : contracts)
                {
                    if (c.work.work_id == infw.work_id)
                    {
                        b = true;
                    }
                }
                if (!b) count++;
            }

            if (count > PERMISS_WORK_COUNT)
            {
                answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_answer_positive));
                states.add(new Employee());
                animations.add(TalkActivity.Animation.POSITIVE);
            }
            else
            {
                // With zero or one uncontracted work the reply is the neutral text, but it is
                // shown with the NEGATIVE animation and the talk returns to Choose.
                answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_answer_neutral));
                states.add(new Choose());
                animations.add(TalkActivity.Animation.NEGATIVE);
            }
        }
        else
        {
            answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_answer_negative));
            states.add(new Choose());
            animations.add(TalkActivity.Animation.NEGATIVE);
        }
        effects.add(new TCallback() {
            @Override
            public void call(Activity activity, Human human) { //Nothing
            }
        });
		
		
		// Goodbye adds only a prompt and an effect, so answers, states and animations end one
		// entry shorter than talks and effects. Its effect finishes the Activity passed to it.
		talks.add(StaticApplication.getStaticResources().getString(R.string.talks_goodbye));
		effects.add(new TCallback() {
			@Override
			public void call(Activity activity, Human human) { 
				activity.finish();
			}
		});
	}
}
