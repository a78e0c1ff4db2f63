/*
 * A horse that can be ridden, put to work and fitted with gear. Hourly and daily ticks change its
 * hunger, life, stamina, weight and resource progress, and these values in turn set its work
 * power, its sale price and the meat it yields when killed. Mount state is mirrored into the
 * Status singleton so the player's mount fields always agree with the horse.
 */
package com.lanvivo.moksha.russianempire;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Hay;
import com.lanvivo.moksha.russianempire.InventoryManagement.Instrument;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class Horse  extends Animal
{
    public int stamina = 100;
    public int speed = 1;
    public int power = 1;
    public boolean fastMode = false;

    public Horse()
    {
        super(StaticApplication.getStaticResources().getString(R.string.animal_horse_name),
                R.drawable.horse_ic, "Horse");
    }

    /**
     * Starting weight comes from age: under 1 gives 50, under 2 gives 150, and older gives 300.
     */
    public Horse(int price, int age, int speed, int power)
    {
        super(price, StaticApplication.getStaticResources().getString(R.string.animal_horse_name), R.drawable.horse_ic, age, "Horse");
        if(this.age < 1)
            this.weight = 50;
        else if(this.age < 2)
            this.weight = 150;
        else this.weight = 300;
        this.speed = speed;
        this.power = power;
    }

    public boolean canWork()
    {
        // Working needs life above 30, stamina above 10 and hunger above 10; getPower uses the
        // same test and returns 0 when it fails.
        return (life > 30) && (stamina > 10) && (hunger > 10);
    }

    public int getPower()
    {
        if((life > 30) && (stamina > 10) && (hunger > 10))
            return power;
        else return 0;
    }

    public int getSpeed()
    {
        // Speed counts only in fast mode; otherwise it is 1.
        if(fastMode)
            return speed;
        else return 1;
    }

    public void work()
    {
        stamina -= 10;
    }

    public void ride()
    {
        // A fast ride costs 5 stamina and 3 hunger, and a normal ride costs 1 stamina. These
        // values are not clamped here.
        if(fastMode) {
            stamina -= 5;
            hunger -= 3;
        } else stamina -= 1;
    }

    @Override
    public void nextHour()
    {
        // Resource progress rises by 10 each hour while hunger is above 50. Starting from 0 it
        // passes 100 after 11 such hours; resourcesReady then rises, up to 2, and progress resets
        // to 0.
        if(hunger > 50)
        {
            resourceProgress+=10;
        }
        if(resourceProgress > 100 && resourcesReady < 2)
            resourcesReady++;
        if(resourceProgress > 100)
            resourceProgress = 0;
        // Hunger drops by 3 per hour and stops at 0. Only at 0 does the horse lose 3 life and 1
        // weight each hour.
        if(hunger >= 3)
            hunger-=3;
        else hunger = 0;
        if(hunger <= 0)
        {
            if(life >= 3)
                life-=3;
            else life = 0;
            if(weight > 0)
                weight-=1;
        }

        // In a barn stamina recovers 10 per hour, capped at 100.
        if(geo.geoType == GeoType.Barn) {
            if(stamina <= 90)
                stamina += 10;
            else stamina = 100;
        }
    }

    @Override
    public void nextDay()
    {
        // Daily growth needs hunger and life above 50 and weight under 1000. Horses under 1 gain
        // 10, those under 3 gain 20, and older ones gain 5.
        if(hunger > 50 && life > 50 && weight < 1000)
        {
           if(age < 1) {
               weight += 10;
           } else if(age < 3)
           {
               weight += 20;
           } else
           {
               weight += 5;
           }
        }
        if(hunger >= 50 && life < 100)
            life++;
    }

    @Override
    public void eat(Item item)
    {
        // Corn restores 50 hunger and 10 stamina, and hay restores 20 hunger; both are capped at
        // 100. Other item classes have no effect.
        if(item.getClass() == Corn.class)
        {
            if(hunger <= 50)
                hunger += 50;
            else hunger = 100;
            if(stamina <= 90)
                stamina += 10;
            else stamina = 100;

            StatisticsManager.getInstance().used_corn++;
        }
        if(item.getClass() == Hay.class)
        {
            if(hunger <= 80)
                hunger += 20;
            else hunger = 100;

            StatisticsManager.getInstance().used_corn++;
        }
    }

    @Override
    public int getPrice()
    {
        // Weight counts only in whole 50-unit steps. For weight 300, speed 2, power 3 the base is
        // 6×30+400+600 = 1180; life 60 scales it to 944, and age 6 scales it to 849, since each *=
        // truncates back to int.
        int _price = weight/50 * 30 + speed * 200 + power  * 200;
        if(life < 10)
            _price *= 0.05f;
        else if(life < 50)
            _price *= 0.5f;
        else if(life < 80)
            _price *= 0.8f;
        if(age < 1 || age > 5)
            _price *= 0.9f;
        return _price;
    }

    @Override
    public void kill(Inventory inventory)
    {
        // One meat item per full 100 weight, so weight 250 yields 2.
        int meat = weight / 100;
        for(int i = 0; i < meat; i++)
        {
            inventory.addItem(new Meat());
        }
        life = 0;
    }

    public void changeMount()
    {
        // Mounting needs gear that is not an Instrument. Each toggle updates the horse's own flag
        // together with the Status mount flag and mountedAnim.
        if(gear == null)
            return;
        if(gear instanceof Instrument)
            return;
        if(mounted) {
            mounted = false;
            Status.getInstance().mount = false;
            Status.getInstance().mountedAnim = null;
        } else {
            mounted = true;
            Status.getInstance().mount = true;
            Status.getInstance().mountedAnim = this;
        }
    }

    public void forceDismount()
    {
        mounted = false;
        Status.getInstance().mount = false;
        Status.getInstance().mountedAnim = null;
    }

    public boolean mounted = false;

    boolean isMountedInstrument() { return  (gear != null) && (gear instanceof Instrument); }

    /**
     * Refuses when gear is already fitted or when life is below 20; it returns true only when the
     * gear is attached.
     */
    public boolean gearUp(Gear g)
    {
        if(gear != null)
            return  false;
        if(this.life < 20)
            return false;
        this.gear = g;
        return true;
    }

    public void gearDown()
    {
        if(gear != null)
            gear = null;
    }

    public Gear gear = null;
}
