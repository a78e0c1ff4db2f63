/*
 * Link between two local ids with a distance. Either end may be the current local when it is read,
 * and ids come from the shared static count in creation order.
 */
package com.lanvivo.moksha.russianempire.Map;

public class Road {

    public int local1_id, local2_id;
    public int distance;

    public int id;
    public static int count = 0;

    public Road(int l1, int l2, int distance){
        this.local1_id = l1;
        this.local2_id = l2;
        this.distance = distance;
        id = count++;
    }

}
