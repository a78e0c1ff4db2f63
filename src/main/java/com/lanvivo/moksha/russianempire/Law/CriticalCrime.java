/*
 * Crime subtype that LawManager answers with an arrest and a court.
 */
package com.lanvivo.moksha.russianempire.Law;

public class CriticalCrime extends Crime{

    public CriticalCrime(int param){
        super(param);
    }

}
