/*
 * Makes a snapshot of the game clock: currentTime copies the moment, hour, day, season and year
 * values from the Nature singleton into a new EmpireDate, so later clock ticks leave the snapshot
 * unchanged.
 */
package com.lanvivo.moksha.russianempire.NatureManagement;

import com.lanvivo.moksha.russianempire.Nature;

public class EmpireDate {
    public int moment = 0;
    public int hour = 0;
    public int day = 0;
    public int season = 0;
    public int year = 0;

    public static EmpireDate currentTime(){
        Nature nature = Nature.getInstance();
        EmpireDate empireDate = new EmpireDate();

        empireDate.moment = nature.moment;
        empireDate.hour = nature.hour;
        empireDate.day = nature.day;
        empireDate.season = nature.season;
        empireDate.year = nature.year;

        return empireDate;
    }
}
