/*
 * Lists the construction materials in the player's inventory and feeds tapped items into the
 * current construction process for the activity's building. onCreateView looks the process up once
 * and sets up a SimpleAdapter over the items map list. updateUI rebuilds the filtered inventory
 * list and the adapter rows together, in the same order. Tapping a row adds one unit of the
 * matching material, removes the inventory entry and refreshes the screen. Back asks the activity
 * to redraw its fragments.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.InventoryManagement.Brick;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Timber;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConstructionResourceFragment extends Fragment {

    ListView lv;
    TextView tvWood;
    /**
     * Holds the filtered inventory pairs. Their positions match the rows in items, which the click
     * listener depends on.
     */
    ArrayList<Pair<Item, Integer>> list;
    com.lanvivo.moksha.russianempire.ConstructionManagement.Process curProc;
    int build_id;
    ArrayList<Map<String, Object>> items;
    SimpleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_construction_resource, container, false);
        build_id = (( ConstructionActivity )getActivity()).build_id;
        curProc = ConstructionManager.getInstance().getProcess( build_id );
        tvWood = (TextView)view.findViewById(R.id.tvWoodNeed);
        lv = (ListView)view.findViewById(R.id.lvInvRes);
        lv.setOnItemClickListener(listner);
        Button btnCancel = (Button)view.findViewById(R.id.btnBack);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConstructionActivity)getActivity()).updateFragments();
            }
        });
        items = new ArrayList<>();
        String[] from = { "Name", "Drawable" };
        adapter = new SimpleAdapter( getActivity(), items, R.layout.item, from, new int[] { R.id.itemName, R.id.itemIcon });
        lv.setAdapter(adapter);
        updateUI();
        return view;
    }

    void updateUI(){

        // Without a process the wood label is left as is and the list stays empty.
        if (curProc == null || curProc.construction == null) return;
        tvWood.setText(StaticApplication.getStaticResources().getString(R.string.construction_wood_status)+" "+String.valueOf(curProc.ready_wood)+"/"+String.valueOf(curProc.construction.wood_need));

        list = Inventory.getInstance().getFilteredInventory(new ItemFilter() {
            @Override
            public boolean check(Item item) {
                // Uses exact class comparison, so subclasses of Timber, Metal or Brick are not
                // listed.
                return item.getClass() == Timber.class || item.getClass() == Metal.class || item.getClass() == Brick.class;
            }
        });
        // Cleared and refilled in place because the adapter holds this same list object;
        // notifyDataSetChanged then redraws it.
        items.clear();
        for (Pair<Item, Integer> item:list) {
            Map<String, Object> itemset;
            itemset = new HashMap<>();
            itemset.put("Name", item.first.name);
            itemset.put("Drawable", item.first.image);
            items.add(itemset);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    AdapterView.OnItemClickListener listner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each tap adds a single unit, and only when the construction needs that material at
            // all, that is, its need is above zero. The inventory entry is removed using the
            // pair's second value. Any other tap changes nothing but still refreshes the screen.
            if (list.get(position).first.getClass() == Timber.class && curProc.construction.wood_need > 0) {
                curProc.addWood(1);
                Inventory.getInstance().removeItem(list.get(position).second);
            } else if (list.get(position).first.getClass() == Brick.class && curProc.construction.stone_need > 0)
            {
                curProc.addStone(1);
                Inventory.getInstance().removeItem(list.get(position).second);

            }else if (list.get(position).first.getClass() == Metal.class && curProc.construction.metal_need > 0)
            {
                curProc.addMetal(1);
                Inventory.getInstance().removeItem(list.get(position).second);
            }
            updateUI();
        }
    };
}
