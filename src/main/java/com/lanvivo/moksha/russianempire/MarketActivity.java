/*
 * Screen for trading animals in one locality, with a list of the player's own animals to sell and
 * a list of the locality's market animals to buy. Both lists are rebuilt from the animal and
 * market managers into row maps for SimpleAdapters, with prices scaled by a coefficient that
 * depends on the locality's politics type. A row click stores its index in position and shows one
 * of two managed dialogs. Confirming runs buyGood or sellGood on that index and then rebuilds both
 * lists. Row order must match the manager lists, because the same index is used to pick the
 * animal.
 */
package com.lanvivo.moksha.russianempire;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.Social.Human;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarketActivity extends AppCompatActivity {

    SimpleAdapter adapterSell;
    SimpleAdapter adapterBuy;

    ArrayList<Map<String, Object>> list;
    ArrayList<Map<String, Object>> buy;

    ArrayList<Animal> buy_animals;

    /**
     * Row index of the last clicked item in whichever list opened the dialog; it stays -1 until
     * the first click.
     */
    int position = -1;

    /**
     * Ids passed to showDialog; curDialog keeps the last prepared one so the confirm listener
     * knows which deal to run.
     */
    int DIALOG_BUY = 0;
    int DIALOG_SELL = 1;

    int curDialog = 0;
    /**
     * Locality whose market and prices are shown, read from the launching intent; it is -1 when
     * the extra is absent.
     */
    int local_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            this.getSupportActionBar().hide();

        // The layout must be set before updateList, which writes the balance into tvBalance.
        setContentView(R.layout.activity_trade);

        local_id = getIntent().getIntExtra("local_id", -1);

        ListView lvSell = findViewById(R.id.lvSell);
        list = new ArrayList<Map<String, Object>>();

        // list must exist before updateList clears and fills it; adapterSell is still null here,
        // so no change notification is sent.
        updateList();

        String[] from = {"Name", "Drawable", "Cost", "Age", "Weight"};
        int[] to = {R.id.animalName, R.id.animalIcon, R.id.animalPrice, R.id.animalAge, R.id.animalWeight};

        adapterSell = new SimpleAdapter(this, list, R.layout.animal_market, from, to);
        lvSell.setAdapter(adapterSell);
        lvSell.setOnItemClickListener(sellListener);

        ListView lvBuy = findViewById(R.id.lvBuy);
        buy = new ArrayList<>();

        prepareAnimals();

        adapterBuy = new SimpleAdapter(this, buy, R.layout.animal_market, from, to);
        lvBuy.setAdapter(adapterBuy);
        lvBuy.setOnItemClickListener(buyListener);
    }

    /**
     * One builder serves both ids; the managed dialog is created once per id, and its text is set
     * in onPrepareDialog, which runs before every show.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        adb.setNegativeButton(getString(R.string.dialog_disagree), listenerDialog);
        adb.setPositiveButton(getString(R.string.dialog_agree), listenerDialog);

        return adb.create();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        Log.d("TAG", "Prepare");

        // Stored because the button listener receives only the dialog and the button, not the
        // dialog id.
        curDialog = id;

        // DIALOG_SELL reads the owned-animal rows; any other id reads the market rows.
        String name = (curDialog == DIALOG_SELL ? list : buy).get(position).get("Name").toString();
        int cost = Integer.valueOf((curDialog == DIALOG_SELL ? list.get(position).get("Cost") : buy.get(position).get("Cost")).toString());

        AlertDialog dialog_load = (AlertDialog) dialog;
        // The message is the buy or sell phrase, then the animal name, the cost and the money
        // unit, ending with a question mark.
        dialog_load.setMessage(getString(curDialog == DIALOG_BUY ? R.string.market_dialog_buy : R.string.market_dialog_sell) + " " + name
                + " " + getString(R.string.market_dialog_for) + " " + cost
                + " " + getString(R.string.money_secondary) + "?");

        // The message and the buttons are restyled with the game's font style on every show.
        TextView message = dialog_load.getWindow().findViewById(android.R.id.message);
        Button b1 = dialog_load.getWindow().findViewById(android.R.id.button1);
        Button b2 = dialog_load.getWindow().findViewById(android.R.id.button2);
        Button b3 = dialog_load.getWindow().findViewById(android.R.id.button3);

        message.setTextAppearance(this, R.style.StyleFontText);
        b1.setTextAppearance(this, R.style.StyleFontText);
        b2.setTextAppearance(this, R.style.StyleFontText);
        b3.setTextAppearance(this, R.style.StyleFontText);
    }

    /**
     * Rebuilds the buy rows from the locality's animal market; when no market was generated for
     * the locality, it returns with the rows left empty.
     */
    void prepareAnimals() {
        buy.clear();
        buy_animals = MarketManager.getInstance().getAnimalMarketForLocal(local_id);

        if (buy_animals == null)
            return;

        Local local = DataManager.getInstance().world.getLocalById(local_id);
        // Purchase markup is 1.3 for GrandCenter, 1.2 for Center and 1.1 otherwise; the cost is
        // truncated to int, so a price of 95 at 1.1 shows as 104.
        float coef = 1.1f;

        if (local.politics == PoliticsType.Center)
            coef = 1.2f;

        else if (local.politics == PoliticsType.GrandCenter)
            coef = 1.3f;


        for (Animal a: buy_animals) {

            Map<String, Object> m = new HashMap<>();
            m.put("Name", a.name);
            m.put("Drawable", a.image);
            m.put("Cost", (int)(a.getPrice() * coef));
            m.put("Age", a.age);

            // Horses show speed and power in the weight column instead of a weight.
            if (a instanceof Horse) {
                Horse horse = (Horse)a;
                m.put("Weight",
                        String.valueOf(getString(R.string.horse_feature_speed)) + " " + String.valueOf(horse.speed) + "\n"
                        + getString(R.string.horse_feature_power) + " " + String.valueOf(horse.power));
            }
            else
                m.put("Weight", String.valueOf(a.weight) + " " + getString(R.string.title_weight));

            buy.add(m);
        }

        if (adapterBuy != null)
            adapterBuy.notifyDataSetChanged();
    }

    /**
     * Rebuilds the sell rows from every animal owned by the player, then updates the balance text.
     */
    void updateList() {

        list.clear();
        ArrayList<Animal> arrayList = AnimalManager.getInstance().getAnimalsByOwnerId(Status.getInstance().id);

        Local local = DataManager.getInstance().world.getLocalById(local_id);
        // The sale multiplier is 1.2 for GrandCenter, 1.0 for Center and 0.9 otherwise, so an
        // animal priced 100 sells for 90 in other localities but costs 110 to buy there.
        float coef;

        if (local.politics == PoliticsType.Center)
            coef = 1.f;
        else if (local.politics == PoliticsType.GrandCenter)
            coef = 1.2f;
        else coef = 0.9f;

        for (Animal a: arrayList) {

            Map<String, Object> m = new HashMap<>();
            m.put("Name", a.name);
            m.put("Drawable", a.image);
            m.put("Cost", (int)(a.getPrice() * coef));
            m.put("Age", a.age);
            m.put("Weight", a.weight);

            list.add(m);
        }

        if (adapterSell != null)
            adapterSell.notifyDataSetChanged();

        ((TextView)findViewById(R.id.tvBalance)).setText(getString(R.string.balance_title) + " " + Inventory.getInstance().formatMoney(Inventory.getInstance().money));
    }

    AdapterView.OnItemClickListener buyListener =
            new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

            // Monks may not trade; they get a message and no dialog.
            if (Status.getInstance().ownPosition != Human.Position.Monk) {
                position = pos;

                showDialog(DIALOG_BUY);
            }
            else
                Status.getInstance().showMessage(getString(R.string.monk_vow_deal));
        }
    };

    /**
     * id indexes both buy_animals and buy, which prepareAnimals fills in the same order; the
     * amount charged is the marked-up row cost, not the animal's base price.
     */
    void buyGood(int id) {
        Animal animal = buy_animals.get(id);
        int cost = (int)buy.get(id).get("Cost");

        // A bought animal leaves the market.
        if (AnimalManager.getInstance().buyAnimal(animal, Status.getInstance(), cost, Inventory.getInstance()))
            MarketManager.getInstance().removeAnimalFromLocalMarket(local_id, animal);
    }

    AdapterView.OnItemClickListener sellListener =
            new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

            if (Status.getInstance().ownPosition != Human.Position.Monk) {
                position = pos;

                showDialog(DIALOG_SELL);
            }
            else
                Status.getInstance().showMessage(getString(R.string.monk_vow_deal));
        }
    };

    DialogInterface.OnClickListener listenerDialog = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (which == Dialog.BUTTON_POSITIVE) {

                if (curDialog == DIALOG_BUY)
                    buyGood(position);
                else sellGood(position);

                // Refreshes both lists and the balance after the deal.
                updateList();
                // This runs after buyGood has removed the animal from the market, so the bought
                // animal drops out of the buy rows.
                prepareAnimals();
            }

        }
    };

    /**
     * Fetches the player's animals again and takes the one at id, relying on the same order
     * updateList used to build list; the price received is that row's cost.
     */
    void sellGood(int id) {
        Animal animal = (AnimalManager.getInstance().getAnimalsByOwnerId(Status.getInstance().id)).get(id);
        int cost = (int)list.get(id).get("Cost");

        AnimalManager.getInstance().sellAnimal(animal, Status.getInstance(), cost, Inventory.getInstance());
    }

}
