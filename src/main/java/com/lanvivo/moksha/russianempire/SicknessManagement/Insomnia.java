/*
 * Activates in two ways: too many hours of day sleep in a week, or too many consecutive nights
 * without sleep, each checked against a random threshold. It switches off a few days later.
 * sleepAtNight only sets a flag that updateDay consumes, so it must be called before the daily
 * tick to count. hurt and updateHour do nothing.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Insomnia extends Sickness {

    BaseStatus status;

    public int nights_without_sleep = 0;
    public int nights_without_sleep_to_activate = 2;
    /**
     * The constructor rerolls this to 20 to 39 and sets the nights threshold to 2 or 3.
     */
    public int hours_days_sleep_to_activate = 20;
    public int hours_day_sleep_at_week = 0;
    public boolean slept_at_night = false;
    public int days_to_deactivate = 3;
    public int days = 0;

    public Insomnia(BaseStatus status)
    {
        super(StaticApplication.getStaticResources().getString(R.string.sickness_insomnia_name),"Insomnia");
        this.status = status;
        hours_days_sleep_to_activate = rand.nextInt(20) + 20;
        nights_without_sleep_to_activate = rand.nextInt(2) + 2;
    }
    public void sleepAtDay()
    {
        hours_day_sleep_at_week++;
        if(hours_day_sleep_at_week > hours_days_sleep_to_activate) {
            isActive = true;
            // days also serves as the weekly counter, so activation restarts the week as well.
            days = 0;
            days_to_deactivate = rand.nextInt(2) + 2;
        }
    }
    public void sleepAtNight()
    {
        slept_at_night = true;
    }

    @Override
    public void treat() {
        isActive = false;
        hours_day_sleep_at_week = 0;
        nights_without_sleep = 0;
        nights_without_sleep_to_activate = rand.nextInt(2) + 2;
        hours_days_sleep_to_activate = rand.nextInt(20) + 20;
    }

    @Override
    public void updateDay() {

        // This is a consecutive count: one night of sleep resets it to zero.
        if(!slept_at_night)
            nights_without_sleep++;
        else
            nights_without_sleep = 0;
        slept_at_night = false;

        // While the streak stays above the threshold, this fires every day and resets days. The
        // sickness therefore cannot expire until the character sleeps at night.
        if(nights_without_sleep > nights_without_sleep_to_activate) {
            isActive = true;
            days = 0;
            days_to_deactivate = rand.nextInt(2) + 2;
        }
        days++;
        // Example: with days_to_deactivate at 2, days reads 1, then 2, then 3 on the third tick,
        // and the sickness turns off.
        if(isActive && days > days_to_deactivate) {
            isActive = false;
            hours_days_sleep_to_activate = rand.nextInt(20) + 20;
            nights_without_sleep_to_activate = rand.nextInt(2) + 2;
        }
        if(days >= 7)
        {
            hours_day_sleep_at_week = 0;
            hours_days_sleep_to_activate = rand.nextInt(20) + 20;
            days = 0;
        }

    }

    @Override
    public void updateHour() {

    }

    @Override
    public void hurt() {

    }

    @Override
    public String getInfo() {
        return StaticApplication.getStaticResources().getString(R.string.sickness_insomnia_description);
    }
}
