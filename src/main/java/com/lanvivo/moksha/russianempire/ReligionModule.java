/*
 * Holds one shared list of church feast names, filled once in the private constructor with seven
 * entries. Each entry carries a short name, its genitive, a full name, the full name's genitive
 * and the adjective used in church names, in the order ReligionEvent's constructor takes them.
 */
package com.lanvivo.moksha.russianempire;

import java.util.ArrayList;

public class ReligionModule {
    private static final ReligionModule ourInstance = new ReligionModule();

    public static ReligionModule getInstance() {
        return ourInstance;
    }
    /**
     * Package-visible, so code in the same package reads it directly; indexes follow the order of
     * the additions below.
     */
    ArrayList<ReligionEvent> relEvents = new ArrayList<>();


    private ReligionModule() {
        relEvents.add(new ReligionEvent("Успение",
                "Успения",
                "Успение Пресвятой Богородицы",
                "Успения Пресвятой Богородицы",
                "Успенская"));
        relEvents.add(new ReligionEvent("Рождество",
                "Рождества",
                "Рождество Христово",
                "Рождества Христова",
                "Рождественская"));
        relEvents.add(new ReligionEvent("Введение",
                "Введения",
                "Введение Господне",
                "Введения Господня",
                "Введенская"));
        relEvents.add(new ReligionEvent("Покров",
                "Покрова",
                "Покров Пресвятой Богородицы",
                "Покрова Пресвятой Богородицы",
                "Покровская"));
        relEvents.add(new ReligionEvent("Троица",
                "Троицы",
                "Пресвятая Троица",
                "Пресвятой Троицы",
                "Троицкая"));
        relEvents.add(new ReligionEvent("Преображение",
                "Преображения",
                "Преображение Господне",
                "Преображения Господня",
                "Преображенская"));
        relEvents.add(new ReligionEvent("Вознесение",
                "Вознесения",
                "Вознесение Господне",
                "Вознесения Господня",
                "Вознесенская"));
    }
}
