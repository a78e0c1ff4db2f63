/*
 * Crime subtype always sent to court, with a chance of arrest.
 */
package com.lanvivo.moksha.russianempire.Law;

public class SeriousCrime extends Crime{

    public SeriousCrime(int param){
        super(param);
    }

}
