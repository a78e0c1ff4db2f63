/*
 * Base class for every sickness. It holds an on/off flag, a display name and a class-name string.
 * Subclasses supply the daily and hourly ticks, treatment, damage and description text.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import java.util.Random;

public abstract class Sickness {

    /**
     * A per-instance generator that subclasses use for their random thresholds and chances.
     */
    Random rand = new Random();
    public boolean isActive = false;
    public String name;
    public String className;

    public Sickness()
    {

    }
    public Sickness(String name, String className)
    {
        this.name = name;
        this.className = className;
    }


    public abstract void updateDay();
    public abstract void updateHour();
    public abstract void treat();
    public abstract void hurt();

    public abstract String getInfo();

}
