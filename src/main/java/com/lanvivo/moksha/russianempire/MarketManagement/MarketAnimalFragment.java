/*
 * Runs the animal tab of the market screen for one local. It shows a sell list of the player's
 * animals and a buy list of that local's animal market, each priced by the local's politics type.
 * Tapping a row stores its position and which list it came from, then prepareDialog asks for
 * confirmation. On agree, listenerDialog calls buyGood or sellGood with that stored position and
 * rebuilds both lists. onCreateView must set local_id and tvBalance and create the row lists
 * before either rebuild runs, because both read them.
 */
package com.lanvivo.moksha.russianempire.MarketManagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.MarketManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketAnimalFragment extends Fragment {
    /**
     * Rows of the buy list, index-for-index with buy_animals. The adapter wraps this same object,
     * so rebuilds clear and refill it rather than replace it.
     */
    ArrayList<Map<String, Object>> buy;
    /**
     * Replaced on every prepareAnimals, in the same order as the rows in buy, so a row position
     * picks the matching animal.
     */
    ArrayList<Animal> buy_animals;
    /**
     * Rows of the sell list, built in the order getAnimalsByOwnerId returns them; sellGood fetches
     * that list again and indexes it by the same position.
     */
    ArrayList<Map<String, Object>> list;
    SimpleAdapter adapterSell;
    SimpleAdapter adapterBuy;

    // SELL MODULE
    AdapterView.OnItemClickListener sellListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemClicked, int position,
                                long id) {
            // Writes the outer field, which the parameter shadows; prepareDialog and the dialog
            // listener read it later.
            MarketAnimalFragment.this.position = position;
            curDialog = DIALOG_SELL;
            prepareDialog();
        }
    };
    /**
     * The dialog only opens after a tap has set this to a real row.
     */
    int position = -1;
    // BUY MODULE
    AdapterView.OnItemClickListener buyListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemClicked, int position,
                                long id) {
            MarketAnimalFragment.this.position = position;
            curDialog = DIALOG_BUY;
            prepareDialog();
        }
    };
    TextView tvBalance;
    int DIALOG_BUY = 0;
    int DIALOG_SELL = 1;
    /**
     * Starts at 0, which equals DIALOG_BUY; every tap overwrites it before a dialog opens.
     */
    int curDialog = 0;
    int local_id = 0;
    DialogInterface.OnClickListener listenerDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Both buttons are routed here, but only agree trades; disagree just closes the
            // dialog.
            if (which == AlertDialog.BUTTON_POSITIVE) {
                if (curDialog == DIALOG_BUY)
                    buyGood(position);
                else
                    sellGood(position);
                // Both lists are rebuilt because a trade changes the player's animals, the market
                // stock and the balance that updateList prints.
                updateList();
                prepareAnimals();
            }
        }
    };

    /**
     * Charges the price stored in the row rather than a recomputed one; a bought animal leaves
     * this local's market, one not bought (no money or no barn room) stays. This must run before
     * prepareAnimals replaces buy_animals, because position indexes the old list.
     */
    void buyGood(int position) {
        if (AnimalManager.getInstance().
                buyAnimal(buy_animals.get(position),
                        Status.getInstance(), (int) buy.get(position).get("Cost"),
                        Inventory.getInstance()))
            MarketManager.getInstance().removeAnimalFromLocalMarket(local_id, buy_animals.get(position));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_animal, container, false);

        // Assumes the host activity is a MarketActivity, which supplies the local whose market is
        // shown.
        local_id = ((MarketActivity) getActivity()).local_id;
        ListView lvSell = (ListView) view.findViewById(R.id.lvSell);
        list = new ArrayList<>();

        tvBalance = (TextView) view.findViewById(R.id.tvBalance);

        // Runs before adapterSell exists, so its notify is skipped by the null check; tvBalance
        // must already be found because updateList writes to it.
        updateList();

        // Заполняем список атрибутами
        String[] from = {"Name", "Drawable", "CostStr", "Age", "Weight"};
        // from and to pair up by index, for example "CostStr" fills animalPrice. Both lists use
        // this same row layout.
        int[] to = {R.id.animalName, R.id.animalIcon, R.id.animalPrice, R.id.animalAge, R.id.animalWeight};

        // Create adapter and apply it to list view
        adapterSell = new SimpleAdapter(getActivity(), list, R.layout.animal_market, from, to);
        lvSell.setAdapter(adapterSell);

        lvSell.setOnItemClickListener(sellListener);

        // BUY MODULE
        ListView lvBuy = (ListView) view.findViewById(R.id.lvBuy);
        buy = new ArrayList<>();

        // Runs before adapterBuy is created, so the first fill needs no notify; buy must already
        // exist because prepareAnimals clears it.
        prepareAnimals();
        adapterBuy = new SimpleAdapter(getActivity(), buy, R.layout.animal_market, from, to);
        lvBuy.setAdapter(adapterBuy);

        lvBuy.setOnItemClickListener(buyListener);
        return view;
    }

    void prepareAnimals() {
        buy.clear();
        buy_animals = MarketManager.getInstance().getAnimalMarketForLocal(local_id);
        // No market for this local leaves the buy list empty.
        if (buy_animals == null)
            return;
        // Buy markup is 1.1 by default, 1.2 in a Center and 1.3 in a GrandCenter. For example,
        // price 95 in an ordinary local gives (int)(95*1.1f) = 104, truncated, not rounded.
        float temp_multiplier = 1.1f;
        Local local = DataManager.getInstance().world.getLocalById(local_id);
        if (local.politics == PoliticsType.Center)
            temp_multiplier = 1.2f;
        else if (local.politics == PoliticsType.GrandCenter)
            temp_multiplier = 1.3f;
        final float multiplier = temp_multiplier;
        for (Animal animal : buy_animals) {
            Map<String, Object> m;
            m = new HashMap<>();
            m.put("Name", animal.name);
            m.put("Drawable", animal.image);
            m.put("CostStr", TextFormatter.formatMoney((int) (animal.getPrice() * multiplier)));
            // The same truncated price is stored as an Integer, so buyGood charges exactly what
            // the row shows.
            m.put("Cost", (int) (animal.getPrice() * multiplier));
            m.put("Age", AnimalManager.getInstance().formatAge(animal.age));
            // Horses show speed and power in the weight slot instead of a weight.
            if (animal instanceof Horse) {
                m.put("Weight", StaticApplication.getStaticResources().getString(R.string.horse_feature_speed) + " " + String.valueOf(((Horse) animal).speed)
                        + "\n" + StaticApplication.getStaticResources().getString(R.string.horse_feature_power) + " " + String.valueOf(((Horse) animal).power));
            } else {
                m.put("Weight", String.valueOf(animal.weight) + " " + StaticApplication.getStaticResources().getString(R.string.title_weight));
            }
            buy.add(m);
        }
        // Null only during the first fill from onCreateView.
        if (adapterBuy != null)
            adapterBuy.notifyDataSetChanged();
    }

    protected void prepareDialog() {
        AlertDialog.Builder adb;
        ArrayList<Map<String, Object>> temp;
        adb = new AlertDialog.Builder(getActivity());
        adb.setNegativeButton(StaticApplication.getStaticResources().getString(R.string.dialog_disagree), listenerDialog);
        adb.setPositiveButton(StaticApplication.getStaticResources().getString(R.string.dialog_agree), listenerDialog);
        // The row list is chosen by curDialog, so position must belong to the list that was
        // tapped.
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

    /**
     * Takes the animal by position from a fresh owner list. This relies on it matching the order
     * updateList used, and sells at the price stored in the row.
     */
    void sellGood(int position) {
        AnimalManager.getInstance().sellAnimal(AnimalManager.getInstance().
                getAnimalsByOwnerId(Status.getInstance().id).get(position),
                Status.getInstance(), (int) list.get(position).get("Cost"), Inventory.getInstance());
    }

    /**
     * Sell multiplier is 1 in a Center, 1.2 in a GrandCenter and 0.9 elsewhere. For example, a
     * price of 100 in an ordinary local sells for 90 but is bought there for 110.
     */
    void updateList() {
        list.clear();

        ArrayList<Animal> animals = AnimalManager.getInstance().getAnimalsByOwnerId(Status.getInstance().id);
        Local local = DataManager.getInstance().world.getLocalById(local_id);
        float multiplier;
        if (local.politics == PoliticsType.Center)
            multiplier = 1;
        else if (local.politics == PoliticsType.GrandCenter)
            multiplier = 1.2f;
        else multiplier = 0.9f;
        for (Animal animal : animals) {
            Map<String, Object> m = new HashMap<>();
            m.put("Name", animal.name);
            m.put("Drawable", animal.image);
            m.put("CostStr", TextFormatter.formatMoney((int) (animal.getPrice() * multiplier)));
            m.put("Cost", (int) (animal.getPrice() * multiplier));
            m.put("Age", AnimalManager.getInstance().formatAge(animal.age));
            if (animal instanceof Horse) {
                m.put("Weight", StaticApplication.getStaticResources().getString(R.string.horse_feature_speed) + " " + String.valueOf(((Horse) animal).speed)
                        + "\n" + StaticApplication.getStaticResources().getString(R.string.horse_feature_power) + " " + String.valueOf(((Horse) animal).power));
            } else {
                m.put("Weight", String.valueOf(animal.weight) + " " + StaticApplication.getStaticResources().getString(R.string.title_weight));
            }
            list.add(m);
        }
        // Notify that data has changed
        if (adapterSell != null)
            adapterSell.notifyDataSetChanged();
        // The balance is refreshed on every rebuild, so it follows each trade.
        tvBalance.setText(StaticApplication.getStaticResources().getString(R.string.balance_title) + " " + Inventory.getInstance().formatMoney(Inventory.getInstance().money));
    }
}
