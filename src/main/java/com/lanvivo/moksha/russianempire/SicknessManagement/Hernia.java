/*
 * Counts overloads per week and turns the sickness on after more than 30, or at once after a big
 * overload. While it is active, each overload costs 3 life and the carry limit is halved. Every
 * activation change goes through setActive so that max_weight stays in step. The cycle resets on
 * every eighth day and clears the sickness after a week with no overloads.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Hernia extends Sickness {

    BaseStatus status;
    public int overloads_at_week = 0;
    public int days = 0;
    public int overloads_count_to_activate = 30;

    public Hernia(BaseStatus status)
    {
        super(StaticApplication.getStaticResources().getString(R.string.sickness_hernia_name),"Hernia");
        this.status = status;
    }

    public void overload()
    {
        overloads_at_week++;
        // This check runs before the count test, so the overload that activates the sickness does
        // not itself hurt.
        if(isActive)
            hurt();
        if(overloads_at_week > overloads_count_to_activate)
        {
          setActive(true);
        }
    }

    public void bigOverload()
    {
        setActive(true);
    }

    @Override
    public void treat() {
        setActive(false);
        overloads_at_week = 0;
    }

    void setActive(boolean act)
    {
        isActive = act;

        if(isActive)
            status.max_weight = (float)status.const_max_weight / 2;
        else
            status.max_weight = status.const_max_weight;
    }
    @Override
    public void updateDay() {
        days++;
        if(overloads_at_week > overloads_count_to_activate) {
            setActive(true);
        }

        // The test is greater than 7, so the reset happens on the eighth daily call.
        if(days > 7)
        {
            if(overloads_at_week == 0)
                setActive(false);

            days = 0;
            overloads_at_week = 0;
        }
    }

    @Override
    public void updateHour() {

    }

    @Override
    public void hurt()
    {
        status.reduceLife(3);
    }

    @Override
    public String getInfo() {
        return StaticApplication.getStaticResources().getString(R.string.sickness_hernia_description);
    }
}
