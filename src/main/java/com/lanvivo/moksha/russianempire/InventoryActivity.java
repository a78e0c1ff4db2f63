/*
 * Shows the player's inventory as a list of sorted stacks, with balance, loan and carried-weight
 * lines, and lets a tap use or drop an item. onCreate fills list through updateList before the
 * SimpleAdapter wraps it. A tap, after a one-second debounce, opens ItemDialog. Its answer calls
 * useInSorted or dropInSorted with the row index, and updateList then rebuilds the rows and the
 * weight line. The row index matches the inventory because rows are built in getSortedInventory
 * order.
 */
package com.lanvivo.moksha.russianempire;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.Dialogs.ItemDialog;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Food;
import com.lanvivo.moksha.russianempire.InventoryManagement.Instrument;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wear;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Yandex.YandexBanner;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InventoryActivity extends AppCompatActivity {
    ArrayList<Map<String, Object>> list;
    SimpleAdapter adapter;
    YandexInterstitial mInterstitial;
    AchievementsManager mAchievements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_inventory);
        mAchievements = new AchievementsManager(this);
        // Both singletons receive this activity as their context while the screen is open.
        SicknessManager.getInstance().setContext(this);
        Inventory.getInstance().setContext(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("activity_inventory", null);

        ListView lvInv = findViewById(R.id.lvInventory);

        // The list is filled before the adapter exists, so updateList skips notifyDataSetChanged
        // on this first pass.
        list = new ArrayList<>();
        updateList();

        // Keys map by position to view ids: Name to itemName, Drawable to itemIcon and Count to
        // itemPrice.
        String[] from = { "Name", "Drawable", "Count" };
        int[] to = { R.id.itemName,R.id.itemIcon,R.id.itemPrice };

        adapter = new SimpleAdapter(this, list, R.layout.item, from, to);
        lvInv.setAdapter(adapter);
        lvInv.setOnItemClickListener(itemListener);

        TextView tv = findViewById(R.id.tvMoney);
        // A monk sees the vow text instead of a money amount.
        if(Status.getInstance().ownPosition== Human.Position.Monk)
            tv.setText(StaticApplication.getStaticResources().getString(R.string.balance_title)+" "+
                    StaticApplication.getStaticResources().getString(R.string.monk_vow));
        else
            tv.setText(StaticApplication.getStaticResources().getString(R.string.balance_title)+" "+
                    Inventory.getInstance().formatMoney(Inventory.getInstance().money));

        // A positive loan shows its formatted amount, and zero or less shows the loan-free text.
        if(Inventory.getInstance().loan>0){
            tv  = findViewById(R.id.tvLoan);
            tv.setText(StaticApplication.getStaticResources().getString(R.string.inventory_activity_loan)+" "+
                    Inventory.getInstance().formatMoney(Inventory.getInstance().loan));
        } else{
            tv  = findViewById(R.id.tvLoan);
            tv.setText(StaticApplication.getStaticResources().getString(R.string.inventory_activity_loan_free));
        }

        tv = findViewById(R.id.tvWeight);
        tv.setText(String.valueOf(Inventory.getInstance().getWeight())+"/"+String.valueOf(Status.getInstance().max_weight)+
                " " + StaticApplication.getStaticResources().getString(R.string.title_weight));

        // Checks the capital achievement against the money held when the screen opens.
        mAchievements.checkMaxCapital(Inventory.getInstance().money);

        // Adding Ads
        YandexBanner banner = new YandexBanner(this);
        banner.onCreate();

        // Load interstitial ad
        if(FirebaseRemoteConfigManager.getInstance().getInterstitialInGame() && !Config.isAdsDeactivated(this) && AgeDialog.isUserAgreementDialogPref(this)) {
            mInterstitial = new YandexInterstitial(this);
            mInterstitial.loadAdWithShow(this);
        }
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            // Taps within defaultInterval milliseconds of the last accepted tap are dropped. At
            // 1000, a tap 400 ms after the previous one does nothing.
            if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval){
                return;
            }
            lastTimeClicked = SystemClock.elapsedRealtime();

            showItemDialog(pos);
        }
    };

    Item chosenItem;
    int item_pos;

    /**
     * pos indexes list, which mirrors the sorted inventory, so the same index is passed to
     * useInSorted and dropInSorted.
     */
    void showItemDialog(int pos){
        chosenItem = (Item)list.get(pos).get("Item");
        item_pos = pos;

        // The callback gets true to use the item and false to drop it, and either way the list is
        // rebuilt afterwards.
        ItemDialog.getInstance().onShow(getSupportFragmentManager(), chosenItem, ItemDialog.Mode.Use, isUsed -> {
                if(isUsed){
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(InventoryActivity.this);
                    mFirebaseAnalytics.logEvent("use_item", null);
                    Inventory.getInstance().useInSorted(item_pos,Status.getInstance());
                    // Using a Food item also counts toward the eating achievement.
                    if(chosenItem instanceof Food){

                        mAchievements.incrementEatItem();
                    }
                }
                else{
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(InventoryActivity.this);
                    mFirebaseAnalytics.logEvent("drop_item", null);
                    Inventory.getInstance().dropInSorted(item_pos);
                }
                updateList();
        });
    }

    /**
     * Debounce window in milliseconds.
     */
    protected int defaultInterval = 1000; // 1 second by default

    private long lastTimeClicked = 0;

    /**
     * Rebuilds every row from the sorted inventory pairs of item and count, then refreshes the
     * weight line and its colour.
     */
    void updateList(){
        list.clear();
        for (android.util.Pair pair:
                Inventory.getInstance().getSortedInventory()) {
            Map<String, Object> map;

            String name = ((Item)pair.first).name;
            // Worn Wear or Instrument items get a damage line, so condition 75 shows damage 25%.
            if(((Item)pair.first).condition<100&&(pair.first instanceof Wear || pair.first instanceof Instrument))
                name += "\n"+StaticApplication.getStaticResources().getString(R.string.inventory_activity_damage)+" " + String.valueOf(100-((Item)pair.first).condition) + "%";

            map = new HashMap<>();
            map.put("Name", name);
            map.put("Drawable", ((Item)pair.first).image);
            // The count is shown only above 1, and single items leave it blank.
            map.put("Count", (Integer)pair.second>1?String.valueOf(pair.second):"");

            // This key is bound to no view; showItemDialog reads it to get the Item object back.
            map.put("Item", pair.first);
            list.add(map);
        }

        if(adapter!=null)
            adapter.notifyDataSetChanged();

        float temp = Inventory.getInstance().getWeight();
        float temp2 = Status.getInstance().max_weight;
        TextView tv = findViewById(R.id.tvWeight);
        tv.setText(String.valueOf(temp)+"/"+String.valueOf(temp2)+
                " " + StaticApplication.getStaticResources().getString(R.string.title_weight));
        // The weight turns red when over the limit, for example 12.5/10.0, and black otherwise.
        if(temp>temp2){
            tv.setTextColor(Color.RED);
        } else{
            tv.setTextColor(Color.BLACK);
        }

    }
}
