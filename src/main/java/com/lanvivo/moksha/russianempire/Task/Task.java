package com.lanvivo.moksha.russianempire.Task;

/**
 * One tutorial step: TaskManager advances when the player does the action of its type.
 */
public class Task {
    public enum Type {
        VisitPersonalHouse,
        GearHorse,
        VisitStation,
        BuyFeed,
        RestTavern,
        FeedAnimal,
        RaiseAnimal,
        VisitAdministration
    }

    public Type type;
    public String title;
    public String message;

    public Task(Type type, String title, String message) {
        this.type = type;
        this.title = title;
        this.message = message;
    }
}
