/*
 * Holds the single player state: the body meters (pepiness, warm, and the inherited stamina,
 * hunger and life), position, owned locations, buildings, resources and the Activity used for all
 * UI. Each game hour, updateHour lowers the meters, applies weight and temperature effects, turns
 * bad or good meters into life loss or gain, and then calls checkStatus to raise warning dialogs.
 * A DEATH dialog starts a LifeFinisher thread, which ends the life with the same Activity. The
 * work methods spend stamina and pepiness and advance Nature's clock, and restHour restores them.
 * Every UI method needs setContext first; without ctx it does nothing, and some of them log.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Класс хранения данных игрока
 */

public class Status extends BaseStatus {

    /* PUBLIC NONSTATIC */
    public int account_id=0;
    public int local_id = 0;

    /**
     * Meter from 0 to 100, clamped by increasePepiness and reducePepiness. Below 10 it raises the
     * BORING warning, at 5 or less it costs life each hour, and it sets the stamina cost of each
     * work hour.
     */
    public int pepiness = 100;
    /**
     * Body warmth from 0 to 100, moved each hour by updateWarm from the effective temperature. At
     * 5 or less it raises the COLD warning, and at 2 or less it costs 5 life per hour.
     */
    public int warm = 100;
    public int level;

    public int power = 50;
    public int speed = 50;

    int digging = 50;
    int add_digging = 50;

    /**
     * luck is capped at 100. luckReducer is an hour countdown: increaseLuck sets it to 24, and
     * each updateHour lowers it and zeroes luck once it reaches 0. updateDay also zeroes luck.
     */
    public int luck=0;
    public int luckReducer=0;
    public boolean isInside=false;
    /**
     * Indoor temperature, read by getTemperature only while isInside is true. updateHour lowers it
     * by 1 each hour while it is above the outdoor value.
     */
    public int temperature=22;
    public boolean mount=false;
    Horse mountedAnim = null;

    /**
     * Extra stamina cost for the current hour, set by walk. updateHour adds it, truncated to int,
     * to the base loss of 1 and then resets it to 0.
     */
    public float reducedStamina=0;

    public String name;

    /**
     * Counts good hours. It starts at 8, so the first hour with all meters above 50 gives +1 life
     * at once. After that, life rises on every 8th such hour.
     */
    public int life_increaser=8;

    /**
     * Keeps the id of the last Road location, because setCurPos overwrites curId on every move.
     */
    public int lastRoadId=0;

    public int curId;

    public ArrayList<Integer> ownLocals = new ArrayList<Integer>(); // ЛОКАЦИИ

    public ArrayList<Building> buildings = new ArrayList<Building>();
    public ArrayList<Resource> resources = new ArrayList<Resource>();  // ресурсы

    /**
     * Warning codes for showDialog. BORING covers both low pepiness and low stamina.
     */
    final int HUNGRY=1;
    final int COLD=2;
    final int BORING=3;
    final int DEATH=4;
    final int WEIGHT=5;

    /**
     * showDialog returns early while this is false. checkStatus and showDialog both set it to
     * true.
     */
    boolean dialogAllowed = true;

    public int curPosition; // Текущая координата
    public Human.Location curLocation; // Текущая локация

    public Human.Position ownPosition;

    public boolean isReverse;

    /**
     * Each flag is set once its warning dialog has been built, so the same warning does not come
     * back every hour. restHour clears the stamina and pepiness flags, checkWeight clears
     * weightShown when the load fits, and deinit clears four of them.
     */
    public boolean staminaShown=false;
    public boolean hungerShown=false;
    public boolean pepinessShown=false;
    public boolean warmShown=false;
    public boolean weightShown=false;

    /**
     * Built from "savename", a random number from 0 to 9999999, "-" and Nature's day count, e.g.
     * "savename4821-12". Nature's singleton is called here during class initialisation.
     */
    public String savename="savename"+String.valueOf(new Random().nextInt(10000000))+"-"+Nature.getInstance().getDayFromBegin();

    public void updateSavename(){
        savename="savename"+String.valueOf(new Random().nextInt(10000000))+"-"+Nature.getInstance().getDayFromBegin();
    }

    /**
     * Eager singleton, created when the class loads. The private constructor passes 0 to
     * BaseStatus.
     */
    private static final Status ourInstance = new Status();

    public static Status getInstance(){
        return ourInstance;
    }

    private Status(){
        super(0);
    }

    /**
     * Stores location, position and id together. For a Road location it also copies the id into
     * lastRoadId.
     */
    public void setCurPos(Human.Location curLocal, int position, int curId){
        this.curLocation=curLocal;this.curPosition=position;this.curId=curId;
        if (curLocal==Human.Location.Road) lastRoadId=this.curId;
    }

    /**
     * Checks each threshold on its own, so a single call can queue several warnings. A dead player
     * also turns off the heartbeat sound.
     */
    public void checkStatus(){
        dialogAllowed =true;

        if (pepiness<10)
        showDialog(BORING);
        if (stamina<10)
            showDialog(BORING);
        if (hunger<10)
            showDialog(HUNGRY);
        if (life<=0) {
            showDialog(DEATH);
            SoundManager.getInstance().updateHearBeat(false,0);
        }
        if (warm<=5)
            showDialog(COLD);
        if (Inventory.getInstance().getWeight()>max_weight)
            showDialog(WEIGHT);
    }

    /**
     * Over the limit, the stamina penalty grows with the excess weight. With max 35 and weight 47,
     * the excess is 12 and costs 10 stamina. With weight 110, the excess is 75, which is at least
     * 70 (twice max), so it costs 20 stamina and also calls overload with true.
     */
    public void checkWeight(){
        if (Inventory.getInstance().getWeight()>max_weight)
        {
            SicknessManager.getInstance().overload(this,false);
            float bigger_on=Inventory.getInstance().getWeight()-max_weight;
            if (bigger_on<10) reduceStamina(5);
            else if (bigger_on<20) reduceStamina(10);
            else if (bigger_on<max_weight*2) reduceStamina(20);
            else
            {
                reduceStamina(20);
                SicknessManager.getInstance().overload(this,true);
            }
         }
        else weightShown=false;
    }

    /**
     * The builder is made on the calling thread, but create and show run on the UI thread. The
     * message text is centred and gets the custom font only under a Russian locale. A tap on the
     * text dismisses the dialog and runs the callback, and taps outside are ignored.
     */
    public void showMessage(String s, final StandartCallback callback) {
        if(ctx != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(s);
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog alert = builder.create();
                    alert.show();
                    TextView textView = ((TextView) alert.getWindow().findViewById(android.R.id.message));

                    // The font is loaded from assets again every time a message is shown.
                    Typeface face=Typeface.createFromAsset(ctx.getAssets(),"fonts/blago.ttf");
                    if (face!=null) if ("ru".equals(Locale.getDefault().getLanguage()))
                    textView.setTypeface(face);

                    textView.setGravity(Gravity.CENTER);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                            if (callback != null) {
                                callback.call();
                            }
                        }
                    });

                    alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                    alert.setCanceledOnTouchOutside(false);
                }
            });
        }
        else
        {
            Log.d("TAG","No ctx");
        }
    }

    public void showMessage(String s)
    {
        showMessage(s, null);
    }

    /**
     * Shows a message whose tap opens the special work ad, if ctx is still set at that moment.
     */
    public void showWorkCallback(String s){
        showMessage(s, new StandartCallback() {
            @Override
            public void call() {
                if (ctx != null) {
                    WorkManager.getInstance().showSpecialWorkAd(ctx);
                }
            }
        });
    }

    /**
     * On foot, this sets the hour's extra cost to 1 - walkResistance/4. It assigns rather than
     * adds, so several walks within one hour count once. Nothing is charged while mounted.
     */
    public void walk(){
        // Extra stamina reduce
        if (!mount) reducedStamina=1-Inventory.getInstance().getWalkResistance()/4;

        // пепи не снижается при ходьбе
    }


    public int getTemperature(){
        if (isInside)
        return temperature;
        else return Nature.getInstance().getOutsideTemperature();
    }

    /**
     * Entering takes the home's temperature. setOutside leaves temperature as it is, so the value
     * is only read again after the next setInside.
     */
    public void setInside(int tempHome){

        temperature=tempHome;

        isInside=true;
    }



    public void setOutside(){

        isInside = false;
    }

    /**
     * Order matters: the meters and weight are updated first, then updateWarm and updateLife
     * derive effects from them, and checkStatus runs last, so warnings reflect this hour's values.
     */
    public void updateHour() {

        // Indoor air cools towards the outdoor value by 1 per hour. For example, home 22 and
        // outside -10 gives 21 after one hour.
        if (isInside && temperature > Nature.getInstance().getOutsideTemperature()) temperature--;

        reducePepiness(1);
        reduceStamina((int) reducedStamina + 1);
        reducedStamina = 0;
        checkWeight();
        Inventory.getInstance().useWalkResistanceWear();
        reduceHunger(5);
        updateWarm();
        updateLife();
        checkStatus();
        luckReducer--;
        if (luckReducer<=0) luck=0;
    }

    /**
     * Analytics and the day-lived achievement run only while the Activity is alive. Days 1 to 7
     * each log their own event, and on day 2 one more event records the season, from 0 to 3.
     */
    public void updateDay(){
        luck=0;
        if (ctx!=null&&!ctx.isFinishing()) {
            AchievementsManager.hiddenIncrementDayLived();
            if (Nature.getInstance().day == 1) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                mFirebaseAnalytics.logEvent("play_day_1", null);
            } else if (Nature.getInstance().day == 2) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                mFirebaseAnalytics.logEvent("play_day_2", null);
            } else if (Nature.getInstance().day == 3) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                mFirebaseAnalytics.logEvent("play_day_3", null);
            } else if (Nature.getInstance().day == 4) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                mFirebaseAnalytics.logEvent("play_day_4", null);
            } else if (Nature.getInstance().day == 5) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                mFirebaseAnalytics.logEvent("play_day_5", null);
            } else if (Nature.getInstance().day == 6) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                mFirebaseAnalytics.logEvent("play_day_6", null);
            } else if (Nature.getInstance().day == 7) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                mFirebaseAnalytics.logEvent("play_day_7", null);
            }


            if (Nature.getInstance().day == 2) {
                if (Nature.getInstance().season == 0) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                    mFirebaseAnalytics.logEvent("play_season_0", null);
                } else if (Nature.getInstance().season == 1) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                    mFirebaseAnalytics.logEvent("play_season_1", null);
                } else if (Nature.getInstance().season == 2) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                    mFirebaseAnalytics.logEvent("play_season_2", null);
                } else if (Nature.getInstance().season == 3) {
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
                    mFirebaseAnalytics.logEvent("play_season_3", null);
                }
            }
        }
    }


    /**
     * Each failing meter costs life separately in the same hour. For example, hunger 0 and warm 0
     * cost 3 + 5 = 8 life, spread over two reduceLife calls and two damage toasts. The
     * StatisticsManager counters record these hours.
     */
    public void updateLife() {
        if (pepiness <= 5) {
            StatisticsManager.getInstance().busy_hours++;
            reduceLife(2);
          }
        if (stamina <= 3) {
            StatisticsManager.getInstance().busy_hours++;
            reduceLife(2);
          }
        if (hunger <= 2) {
            StatisticsManager.getInstance().hunger_hours++;
            reduceLife(3);
          }
        if (warm <= 2) {
            StatisticsManager.getInstance().cold_hours++;
            reduceLife(5);
          }

        if (warm > 50 && pepiness > 50 && stamina > 50 && hunger > 50) {
            life_increaser++;
            if (life_increaser >= 8) {
                life_increaser = 0;
                increaseLife(1);
            }
        }
    }

    /**
     * Effective temperature is getTemperature() plus the clothes' warm defence. Below 0, warmth
     * falls by 1 for -3, 4 for -10, 6 for -20 and 8 for -30, and the cold-resistance wear and
     * SicknessManager are updated. From 0 up, warmth rises by 20 above 25, 10 above 15, 5 above 5,
     * and otherwise 2. getInstance() is this same object.
     */
    public void updateWarm() {
        if (getTemperature() + Inventory.getInstance().getWarmDefence() < 0) {
            if (getTemperature() + Inventory.getInstance().getWarmDefence() > -5)
                getInstance().reduceWarm(1);
            else if (getTemperature() + Inventory.getInstance().getWarmDefence() > -15)
                getInstance().reduceWarm(4);
            else if (getTemperature() + Inventory.getInstance().getWarmDefence() > -25)
                getInstance().reduceWarm(6);
            else getInstance().reduceWarm(8);

              Inventory.getInstance().useColdResistanceWear();
            SicknessManager.getInstance().tempBelowZero(this);
          }
        else {
            if (getTemperature() + Inventory.getInstance().getWarmDefence() > 25)
                getInstance().increaseWarm(20);
            else if (getTemperature() + Inventory.getInstance().getWarmDefence() > 15)
                getInstance().increaseWarm(10);
            else if (getTemperature() + Inventory.getInstance().getWarmDefence() > 5)
                getInstance().increaseWarm(5);
            else getInstance().increaseWarm(2);
             }
    }

    /**
     * The thresholds run from loosest to strictest, and a later match overwrites an earlier one,
     * so the lowest of the five meters sets the colour. For example, all meters at 90 with warm 35
     * gives (204,204,0).
     */
    public int getColorStatus() {
        int cur_color = Color.rgb(0, 204, 102);
        if (pepiness < 80 || hunger < 80 || life < 80 || stamina < 80 || warm < 80)
            cur_color = Color.rgb(0, 204, 0);
        if (pepiness < 60 || hunger < 60 || life < 60 || stamina < 60 || warm < 60)
            cur_color = Color.rgb(102, 204, 0);
        if (pepiness < 40 || hunger < 40 || life < 40 || stamina < 40 || warm < 40)
            cur_color = Color.rgb(204, 204, 0);
        if (pepiness < 20 || hunger < 20 || life < 20 || stamina < 20 || warm < 20)
            cur_color = Color.rgb(204, 102, 0);
        if (pepiness < 10 || hunger < 10 || life < 10 || stamina < 10 || warm < 10)
            cur_color = Color.rgb(204, 0, 0);
        return cur_color;
    }

    public void increasePepiness(int countInt)
    {
        if (pepiness + countInt >= 100)
            pepiness = 100;
        else pepiness += countInt;
     }

    public void increaseStamina(int countInt)
    {
        if (stamina + countInt >= 100)
            stamina = 100;
        else stamina += countInt;
    }

    /**
     * Besides capping at 100, each gain restarts the 24-hour countdown that later clears luck.
     */
    public void increaseLuck(int countInt)
    {
        if (luck + countInt >= 100)
            luck = 100;
        else luck += countInt;
        luckReducer=24;
    }

    /**
     * Floors at 0, like reduceWarm and reduceHunger. A count equal to the current value also gives
     * 0.
     */
    public void reducePepiness(int countInt)
    {
        if (pepiness > countInt)
            pepiness -= countInt;
        else pepiness = 0;
    }

    //Warm custom methods
    public void increaseWarm(int countInt)
    {
        if (warm + countInt >= 100)
            warm = 100;
        else warm += countInt;
    }

    public void reduceWarm(int countInt)
    {
        if (warm > countInt)
            warm -= countInt;
        else warm = 0;
    }

    /**
     * Resets the player for a new life. Meters go back to 100, power and speed to 50, and a new
     * weight limit is rolled and copied into const_max_weight.
     */
    public void deinit() {
        Random rand = new Random();

        buildings.clear();
        resources.clear();

        life = 100;
        stamina = 100;
        pepiness = 100;
        hunger = 100;
        warm = 100;

        power = 50;
        speed = 50;

        // nextInt(10) gives 0 to 9, so the limit is between 30 and 39.
        max_weight = rand.nextInt(10) + 30;
        const_max_weight = max_weight;

        staminaShown=false;
        hungerShown=false;
        pepinessShown=false;
        warmShown=false;
        // A new life starts facing forward and on foot, as in a fresh process.
        isReverse=false;
        mount=false;
        mountedAnim=null;

    }

    /**
     * Stamina cost per hour from pepiness: 2 above 70, 5 for 41–70, 10 for 11–40, and 15 at 10 or
     * less. The hour succeeds only if stamina is strictly greater than the cost; then it spends
     * stamina and 1 pepiness, advances Nature's hour and counts a worked hour. With pepiness 50
     * and stamina 5, the cost is 5 and it fails.
     */
    @Override
    public boolean workLite()
        {
            checkStatus();
            int reduceNumb = 10;
            if (pepiness > 70) reduceNumb = 2;
            else if (pepiness > 40) reduceNumb = 5;
            else if (pepiness <= 10) reduceNumb = 15;

            if (stamina > reduceNumb) {
                reduceStamina(reduceNumb);
                reducePepiness(1);
                Nature.getInstance().nextHour();
                StatisticsManager.getInstance().worked_hours++;
                return true;
            }
            return false;
    }

        /**
         * Costs 5 above 70, 10 for 41–70 and 15 for 11–40, and refuses at 10 or less. A worked
         * hour also takes 2 pepiness.
         */
        @Override
        public boolean workMiddle() {
        checkStatus();
            int reduceNumb = 10;
            if (pepiness > 70) reduceNumb = 5;
        else if (pepiness <= 40) {
                if (pepiness <= 10) { return false; }
            reduceNumb=15;
        }

            if (stamina > reduceNumb) {
                reduceStamina(reduceNumb);
                reducePepiness(2);
                Nature.getInstance().nextHour();
                StatisticsManager.getInstance().worked_hours++;
                return true;
            }

        return false;
    }

    /**
     * Costs 10 above 70 and 20 for 41–70, and refuses at 40 or less. Pepiness drops by 2 before
     * stamina is spent.
     */
    @Override
    public boolean workHard() {
        checkStatus();
            int reduceNumb = 10;
            if (pepiness > 70) reduceNumb = 10;
        else {
            if (pepiness <= 40) { return false; }
            reduceNumb=20;
        }

            if (stamina > reduceNumb) {

                reducePepiness(2);
                reduceStamina(reduceNumb);

                Nature.getInstance().nextHour();
                StatisticsManager.getInstance().worked_hours++;
                return true;
            }
        return false;
    }


    /**
     * Hours 11 to 19 count as day and restore 7 each, night restores 12, and both are capped at
     * 100. It clears the stamina and pepiness flags so those warnings can show again, and tells
     * SicknessManager whether the sleep was by day.
     */
    public void restHour() {
        boolean isDay = false;
        if (Nature.getInstance().hour > 10 && Nature.getInstance().hour < 20)
            isDay = true;

        if (isDay) {
            increaseStamina(7);
            increasePepiness(7);
        } else {
            increaseStamina(12);
            increasePepiness(12);
        }
        Nature.getInstance().spendHour();

        staminaShown=false;
        pepinessShown=false;

        StatisticsManager.getInstance().sleep_hours++;
        SicknessManager.getInstance().sleep(isDay, this);

    }

    public void reduceHunger(int countInt)
    {

        if (hunger > countInt)
            hunger -= countInt;
        else hunger = 0;
    }

    /**
     * After the base class raises life, the heartbeat stops above 20 and otherwise plays with 4.
     */
    @Override
    public void increaseLife(int u) {
        super.increaseLife(u);
        if(life > 20) {
            SoundManager.getInstance().updateHearBeat(false, 0);
        }
        else SoundManager.getInstance().updateHearBeat(true,4);
    }

    /**
     * Posts to the UI thread and checks ctx again there, since the Activity may finish in between.
     * The default toast text is restyled only when a view with a child is returned.
     */
    public void showToast(String string)
    {
        if(ctx != null) {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ctx!=null&&!ctx.isFinishing()) {
                        Toast toast = Toast.makeText(ctx, string, Toast.LENGTH_SHORT);

                        if (toast != null) {
                            LinearLayout v = (LinearLayout) toast.getView();

                            if (v != null) {
                                TextView t = (TextView) v.getChildAt(0);

                                if (t != null) {
                                    t.setTextAppearance(ctx ,R.style.StyleFontText);
                                }
                            }
                        }
                        toast.show();
                    }
                }
            });
            }
        else
        {
            Log.d("TAG","No ctx");
        }
    }


    /**
     * Every call shows the damage toast, and life below 20 starts the heartbeat.
     */
    @Override
    public void reduceLife(int i) {
        Log.d("TAG","REDUCE LIFE");
        super.reduceLife(i);

        showToast(StaticApplication.getStaticResources().getString(R.string.status_damage));

        if(life < 20){
            SoundManager.getInstance().updateHearBeat(true, 4);
        }
    }

    /**
     * Current Activity, set by setContext. The dialogs, toasts, analytics and LifeFinisher's
     * finishLife call all use it.
     */
    Activity ctx;

    public void setContext(Activity context){

        ctx = context;
    }

    /**
     * Agree runs the callback, and disagree only closes the dialog. Without ctx nothing happens
     * and nothing is logged.
     */
    public void showCancelableDialog(String title, final StandartCallback callback) {
        if (ctx != null) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
            dialogBuilder.setMessage(title);

            dialogBuilder.setNegativeButton(StaticApplication.getStaticResources().getString(R.string.dialog_disagree), null);

            dialogBuilder.setPositiveButton(StaticApplication.getStaticResources().getString(R.string.dialog_agree), (dialog, which) -> {
                if (callback != null) callback.call();
            });


            AlertDialog dialog = dialogBuilder.create();

            DialogUtil.styleDialog(dialog);
            dialog.show();
        }

    }

    AlertDialog alertDialog;

    /**
     * Builds and shows on the calling thread, so Android requires that thread to be the UI thread.
     * The kept reference lets hideIndicatorDialog dismiss it.
     */
    public void showIndicatorDialog(){
        if (ctx!=null){
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx).setView(R.layout.indicator_reward_dialog).setCancelable(false);
            alertDialog = dialogBuilder.show();
        }
    }

    public void hideIndicatorDialog(){
        if (alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    ColorDrawable transBack = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Either staminaShown or pepinessShown blocks BORING, and DEATH is never blocked by a flag.
     * Nothing shows unless ctx is set and GlobalSettings allows dialogs.
     */
    public void showDialog(int which) {
        if (!dialogAllowed) return;

        if (which==COLD&&warmShown) return;
        else if (which==BORING&&staminaShown) return;
        else if (which==BORING&&pepinessShown) return;
        else if (which==HUNGRY&&hungerShown) return;
        else if (which==WEIGHT&&weightShown) return;

        if (ctx != null && GlobalSettings.getInstance().isShowDialogs()) {

            dialogAllowed = true;
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LayoutInflater inflater = ctx.getLayoutInflater();

                    View illnessView = inflater.inflate(R.layout.illness_dialog, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);

                    TextView tvName = (TextView) illnessView.findViewById(R.id.tvName);
                    ImageView ivSign = (ImageView) illnessView.findViewById(R.id.ivIcon);

                    if (which==DEATH)
                    {
                        tvName.setText(StaticApplication.getStaticResources().getString(R.string.status_dead));
                        ivSign.setImageResource(R.drawable.icon_death);
                    }
                    else if (which==HUNGRY)
                    {
                        tvName.setText(StaticApplication.getStaticResources().getString(R.string.status_hunger));
                        ivSign.setImageResource(R.drawable.icon_stomach_light);
                        hungerShown=true;
                        // The hungry and cold sickness effects fire only when this dialog is
                        // actually built, that is, with ctx set and dialogs enabled.
                        SicknessManager.getInstance().hungry(ourInstance);
                    }
                    else if (which==COLD)
                    {
                        tvName.setText(StaticApplication.getStaticResources().getString(R.string.status_cold));
                        ivSign.setImageResource(R.drawable.icon_cold_light);
                        warmShown=true;
                        SicknessManager.getInstance().cold(ourInstance);
                    }
                    else if (which==BORING)
                    {
                        tvName.setText(StaticApplication.getStaticResources().getString(R.string.status_bored));
                        ivSign.setImageResource(R.drawable.icon_sickness);
                        staminaShown=true;
                    }
                    else if (which==WEIGHT)
                    {
                        tvName.setText(StaticApplication.getStaticResources().getString(R.string.status_overweight));
                        ivSign.setImageResource(R.drawable.icon_sickness);
                        weightShown=true;
                    }

                    dialogBuilder.setView(illnessView);


                    final AlertDialog dialog = dialogBuilder.create();

                    // The death dialog cannot be closed. Other dialogs close on a tap on the text,
                    // on the icon or outside.
                    if (which==DEATH){
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);

                        tvName.setOnClickListener(null);

                        ivSign.setOnClickListener(null);
                    }
                    else {
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        tvName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        ivSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                    dialog.getWindow().setBackgroundDrawable(transBack);

                    dialog.show();

                    // LifeFinisher runs on its own thread, so its 5-second sleep does not block
                    // the UI thread.
                    if (which==DEATH)
                        {
                            Log.d("TAG","Наступила смерть");
                            Thread thread3 = new Thread(new LifeFinisher(ourInstance));
                            thread3.start();
                            }

                }
            });
        }
        else Log.d("TAG","NO CTX");
    }

    /**
     * Level 0 gives 0 and levels 1–2 give 1. Any other level, negative ones included, gives 2.
     */
    public int getLevelDiffliculty() {
        int difficulty = 0;
        switch (level){
            case 0:
                difficulty = 0;
                break;
            case 1:
            case 2:
                difficulty = 1;
                break;
            default:
                difficulty = 2;
                break;
        }
        return difficulty;
    }

    /**
     * Used heap divided by max heap, both in whole MiB. For example, 64 used of 256 gives 0.25.
     */
    public float getMemoryStatus(){
        Runtime runtime= Runtime.getRuntime();

        long used=(runtime.totalMemory()-runtime.freeMemory())/1048576L;
        long max=runtime.maxMemory()/1048576L;

        return (float)used/(float)max;
    }

    /**
     * Same comparison that checkWeight and checkStatus use.
     */
    public boolean isOverload(){
        return Inventory.getInstance().getWeight() > max_weight;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Opens StatisticsActivity with type "year"; showSeasonStats does the same with "season".
     */
    public void showYearStats() {
        if(ctx != null) {
            Intent intent = new Intent(ctx, StatisticsActivity.class);

            intent.putExtra("type", "year");

            ctx.startActivity(intent);
        }
    }

    public void showSeasonStats() {
        if(ctx != null) {
            Intent intent = new Intent(ctx, StatisticsActivity.class);

            intent.putExtra("type", "season");

            ctx.startActivity(intent);
        }
    }

}
