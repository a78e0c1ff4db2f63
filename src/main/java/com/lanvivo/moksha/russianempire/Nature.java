/*
 * Keeps one shared game clock and weather state and turns its ticks into calls on the other
 * managers. Callers advance it with nextMoment, nextHour or spendHourWithoutStatus; each hour step
 * bumps the hour and drifts the temperature. On rollover it cascades into the day, season and year
 * handlers, redrawing the weather and autosaving each day. Time runs four moments per hour, 24
 * hours per day, 7 days per season and 4 seasons per year. The same hour and season fields drive
 * the outdoor tint methods, which return a color or a per-channel ColorMatrix, and the indoor tint
 * by hour band.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.IncomeManager;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.util.Log;

import com.lanvivo.moksha.russianempire.AI.AIManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.GlobalEvents.EstateManager;
import com.lanvivo.moksha.russianempire.GlobalEvents.MigrationManager;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;

import java.util.Random;

public class Nature {
    /**
     * Current hour, 0..23 between calls; starts at 6, the same value reset restores.
     */
    public int hour = 6;
    /**
     * Season 0..3; reaching 4 starts the next year.
     */
    public int season = 0;
    /**
     * Day within the season, 0..6; reaching 7 starts the next season.
     */
    public int day = 0;
    public int year = 0;
    public int moment = 0; //1 - 15 minutes
    /**
     * Drawn in reset as 1200..1899; stays 0 until reset is first called.
     */
    public int add_year;
    public boolean rainy = false;
    /**
     * Redrawn each day by resetWeather and nudged by up to one degree per hour.
     */
    public int temperature = 25;

   private static final Nature ourInstance = new Nature();

    public static Nature getInstance() {
        return ourInstance;
    }

    /**
     * Instance field initializers, including rand below, run before this body, so resetWeather can
     * already use it; the first draw uses season 0.
     */
    private Nature() {

        resetWeather();
    }

    Random rand = new Random();
    /**
     * When true, nextDayEvent saves game data at each day rollover.
     */
    boolean autosaves = true;

 public void nextHour(){spendHour();}


    public void reset(){

        season = 0;
        hour = 6;
        day = 0;
        year = 0;
        moment = 0;
        // nextInt(700) yields 0..699, so add_year lands in 1200..1899; temperature and rainy keep
        // their current values.
        add_year = rand.nextInt(700) + 1200;
    }



    /**
     * Full hourly step: Status is updated before the clock moves and sickness after, so sickness
     * sees the new hour and any day rollover.
     */
    public void spendHour(){
        Status.getInstance().updateHour();
        spendHourWithoutStatus();
        SicknessManager.getInstance().updateHour();

    }

    /**
     * Advances one hour without the Status and sickness updates that spendHour wraps around it;
     * animal and income updates run before the hour is incremented.
     */
    public void spendHourWithoutStatus(){
        AnimalManager.getInstance().nextHour();
        IncomeManager.getInstance().updateHour();
        hour++;
        // Human positions are recalculated at four fixed hours; midnight is not among them because
        // the hour only wraps from 24 to 0 below.
        if (hour == 6||hour == 12||hour == 18||hour == 22) {
            AIManager.getInstance().updateHumanPositions(DataManager.getInstance().world, BuildingManager.getInstance());

        }

        // From 10:00 to 20:00 the temperature rises by 0 or 1 degree per hour, otherwise it falls
        // by 0 or 1; the daily redraw at midnight replaces the drift.
        if (hour > 9 && hour < 21) {
            temperature += rand.nextInt(2);
        }
        else{
            temperature -= rand.nextInt(2);
        }

        // Day rollover: weather is redrawn first, then loans, resources, daily events, status,
        // buildings, work, public storages and inventories are updated in that order.
        if (hour >= 24) {   //next day
            hour = 0;
            day += 1;
            resetWeather();
            LoanRentManager.getInstance().nextDay();
            DataManager.getInstance().world.updateResourcesDay();
            nextDayEvent();
            Status.getInstance().updateDay();
            BuildingManager.getInstance().updateDay();
            WorkManager.getInstance().nextDay();
            StoragesManager.getInstance().updatePublicStorages();
            SocialManager.getInstance().updateInventories();
        }
        // Only reached right after a day rollover, since day changes nowhere else here; seven days
        // make a season.
        if (day >= 7) {     //next season
            day = 0;
            season++;
            // The fourth season's end is left to the year block below, which runs the estate and
            // migration updates itself and shows year stats instead of season stats, so these
            // updates run once per rollover.
            if (season < 4){
                EstateManager.updateEstateSeason(); //estate
                MigrationManager.updateMigrationSeason();
                Status.getInstance().showSeasonStats();
            }
            DataManager.getInstance().world.updateResourcesWeek();

        }
        // Example: season 3, day 6, hour 23 becomes hour 0, day 7, then day 0, season 4, then
        // season 0 and year + 1, all within one call.
        if (season >= 4){ //season == 4
            season = 0;
            year++;
            nextYearEvent();
            EstateManager.updateEstateSeason(); //estate
            MigrationManager.updateMigrationSeason();
            Status.getInstance().showYearStats();
        }
        // Day 6 is the last day of each season; bells ring from 10:00 until 20:00 on it, and the
        // church map mode is switched on.
        if (hour == 10 && day == 6){
            SoundManager.getInstance().playBells();
            SoundManager.getInstance().setChurchDistance(DataManager.getInstance().mapManager.getNearestChurch());
            DataManager.getInstance().mapManager.modeChurch = true;

        }
        if (hour == 20 && day == 6){
            SoundManager.getInstance().stopBells();
        }

    }


    /**
     * Runs at midnight after the day counter has moved, so GlobalEventManager gets the new day,
     * which is 7 on a season's last midnight because the reset to 0 happens later.
     */
    private void nextDayEvent(){
        if (autosaves){
            DataManager.getInstance().save();
        }
        GlobalEventManager.getInstance().nextDay(day);
        AnimalManager.getInstance().nextDay();
        SicknessManager.getInstance().updateDay();
        StatisticsManager.getInstance().days++;
        SocialManager.getInstance().nextDay();
    }

    private void nextYearEvent() {
        AnimalManager.getInstance().nextYear();
        SocialManager.getInstance().nextYear();
    }

    /**
     * Sets the day's temperature by season and an even chance of rain; rand.nextInt(20) gives
     * 0..19.
     */
    private void resetWeather(){    //every day(on start)
        Log.d("TAG", "Reset weather " + String.valueOf(season));
        switch (season){
            case 0: temperature = -10 + rand.nextInt(20); break; //-10 + 0 ... -10 + 19
            case 1: temperature = 10 + rand.nextInt(20); break; //10 ... 29
            case 2: temperature = -10 + rand.nextInt(20); break;//-10 + 0 ... -10 + 19
            default: temperature = -10 - rand.nextInt(20); break; //-10 ... -29

        }
        rainy = rand.nextBoolean();
        Log.d("TAG", "t = " + String.valueOf(temperature));
    }


    /**
     * Four calls make one hour: moment runs 0..3 and the fourth call resets it and calls nextHour,
     * which goes through spendHour.
     */
    public void nextMoment() {
        moment += 1;
        if (moment >= 4) {
            moment = 0;
            nextHour();
        }
    }

    /**
     * isDay covers hours 7..17, isEvening 19..22 and isNight 23..5, so hours 6 and 18 fall in none
     * of them.
     */
    public boolean isDay() {
        return hour > 6 && hour < 18;
    }

    public boolean isEvening() {
        return hour > 18 && hour < 23;
    }

    public boolean isNight() {
        return hour >= 23 || hour < 6;
    }

    /**
     * Outdoor tint by season and distance from noon, with steps = |hour − 12|, at most 12 for
     * hours 0..23. Each step takes 25 from one channel until that would reach 0 or below, then
     * zeroes it and takes 30 from a second, while a third loses 15. Example, season 0 at hour 0: r
     * goes 153→3 in six steps, then g goes 255→75 over six more and b 204→24, giving (0,75,24).
     * Seasons 1 and 3 run the same loop and then swap channels; season 2 starts warmer and dims b
     * first.
     */
    public int getColor() {
        int r = 153;
        int g = 255;
        int b = 204;
        int steps = this.hour > 12 ? this.hour - 12 : 12 - this.hour;
        if(this.season == 0) {
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
        } else if(this.season == 1) {
            b = 205;
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
            // Swap r and b, so the channel dimmed first ends up as blue.
            int a = b;
            b    = r;
            r    = a;
        } else if(this.season == 2) {
            r = 255;
            g = 204;
            b = 152;
            for (int i = 0; i < steps; i++) {
                if(b - 25 > 0) {
                    b -= 25;
                } else if(r > 0) {
                    r -= 30;
                    b = 0;
                }
                if(g > 0) {
                    g -= 15;
                }
            }
        } else {
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
            // Swap g and b, turning the noon base (153,255,204) into (153,204,255).
            int a = b;
            b    = g;
            g    = a;
        }
        return Color.rgb(r, g, b);
    }

    /**
     * Same seasonal tint as getColor, then adjusted: when not morning, each darkness unit takes 3
     * from every channel that would stay above 0; in the morning darkness is ignored and each
     * channel gains 12 unless it would reach 255. Example, season 0 at noon with darkness 5:
     * (153,255,204) becomes (138,240,189).
     */
    public int getColor(int darkness, boolean morning) {
        int r = 153;
        int g = 255;
        int b = 204;
        int steps = this.hour > 12 ? this.hour - 12 : 12 - this.hour;
        if(this.season == 0) {
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
        } else if(this.season == 1) {
            b = 205;
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
            int a = b;
            b    = r;
            r    = a;
        } else if(this.season == 2) {
            r = 255;
            g = 204;
            b = 152;
            for (int i = 0; i < steps; i++) {
                if(b - 25 > 0) {
                    b -= 25;
                } else if(r > 0) {
                    r -= 30;
                    b = 0;
                }
                if(g > 0) {
                    g -= 15;
                }
            }
        } else {
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
            int a = b;
            b    = g;
            g    = a;
        }
        if (!morning) {
            for (int i = 0; i < darkness; i++) {
                if (r - 3 > 0) r -= 3;
                if (g - 3 > 0) g -= 3;
                if (b - 3 > 0) b -= 3;
            }
        }
        else{
            if (r + 12 < 255) r +=12;
            if (g + 12 < 255) g +=12;
            if (b + 12 < 255) b +=12;
        }
        return Color.rgb(r, g, b);
    }



    /**
     * Fixed tint, independent of time and season.
     */
    public int getColorMultiply() {
        return Color.rgb(200, 230, 200);
    }




    /**
     * Computes the same tint as getColor(darkness, morning) and turns it into a scaling matrix.
     */
    public ColorMatrix getColorMatrix(int darkness, boolean morning) {
        int r = 153;
        int g = 255;
        int b = 204;
        int steps = this.hour > 12 ? this.hour - 12 : 12 - this.hour;
        if(this.season == 0) {
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
        } else if(this.season == 1) {
            b = 205;
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
            int a = b;
            b    = r;
            r    = a;
        } else if(this.season == 2) {
            r = 255;
            g = 204;
            b = 152;
            for (int i = 0; i < steps; i++) {
                if(b - 25 > 0) {
                    b -= 25;
                } else if(r > 0) {
                    r -= 30;
                    b = 0;
                }
                if(g > 0) {
                    g -= 15;
                }
            }
        } else {
            for (int i = 0; i < steps; i++) {
                if(r - 25 > 0) {
                    r -= 25;
                } else if(g > 0) {
                    g -= 30;
                    r = 0;
                }
                if(b > 0) {
                    b -= 15;
                }
            }
            int a = b;
            b    = g;
            g    = a;
        }
        if (!morning) {
            for (int i = 0; i < darkness; i++) {
                if (r - 3 > 0) r -= 3;
                if (g - 3 > 0) g -= 3;
                if (b - 3 > 0) b -= 3;
            }
        }
        else{
            if (r + 12 < 255) r +=12;
            if (g + 12 < 255) g +=12;
            if (b + 12 < 255) b +=12;
        }
        // Each channel is scaled by value/255 with no offset and alpha kept at 1, so drawing
        // through the matrix multiplies pixels by the tint; a value of 255 leaves its channel
        // unchanged.
        float rM = (float)r/255, gM = (float)g/255, bM = (float)b/255;
        float[] matrix = {rM,0,0,0,0,
                          0,gM,0,0,0,
                          0,0,bM,0,0,
                          0,0,0,1f,0};
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        return colorMatrix;
    }



    /**
     * Indoor tint chosen by hour band: before 6, 6..11, 12..17 and 18..23.
     */
    public int getInterriorColor(){
        if (hour < 6)return  Color.rgb(0x66,0x66,0x0);
        if (hour < 12)return  Color.rgb(0xFF,0xFF,0xcc);
        if (hour < 18)return  Color.rgb(0xFF,0xb2,0x66);
        return  Color.rgb(0xCC,0xCC,0x0);
    }


    /**
     * Matrix form of getInterriorColor, using the same four colors and the same per-channel
     * scaling as getColorMatrix.
     */
    public ColorMatrix getInterriorColorMatrix(){
        int r = 204;
        int g = 255;
        int b = 102;
        if (hour < 6) {
            r = 102;
            g = 102;
            b = 0;
        }
        else if (hour < 12) {
            r = 255;
            g = 255;
            b = 204;
        }
        else if (hour < 18) {
            r = 255;
            g = 178;
            b = 102;
        }
        else {
            r = 204;
            g = 204;
            b = 0;
        }


        float rM = (float)r/255, gM = (float)g/255, bM = (float)b/255;
        float[] matrix = {rM,0,0,0,0,
                0,gM,0,0,0,
                0,0,bM,0,0,
                0,0,0,1f,0};
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        return colorMatrix;
    }





    public  int  getOutsideTemperature(){return temperature;}


    /**
     * Days elapsed since the start, with 28 days a year (4 seasons of 7); example: year 1, season
     * 2, day 3 gives 28 + 14 + 3 = 45.
     */
    public int getDayFromBegin(){
        return year*28 + season*7 + day;
    }
}
