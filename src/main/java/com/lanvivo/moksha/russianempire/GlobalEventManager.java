/*
 * Keeps a process-wide list of scheduled events and applies their effects day by day.
 * generateEvents adds a Trade event on day 6 for every local that has a church, then runs nextDay
 * for the current Nature day. nextDay asks MarketManager to build a market for each Trade event
 * scheduled on the given day. getLocalEvent looks up what is happening at a local today.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class GlobalEventManager {

    private static final GlobalEventManager ourInstance = new GlobalEventManager();

    public static GlobalEventManager getInstance() {
        return ourInstance;
    }
    /**
     * Events accumulate, because each generateEvents call appends; calling it twice schedules
     * every market twice.
     */
    ArrayList<Event> events;
    private GlobalEventManager() {
        events = new ArrayList<>();
    }

    public class Event{
        public Event(String name,int local, int day, EventType type) {
            this.name = name;
            this.day = day;
            this.type = type;
            this.local_id = local;
        }
        public String name;
        public int day;
        public int local_id;
        public EventType type;
    }

    public enum EventType{
        Trade,
        Other
    };

    public void generateEvents(ArrayList<Local> locals) {
        for (Local loc: locals) {
            Building church = BuildingManager.getInstance().getLocalBuilding(loc.id, BuildingType.Church);
            if (church!=null) {
                events.add(new Event(StaticApplication.getStaticResources().getString(R.string.global_event_market), loc.id, 6, EventType.Trade));
            }
        }

        // Running the current day at once means a market is generated immediately if generation
        // happens on day 6.
        nextDay(Nature.getInstance().day);
    }

    public Event getLocalEvent(int localId) {
        int day = Nature.getInstance().day;
        for (Event event : events) {
            // Returns the first match, so if one local has several events on the same day, only
            // the earliest added is seen.
            if(event.local_id == localId && event.day == day)
                return event;
        }
        return null;
    }

    public void nextDay(int day) {
        for (Event event: events) {
            if(event.type == EventType.Trade) {
                if(day == event.day) {
                    MarketManager.getInstance().generateMarket(event.local_id);
                }
            }
        }
    }

}
