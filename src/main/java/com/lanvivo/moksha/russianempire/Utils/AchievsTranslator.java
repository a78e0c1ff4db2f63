/*
 * Turns achievement data into display strings from resources: a difficulty stage becomes a title,
 * and an achievement name becomes its label.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.R;

public class AchievsTranslator {
    public static String getAchievLevel(Activity a, int stage) {
        // Any stage other than 0 or 1, negative values included, gets the dif2 title.
        if (stage == 0) {
            return a.getString(R.string.bests_title_dif0);
        } else if (stage == 1) {
            return a.getString(R.string.bests_title_dif1);
        } else {
            return a.getString(R.string.bests_title_dif2);
        }
    }

    public static String getAchievName(Activity a, String name) {
        String id = "stat_" + name;
        // getIdentifier returns 0 when no string named stat_<name> exists, and getString(0) then
        // throws Resources.NotFoundException.
        int strId = a.getResources().getIdentifier(id, "string",  a.getPackageName());
        return a.getResources().getString(strId);
    }
}
