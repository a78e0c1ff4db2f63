/*
 * Shows one building's goods, services or actions in a single list and carries out the entry the
 * player taps. onCreate reads building_id and type from the launching Intent. updateUI then
 * prepares the building and calls fillGoods, fillServices or fillActions for type 0, 1 or 2, and
 * each of these rebinds the list adapter and its click listener. Goods open a buy dialog or, at
 * random, a rewarded-video offer; services go through a managed confirmation dialog that ends in
 * buyService; actions run at once. The shared position field carries the chosen row from a
 * listener into the later dialog callbacks, and clickable blocks taps while the fade animation
 * runs.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.Dialogs.ItemDialog;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Services.BuildingAction;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.RewardVideoManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;
import com.lanvivo.moksha.russianempire.Utils.ThreadUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GoodServicesActivity extends AppCompatActivity{
    ListView listView;
    /**
     * Set to -1 when the Intent has no "building_id" extra; each fill method returns early if no
     * building is found for the id.
     */
    int building_id;
    /**
     * Selects the list: 0 goods, 1 services, 2 actions. Any other value, including the -1 default,
     * makes updateUI fill nothing.
     */
    int type;
    AlertDialog alertDialog;

    ArrayList<Item> goods;
    ArrayList<BuildingAction> actions;
    ArrayList<Service> services;

    LinearLayout rootLayout;

    AchievementsManager mAchievements;

    /**
     * Row chosen by the last tap, as an index into goods or services. Dialog callbacks read it
     * when they fire, not when they were created, so a later tap changes what they act on.
     */
    int position = -1;

    float rich;

    /**
     * Dialog ids passed to showDialog; onPrepareDialog stores the id it receives in curDialog.
     */
    int DIALOG_GOOD = 0;
    int DIALOG_SERVICE = 1;

    int curDialog = DIALOG_GOOD;

    /**
     * Cleared by playWaitAnimation for two seconds; every list listener returns early while it is
     * false.
     */
    boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_good_services);

        mAchievements = new AchievementsManager(this);

        Intent intent = getIntent();
        building_id = intent.getIntExtra("building_id", -1);
        type = intent.getIntExtra("type", -1);

        rootLayout = (LinearLayout)findViewById(R.id.servRootLayout);

        updateUI();
    }

    /**
     * Handles taps on goods rows, where the row index equals the goods index because fillGoods
     * adds every good in order.
     */
    AdapterView.OnItemClickListener goodsListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores a tap that comes within defaultInterval (1000 ms) of the previous accepted
            // one, so a double tap opens only one dialog.
            if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval){
                return;
            }
            lastTimeClicked = SystemClock.elapsedRealtime();

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(GoodServicesActivity.this);
            mFirebaseAnalytics.logEvent("buy_item", null);

            if (!clickable) {
                return;
            }

            // Monks cannot buy and get the vow message instead. Position is stored before
            // isSpecialAdAllowed runs because that method reads goods.get(position).
            if (Status.getInstance().ownPosition != Human.Position.Monk) {
                GoodServicesActivity.this.position = position;
                if (isSpecialAdAllowed()) {
                    Random rand = new Random();
                    // When the ad offer is allowed, a coin flip chooses between the offer dialog
                    // and the normal buy dialog, so about half of eligible taps see the offer.
                    if (rand.nextBoolean()) {
                        showAdDialog();
                    } else {
                        ItemDialog.getInstance().onShow(
                                getSupportFragmentManager(),
                                goods.get(GoodServicesActivity.this.position),
                                ItemDialog.Mode.Buy,
                                () -> {
                                    // The confirm callback charges the item's cost, then refreshes
                                    // the list so the balance and goods are redrawn.
                                    Inventory.getInstance().buyItem(goods.get(GoodServicesActivity.this.position), goods.get(GoodServicesActivity.this.position).cost);
                                    updateUI();
                                });
                    }
                } else {
                    ItemDialog.getInstance().onShow(
                            getSupportFragmentManager(),
                            goods.get(GoodServicesActivity.this.position),
                            ItemDialog.Mode.Buy,
                            () -> {
                                Inventory.getInstance().buyItem(goods.get(GoodServicesActivity.this.position), goods.get(GoodServicesActivity.this.position).cost);
                                updateUI();
                            });
                }
            } else {
                Status.getInstance().showMessage(getString(R.string.monk_vow_deal));
            }
        }
    };

    /**
     * Time of the last accepted goods tap, in elapsedRealtime milliseconds; 0 lets the first tap
     * through.
     */
    private long lastTimeClicked = 0;
    protected int defaultInterval = 1000;

    /**
     * Decides whether a rewarded-video offer may replace the normal purchase. It is refused when
     * ads are deactivated, when the remote config switch is off, or when the item costs more than
     * maxBuyOfferPrice.
     */
    boolean isSpecialAdAllowed() {
        if (Config.isAdsDeactivated(this)) {
            return false;
        }
        if (!FirebaseRemoteConfigManager.getInstance().getSpecialAdActive()) {
            return false;
        }

        if (goods.get(position).cost > GlobalSettings.getInstance().maxBuyOfferPrice) {
            return false;
        }
        // A lastBuyOfferUsed of 0 means no offer has been stamped yet, so it is allowed at once.
        // Otherwise the milliseconds since the stamp must exceed the remote cooldown value.
        if (GlobalSettings.getInstance().lastBuyOfferUsed == 0) {
            return true;
        } else {
            return (System.currentTimeMillis() - GlobalSettings.getInstance().lastBuyOfferUsed) > FirebaseRemoteConfigManager.getInstance().getSpecialAdCooldown();
        }
    }

    /**
     * Offers the selected good in exchange for watching a rewarded video, with a normal paid
     * purchase as the fallback.
     */
    void showAdDialog() {
        // The cooldown starts when the offer is shown, whichever button is then pressed.
        GlobalSettings.getInstance().lastBuyOfferUsed = System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.buy_offer_ad);
        // Declining leads to the usual buy dialog.
        builder.setNegativeButton(getString(R.string.dialog_disagree), (dialog, which) -> ItemDialog.getInstance().onShow(
                getSupportFragmentManager(), goods.get(position), ItemDialog.Mode.Buy, () -> {
                    Inventory.getInstance().buyItem(goods.get(position), goods.get(position).cost);
                    updateUI();
                }));
        // Accepting shows a non-cancelable progress dialog. It is hidden either by the reward
        // callback or after 5000 ms, so it cannot stay up if the video never reports back.
        builder.setPositiveButton(getString(R.string.dialog_agree), (dialog, which) -> {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(GoodServicesActivity.this);
            mFirebaseAnalytics.logEvent("reward_request", null);

            showIndicatorDialog(true);
            new Handler().postDelayed(() -> {
                hideIndicatorDialog();
            }, 5000);
            // On reward the item is added to the inventory without charging money; the second
            // callback only hides the progress dialog.
            RewardVideoManager.getInstance(this).onShowWithProgress(
                    GoodServicesActivity.this, () -> Inventory.getInstance().addItemWithToast(GoodServicesActivity.this, goods.get(position)),
                    rewarded -> {
                        hideIndicatorDialog();
                    });
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        DialogUtil.styleDialog(dialog);
    }

    /**
     * Handles taps on services rows and opens the confirmation dialog for the chosen service.
     */
    AdapterView.OnItemClickListener serivesListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(GoodServicesActivity.this);
            mFirebaseAnalytics.logEvent("buy_service", null);

            if (!clickable) {
                return;
            }

            // Converts the row to a services index through the "Index" key, because fillServices
            // skips null entries. For services [A, null, B], row 1 holds B with Index 2.
            position = (Integer) ((Map<?, ?>) parent.getItemAtPosition(position)).get("Index");

            // Monks may still take services whose price is 0; any priced service is refused with
            // the vow message.
            if (Status.getInstance().ownPosition == Human.Position.Monk && services.get(position).price != 0) {
                Status.getInstance().showMessage(getString(R.string.monk_vow_deal));
                return;
            }

            GoodServicesActivity.this.position = position;
            showDialog(DIALOG_SERVICE);

        }
    };

    /**
     * Handles taps on actions rows; the row index is used directly because fillActions adds every
     * action.
     */
    AdapterView.OnItemClickListener actionsListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (!clickable) {
                return;
            }

            actions.get(position).make(Status.getInstance(), BuildingManager.getInstance().getBuildingById(building_id), Inventory.getInstance());

            // Actions marked animated lock the screen through the fade so that they cannot be
            // repeated at once.
            if(actions.get(position).animated)
                playWaitAnimation();
        }
    };

    /**
     * Shared by both buttons of the service dialog. Only the positive button acts: it buys the
     * service at the stored position, refreshes the list and rechecks achievements.
     */
    DialogInterface.OnClickListener listenerDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    buyService(position);
                    updateUI();
                    mAchievements.checkActualDialogs();
                    break;
            }
        }
    };

    /**
     * Called by the framework once per dialog id. The message set here is overwritten by
     * onPrepareDialog before each display.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage("Test");
        adb.setNegativeButton(StaticApplication.getStaticResources().getString(R.string.dialog_disagree), listenerDialog);
        adb.setPositiveButton(StaticApplication.getStaticResources().getString(R.string.dialog_agree), listenerDialog);
        return adb.create();
    }

    /**
     * Runs before every showing of the managed dialog, so the text always reflects the current
     * position and its service name and price.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        Log.d("TAG", "Prepare");
        curDialog = id;
        // Returns without touching the dialog while no services list has been loaded.
        if(curDialog == DIALOG_SERVICE && services == null)
            return;

        String name = services.get(position).name;
        int price = services.get(position).price;

        AlertDialog alertDialog = (AlertDialog) dialog;
        alertDialog.setMessage(StaticApplication.getStaticResources().getString(R.string.goods_activity_dialog_make) + " " +
                name + " " + StaticApplication.getStaticResources().getString(R.string.market_dialog_for) + " " +
                TextFormatter.formatMoneyShort(price) + "?");
        // Applies the app's font style to the message text and the three standard dialog buttons.
        TextView messageText = (TextView)alertDialog.getWindow().findViewById(android.R.id.message);
        Button button1 = (Button) alertDialog.getWindow().findViewById(android.R.id.button1);
        Button button2 = (Button) alertDialog.getWindow().findViewById(android.R.id.button2);
        Button button3 = (Button) alertDialog.getWindow().findViewById(android.R.id.button3);
        messageText.setTextAppearance(this, R.style.StyleFontText);
        button1.setTextAppearance(this, R.style.StyleFontText);
        button2.setTextAppearance(this, R.style.StyleFontText);
        button3.setTextAppearance(this, R.style.StyleFontText);
    }

    /**
     * Shows the balance, or the monk vow text in place of money, and binds the building's goods to
     * the list with the "good" row layout.
     */
    void fillGoods()
    {
        ((TextView)findViewById(R.id.tvBalance)).setText(StaticApplication.getStaticResources().getString(R.string.balance_title) + " " +
                (Status.getInstance().ownPosition == Human.Position.Monk ? getString(R.string.monk_vow) : TextFormatter.formatMoneyShort(Inventory.getInstance().money)));
        Building building = BuildingManager.getInstance().getBuildingById(building_id);
        if(building == null)
            return;
        goods = building.goods;
        rich = building.rich;
        // Rich is read from the building and logged.
        Log.d("TAG","Rich = " + String.valueOf(rich));
        listView = (ListView)findViewById(R.id.lvList);

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(goods.size());
        Map<String, Object> m;

        for (int i = 0; i < goods.size(); i++) {
            m = new HashMap<String, Object>();
            m.put("Name", goods.get(i).name);
            m.put("Cost", TextFormatter.formatMoneyShort(goods.get(i).cost));
            m.put("Drawable", goods.get(i).image);
            data.add(m);
        }

        // Keys in from are matched one to one with view ids in to, so both arrays must keep the
        // same order.
        String[] from = { "Name", "Drawable", "Cost"};
        int[] to = { R.id.goodName, R.id.goodIcon, R.id.goodPrice};

        SimpleAdapter sAdapter = new SimpleAdapter(this, data, R.layout.good, from, to);
        listView.setAdapter(sAdapter);
        listView.setOnItemClickListener(goodsListener);
    }

    /**
     * Shows the money balance and binds the building's non-null services to the list. Each row
     * keeps its original index under "Index" for serivesListener.
     */
    void fillServices()
    {
        ((TextView)findViewById(R.id.tvBalance)).setText(StaticApplication.getStaticResources().getString(R.string.balance_title) + " " +
                TextFormatter.formatMoneyShort(Inventory.getInstance().money));
        Building building = BuildingManager.getInstance().getBuildingById(building_id);
        if(building == null)
            return;
        services = building.services;
        if(services == null)
            return;
        listView = (ListView)findViewById(R.id.lvList);

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(services.size());
        Map<String, Object> m;
        for (int i = 0; i < services.size(); i++) {
            m = new HashMap<String, Object>();
            // Null services are skipped, so row numbers and services indexes can differ after the
            // first null.
            if(services.get(i) == null)
                continue;
            m.put("Name", services.get(i).name);
            m.put("Price", TextFormatter.formatMoneyShort(services.get(i).price));
            m.put("Drawable", services.get(i).image);
            m.put("Index", i);
            data.add(m);
        }

        String[] from = { "Name", "Price", "Drawable"};
        int[] to = { R.id.serviceName, R.id.servicePrice, R.id.serviceImg};

        SimpleAdapter sAdapter = new SimpleAdapter(this, data, R.layout.service, from, to);
        listView.setAdapter(sAdapter);

        listView.setOnItemClickListener(serivesListener);
    }

    /**
     * Puts the actions title in the balance line and binds every action's name and image to the
     * list with the item_action layout.
     */
    void fillActions()
    {
        ((TextView)findViewById(R.id.tvBalance)).setText(R.string.title_actions);
        Building building = BuildingManager.getInstance().getBuildingById(building_id);
        if(building == null)
            return;
        actions = building.actions;
        if(actions == null)
            return;
        listView = (ListView)findViewById(R.id.lvList);

        ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(actions.size());
        Map<String, Object> m;
        for (int i = 0; i < actions.size(); i++) {
            m = new HashMap<String, Object>();
            m.put("Name", actions.get(i).name);
            m.put("Drawable", actions.get(i).image);
            data.add(m);
        }

        String[] from = { "Name", "Drawable"};
        int[] to = { R.id.serviceName, R.id.serviceImg};
        SimpleAdapter sAdapter = new SimpleAdapter(this, data, R.layout.item_action, from, to);
        listView.setAdapter(sAdapter);

        listView.setOnItemClickListener(actionsListener);

    }

    /**
     * Buying-type services pay the player: the price is earned only if make succeeds. Otherwise
     * the price is checked with hasMoney first, and because of && make runs only when the player
     * can afford it; the money is spent only after make succeeds.
     */
    void buyService(int position)
    {
        Log.d("TAG","buy service");
        if(services.get(position).buying)
        {
            if(services.get(position).make(Status.getInstance(), Inventory.getInstance()))
            {
                Log.d("TAG","make sell");
                Inventory.getInstance().earnMoney(services.get(position).price);
                if(services.get(position).animated)
                    playWaitAnimation();
            }
        } else if(Inventory.getInstance().hasMoney(services.get(position).price) &&
                services.get(position).make(Status.getInstance(), Inventory.getInstance()))
        {
            Log.d("TAG","make buying");
            Toast.makeText(getApplicationContext(), services.get(position).name, Toast.LENGTH_LONG).show();
            Inventory.getInstance().spendMoney(services.get(position).price);
            if(services.get(position).animated)
                playWaitAnimation();
        }
    }

    /**
     * Fades the root layout from 1 to 0 over 1000 ms and, with one REVERSE repeat, back to 1 over
     * another 1000 ms, for 2000 ms in all. Taps stay blocked for the same 2000 ms.
     */
    void playWaitAnimation()
    {
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootLayout, "alpha", 1f, 0.0f).setDuration(1000);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setRepeatCount(1);
        anim.start();
        clickable = false;
        ThreadUtil.startUIThread(this, 2000L, () -> {
            clickable = true;
        });

    }

    /**
     * Plays the door sound and gives Status this activity as its context each time the screen
     * returns to the front.
     */
    @Override
    protected void onResume() {
        SoundManager.getInstance().playDoor();
        Status.getInstance().setContext(this);
        super.onResume();
    }

    /**
     * Prepares the building before any fill method reads its goods, services or actions. It is
     * called again after each purchase so the list and balance stay current.
     */
    void updateUI()
    {
        BuildingManager.getInstance().prepareBuilding(building_id);

        if(type == 0) {
            fillGoods();
        } else if (type == 1){
            fillServices();
        } else if (type == 2) {
            fillActions();
        }
    }

    /**
     * Shows the non-cancelable progress dialog and keeps it in alertDialog so that
     * hideIndicatorDialog can dismiss it.
     */
    protected void showIndicatorDialog(boolean rewardMode) {
        alertDialog = new AlertDialog.Builder(this)
                .setView(R.layout.indicator_reward_dialog)
                .setCancelable(false)
                .show();
    }

    /**
     * Safe to call repeatedly: it dismisses only a dialog that exists and is still showing.
     */
    void hideIndicatorDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }
}
