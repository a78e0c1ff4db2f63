/*
 * Turns queued crimes into arrests and court sessions, and starts courts when the game clock
 * reaches their date. update drains mCrimes once per call. For each crime it picks by subtype
 * whether to add an Arest for the Status id and whether to add a Court. It then checks every Court
 * in mCourts against Nature's day, season and hour. Crimes must be in mCrimes before update runs
 * to be handled, and startCourt receives each court that is due.
 */
package com.lanvivo.moksha.russianempire.Law;

import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;
import java.util.Random;

public class LawManager {

    ArrayList<Crime> mCrimes = new ArrayList<>();
    ArrayList<Court> mCourts = new ArrayList<>();

    ArrayList<Arest> mArests = new ArrayList<>();

    LawManager(){
    }

    void startCourt(Court court){

    }

    void update(){
        //Get all detected crimes
        for(Crime crime : mCrimes){

            if(crime instanceof LightCrime){
                // nextInt(10) yields 0 to 9, so a weight of 3 passes on 0 to 3, four times in ten;
                // a weight of 9 or more always passes and a negative weight never does.
                if(new Random().nextInt(10)<=crime.weight){
                    mCourts.add(new Court());
                }
            }
            else if(crime instanceof SeriousCrime){
                if(new Random().nextInt(10)<=crime.weight){
                    // The arrest always targets the Status id, whatever crime raised it.
                    mArests.add(new Arest(Status.getInstance().id));
                }
                // A serious crime always gets a court, whether or not the arrest roll passed.
                mCourts.add(new Court());
            }
            else if(crime instanceof  CriticalCrime){
                mArests.add(new Arest(Status.getInstance().id));
                mCourts.add(new Court());
            }
        }
        // Clearing after the loop means each crime is turned into arrests or courts once; clearing
        // inside the for-each would break the iteration.
        mCrimes.clear();

        for(Court court : mCourts){
            // New courts keep their zero date fields, so they match only on day 0 of season 0; the
            // year is not compared and the hour must be past 12.
            if(court.mDay == Nature.getInstance().day &&
                    court.mSeason == Nature.getInstance().season &&
                    Nature.getInstance().hour>12){
                startCourt(court);
            }
        }
    }

}
