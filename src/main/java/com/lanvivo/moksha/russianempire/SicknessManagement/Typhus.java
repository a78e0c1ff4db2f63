/*
 * A rare infection: each visit to a public place has a 1 in 5000 chance to activate it, and only
 * treat clears it. While active, it costs 1 life per day and 5 stamina per hour.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Typhus extends Sickness {

    BaseStatus status;

    public Typhus(BaseStatus status)
    {
        super(StaticApplication.getStaticResources().getString(R.string.sickness_typhus_name),"Typhus");
        this.status = status;
    }

    public void inPublicPlace()
    {
        // nextInt(5000) returns 0 to 4999, so matching exactly 5 is a 1-in-5000 chance per call.
        if(rand.nextInt(5000) == 5)
            isActive = true;
    }
    @Override
    public void treat() {
        isActive = false;
    }

    @Override
    public void updateDay() {
        if(isActive)
            hurt();
    }

    @Override
    public void updateHour() {
        if(isActive)
            status.reduceStamina(5);
    }

    @Override
    public void hurt() {
        status.reduceLife(1);
    }

    @Override
    public String getInfo() {
        return StaticApplication.getStaticResources().getString(R.string.sickness_typhus_description);
    }
}
