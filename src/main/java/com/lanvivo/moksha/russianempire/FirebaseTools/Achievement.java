/*
 * Plain data holder for one record entry read from or sent to Firestore.
 */
package com.lanvivo.moksha.russianempire.FirebaseTools;

import java.util.Date;

public class Achievement {
    public Date date;
    public String username;
    public int value;
    public int level;

    public boolean isFree;
}
