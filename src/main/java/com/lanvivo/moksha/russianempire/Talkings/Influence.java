/*
 * Builds the influence menu from four kinds of option. First comes one confrontation: a threat
 * when relation is above 30, otherwise a fight, with an outcome that depends on whether the
 * human's character is Soft. Then come optional gift, drink and smoke options when matching items
 * are in the player's Inventory, and finally a cancel option. Every option returns to Choose. The
 * effects change the human's rel_fear and rel_sympathy, capping each change at 100 or flooring it
 * at 0, consume any offered item, and call makeBadRelationLocal for confrontations; the alcohol
 * setting decides which items count.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Braga;
import com.lanvivo.moksha.russianempire.InventoryManagement.HoneyWine;
import com.lanvivo.moksha.russianempire.InventoryManagement.Sam;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tobacco;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wine;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

class Influence extends TalkState
{
	@Override
	public void prepare(final Human human) 
	{
		// A relation of exactly 30 leads to a fight, not a threat.
		if (human.getRelation() > 30)
		{
			talks.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_threat_text));
			if (human.character == Human.Character.Soft)
			{
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_threat_answer_positive));
				states.add(new Choose());
				effects.add(new TCallback() {
					@Override
					public void call(Activity activity, Human human) {
						// Effects act on the Human passed in when they are called, whose parameter
						// shadows the human given to prepare. Fear rises by 10 up to 100: 85
						// becomes 95, and 90 or more becomes 100. Sympathy drops by 20 to no less
						// than 0: 25 becomes 5, and 20 becomes 0.
						if (human.rel_fear < 90)
							human.rel_fear += 10;
						else
							human.rel_fear = 100;
						if (human.rel_sympathy > 20)
							human.rel_sympathy -= 20;
						else
							human.rel_sympathy = 0;
						SocialManager.getInstance().makeBadRelationLocal (human.local_id);
					}
				});
				animations.add(TalkActivity.Animation.POSITIVE);
			}
			else
			{
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_threat_answer_negative));
				states.add(new Choose());
				effects.add(new TCallback() {
					@Override
					public void call(Activity activity, Human human) {
						// A non-Soft human answers a threat by losing all fear and 10 sympathy,
						// again floored at 0.
						if (human.rel_sympathy > 10)
							human.rel_sympathy -= 10;
						else
							human.rel_sympathy = 0;
						human.rel_fear = 0;
						SocialManager.getInstance().makeBadRelationLocal (human.local_id);
					}
				});
				animations.add(TalkActivity.Animation.NEGATIVE);
			}
		}
		else 
		{
			talks.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_fight_text));
			if (human.character == Human.Character.Soft)
			{
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_fight_answer_positive));
				states.add(new Choose());
				effects.add(new TCallback() {
					@Override
					public void call(Activity activity, Human human) {
						// In a fight with a Soft human, fear rises by 30, so 69 becomes 99 and 70
						// or more becomes 100. Sympathy is set to 10 whatever its earlier value.
						if (human.rel_fear < 70)
							human.rel_fear += 30;
						else
							human.rel_fear = 100;
						human.rel_sympathy = 10;
						SocialManager.getInstance().makeBadRelationLocal (human.local_id);
					}
				});
				animations.add(TalkActivity.Animation.NEGATIVE);
			}
			else
			{
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_fight_answer_negative));
				states.add(new Choose());
				effects.add(new TCallback() {
					@Override
					public void call(Activity activity, Human human) {
						// A non-Soft human fights back: both feelings drop to 0, and the player's
						// Status loses 50 stamina and 10 life.
						human.rel_sympathy = 0;
						human.rel_fear = 0;
						Status.getInstance().reduceStamina(50);
						Status.getInstance().reduceLife(10);
						SocialManager.getInstance().makeBadRelationLocal (human.local_id);
					}
				});
				animations.add(TalkActivity.Animation.STANDARD);
			}			
		}
		// Alcohol mode offers Wine as the gift with DRINK, otherwise HoneyWine with POSITIVE. The
		// option appears only when findItemLike returns a value other than -1.
		if (GlobalSettings.getInstance().isAlcoholMode)
		{
			if (Inventory.getInstance().findItemLike(new Wine()) != -1)
			{
				talks.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_gift_text));
				states.add(new Choose());
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_gift_answer));
				effects.add(new TCallback () {
					@Override
					public void call (Activity activity, Human human)
					{
						// The gift raises sympathy by 20 to at most 100: 79 becomes 99, and 80
						// becomes 100. The item index is looked up again when the effect runs
						// rather than reused from prepare.
						if (human.rel_sympathy < 80)
							human.rel_sympathy += 20;
						else
							human.rel_sympathy = 100;
						Inventory.getInstance().removeItem(Inventory.getInstance().findItemLike(new Wine()));
					}
				});
				animations.add(TalkActivity.Animation.DRINK);
			}
		}
		else
		{
			if (Inventory.getInstance().findItemLike(new HoneyWine()) != -1)
			{
				talks.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_gift_text_honey));
				states.add(new Choose());
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_gift_answer));
				effects.add(new TCallback () {
					@Override
					public void call (Activity activity, Human human)
					{
						if (human.rel_sympathy < 80)
							human.rel_sympathy += 20;
						else
							human.rel_sympathy = 100;
						Inventory.getInstance().removeItem(Inventory.getInstance().findItemLike(new HoneyWine()));
					}
				});
				animations.add(TalkActivity.Animation.POSITIVE);
			}		
		}
		// Drink option: Sam in alcohol mode, Braga otherwise. Both use DRINK and raise sympathy by
		// 10, capped at 100.
		if (GlobalSettings.getInstance().isAlcoholMode)
		{
			if (Inventory.getInstance().findItemLike(new Sam()) != -1)
			{
				talks.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_drink_text));
				states.add(new Choose());
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_drink_answer));
				effects.add(new TCallback () {
					@Override
					public void call (Activity activity, Human human)
					{
						if (human.rel_sympathy < 90)
							human.rel_sympathy += 10;
						else
							human.rel_sympathy = 100;
						Inventory.getInstance().removeItem(Inventory.getInstance().findItemLike(new Sam()));
					}
				});
				animations.add(TalkActivity.Animation.DRINK);
			}
		}
		else 
		{
			if (Inventory.getInstance().findItemLike(new Braga()) != -1)
			{
				talks.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_drink_text_kvass));
				states.add(new Choose());
				answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_drink_answer));
				effects.add(new TCallback () {
					@Override
					public void call (Activity activity, Human human)
					{
						if (human.rel_sympathy < 90)
							human.rel_sympathy += 10;
						else
							human.rel_sympathy = 100;
						Inventory.getInstance().removeItem(Inventory.getInstance().findItemLike(new Braga()));
					}
				});
				animations.add(TalkActivity.Animation.DRINK);
			}
		}
		// Smoking is offered only in alcohol mode with Tobacco in the inventory. It raises
		// sympathy by 15, so 85 or more becomes 100.
		if (GlobalSettings.getInstance().isAlcoholMode && Inventory.getInstance().findItemLike(new Tobacco()) != -1)
		{
			talks.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_smoke_text));
			states.add(new Choose());
			answers.add(StaticApplication.getStaticResources().getString(R.string.talks_influence_smoke_answer));
			effects.add(new TCallback () {
				@Override
				public void call (Activity activity, Human human)
				{
					if (human.rel_sympathy < 85)
						human.rel_sympathy += 15;
					else
						human.rel_sympathy = 100;
					Inventory.getInstance().removeItem(Inventory.getInstance().findItemLike(new Tobacco()));
				}
			});
			animations.add(TalkActivity.Animation.POSITIVE);
		}
		// Cancel adds only a prompt and a state, with no answer, effect or animation.
		talks.add(StaticApplication.getStaticResources().getString(R.string.talks_cancel));
		states.add(new Choose());
	}
}
