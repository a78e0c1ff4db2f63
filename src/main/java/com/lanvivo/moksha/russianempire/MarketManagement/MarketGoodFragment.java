/*
 * Runs the goods tab of the market screen. The sell list shows the player's tradable items with
 * their counts. The buy list shows either the local market's stock or, when a person is set, that
 * person's own items. Each row keeps its Item object, so buyGood and sellGood read the item and
 * stored price straight from the tapped row. A trade with a person also moves money and the item
 * through that person's inventory. Every trade ends with an achievements check.
 */
package com.lanvivo.moksha.russianempire.MarketManagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.MarketManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketGoodFragment extends Fragment {
    ArrayList<Map<String, Object>> buy;
    ArrayList<Map<String, Object>> list;
    SimpleAdapter adapterSell;
    SimpleAdapter adapterBuy;
    /**
     * Created in onCreate, before any trade can call it.
     */
    AchievementsManager mAchievements;
    // SELL MODULE
    AdapterView.OnItemClickListener sellListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemClicked, int position,
                                long id) {
            MarketGoodFragment.this.position = position;
            curDialog = DIALOG_SELL;
            prepareDialog();
        }
    };
    int position = -1;
    // BUY MODULE
    AdapterView.OnItemClickListener buyListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemClicked, int position,
                                long id) {
            MarketGoodFragment.this.position = position;
            curDialog = DIALOG_BUY;
            prepareDialog();
        }
    };
    TextView tvBalance;
    int DIALOG_BUY = 0;
    int DIALOG_SELL = 1;
    int curDialog = 0;
    int local_id = 0;
    /**
     * The person traded with, or null at a fair.
     */
    Human human;
    DialogInterface.OnClickListener listenerDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                if (curDialog == DIALOG_BUY)
                    buyGood(position);
                else
                    sellGood(position);
                updateList();
                prepareGoods();
            }
        }
    };

    void buyGood(int position) {
        // The row carries the Item itself, so no parallel list is needed to find it.
        Item item = (Item) buy.get(position).get("Item");
        int cost = (int) buy.get(position).get("Cost");
        boolean bought = Inventory.getInstance().buyItem(item, cost);
        // Only Gear is taken off the local market after a purchase; other items stay listed.
        if (bought && item instanceof Gear)
            MarketManager.getInstance().removeItemFromLocalMarket(local_id, item);
        // With a person, the item leaves their inventory and they receive the price paid.
        if (bought && human != null) {
            // The person hands over the item and takes the money.
            human.inventory.items.remove(item);
            human.inventory.earnMoney(cost);
        }
        mAchievements.checkActualDialogs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAchievements = new AchievementsManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_good, container, false);

        local_id = ((MarketActivity) getActivity()).local_id;
        // Null means the stock comes from the local market rather than from a person.
        human = ((MarketActivity) getActivity()).human;
        ListView lvSell = (ListView) view.findViewById(R.id.lvSell);
        list = new ArrayList<>();

        tvBalance = (TextView) view.findViewById(R.id.tvBalance);

        updateList();

        // Заполняем список атрибутами
        String[] from = {"Name", "Drawable", "CostStr", "Count"};
        // from and to pair by index, so "Count" fills the itemPrice view. Buy rows carry no
        // "Count" and use the plain good layout.
        int[] to = {R.id.goodName, R.id.goodIcon, R.id.goodPrice, R.id.itemPrice};

        // Create adapter and apply it to list view
        adapterSell = new SimpleAdapter(getActivity(), list, R.layout.good_with_count, from, to);
        lvSell.setAdapter(adapterSell);

        lvSell.setOnItemClickListener(sellListener);

        // BUY MODULE
        ListView lvBuy = (ListView) view.findViewById(R.id.lvBuy);
        buy = new ArrayList<>();

        prepareGoods();
        adapterBuy = new SimpleAdapter(getActivity(), buy, R.layout.good, from, to);
        lvBuy.setAdapter(adapterBuy);

        lvBuy.setOnItemClickListener(buyListener);

        return view;
    }

    protected void prepareDialog() {
        AlertDialog.Builder adb;
        ArrayList<Map<String, Object>> temp;
        adb = new AlertDialog.Builder(getActivity());
        adb.setNegativeButton(StaticApplication.getStaticResources().getString(R.string.dialog_disagree), listenerDialog);
        adb.setPositiveButton(StaticApplication.getStaticResources().getString(R.string.dialog_agree), listenerDialog);
        temp = (curDialog == DIALOG_SELL) ? list : buy;
        String name = temp.get(position).get("Name").toString();
        int cost = Integer.valueOf((curDialog == DIALOG_SELL) ? list.get(position).get("Cost").toString() :
                buy.get(position).get("Cost").toString());
        adb.setMessage(((curDialog == DIALOG_BUY) ? StaticApplication.getStaticResources().getString(R.string.market_dialog_buy) : StaticApplication.getStaticResources().getString(R.string.market_dialog_sell)) +
                " " + name + " " + StaticApplication.getStaticResources().getString(R.string.market_dialog_for) + " " +
                TextFormatter.formatMoneyShort(cost) + "?");
        adb.setNegativeButton(StaticApplication.getStaticResources().getString(R.string.dialog_disagree), listenerDialog);
        adb.setPositiveButton(StaticApplication.getStaticResources().getString(R.string.dialog_agree), listenerDialog);
        AlertDialog ad = adb.create();
        ad.show();
    }

    void prepareGoods() {
        buy.clear();
        Log.d("TAG", "Start prepare");
        // With a person present, this market list is replaced below by that person's items.
        ArrayList<Pair<Item, Integer>> goods = MarketManager.getInstance().getMarketForLocal(local_id);
        if (human != null) {
            // A person offers their own items at the items' cost.
            goods = new ArrayList<>();
            for (Item item : human.inventory.items)
                goods.add(new Pair<>(item, item.cost));
        }
        // Only the market path can yield null, which leaves the buy list empty.
        if (goods == null)
            return;
        // The markup matches the animal tab and also applies to a person's items. For example,
        // cost 50 in an ordinary local lists at (int)(50*1.1f) = 55.
        float temp_multiplier = 1.1f;
        Local local = DataManager.getInstance().world.getLocalById(local_id);
        if (local.politics == PoliticsType.Center)
            temp_multiplier = 1.2f;
        else if (local.politics == PoliticsType.GrandCenter)
            temp_multiplier = 1.3f;
        final float multiplier = temp_multiplier;
        for (Pair<Item, Integer> value : goods) {
            Map<String, Object> m;
            m = new HashMap<>();
            m.put("Name", value.first.name);
            m.put("Drawable", value.first.image);
            m.put("CostStr", TextFormatter.formatMoney((int) (value.second * multiplier)));
            m.put("Cost", (int) (value.second * multiplier));
            // The Item reference stored here is what buyGood buys and removes.
            m.put("Item", value.first);
            buy.add(m);
        }
        if (adapterBuy != null)
            adapterBuy.notifyDataSetChanged();
        Log.d("TAG", "ENd prepare");
    }

    void sellGood(int position) {
        Item item = (Item) list.get(position).get("Item");
        int cost = (int) list.get(position).get("Cost");
        // A person buys only what they can pay for.
        if (human != null && human.inventory.money < cost)
            return;
        // The person pays and takes the item only when the player's sale went through.
        if (Inventory.getInstance().sellItem(item, cost) && human != null) {
            human.inventory.spendMoney(cost);
            human.inventory.addItem(item);
        }
        mAchievements.checkActualDialogs();
    }

    void updateList() {
        list.clear();

        ArrayList<Item> items = Inventory.getInstance().items;
        // Yields one pair per distinct item, with its count, so one row stands for a whole stack.
        ArrayList<Pair<Item, Integer>> goods = Inventory.getInstance().getSortedInventory();
        Local local = DataManager.getInstance().world.getLocalById(local_id);
        float multiplier;
        if (local.politics == PoliticsType.Center)
            multiplier = 1;
        else if (local.politics == PoliticsType.GrandCenter)
            multiplier = 1.2f;
        else multiplier = 0.9f;
        for (Pair<Item, Integer> value : goods) {
            // Untradable items are skipped, so row positions don't match goods positions; the
            // stored Item keeps trades correct.
            if (!Inventory.getInstance().isTradable(value.first))
                continue;
            Map<String, Object> m = new HashMap<>();
            m.put("Name", value.first.name);
            m.put("Drawable", value.first.image);
            // Sell price uses the item's own cost. For example, cost 100 in a GrandCenter sells
            // for 120, while the buy markup there is 1.3.
            m.put("Cost", (int) (value.first.cost * multiplier));
            m.put("CostStr", TextFormatter.formatMoney((int) (value.first.cost * multiplier)));
            // A count is shown only for stacks of two or more.
            m.put("Count", (value.second > 1) ? String.valueOf(value.second) : "");
            m.put("Item", value.first);
            list.add(m);
        }
        // Notify that data has changed
        if (adapterSell != null)
            adapterSell.notifyDataSetChanged();
        tvBalance.setText(StaticApplication.getStaticResources().getString(R.string.balance_title) + " " + Inventory.getInstance().formatMoney(Inventory.getInstance().money));
    }
}
