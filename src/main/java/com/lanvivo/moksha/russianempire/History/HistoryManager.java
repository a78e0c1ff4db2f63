/*
 * Records a running log of player actions as one growing string of codes held in static state.
 * Each recorder method calls add with its own two-letter code and a dash, so the log keeps the
 * order of the calls; for example visitVillage then enterTavern gives "VV-ET-". All members are
 * package-private statics, so only code in this package writes to it, and nothing here clears or
 * trims the log.
 */
package com.lanvivo.moksha.russianempire.History;

public class HistoryManager {

    /**
     * Shared by every caller in the process; it starts empty and only grows.
     */
    static String mHistory = "";

    /**
     * Appends data at the end; concat builds a new String each time, so the field is reassigned
     * rather than changed in place.
     */
    static void add(String data){

        mHistory = mHistory.concat(data);
    }


    /**
     * Every recorder from here on appends a different code, so a log split on "-" maps each entry
     * back to one method.
     */
    static void visitPogost(){
        add("VP-");
    }

    static void visitVillage(){
        add("VV-");
    }

    static void visitSelo(){
        add("VS-");
    }

    static void visitForest(){
        add("VT-");
    }

    static void moveVillage(){
        add("MV-");
    }

    static void moveForest(){
        add("MF-");
    }

    static void enterTavern(){
        add("ET-");
    }

    static void enterHouse(){
        add("EH-");
    }

    static void enterAdministration(){
        add("EA-");
    }

    static void visitHutor(){
        add("VH-");
    }

    static void visitSelco(){
        add("VC-");
    }

    static void enterOwnerHouse(){
        add("EO-");
    }

    static void enterEmpty(){
        add("EE-");
    }

    static void work(){
        add("WO-");
    }

    static void visitField(){
        add("VF-");
    }


    static void buyFood(){
        add("BF-");
    }

    static void useAlco(){
        add("UA-");
    }

    static void useFood(){
        add("UF-");
    }

    static void buyAlco(){
        add("BA-");
    }

    static void buyAnimal(){
        add("BL-");
    }

    static void feedHorse(){
        add("FH-");
    }

    static void feedCow(){
        add("FC-");
    }

    static void feedPig(){
        add("FP-");
    }

    static void feedSheap(){
        add("FS-");
    }

    static void feedChicken(){
        add("FK-");
    }

    static void killAnimal(){
        add("KA-");
    }

    static void raiseCow(){
        add("RC-");
    }

    static void raiseChicken(){
        add("RK-");
    }

    static void raiseSheap(){
        add("RS-");
    }

    static void restHome(){
        add("RH-");
    }

    static void restTavern(){
        add("RT-");
    }

    static void restStation(){
        add("RN-");
    }

    static void restChurch(){
        add("RU-");
    }

    static void buildHouse(){
        add("CH-");
    }

    static void buildTavern(){
        add("CT-");
    }

    static void buildMill(){
        add("CM-");
    }

    static void buyWear(){
        add("BW-");
    }
    static void startGame(){
        add("ST-");
    }

}
