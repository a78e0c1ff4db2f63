/*
 * Crime subtype that LawManager sends to court only on a random roll.
 */
package com.lanvivo.moksha.russianempire.Law;

public class LightCrime extends Crime{

    public LightCrime(int param){
        super(param);
    }

}
