/*
 * Counts cold exposures per week; past a random threshold of 5 to 7 the sickness turns on, and
 * every further exposure costs 1 life. It switches off after a random number of hours in which
 * tempBelowZero was not called. The weekly count clears every seven days.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.Random;

public class Coldness extends Sickness {

    /**
     * This is its own generator, and it shadows the one inherited from Sickness.
     */
    Random rand = new Random();
    public int days_count = 0;
    public int colds_per_week = 0;
    public int colds_to_activate = 7;
    public int hours_to_deactivate = 2;
    public int hours_without_temp = 0;

    BaseStatus status;

    public Coldness()
    {

    }

    public Coldness(BaseStatus status)
    {
        super(StaticApplication.getStaticResources().getString(R.string.sickness_coldness_name),"Coldness");
        this.status = status;
        colds_to_activate = rand.nextInt(3) + 5;
    }
    public void cold()
    {
        colds_per_week++;
        if(colds_per_week > colds_to_activate) {
            isActive = true;
            // Each exposure past the threshold sets the recovery window to 12 to 47 hours.
            hours_to_deactivate =  rand.nextInt(36) + 12;
        }
        if(isActive)
            hurt();
    }

    public void tempBelowZero()
    {
        // Restarts the recovery hour count, so the sickness cannot expire while this keeps being
        // called.
        hours_without_temp = 0;
    }

    @Override
    public void treat()
    {
        isActive = false;
        colds_per_week = 0;
    }

    @Override
    public void updateDay()
    {
       days_count++;
       if(days_count >= 7)
       {
           days_count = 0;
           colds_per_week = 0;
       }
    }

    @Override
    public void updateHour()
    {
        hours_without_temp++;
        // The default window of 2 hours applies until the first activation.
        if(hours_without_temp > hours_to_deactivate)
        {
            isActive = false;
            colds_to_activate = rand.nextInt(3) + 5;
        }
    }

    @Override
    public void hurt()
    {
        status.reduceLife(1);
    }

    @Override
    public String getInfo() {
        return StaticApplication.getStaticResources().getString(R.string.sickness_coldness_description);
    }
}
