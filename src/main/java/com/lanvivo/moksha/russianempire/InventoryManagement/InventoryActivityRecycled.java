/*
 * Shows the player's inventory as a vertical list under balance, loan and carried-weight headers,
 * and lets a tapped item be used or thrown away. onCreate sets up a full-screen window and points
 * the SicknessManager and Inventory singletons at this activity. It then fills the headers, starts
 * the banner and possibly an interstitial, and binds an AdapterItem to the sorted inventory.
 * Tapping a row opens showItemDialog. The chosen action changes Inventory, reloads the adapter and
 * calls updateList to redraw the weight line.
 */
package com.lanvivo.moksha.russianempire.InventoryManagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.RecyclerView.AdapterItem;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Yandex.YandexBanner;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InventoryActivityRecycled extends AppCompatActivity {

    RecyclerView mRecyclerView;
    AdapterItem mAdapter;
    /**
     * Created only when the interstitial conditions in onCreate hold; otherwise it stays null.
     */
    YandexInterstitial mInterstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView further down, because Android
        // rejects the request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Hides any action bar the theme supplies, so the layout fills the screen together with
        // the fullscreen flag.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_inventory_recycled);
        // Both singletons are handed this activity first, ahead of every Inventory call further
        // down.
        SicknessManager.getInstance().setContext(this);
        Inventory.getInstance().setContext(this);
        FirebaseAnalytics.getInstance(this).logEvent("activity_inventory", null);

        TextView tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvMoney.setText(StaticApplication.getStaticResources().getString(R.string.balance_title)
                + " " + Inventory.getInstance().formatMoney(Inventory.getInstance().money));

        // A positive loan shows its formatted amount; zero or a negative value falls through to
        // the loan-free text.
        if (Inventory.getInstance().loan > 0) {

            ((TextView) findViewById(R.id.tvLoan)).setText(StaticApplication.getStaticResources().getString(R.string.inventory_activity_loan)
                    + " " + Inventory.getInstance().formatMoney(Inventory.getInstance().loan));
        }
        else
            ((TextView) findViewById(R.id.tvLoan)).setText(StaticApplication.getStaticResources().getString(R.string.inventory_activity_loan_free));

        ((TextView) findViewById(R.id.tvWeight)).setText(String.valueOf(
                Inventory.getInstance().getWeight()) + "/" + String.valueOf(
                Status.getInstance().max_weight) + " " + StaticApplication.getStaticResources().getString(R.string.title_weight));

        AdRequest adRequest = new AdRequest.Builder().build();
        YandexBanner yandexBanner = new YandexBanner(this);
        yandexBanner.onCreate();
        // The interstitial is loaded and shown only when remote config enables in-game
        // interstitials, ads are not turned off, and the user-agreement preference reports true.
        // The banner above is created in every case.
        if (FirebaseRemoteConfigManager.getInstance().getInterstitialInGame()
                && !Config.isAdsDeactivated(this)
                && AgeDialog.isUserAgreementDialogPref(this)) {
            mInterstitial = new YandexInterstitial(this);
            mInterstitial.loadAdWithShow(this);
        }

        mRecyclerView = findViewById(R.id.rvInventory);
        // Each row click hands its Item to showItemDialog.
        mAdapter = new AdapterItem(this, item -> showItemDialog(item));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider line with the short divider drawable.
        divider.setDrawable(getDrawable(R.drawable.ic_div_short_3));
        mRecyclerView.addItemDecoration(divider);
        // The list is filled from the same sorted inventory that the dialog reloads after every
        // action, so the row order stays consistent.
        mAdapter.updateData(Inventory.getInstance().getSortedInventory());

    }

    /**
     * The option list depends on the item's type. Every item can be thrown away, and drinkable,
     * smokable, edible or usable ones get that action as the first entry, so index 0 means use and
     * index 1 means throw.
     */
    void showItemDialog(final Item item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Default for every other type: a single throw entry at index 0.
        String[] constants = {StaticApplication.getStaticResources().getString(R.string.inventory_activity_throw)};
        // Tea and Tobacco are matched by exact class before the Food branch; both extend Food, so
        // testing Food first would label them eat. The exact check also means a subclass of Tea
        // would fall through to the Food branch.
        if (item instanceof Alcohol || item.getClass() == Tea.class) {
            constants = new String[]{StaticApplication.getStaticResources().getString(R.string.inventory_activity_drink),
                    StaticApplication.getStaticResources().getString(R.string.inventory_activity_throw)};
        } else if (item.getClass() == Tobacco.class){
            constants = new String[]{StaticApplication.getStaticResources().getString(R.string.inventory_activity_smoke),
                    StaticApplication.getStaticResources().getString(R.string.inventory_activity_throw)};
        } else if (item instanceof Food){
            constants = new String[]{StaticApplication.getStaticResources().getString(R.string.inventory_activity_eat),
                    StaticApplication.getStaticResources().getString(R.string.inventory_activity_throw)};
        } else if (item.getClass() == Herb.class) {
            constants = new String[]{StaticApplication.getStaticResources().getString(R.string.inventory_activity_use),
                    StaticApplication.getStaticResources().getString(R.string.inventory_activity_throw)};
        }


        // select_dialog_item is the platform row layout for dialog lists.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, constants);
        // Passing -1 leaves no entry preselected, so the listener fires only on an actual tap.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Usable items offer "use" first and "throw" second; others only "throw"
                if (which == 0) {
                    // Tea and Tobacco pass this test as Food subclasses and are used; a
                    // single-option item at index 0 is dropped instead.
                    if (item instanceof Alcohol || item instanceof Food || item.getClass() == Herb.class) {
                        FirebaseAnalytics.getInstance(InventoryActivityRecycled.this).logEvent("use_item", null);
                        Inventory.getInstance().use(item, Status.getInstance());
                    } else {
                        FirebaseAnalytics.getInstance(InventoryActivityRecycled.this).logEvent("drop_item", null);
                        Inventory.getInstance().drop(item);
                    }
                } else if (which == 1) {
                    FirebaseAnalytics.getInstance(InventoryActivityRecycled.this).logEvent("drop_item", null);
                    if (item instanceof Alcohol || item instanceof Food || item.getClass() == Herb.class)
                        Inventory.getInstance().drop(item);
                }

                // After either action the list is rebuilt from Inventory and the weight header is
                // recomputed before the dialog closes.
                mAdapter.updateData(Inventory.getInstance().getSortedInventory());
                updateList();
                dialog.dismiss();
            }
        });
        builder.setTitle(item.name);
        // The item's info text becomes the dialog body as a plain TextView.
        TextView tvInfo = new TextView(this);
        tvInfo.setText(item.info);
        builder.setView(tvInfo);
        // item.image holds a drawable resource id, since the Item subclasses pass R.drawable
        // values.
        builder.setIcon(item.image);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Rewrites the weight header and colours it. For example, 52.5 carried against a max_weight of
     * 50.0 turns red, while exactly 50.0/50.0 stays black because the test is strictly greater.
     */
    void updateList() {
        float weight = Inventory.getInstance().getWeight();
        float max_weight = Status.getInstance().max_weight;
        TextView tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvWeight.setText(String.valueOf(weight) + "/" + String.valueOf(max_weight) + " " + StaticApplication.getStaticResources().getString(R.string.title_weight));
        if (weight > max_weight) {
            tvWeight.setTextColor(Color.RED);
        } else {
            tvWeight.setTextColor(Color.BLACK);
        }
    }
}
