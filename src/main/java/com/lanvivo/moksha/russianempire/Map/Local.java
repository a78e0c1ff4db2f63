/*
 * Named map settlement with a type, weight, political rank and links to administrative and
 * religious centre ids. Each constructor call takes the next id from the static count, so ids
 * follow creation order from 0.
 */
package com.lanvivo.moksha.russianempire.Map;

public class Local {

    public String name;

    public LocalType type = LocalType.Delevnya;
    public int weight = 0;
    public PoliticsType politics = PoliticsType.Normal;

    /**
     * Both centre ids start at -1 until set.
     */
    public int adm_center_id = -1;
    public int religious_center_id = -1;

    public int size;

    public int id;
    public static int count = 0;

    public Local(String name){
        this.name = name;
        // count is shared by every Local, so ids stay unique only while all locals come from this
        // constructor.
        id = count++;
    }

}
