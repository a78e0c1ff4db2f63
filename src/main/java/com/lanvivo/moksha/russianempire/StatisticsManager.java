/*
 * Holds the running statistics of the current life in one eagerly created singleton, whose public
 * counters other game code changes directly. toHashMap and fromHashMap turn the counters into a
 * flat string-to-integer map and back, spreading each visited set over numbered keys.
 * toHashMapTable gives one number per statistic for display and for achievement checks. deinit
 * resets everything for a new life.
 */
package com.lanvivo.moksha.russianempire;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class StatisticsManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same counters.
     */
    private static final StatisticsManager ourInstance = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return ourInstance;
    }

    private StatisticsManager() {
    }

    public int buyed_items = 0;
    public int selled_items = 0;
    public int eated_items = 0;
    public int used_corn = 0;
    public int spend_money = 0;
    public int earn_money = 0;
    public int worked_hours = 0;
    public int drinked_alco = 0;
    public int smoked_tobacco = 0;
    public int eat_meat = 0;
    public int buyed_estate = 0;
    public int selled_estate = 0;
    public int rent_estate = 0;
    /**
     * Sets of village ids; adding an id already present changes nothing, so their sizes count
     * distinct places, not visits.
     */
    public Set<Integer> visited_villages = new HashSet<>();
    public Set<Integer> visited_markets = new HashSet<>();
    public int max_money = 0;
    public int hunger_hours = 0;
    public int busy_hours = 0;
    public int cold_hours = 0;
    public int sleep_hours = 0;
    public int earn_resources = 0;
    public int moved_verst = 0;
    public int burned_woods = 0;
    public int days = 0;

    /**
     * Zeroes every counter for a new life.
     */
    public void deinit() {
        // Chained assignment sets each field to 0; the sets are emptied in place rather than
        // replaced, so references already handed out still point at the live sets.
        buyed_items = selled_items = eated_items = used_corn = spend_money = earn_money = 0;
        worked_hours = drinked_alco = smoked_tobacco = eat_meat = buyed_estate = selled_estate = rent_estate = 0;
        visited_villages.clear();
        visited_markets.clear();
        max_money = hunger_hours = busy_hours = cold_hours = sleep_hours = 0;
        earn_resources = moved_verst = burned_woods = days = 0;
    }

    /**
     * Keeps the highest money amount seen: with max_money at 50, a call with 30 leaves 50 and a
     * call with 80 sets it to 80.
     */
    public void checkMaxMoney(int money){
        if(money > max_money)
            max_money = money;
    }

    /**
     * Restores counters from a map in the toHashMap format; a missing key leaves that field at its
     * current value, so values from an earlier life survive unless deinit ran first.
     */
    public void fromHashMap(HashMap<String, Integer> _stats){
        if(_stats.containsKey("buyed_items")) buyed_items = _stats.get("buyed_items");
        if(_stats.containsKey("selled_items")) selled_items = _stats.get("selled_items");
        if(_stats.containsKey("eated_items")) eated_items = _stats.get("eated_items");
        if(_stats.containsKey("used_corn")) used_corn = _stats.get("used_corn");
        if(_stats.containsKey("spend_money")) spend_money = _stats.get("spend_money");
        if(_stats.containsKey("earn_money")) earn_money = _stats.get("earn_money");
        if(_stats.containsKey("worked_hours")) worked_hours = _stats.get("worked_hours");
        if(_stats.containsKey("drinked_alco")) drinked_alco = _stats.get("drinked_alco");
        if(_stats.containsKey("smoked_tobacco")) smoked_tobacco = _stats.get("smoked_tobacco");
        if(_stats.containsKey("eat_meat")) eat_meat = _stats.get("eat_meat");
        if(_stats.containsKey("buyed_estate")) buyed_estate = _stats.get("buyed_estate");
        if(_stats.containsKey("selled_estate")) selled_estate = _stats.get("selled_estate");
        if(_stats.containsKey("rent_estate")) rent_estate = _stats.get("rent_estate");

        // Reads visited_villages_0, _1 and so on until the first missing index, so a gap ends the
        // load and ids after it are dropped. The set is cleared first, so a map without such keys,
        // like the one from toHashMapTable, leaves it empty.
        int i = 0;
        visited_villages.clear();
        while (_stats.containsKey("visited_villages_" + String.valueOf(i))) {
            visited_villages.add(_stats.get("visited_villages_" + String.valueOf(i)));
            ++i;
        }
        i = 0;
        visited_markets.clear();
        while (_stats.containsKey("visited_markets_" + String.valueOf(i))) {
            visited_markets.add(_stats.get("visited_markets_" + String.valueOf(i)));
            ++i;
        }

        if(_stats.containsKey("max_money")) max_money = _stats.get("max_money");
        if(_stats.containsKey("hunger_hours")) hunger_hours = _stats.get("hunger_hours");
        if(_stats.containsKey("busy_hours")) busy_hours = _stats.get("busy_hours");
        if(_stats.containsKey("cold_hours")) cold_hours = _stats.get("cold_hours");
        if(_stats.containsKey("sleep_hours")) sleep_hours = _stats.get("sleep_hours");
        if(_stats.containsKey("earn_resources")) earn_resources = _stats.get("earn_resources");
        if(_stats.containsKey("moved_verst")) moved_verst = _stats.get("moved_verst");
        if(_stats.containsKey("burned_woods")) burned_woods = _stats.get("burned_woods");
        if(_stats.containsKey("days")) days = _stats.get("days");
    }

    public HashMap<String, Integer> toHashMap(){
        HashMap<String, Integer> _out = new HashMap<>();

        _out.put("buyed_items", buyed_items);
        _out.put("selled_items", selled_items);
        _out.put("eated_items", eated_items);
        _out.put("used_corn", used_corn);
        _out.put("spend_money", spend_money);
        _out.put("earn_money", earn_money);
        _out.put("worked_hours", worked_hours);
        _out.put("drinked_alco", drinked_alco);
        _out.put("smoked_tobacco", smoked_tobacco);
        _out.put("eat_meat", eat_meat);
        _out.put("buyed_estate", buyed_estate);
        _out.put("selled_estate", selled_estate);
        _out.put("rent_estate", rent_estate);

        // Numbers the set members from 0 in the set's iteration order, e.g. {7, 12} may become
        // visited_villages_0=7 and visited_villages_1=12; the indices are contiguous, which is
        // what the loop in fromHashMap needs.
        int i = 0;
        for(final int value: visited_villages)
            _out.put("visited_villages_" + String.valueOf(i++), value);
        i = 0;
        for(final int value: visited_markets)
            _out.put("visited_markets_" + String.valueOf(i++), value);
        _out.put("max_money", max_money);
        _out.put("hunger_hours", hunger_hours);
        _out.put("busy_hours", busy_hours);
        _out.put("cold_hours", cold_hours);
        _out.put("sleep_hours", sleep_hours);
        _out.put("earn_resources", earn_resources);
        _out.put("moved_verst", moved_verst);
        _out.put("burned_woods", burned_woods);
        _out.put("days", days);

        return _out;
    }

    /**
     * Same keys as toHashMap, except that each visited set becomes a single entry holding its
     * size; this is the map that the statistics list and the achievement checks receive.
     */
    public HashMap<String, Integer> toHashMapTable(){
        HashMap<String, Integer> _out = new HashMap<>();

        _out.put("buyed_items", buyed_items);
        _out.put("selled_items", selled_items);
        _out.put("eated_items", eated_items);
        _out.put("used_corn", used_corn);
        _out.put("spend_money", spend_money);
        _out.put("earn_money", earn_money);
        _out.put("worked_hours", worked_hours);
        _out.put("drinked_alco", drinked_alco);
        _out.put("smoked_tobacco", smoked_tobacco);
        _out.put("eat_meat", eat_meat);
        _out.put("buyed_estate", buyed_estate);
        _out.put("selled_estate", selled_estate);
        _out.put("rent_estate", rent_estate);
        _out.put("visited_villages", visited_villages.size());
        _out.put("visited_markets", visited_markets.size());
        _out.put("max_money", max_money);
        _out.put("hunger_hours", hunger_hours);
        _out.put("busy_hours", busy_hours);
        _out.put("cold_hours", cold_hours);
        _out.put("sleep_hours", sleep_hours);
        _out.put("earn_resources", earn_resources);
        _out.put("moved_verst", moved_verst);
        _out.put("burned_woods", burned_woods);
        _out.put("days", days);

        return _out;
    }

    /**
     * Records a market by its village's global id; ids already present are ignored by the set.
     */
    public void visitMarkets(int selectedVillageGlobal) {
        this.visited_markets.add(selectedVillageGlobal);
    }

    public void visitVillage(int selectedVillageGlobal) {
        this.visited_villages.add(selectedVillageGlobal);
    }

    /**
     * Three statistic scopes with fixed integer codes 0, 1 and 2, read back through toInt.
     */
    public enum StatType {
        Period(0),
        Game(1),
        Global(2);

        final private int value;
        StatType(int _value) { value = _value; }
        public int toInt() { return value; }
    }
}
