/*
 * Lists each work owned by the human that the player has no contract for, as a prompt whose reply
 * quotes a price and leads to EmployeePriceDiscuss, then adds a decline option back to Choose. The
 * price depends on the work's hours, a random multiplier for temporary works and the human's
 * relation. No effects are added.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.BaseWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;

import java.util.ArrayList;
import java.util.Random;

public class Employee extends TalkState {

	@Override
	public void prepare(final Human human) 
	{
		ArrayList<InfoWork> works = WorkManager.getInstance().getWorksByOwnerId(human.id);
		for (InfoWork infw : works)
		{
			// Same filter as the hiring count in Choose: a work is skipped when any player
			// contract carries its work_id.
			ArrayList<WorkContract> contracts = WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id);
			boolean b = false;
			for (WorkContract c : contracts)
			{
				if (c.work.work_id == infw.work_id)
				{
					b = true;
				}
			}
			if (b) continue;
			talks.add(WorkManager.getWorkDescription(infw));
			
			// Assumes every InfoWork here is a BaseWork; otherwise the cast throws
			// ClassCastException. A new Random picks a multiplier of 7 or 3 for each work. Only
			// temporary works scale their hours by it, but it is passed on as the term in both
			// cases.
			int mults = ((BaseWork)infw).getHours();
			int multiplier = 0;
			if (new Random().nextBoolean())
				multiplier = 7;
			else
				multiplier = 3;
			if (infw.isTemporary)
				mults *= multiplier;
			
			// Price is hours times 2 below relation 50, times 4 from 50 to 89 and times 6 from 90,
			// rounded down to a multiple of 10. Example: a temporary 8-hour work with multiplier 7
			// gives 56, and at relation 60 that is 224, stored as 220. A 4-hour permanent work
			// below 50 gives 8, which rounds to 0.
			if (human.getRelation() < 50)
			{
				int price = mults * 2;
				price -= price % 10;
				states.add(new EmployeePriceDiscuss(infw, price, multiplier));
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_work_price) + " " + TextFormatter.formatMoneyShort(price));
			}
			else if (human.getRelation() >= 50 && human.getRelation() < 90)
			{
				int price = mults * 4;
				price -= price % 10;
				states.add(new EmployeePriceDiscuss(infw, price, multiplier));
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_work_price) + " " + TextFormatter.formatMoneyShort(price));
			}
			else
			{
				int price = mults * 6;
				price -= price % 10;
				states.add(new EmployeePriceDiscuss(infw, price, multiplier));
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_work_price) + " " + TextFormatter.formatMoneyShort(price));				
			}
			animations.add(TalkActivity.Animation.POSITIVE);
		}
		
		// Decline option, with the NEGATIVE animation and no effect.
		talks.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_works_answer_negative));
		states.add(new Choose());
		answers.add(StaticApplication.getStaticResources().getString(R.string.talks_employee_works_answer));
		animations.add(TalkActivity.Animation.NEGATIVE);
	}
}
