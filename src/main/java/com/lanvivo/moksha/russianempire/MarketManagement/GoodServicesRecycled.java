/*
 * Shows one building's offer as one of three lists, chosen by the "type" extra: 0 lists goods in a
 * RecyclerView, 1 lists services and 2 lists actions in a ListView, each read from the building
 * that BuildingManager returns for "building_id". Tapping a good or a service stores the choice in
 * a field (chosenItem or position) and shows a managed confirm dialog. onPrepareDialog reads that
 * field to build the message and records curDialog, which the shared button listener uses to pay
 * for the good or run the service before updateUI rebuilds the list. Eligible goods may get a
 * rewarded-video offer instead, and animated services or actions fade the screen and block taps
 * for two seconds.
 */
package com.lanvivo.moksha.russianempire.MarketManagement;

import WelsaVio.Building;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.RecyclerView.AdapterItem;
import com.lanvivo.moksha.russianempire.Services.BuildingAction;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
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

public class GoodServicesRecycled extends AppCompatActivity {

    ListView listView;
    ArrayList<BuildingAction> actions;
    ArrayList<Service> services;
    ArrayList<Item> goods;
    /**
     * Which list updateUI fills: 0 goods, 1 services, 2 actions; -1 when the extra is missing, in
     * which case no list is filled.
     */
    int type;

    int building_id;

    /**
     * Index into services of the last tapped service, read by onPrepareDialog and buyService;
     * stays -1 until a service is tapped.
     */
    int position = -1;
    /**
     * The good last tapped; the ad check, the ad reward, the confirm dialog and the purchase all
     * read it.
     */
    Item chosenItem;

    /**
     * Ids passed to showDialog; onPrepareDialog copies the id into curDialog so the shared button
     * listener knows which purchase to make.
     */
    int DIALOG_GOOD = 0;
    int DIALOG_SERVICE = 1;

    int curDialog = 0;

    float rich;

    /**
     * False during playWaitAnimation's two-second window; the service and action listeners ignore
     * taps while it is false.
     */
    boolean clickable = true;


    AchievementsManager mAchievements;

    LinearLayout rootLayout;
    AdapterItem goodAdapter;
    AdapterItem serviceAdapter;

    /**
     * Binds Name, Price and Drawable of each service through a SimpleAdapter to the service row
     * layout; returns early and leaves the list as it was if the building or its services are
     * missing.
     */
    void fillServices()
    {
        updateBalanceStr();

        Building building = BuildingManager.getInstance().getBuildingById(building_id);
        if(building == null)
            return;

        services = building.services;
        if(services == null)
            return;


        listView = (ListView) findViewById(R.id.lvList);

        ArrayList<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
        for(int i = 0; i< services.size(); i++) {
            Map<String, Object> m1;
            m1 = new HashMap<String, Object>();

            if(services.get(i) == null)
                continue;

            m1.put("Name", services.get(i).name);
            m1.put("Price", TextFormatter.formatMoneyShort(services.get(i).price));
            m1.put("Drawable", services.get(i).image);
            data1.add(m1);
        }
        String[] from1 = {"Name", "Price", "Drawable" };
        int[] to1 = {R.id.serviceName, R.id.servicePrice, R.id.serviceImg };
        SimpleAdapter sAdapter1 = new SimpleAdapter(this, data1, R.layout.service, from1,to1);


        listView.setAdapter(sAdapter1);
        listView.setOnItemClickListener(serivesListener);

    }

    /**
     * Writes the balance title and the player's money in short format into tvBalance; the goods
     * and services fills call it on every refresh, so the figure follows each purchase.
     */
    void updateBalanceStr() {
        ((TextView)findViewById(R.id.tvBalance)).setText(StaticApplication.getStaticResources().getString(R.string.balance_title) + " " +TextFormatter.formatMoneyShort(Inventory.getInstance().money));
    }

    /**
     * Builds a fresh AdapterItem on every call, with onGoodClick as its click callback, and feeds
     * it the building's goods.
     */
    void fillGoods()
    {
        updateBalanceStr();

        Building building = BuildingManager.getInstance().getBuildingById(building_id);
        if(building == null)
            return;

        goods = building.goods;

        RecyclerView lvList = findViewById(R.id.rvList);
        goodAdapter = new AdapterItem(this, (i) -> onGoodClick(i));
        lvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        lvList.setAdapter(goodAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.ic_div_short_3));
        // fillGoods runs again after each purchase through updateUI; without this check each run
        // would add another divider to the same RecyclerView.
        if (lvList.getItemDecorationCount() == 0)
            lvList.addItemDecoration(dividerItemDecoration);

        // Each good is paired with the Integer 1 for the adapter.
        ArrayList<Pair<Item, Integer>> temp = new ArrayList<>();
        for (Item item : building.goods)
            temp.add(new Pair<>(item, 1));

        goodAdapter.updateData(temp);
    }

    /**
     * Logs a buy_item event and stores the item; when the special ad is allowed, a coin flip picks
     * the ad offer or the normal confirm dialog, so about half of eligible taps see the offer.
     */
    void onGoodClick(Item i) {
        FirebaseAnalytics.getInstance(this).logEvent("buy_item", null);

        this.chosenItem = i;

        if (isSpecialAdAllowed()) {
            if (new Random().nextBoolean())
                showAdDialog();
            else
                showDialog(DIALOG_GOOD);
        } else {
            showDialog(DIALOG_GOOD);
        }
    }

    /**
     * Needs chosenItem set first. Returns false if ads are deactivated, the remote offer is off or
     * the item costs more than maxBuyOfferPrice; otherwise true if no offer was ever used
     * (timestamp 0) or more milliseconds than the remote cooldown have passed. Example: cooldown
     * 60000 and last use 30000 ms ago gives diff 30000, not greater, so false.
     */
    boolean isSpecialAdAllowed() {
        if (Config.isAdsDeactivated(this)) return false;

        if (!FirebaseRemoteConfigManager.getInstance().getSpecialAdActive()) return false;

        if (chosenItem.cost > GlobalSettings.getInstance().maxBuyOfferPrice)
            return false;

        if (GlobalSettings.getInstance().lastBuyOfferUsed == 0)
            return true;

        long diff = System.currentTimeMillis() - GlobalSettings.getInstance().lastBuyOfferUsed;

        if (diff > FirebaseRemoteConfigManager.getInstance().getSpecialAdCooldown())
            return true;

        return false;
    }

    /**
     * Stamps lastBuyOfferUsed when the offer appears, so the cooldown starts even if the player
     * declines. Declining falls back to the normal confirm dialog; agreeing logs reward_request,
     * shows a blocking indicator and plays a rewarded video whose reward callback adds chosenItem
     * to the inventory without spending money.
     */
    void showAdDialog() {
        GlobalSettings.getInstance().lastBuyOfferUsed = System.currentTimeMillis();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.buy_offer_ad);
        builder.setNegativeButton(getString(R.string.dialog_disagree), (dialogInterface, i) -> showDialog(DIALOG_GOOD));
        builder.setPositiveButton(getString(R.string.dialog_agree), (dialogInterface, i) -> {
            FirebaseAnalytics.getInstance(this).logEvent("reward_request", null);

            showIndicatorDialog(true);

            // Closes the indicator after 5000 ms whether or not the video callback has run;
            // hideIndicatorDialog checks isShowing, so a second close does nothing.
            new Handler().postDelayed(() -> hideIndicatorDialog(), 5000);

            RewardVideoManager.getInstance(this).onShowWithProgress(this, () -> {
                Inventory.getInstance().addItem(chosenItem);
            } ,(isPlay) -> {
                hideIndicatorDialog();
            });
        });

        AlertDialog dialog = builder.create();

        dialog.show();
        DialogUtil.styleDialog(dialog);
    }

    /**
     * Keeps the shown dialog in alertDialog so hideIndicatorDialog can close it;
     * setCancelable(false) stops the player dismissing it.
     */
    protected void showIndicatorDialog(boolean cancelable) {
        alertDialog = new AlertDialog.Builder(this).setView(R.layout.indicator_reward_dialog).setCancelable(false).show();
    }

    AlertDialog alertDialog;

    void hideIndicatorDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * Shows the actions title instead of a balance and binds each action's name and image to the
     * item_action layout; row positions map straight to actions indexes, which actionsListener
     * relies on.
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


        listView = (ListView) findViewById(R.id.lvList);

        ArrayList<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
        for(int i = 0; i< actions.size(); i++) {
            Map<String, Object> m1;
            m1 = new HashMap<String, Object>();

            m1.put("Name", actions.get(i).name);
            m1.put("Drawable", actions.get(i).image);
            data1.add(m1);
        }
        String[] from1 = {"Name", "Drawable" };
        int[] to1 = {R.id.serviceName, R.id.serviceImg };
        SimpleAdapter sAdapter1 = new SimpleAdapter(this, data1, R.layout.item_action, from1,to1);


        listView.setAdapter(sAdapter1);
        listView.setOnItemClickListener(actionsListener);

    }

    /**
     * The event is logged before the clickable check, so taps during the wait window are counted
     * too.
     */
    AdapterView.OnItemClickListener serivesListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                final int position, long id) {
            FirebaseAnalytics.getInstance(GoodServicesRecycled.this).logEvent("buy_service", null);

            if(!clickable)
                return;


            GoodServicesRecycled.this.position = position;
            showDialog(DIALOG_SERVICE);
        }
    };

    /**
     * Runs the tapped action at once with the status, building and inventory, with no confirm
     * dialog; animated actions then start the wait animation.
     */
    AdapterView.OnItemClickListener actionsListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemClicked, int pos,
                                long id) {
            if(!clickable)
                return;

            actions.get(pos).make(Status.getInstance(), BuildingManager.getInstance().getBuildingById(building_id), Inventory.getInstance());

            if(actions.get(pos).animated)
                playWaitAnimation();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_good_services_recycled);
        mAchievements = new AchievementsManager(this);

        Intent intent = getIntent();
        // Both extras default to -1 when absent.
        building_id = intent.getIntExtra("building_id", -1);
        type = intent.getIntExtra("type", -1);

        rootLayout = (LinearLayout) findViewById(R.id.servRootLayout);

        updateUI();
    }

    @Override
    protected void onResume()
    {
        // Plays the door sound and hands Status this activity as context each time the screen
        // returns to the foreground.
        SoundManager.getInstance().playDoor();
        Status.getInstance().setContext(this);
        super.onResume();
    }

    /**
     * Prepares the building before filling; called from onCreate and after every confirmed
     * purchase so the list and balance reflect the change.
     */
    void updateUI()
    {
        BuildingManager.getInstance().prepareBuilding(building_id);
        if(type == 0) {
            fillGoods();
        }else
        if(type == 1) {
            fillServices();
        }else
        if(type == 2) {
            fillActions();
        }
    }

    /**
     * The managed-dialog mechanism calls this once per id and reuses the dialog; onPrepareDialog
     * replaces the message before each showing whenever the list it needs is loaded. Both buttons
     * share listenerDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog.Builder adb = new AlertDialog.Builder(this);

        adb.setMessage("Test");
        // кнопка отрицательного ответа
        adb.setNegativeButton(StaticApplication.getStaticResources().getString(R.string.dialog_disagree), listenerDialog);
        // кнопка положительного ответа
        adb.setPositiveButton(StaticApplication.getStaticResources().getString(R.string.dialog_agree), listenerDialog);
        return adb.create();
    }

    /**
     * Runs before every showing of either dialog and builds the question from the chosen good or
     * service. Example: a good named Bread costing 50 gives the buy text, " Bread ", the "for"
     * text, " 50 ", the money text and "?"; a service uses the make text instead.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog1) {
        super.onPrepareDialog(id, dialog1);
        Log.d("TAG", "Prepare");

        // Set before the early returns, so the button listener still knows which dialog was shown.
        curDialog = id;

        if(curDialog == DIALOG_GOOD && goods == null)
            return;
        if(curDialog == DIALOG_SERVICE && services == null)
            return;


        String itemName = (curDialog == DIALOG_GOOD? chosenItem.name:services.get(position).name);
        int itemPrice = (curDialog == DIALOG_GOOD ? chosenItem.cost : services.get(position).price);


        String message = (curDialog == DIALOG_GOOD ? StaticApplication.getStaticResources().getString(R.string.goods_activity_dialog_buy) : StaticApplication.getStaticResources().getString(R.string.goods_activity_dialog_make)) + " " + itemName + " " + StaticApplication.getStaticResources().getString(R.string.market_dialog_for) + " " + itemPrice + " " + StaticApplication.getStaticResources().getString(R.string.money_secondary) + "?";


        // Заносим его название в текстовое поле
        ((AlertDialog)dialog1).setMessage(message);

        final AlertDialog alertDialog = (AlertDialog) dialog1;
        final TextView message1 = (TextView)alertDialog.getWindow().findViewById(android.R.id.message);
        final Button okBtn = (Button)alertDialog.getWindow().findViewById(android.R.id.button1);
        final Button cancelBtn = (Button)alertDialog.getWindow().findViewById(android.R.id.button2);
        final Button deleteBtn = (Button)alertDialog.getWindow().findViewById(android.R.id.button3);

        // Restyles the message and button texts with the game font on every showing.
        message1.setTextAppearance(this, R.style.StyleFontText);
        okBtn.setTextAppearance(this, R.style.StyleFontText);
        cancelBtn.setTextAppearance(this, R.style.StyleFontText);
        deleteBtn.setTextAppearance(this, R.style.StyleFontText);
    }




    // Обрабатываем нажатие на кнопку для диалогового окна
    DialogInterface.OnClickListener listenerDialog = new DialogInterface.OnClickListener() {
        // Yes pays for the good or runs the service according to curDialog, then rebuilds the list
        // and balance and checks achievement dialogs; No and any other button do nothing.
        public void onClick(DialogInterface dialog, int which) {
            // Проверяем, какая кнопка была нажата
            switch (which) {
                // Нажата кнопка ДА
                case Dialog.BUTTON_POSITIVE:
                    if(curDialog == DIALOG_GOOD)
                        buyGood(chosenItem);
                    else
                        buyService(position);
                    updateUI();

                    mAchievements.checkActualDialogs();
                    break;
                // Нажата кнопка НЕТ
                case Dialog.BUTTON_NEGATIVE:
                default:
                    break;
            }
        }

    };

    /**
     * Fades rootLayout from 1 to 0 over 1000 ms and, with one REVERSE repeat, back to 1 over
     * another 1000 ms, so the 2000 ms tap block matches the full fade.
     */
    void playWaitAnimation()
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1, 0).setDuration(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(1);
        animator.start();

        clickable = false;
        ThreadUtil.startUIThread(this, 2000, () -> {
            clickable = true;
        });
    }

    void buyGood(Item item)
    {
        // Passes the item's own cost as the price.
        Inventory.getInstance().buyItem(item, item.cost);
    }

    /**
     * A service marked buying is paid to the player: make runs, and only on success is the price
     * earned. Otherwise the player must hold the price first, make runs next, and the money is
     * spent only if make returns true, so a failed make costs nothing.
     */
    void buyService(int position)
    {
        if(services.get(position).buying)
        {
            if(services.get(position).make(Status.getInstance(), Inventory.getInstance())) {
                Inventory.getInstance().earnMoney(services.get(position).price);
                if(services.get(position).animated)
                    playWaitAnimation();
            }
        }else {
            if(Inventory.getInstance().hasMoney(services.get(position).price)) {
                if(services.get(position).make(Status.getInstance(), Inventory.getInstance())) {
                    Toast.makeText(getApplicationContext(), services.get(position).name, Toast.LENGTH_LONG).show();
                    Inventory.getInstance().spendMoney(services.get(position).price);
                    if(services.get(position).animated)
                        playWaitAnimation();
                }
            }
        }
    }
}
