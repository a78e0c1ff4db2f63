/*
 * Plain data holder for one entry of the best_days Firestore collection.
 */
package com.lanvivo.moksha.russianempire.FirebaseTools;

import java.util.Date;

public class BestDayItem {
    public int value;
    public String username;
    public Date date;
    public int level;
    public boolean isFree;
}
