/*
 * Counts hunger events per week. Once they exceed a random threshold of 5 to 8, the sickness turns
 * on and half of all meals hurt. It turns off after enough hours pass without hunger. updateDay
 * only clears the weekly count every seven days; recovery is driven by updateHour.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class BloodyDiarhea extends Sickness {
    BaseStatus status;
    public int hungry_count_at_week = 0;
    public int days = 0;
    public int hungry_count_to_activate = 7;
    public int hours_to_deactivate = 24;
    public int hours_without_hunger = 0;

    public BloodyDiarhea()
    {

    }

    public BloodyDiarhea(BaseStatus status)
    {
        super(StaticApplication.getStaticResources().getString(R.string.sickness_bloody_diarhea_name),"BloodyDiarhea");
        this.status = status;
        hungry_count_to_activate = rand.nextInt(4) + 5;
    }

    @Override
    public void treat() {
        isActive = false;
        hungry_count_at_week = 0;
    }

    public void eat()
    {
        // While the sickness is active, each meal has a 50% chance to cost 2 life.
        if(isActive && rand.nextBoolean())
        {
            hurt();
        }
    }
    public void hungry()
    {
        hungry_count_at_week++;
        if(hungry_count_at_week > hungry_count_to_activate) {
            isActive = true;
            // Every hunger event past the threshold rerolls the recovery window to 24 to 47 hours,
            // and the line below restarts the hour count.
            hours_to_deactivate = rand.nextInt(24) + 24;
        }
        hours_without_hunger = 0;
    }

    @Override
    public void updateDay() {
        days++;
        if(days >= 7)
        {
            days = 0;
            hungry_count_at_week = 0;
        }
    }

    @Override
    public void updateHour()
    {
        hours_without_hunger++;
        // Once the window has passed, this block runs on every later hour until hunger returns,
        // and it rerolls the threshold each time.
        if(hours_without_hunger > hours_to_deactivate)
        {
            isActive = false;
            hungry_count_to_activate = rand.nextInt(4) + 5;
        }
    }

    @Override
    public void hurt()
    {
        status.reduceLife(2);
    }

    @Override
    public String getInfo() {
        return StaticApplication.getStaticResources().getString(R.string.sickness_bloody_diarhea_description);
    }
}
