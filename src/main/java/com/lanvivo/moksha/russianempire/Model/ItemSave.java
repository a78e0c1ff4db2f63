/*
 * Plain holder of public fields for one save entry, with no behaviour of its own; callers fill and
 * read the fields directly.
 */
package com.lanvivo.moksha.russianempire.Model;

import com.lanvivo.moksha.russianempire.Social.Human;

public class ItemSave {
    public String filename;
    public String name;
    public String local;
    public Human.Position position;
    public int livedDays;
    public int capital;
}
