/*
 * Opening greeting: picks the greeting text by the human's position, always leads to Choose, and
 * picks the reply and animation by relation. No effect is added.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class HelloState extends TalkState{
	
	@Override
	public void prepare(final Human human) {
		// Returns with nothing added when the human or its position is null.
		if (human == null) return;
		if (human.position == null) return;
		
		// Replaces talks with a new list, dropping anything already in it, while states, answers
		// and animations are appended to.
		talks = new ArrayList<String>();
		Human.Position position = human.position;
		if (position == Human.Position.Gentleman)
		{
			talks.add(StaticApplication.getStaticResources().getString(R.string.talk_manager_hello_gentleman));
		}
		else if (position == Human.Position.Priest)
		{
			talks.add(StaticApplication.getStaticResources().getString(R.string.talk_manager_hello_priest));
		}
		else if (position == Human.Position.Military)
		{
			talks.add(StaticApplication.getStaticResources().getString(R.string.talk_manager_hello_military));
		}
		else
		{
			talks.add(StaticApplication.getStaticResources().getString(R.string.talk_manager_hello));
		}
		states.add(new Choose());
		
		// Relation above 70 gives the positive reply and above 30 the neutral one, both with
		// GREETING. A relation of 30 or less, including exactly 30, gives the negative reply and
		// NEGATIVE.
		if (human.getRelation() > 70)
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talk_manager_hello_answer_positive));
			animations.add(TalkActivity.Animation.GREETING);
		}
		else if (human.getRelation() > 30)
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talk_manager_hello_answer_neutral));
			animations.add(TalkActivity.Animation.GREETING);
		}
		else 
		{
			answers.add(StaticApplication.getStaticResources().getString(R.string.talk_manager_hello_answer_negative));
			animations.add(TalkActivity.Animation.NEGATIVE);
		}
	}
}
