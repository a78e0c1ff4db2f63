/*
 * Base crime record whose weight LawManager compares against a random roll.
 */
package com.lanvivo.moksha.russianempire.Law;

public class Crime{

    public int weight = 0;

    public Crime(int resp){
        weight = resp;
    }

}
