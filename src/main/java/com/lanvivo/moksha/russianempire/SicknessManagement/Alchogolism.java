/*
 * Counts bottles per week and per day, and turns the sickness on once the weekly count passes a
 * random threshold. While it is active, any day without a drink costs life. The seven-day cycle
 * resets the counts and clears the sickness after a dry week.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Alchogolism extends Sickness {

    public int day_timer = 0;
    public int bottles_at_week = 0;
    public int bottles_day_timer = 0;

    /**
     * Starts at 7, so the eighth bottle of the first week activates the sickness.
     */
    public int bottles_count_to_activate = 7;

    BaseStatus status;

    /**
     * Leaves name and status unset, so hurt does nothing for an instance built this way.
     */
    public Alchogolism()
    {

    }

    public Alchogolism(BaseStatus status)
    {
        super(StaticApplication.getStaticResources().getString(R.string.sickness_alchogolism_name),"Alchogolism");
        this.status = status;

    }

    @Override
    public void treat() {

        isActive = false;
        bottles_at_week = 0;
        bottles_day_timer = 0;
        // Rerolls the threshold into the range 6 to 8.
        bottles_count_to_activate = rand.nextInt(3) + 6;

    }

    public void drinkAlcohol()
    {
        bottles_at_week++;
        bottles_day_timer++;
        if(bottles_at_week > bottles_count_to_activate)
            isActive = true;

    }

    @Override
    public void updateDay() {

        day_timer++;

        if(bottles_at_week > bottles_count_to_activate) {
            isActive = true;

        }

        if(day_timer >= 7)
        {
            if(bottles_at_week == 0)
                isActive = false;

            day_timer = 0;
            bottles_at_week = 0;
            // The new weekly threshold falls in the range 3 to 8.
            bottles_count_to_activate = rand.nextInt(6) + 3;
        }

        // Withdrawal: if the sickness is active and no bottle was drunk since the last tick, the
        // character loses 5 life. The daily counter is cleared right after this check.
        if(isActive && bottles_day_timer < 1)
        {
            hurt();
        }

        bottles_day_timer = 0;
    }

    @Override
    public void updateHour() {

    }

    @Override
    public void hurt() {
        if(status !=null)
            status.reduceLife(5);
    }

    @Override
    public String getInfo() {
        return StaticApplication.getStaticResources().getString(R.string.sickness_alchogolism_description);
    }
}
