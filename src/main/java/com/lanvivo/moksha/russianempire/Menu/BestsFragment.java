/*
 * Fills one ListView with one of three leaderboards chosen by the fragment arguments: the player's
 * own stats from GlobalStats, a ranking of best days, or the top holder of each record.
 * onCreateView reads the arguments and passes them to update. update clears the shared row list
 * and sets a new SimpleAdapter over it. The personal view is built at once. The other two
 * subscribe to FirestoreManager LiveData tied to the view lifecycle, so update must run after the
 * view exists, and each new emission redraws the list.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.lanvivo.moksha.russianempire.DataManagement.GlobalStats;
import com.lanvivo.moksha.russianempire.FirebaseTools.Achievement;
import com.lanvivo.moksha.russianempire.FirebaseTools.BestDayItem;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirestoreManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.AchievsTranslator;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BestsFragment extends Fragment {

    ListView lvBests;
    FirestoreManager fm=FirestoreManager.getInstance();
    /**
     * Row maps shared by every mode. Each rebuild clears the list first, so rows from an earlier
     * mode or emission never linger. The keys Name, Value and (for records) Username match the
     * adapter's from arrays.
     */
    ArrayList<Map<String, Object>> list=new ArrayList<Map<String, Object>>();;
    SimpleAdapter adapter;
    GlobalStats global;
    boolean checkLevel=false;  // Flag for checking level

    public BestsFragment() {
        super();

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view=inflater.inflate(R.layout.fragment_bests, container, false);

        // берем список опций и запихиваем в его простой адаптер с простым лэйаутом
        lvBests=view.findViewById(R.id.lvBests);

        // Missing boolean keys read as false and a missing level as 0. With both isPersonal and
        // isBestDay false, the records mode is shown.
        update(getArguments().getBoolean("common"), getArguments().getBoolean("isPersonal"),
                getArguments().getBoolean("isBestDay"), getArguments().getInt("level"), getArguments().getBoolean("isFree"));

        return view;
    }

    /**
     * When common is true, every entry passes regardless of difficulty; otherwise only entries
     * whose isFree equals the argument are kept. level matters only while checkLevel is set.
     */
    public void update(boolean common, boolean isPersonal, final boolean isBestDay, final int level, final boolean isFree){
        if(isPersonal){  // Personal stats logic
            list.clear();

            global=new GlobalStats(getActivity());
            HashMap resmap;
            if(checkLevel) resmap=global.loadStats(level);
            else resmap=global.loadStats();
            // Rows follow the returned map's key iteration order; no sort is applied in personal
            // mode.
            Set keys=resmap.keySet();

            for (Object key : keys) {
                Map<String, Object> m = new HashMap<String, Object>();
                // The raw stat key is turned into a display name, while the value is shown as
                // stored.
                m.put("Name", AchievsTranslator.getAchievName(getActivity(), (String)key));
                m.put("Value", resmap.get(key));

                list.add(m);
            }



            //Вот теперь запихиваем это говно в листвью

            String[] adr = {"Name", "Value"}; // массив имен атрибутов, из которых будут читаться данные

            // массив ID View-компонентов, в которые будут вставлять данные
            int[] to = { R.id.tvSkillName, R.id.tvSkillValue};

            adapter = new SimpleAdapter(getActivity(), list, R.layout.skill, adr, to);

            lvBests.setAdapter(adapter);
        }else if(isBestDay){            //BestDays logic
            // The callback runs on every emission while the fragment's view lifecycle is active, and
            // each run rebuilds the list from scratch.
            fm.getBestDaysList().removeObservers(getViewLifecycleOwner());
            // The removeObservers call above drops observers from earlier update calls, so
            // callbacks do not stack, each clearing and refilling the same list.
            fm.getBestDaysList().observe(getViewLifecycleOwner(), new Observer<List<BestDayItem>>() {
                @Override
                public void onChanged(List<BestDayItem> bestDays) {
                    list.clear();
                    //Sort bestDays by value, descending
                    bestDays.sort(new Comparator<BestDayItem>() {
                        @Override
                        public int compare(BestDayItem lhs, BestDayItem rhs) {
                            // Returning 1 when lhs is smaller puts larger values first, so values
                            // 5, 9, 7 sort to 9, 7, 5. The emitted list itself is reordered in
                            // place.
                            if (lhs.value == rhs.value) return 0;
                            return lhs.value < rhs.value ? 1 : -1;
                        }
                    });
                    // Filtering happens after sorting, so the rows that survive stay in descending
                    // order.
                    for (BestDayItem bestDay : bestDays
                         ) {
                        //if user select check level
                        if (checkLevel) {
                            //filter bad levels
                            if (level != bestDay.level) continue;
                        }

                        //Common
                        if (common){
                            Map<String, Object> m = new HashMap<String, Object>();
                            m.put("Name", bestDay.username);
                            m.put("Value", bestDay.value);
                            list.add(m);
                            continue;
                        }

                        //Difficulty
                        if (isFree == bestDay.isFree) {
                            // Same row shape as the common branch; entries of the other difficulty
                            // are dropped.
                            Map<String, Object> m = new HashMap<String, Object>();
                            m.put("Name", bestDay.username);
                            m.put("Value", bestDay.value);
                            list.add(m);
                        }
                    }

                    String[] adr = {"Name", "Value"}; // массив имен атрибутов, из которых будут читаться данные

                    // массив ID View-компонентов, в которые будут вставлять данные
                    int[] to = { R.id.tvSkillName, R.id.tvSkillValue};

                    // Each emission sets a new adapter over the refilled list rather than
                    // notifying the old one.
                    adapter = new SimpleAdapter(getActivity(), list, R.layout.skill, adr, to);

                    lvBests.setAdapter(adapter);
                }
            });
        }else {     //Nice records logic
            // читаю коллекцию рекордов
            fm.getRecords().removeObservers(getViewLifecycleOwner());
            // Same pattern as best days: record observers already on this view lifecycle are
            // removed above before subscribing.
            fm.getRecords().observe(getViewLifecycleOwner(), new Observer<Map<String, ArrayList<Achievement>>>() {
                @Override
                public void onChanged(Map<String, ArrayList<Achievement>> map) {
                    list.clear();

                    // Перебираю их сначала по названиям ( имена ключей в мапе = названиям рекордов )
                    for (String key : map.keySet()) {

                        // Each key is a record name mapped to all its entries, and one row per key
                        // shows the best entry that passes the filters.
                        ArrayList<Achievement> achievements = map.get(key);
                        String maxname = StaticApplication.getStaticResources().getString(R.string.achievement_author_nobody);
                        // maxval starts at 0 and the comparison is strict, so an entry wins only
                        // with a value above 0 and above all earlier ones, and ties keep the
                        // first. Example: values 3, 7, 7 by users A, B, C give 7 by B. If no entry
                        // passes, the row shows 0 with the nobody author string.
                        int maxval = 0;
                        for (Achievement achievement : achievements) {
                            //if user select check level
                            if (checkLevel) {
                                //filter bad levels
                                if (level != achievement.level) continue;
                            }
                            //Common
                            if (common) {
                               if(maxval<achievement.value){
                                    maxval = achievement.value;
                                    maxname = achievement.username;
                                }
                            }else {
                                //Difficulty
                                if (isFree == achievement.isFree)
                                    if (maxval < achievement.value) {
                                        maxval = achievement.value;
                                        maxname = achievement.username;
                                    }
                            }
                        }

                        //Добавляем к списку
                        Map<String, Object> m = new HashMap<String, Object>();
                        // The record name is translated from its key; the value and holder come
                        // from the loop above.
                        m.put("Name", AchievsTranslator.getAchievName(getActivity(), key));
                        m.put("Value", maxval);
                        m.put("Username", maxname);
                        list.add(m);
                    }
                    //Вот теперь запихиваем это говно в листвью

                    String[] adr = {"Name", "Value", "Username"}; // массив имен атрибутов, из которых будут читаться данные

                    // массив ID View-компонентов, в которые будут вставлять данные
                    int[] to = {R.id.tvName, R.id.tvValue, R.id.tvUsername};

                    // Records use the achievement row layout, with a third field for the holder's
                    // name.
                    adapter = new SimpleAdapter(getActivity(), list, R.layout.achievement, adr, to);

                    lvBests.setAdapter(adapter);
                }
            });
        }

    }
}
