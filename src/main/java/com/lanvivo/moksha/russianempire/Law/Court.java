/*
 * Holds a court date as day, season and year, all starting at zero.
 */
package com.lanvivo.moksha.russianempire.Law;

public class Court {

    int mDay = 0, mSeason = 0, mYear = 0;

}
