package com.lanvivo.moksha.russianempire;

/**
 * Name forms of one church feast. Fields are set only in the constructor and never changed in this
 * class.
 */
class ReligionEvent {
    //Short name and its genitive form
                    String shortName;
                    String shortNameLabel;
    //Full name and its genitive form
                            String longName;
                            String longNameLabel;
    //adjective form used for naming churches
                            String before;



    ReligionEvent(String shortName,String shortNameLabel, String longName, String longNameLabel, String before){
        this.shortName = shortName;
        this.shortNameLabel = shortNameLabel;
        this.longName = longName;
        this.longNameLabel = longNameLabel;
        this.before= before;
    }
}
