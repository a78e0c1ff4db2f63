/*
 * Runs the main in-game scene screen. onCreate builds or loads the world through prepareWorld,
 * wires the layout in initUI, starts rewarded-ad and interstitial loading, and launches a
 * background thread that repeats movement while direction buttons are held. After each move,
 * updateUI re-reads the shared singletons (Status, DataManager, AnimalManager, StoragesManager and
 * others) to refresh the buttons, compass, location banner and colors. Public storage boxes can be
 * gated behind a rewarded ad or a Play Billing purchase. temp_id and paid_id carry the chosen box
 * id from the dialog to the ad reward callback or to onPurchasesUpdated, and mAd holds at most one
 * loaded rewarded ad at a time.
 */
package com.lanvivo.moksha.russianempire.Conrol;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.lanvivo.moksha.russianempire.AI.AIManager;
import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.Admob.AbMobUnitManager;
import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GlobalEventManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.GuideManager.TutorialManager;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.HorseModule;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryActivity;
import com.lanvivo.moksha.russianempire.Map.MapActivity;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.MapManager;
import com.lanvivo.moksha.russianempire.MarketActivity;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.Moving.LocationManager;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.OnTouchCallback;
import com.lanvivo.moksha.russianempire.Scene.SceneMovingManager;
import com.lanvivo.moksha.russianempire.Scene.SceneView;
import com.lanvivo.moksha.russianempire.SceneModule;
import com.lanvivo.moksha.russianempire.ShopManagement.GlobalInventory;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseManager;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.StatusActivity;
import com.lanvivo.moksha.russianempire.StorageActivity;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.TradeActivity;
import com.lanvivo.moksha.russianempire.Utils.BloodUtil;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.SoundActivity;
import com.lanvivo.moksha.russianempire.Utils.ThreadUtil;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.WorksActivity;
import com.lanvivo.moksha.russianempire.World2;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as click listener for every control button and as the Play Billing purchase listener, so
 * both button presses and purchase results come back to this one activity.
 */
public class ControlActivity extends SoundActivity implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Fade animations loaded in initUI and used only for the location banner in tvLocation.
     */
    Animation alphaIn;
    Animation alphaOut;
    Animal chosenAnimal;
    SceneMovingManager movingManager;
    TextView localInfo;
    TextView localName;
    TextView tvLocation;
    FrameLayout root;
    ImageView btnLeft;
    ImageView btnRight;
    ImageView btnForward;
    ImageView btnBackward;
    ImageView ivDeath;
    ImageView ivWeather;
    ImageView btnCompass;
    ImageButton btnItems;
    /**
     * Free animals at the player's current spot, refreshed on every updateUI; the animals button
     * passes this list to horseMod.processAnimals.
     */
    ArrayList<Animal> localAnimals;
    /**
     * Id of the last Street location seen by updateUI; used to decide which end of a road is the
     * destination.
     */
    int lastVillageId;
    ImageButton btnAnimals;
    ImageButton btnWork;
    HorseModule horseMod;
    SceneModule scene;
    /**
     * location_id and location_type hold the location last shown in the banner; when Status
     * reports a different id or type, updateUI shows the banner again.
     */
    int location_id;
    Human.Location location_type;
    Button btnBuildLeft;
    Button btnBuildRight;
    /**
     * Set by prepareWorld from the "local_id" intent extra, falling back to Status.local_id;
     * initUI reads it, so prepareWorld must run first.
     */
    int local_id = 0;
    /**
     * True while a mounted horse is among the free animals here (set by updateAnimals); it turns
     * the forward button into an auto-moving toggle instead of a hold-to-move button.
     */
    boolean mounted = false;
    AchievementsManager mAchievements;
    AlertDialog alertDialog;
    private RewardedAd mAd;
    /**
     * temp_id and paid_id stay -1 until a box dialog stores the chosen storage id for the ad
     * reward or the premium-box purchase.
     */
    int temp_id = -1;
    int paid_id = -1;
    int counter = 0;


    AppEventsLogger logger;
    /**
     * Id of the public storage with items at the current spot, set by updateUI and opened by the
     * items button; it keeps its last value while the button is hidden.
     */
    int public_stor_id;
    SceneView sceneView;
    Thread forwThread;
    /**
     * These flags are written by the touch listeners on the UI thread and polled by forwThread;
     * volatile makes each write visible to the polling thread.
     */
    volatile boolean forwPressed = false;
    volatile boolean leftPressed = false;
    volatile boolean rightPressed = false;
    YandexInterstitial mInterstitial;


    /**
     * Preloads a rewarded ad without showing it. After the ad is dismissed it loads another one
     * with this same callback, so an ad is normally ready for the next box; a failed load leaves
     * mAd null, and showAd then loads on demand.
     */
    RewardedAdLoadCallback rewardCallbackNotShow = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            mAd = null;
            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_failed_to_load", null);
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_loaded", null);
            mAd = rewardedAd;
            mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mAd = null;
                    // Reloading with the not-show callback prepares the next ad silently, without
                    // opening it right away.
                    RewardedAd.load(ControlActivity.this, AbMobUnitManager.getRewardId(),
                            new AdRequest.Builder().build(), rewardCallbackNotShow);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "Error");
                    mAd = null;
                }
            });
        }
    };

    /**
     * Used by showAd when no ad was ready. Both outcomes close the waiting dialog; a successful
     * load stores the ad and shows it at once.
     */
    RewardedAdLoadCallback rewardCallbackShow = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            hideIndicatorDialog();
            mAd = null;
            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_failed_to_load", null);
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            hideIndicatorDialog();
            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_loaded", null);
            mAd = rewardedAd;
            mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mAd = null;
                    RewardedAd.load(ControlActivity.this, AbMobUnitManager.getRewardId(),
                            new AdRequest.Builder().build(), rewardCallbackNotShow);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    Log.d("TAG", "shown");
                    mAd = null;
                }
            });
            // mAd is now set, so this call takes showAd's show branch instead of starting another
            // load.
            showAd();
        }
    };

    /**
     * Syncs all on-screen controls with the current game state; it is called after every move,
     * from onResume, and through the SceneView and HorseModule callbacks. The build buttons are
     * updated before the isFinishing check, while everything after that check is skipped for a
     * finishing activity.
     */
    final void updateUI() {
        btnBuildLeft.setText(movingManager.getBtnLeftName());
        Log.d("TAG", "left visible = " + sceneView.isVisibleLeftButton());
        btnBuildLeft.setVisibility(sceneView.isVisibleLeftButton() ? View.VISIBLE : View.INVISIBLE);
        btnBuildLeft.setAlpha(sceneView.getAlphaLeftButton());
        btnBuildLeft.setX(sceneView.getPositionLeftButton());

        btnBuildRight.setText(movingManager.getBtnRightName());
        Log.d("TAG", "right visible = " + sceneView.isVisibleRightButton());
        btnBuildRight.setVisibility(sceneView.isVisibleRightButton() ? View.VISIBLE : View.INVISIBLE);
        btnBuildRight.setAlpha(sceneView.getAlphaRightButton());
        btnBuildRight.setX(sceneView.getPositionRightButton());

        if (isFinishing()) {
            return;
        }
        localName.setText(movingManager.getCurrentPositionName());
        // Only one arrow is drawn on the compass. The priority is forward, then back, then right,
        // then left, and the plain "on" image appears when the compass is active but nothing is
        // highlighted.
        boolean left_highlight = DataManager.getInstance().mCompass.isLeftButtonHighlighted();
        boolean right_highlight = DataManager.getInstance().mCompass.isRightButtonHighlighted();
        boolean forw_highlight = DataManager.getInstance().mCompass.isForwardButtonHighlighted();
        boolean back_highlight = DataManager.getInstance().mCompass.isBackwardButtonHighlighted();

        if (btnCompass != null) {
            if (DataManager.getInstance().mCompass.isActive()) {
                if (forw_highlight) {
                    btnCompass.setImageResource(R.drawable.compass_forw);
                } else if (back_highlight) {
                    btnCompass.setImageResource(R.drawable.compass_back);
                }  else if (right_highlight) {
                    btnCompass.setImageResource(R.drawable.compass_right);
                } else if (left_highlight) {
                    btnCompass.setImageResource(R.drawable.compass_left);
                } else {
                    btnCompass.setImageResource(R.drawable.compass_on);
                }
            } else {
                btnCompass.setImageResource(R.drawable.compass_off);
            }
        }
        // The banner only reappears on a real location change, not on every refresh.
        if ((Status.getInstance().curId != location_id) || (Status.getInstance().curLocation != location_type)) {
            Log.d("TAG", "Show location tv");
            location_id = Status.getInstance().curId;
            location_type = Status.getInstance().curLocation;
            if (location_type == Human.Location.Street) {
                // Remembering the village here lets a later road entry know where the player came
                // from.
                lastVillageId = location_id;
                tvLocation.setText(DataManager.getInstance().world.getLocalStatus(location_id) + " " + DataManager.getInstance().world.getLocalNameById(location_id));
            }
            else if (location_type == Human.Location.Road) {
                Road r = DataManager.getInstance().world.getRoadById(location_id);
                int target;
                // The road's far end is the destination. For example, a road with ends 4 and 9
                // entered from village 4 shows 9; if lastVillageId matches neither end, local1_id
                // is shown.
                if (r.local1_id == lastVillageId) {
                    target = r.local2_id;
                } else {
                    target = r.local1_id;
                }
                tvLocation.setText(getString(R.string.map_manager_road_text) + " " + DataManager.getInstance().world.getLocalNameById(target));
            }
            // Banner timeline: fade in now, start fading out at 3000 ms, and remove it from layout
            // at 4000 ms so it no longer takes space.
            tvLocation.startAnimation(alphaIn);
            tvLocation.setVisibility(View.VISIBLE);
            ThreadUtil.startUIThread(this, 3000, () -> tvLocation.startAnimation(alphaOut));
            ThreadUtil.startUIThread(this, 4000, () -> tvLocation.setVisibility(View.GONE));
        }
        // The distance is doubled and truncated before the lookup; for example,
        // drawableMaxDistance 3.7 gives 7.4, so color index 7 is used.
        root.setBackgroundColor(Nature.getInstance().getColor((int) (GlobalSettings.getInstance().drawableMaxDistance / 0.5f), false));
        ImageButton b = findViewById(R.id.btnStatus);
        // The status button is tinted with Status's current status color, and the inventory button
        // turns red when the player is overloaded.
        b.getBackground().setColorFilter(Status.getInstance().getColorStatus(), PorterDuff.Mode.SRC_ATOP);

        ImageButton btnIn = findViewById(R.id.btnInventory);
        if (Status.getInstance().isOverload()) {
            btnIn.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        } else {
            btnIn.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        // The market button appears only on a street whose local event exists and has the Trade
        // type.
        boolean event = (Status.getInstance().curLocation == Human.Location.Street
                && GlobalEventManager.getInstance().getLocalEvent(Status.getInstance().curId) != null
                && GlobalEventManager.getInstance().getLocalEvent(Status.getInstance().curId).type == GlobalEventManager.EventType.Trade);
        ImageButton btn = findViewById(R.id.btnMarket);
        btn.setVisibility(event ? View.VISIBLE : View.GONE);

        // The free-animal list is fetched twice. The first copy drives the animals button, which
        // is hidden during auto moving, and the second goes to the scene for drawing.
        localAnimals = AnimalManager.getInstance().getFreeAnimals(SceneMovingManager.convertLocation(Status.getInstance().curLocation), Status.getInstance().curId, Status.getInstance().curPosition);
        btnAnimals.setVisibility(horseMod.isButtonVisible(localAnimals) && !sceneView.autoMoving ? View.VISIBLE : View.GONE);
        sceneView.updateAnimals(AnimalManager.getInstance().getFreeAnimals(SceneMovingManager.convertLocation(Status.getInstance().curLocation), Status.getInstance().curId, Status.getInstance().curPosition));
        PublicStorage ms = StoragesManager.getInstance().getPublicStorage(Status.getInstance().curLocation, Status.getInstance().curId, Status.getInstance().curPosition);
        if (ms != null && ms.items.size() > 0) {
            public_stor_id = ms.id;
            btnItems.setVisibility(View.VISIBLE);
        } else {
            btnItems.setVisibility(View.GONE);
        }
        // Must follow the animal refresh, because it recomputes mounted and the scene's blocked
        // animals from the same position.
        updateAnimals();
        // The work button is shown only if the player has at least one contract.
        if (WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id).size() <= 0) {
            btnWork.setVisibility(View.GONE);
        } else {
            btnWork.setVisibility(View.VISIBLE);
        }
        BloodUtil.handleLifeDeathImage(ivDeath);
    }

    /**
     * Starts the remove-ads purchase; this activity is the PurchasesUpdatedListener, and
     * onPurchasesUpdated handles the remove-ads SKU by turning ads off.
     */
    void buyRemoveAds() {
        PurchaseManager.getInstance(this).queryPurchase(this, this, PurchaseManager.getSkuRemoveAds());
    }

    /**
     * Does nothing when no dialog exists or it is already closed, so timers and ad callbacks can
     * all call it freely.
     */
    void hideIndicatorDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Binds the views and attaches listeners. It runs after prepareWorld in onCreate, because the
     * politics check at the end reads local_id and the world that prepareWorld sets up.
     */
    void initUI() {
        movingManager = new SceneMovingManager(this);
        setContentView(R.layout.activity_control);
        localName = findViewById(R.id.tvLocalName);
        localInfo = findViewById(R.id.tvLocalInfo);
        btnForward = findViewById(R.id.btnForward);
        btnBackward = findViewById(R.id.btnBackward);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        btnAnimals = findViewById(R.id.btnAnimals);
        ImageButton map = findViewById(R.id.btnMap);
        btnWork = findViewById(R.id.btnWork);
        btnItems = findViewById(R.id.btnItems);
        tvLocation = findViewById(R.id.tvLocation);
        alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        ivDeath = findViewById(R.id.ivDeath);
        ivWeather = findViewById(R.id.ivWeather);
        btnBuildLeft = findViewById(R.id.btnBuildLeft);
        btnBuildRight = findViewById(R.id.btnBuildRight);

        btnForward.setOnClickListener(this);
        btnBackward.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnAnimals.setOnClickListener(this);
        btnItems.setOnClickListener(this);

        map.setOnClickListener(this);
        btnWork.setOnClickListener(this);

        // Every touch listener returns false, so Android still delivers the click to onClick. As a
        // result, a tap on left or right moves once through onClick, and holding the button keeps
        // moving through forwThread.
        btnForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnForward.setAlpha(1.0f);
                    // When mounted, pressing forward toggles auto moving on the scene instead of
                    // starting hold-to-move; releasing only clears the flag.
                    if (mounted) {
                        sceneView.switchAutoMoving();

                    } else {
                        forwPressed = true;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btnForward.setAlpha(0.0f);
                    forwPressed = false;
                }
                return false;
            }
        });
        // The backward button only gets press feedback here; its rotate action happens in onClick.
        btnBackward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnBackward.setAlpha(1.0f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnBackward.setAlpha(0.0f);
                }
                return false;
            }
        });
        btnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnLeft.setAlpha(1.0f);
                    leftPressed = true;

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btnLeft.setAlpha(0.0f);
                    leftPressed = false;
                }
                return false;
            }
        });
        btnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnRight.setAlpha(1.0f);
                    rightPressed = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    btnRight.setAlpha(0.0f);
                    rightPressed = false;
                }
                return false;
            }
        });

        root = findViewById(R.id.colorLayout);
        final ConstraintLayout layoutScene = findViewById(R.id.scene);
        scene = new SceneModule(this, layoutScene, false);
        // The first callback routes taps on scene objects to onTouchCallback. The second posts
        // updateUI to the UI thread, so the refresh runs there whichever thread triggers it.
        sceneView = new SceneView(this, (t, id) -> {
           onTouchCallback(t, id);
        }, () -> {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        });
        // The compass view is optional in the layout, so it is only wired when it exists; updateUI
        // also checks for null.
        btnCompass = findViewById(R.id.ivCompass);
        if (btnCompass != null) {
            btnCompass.setOnClickListener(this);
        }
        FrameLayout layoutS = findViewById(R.id.sceneViewLayout);
        layoutS.addView(sceneView);

        ImageButton inventory = findViewById(R.id.btnInventory);
        inventory.setOnClickListener(this);
        ImageButton statusBtn = findViewById(R.id.btnStatus);
        statusBtn.setOnClickListener(this);
        ImageButton btnMarket = findViewById(R.id.btnMarket);
        btnMarket.setOnClickListener(this);

        // Entering a GrandCenter locality counts as being in a public place for the sickness
        // manager.
        if (DataManager.getInstance().world.getLocal(local_id).politics == PoliticsType.GrandCenter) {
            SicknessManager.getInstance().inPublicPlace(Status.getInstance());
        }
    }

    /**
     * Asks for confirmation before leaving. On agree, it saves first, then opens the menu with the
     * "review" extra, plays the anthem and finishes this activity; disagree just closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
        adBuilder.setTitle(getString(R.string.exit_dialog_title));
        adBuilder.setNegativeButton(getString(R.string.dialog_disagree), null);
        adBuilder.setPositiveButton(getString(R.string.dialog_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataManager.getInstance().saveData();
                Intent i = new Intent(getBaseContext(), MenuActivity.class);
                i.putExtra("review", true);
                startActivity(i);
                SoundManager.getInstance().playAnthem();
                finish();
            }
        });
        AlertDialog ad = adBuilder.create();
        ad.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Buttons without a case here, such as forward, do nothing on click; forward movement
        // comes from the polling thread or from auto moving.
        switch (v.getId()) {
            case R.id.btnMap:
                intent = new Intent(this, MapActivity.class);
                startActivity(intent);
                break;
            case R.id.btnLeft:
                Log.d("TAG", "btn left pressed");
                sceneView.moveLeft();
                updateUI();
                break;
            case R.id.btnBackward:
                // Turning around updates both LocationManager and the scene view, then refreshes
                // the UI and checks for achievement dialogs that are now due.
                LocationManager.getInstance().rotate();
                sceneView.rotate();
                updateUI();
                mAchievements.checkActualDialogs();
                break;
            case R.id.btnRight:
                Log.d("TAG", "btn right pressed");
                sceneView.moveRight();
                updateUI();
                break;
            case R.id.btnItems:
                openPublicStorage(public_stor_id);
                break;
            case R.id.btnAnimals:
                horseMod.processAnimals(movingManager.getPlayersHouse(), localAnimals);
                break;
            case R.id.btnInventory:
                Intent i = new Intent(this, InventoryActivity.class);
                startActivity(i);
                break;
            case R.id.btnStatus:
                Intent in = new Intent(this, StatusActivity.class);
                startActivity(in);
                break;
            case R.id.btnMarket:
                // The market button opens TradeActivity or MarketActivity with equal chance,
                // passing the current locality id.
                Random random = new Random();
                if (random.nextBoolean()) {
                    intent = new Intent(this, TradeActivity.class);
                } else {
                    intent = new Intent(this, MarketActivity.class);
                }
                intent.putExtra("local_id", Status.getInstance().curId);
                // The visit key packs year, season and locality into one number; for example, year
                // 3, season 2 and curId 15 give 3000 + 200 + 15 = 3215.
                StatisticsManager.getInstance().visitMarkets(Nature.getInstance().year * 1000 + Nature.getInstance().season*100 + Status.getInstance().curId);
                startActivity(intent);
                FirebaseAnalytics.getInstance(this).logEvent("visit_market", null);
                break;
            case R.id.btnWork:
                Intent iw = new Intent(this, WorksActivity.class);
                startActivity(iw);
                break;
            case R.id.ivCompass:
                DataManager.getInstance().mCompass.switchCompass();
                updateUI();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. Achievements and tutorials are initialized first, prepareWorld then
     * builds the game state that initUI reads, and only then are ads, analytics and the movement
     * thread started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mAchievements = new AchievementsManager(this);
        TutorialManager.getInstance().init(this);
        prepareWorld();
        initUI();


        FirebaseAnalytics.getInstance(this).logEvent("activity_scene", null);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Preloads a rewarded ad silently so box dialogs can show one without waiting.
        RewardedAd.load(this, AbMobUnitManager.getRewardId(),
                adRequest, rewardCallbackNotShow);



        // The interstitial is only loaded, and shown when ready, if the user agreement preference
        // is set, remote config enables the menu interstitial, and ads have not been turned off.
        if (AgeDialog.isUserAgreementDialogPref(this)) {
            if (FirebaseRemoteConfigManager.getInstance().getInterstitialMenu()&&!Config.isAdsDeactivated(this)) {
                mInterstitial = new YandexInterstitial(this);
                mInterstitial.loadAdWithShow(this);
            }
        }

        logger = AppEventsLogger.newLogger(this);
        Bundle b = new Bundle();
        b.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "1");
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, b);
        // Keeps moving while a direction button is held down
        forwThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        if (forwPressed) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sceneView.moveForward();
                                    updateUI();
                                }
                            });
                        }
                        if (leftPressed) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sceneView.moveLeft();
                                    updateUI();
                                }
                            });
                        }
                        if (rightPressed) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sceneView.moveRight();
                                    updateUI();
                                }
                            });
                        }
                        // When onDestroy interrupts the thread during this sleep, an
                        // InterruptedException ends the loop through the catch below.
                        Thread.sleep(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        forwThread.start();
    }

    /**
     * Ignores results once the activity is finishing. Each purchase that is not yet PURCHASED,
     * such as a pending one, shows the blocking indicator and auto-hides it after 20 seconds.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (isFinishing()) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    showIndicatorDialog(true);
                    new Handler().postDelayed(() -> hideIndicatorDialog(), 20 * 1000);
                } else {
                    hideIndicatorDialog();
                    // Either remove-ads SKU turns ads off and returns immediately, so purchases
                    // later in the list are not handled in this call.
                    if (purchase.getSku().equals(PurchaseManager.sku_remove_ads) || purchase.getSku().equals(PurchaseManager.sku_remove_ads_2)) {
                        Config.deactivateAds(this);
                        Toast.makeText(this, getString(R.string.ads_removed), Toast.LENGTH_LONG).show();
                        return;
                    } else if (purchase.getSku().equals(PurchaseManager.getSkuPremiumBox())) {
                        // A completed premium box purchase opens the box whose id was saved in
                        // paid_id when the purchase was started.
                        Intent in = new Intent(getBaseContext(), StorageActivity.class);
                        in.putExtra("storage_id", paid_id);
                        in.putExtra("storage_type", "public");
                        startActivity(in);
                    }
                }
            }
        }
    }

    /**
     * Runs each time the player comes back from another screen. It restarts the village sound,
     * marks the player as outside, refreshes the UI, points the singletons' context at this
     * activity, copies church mode from the map manager, and rechecks status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getInstance().playVillage();
        Status.getInstance().setOutside();
        updateUI();
        Status.getInstance().setContext(this);
        SicknessManager.getInstance().setContext(this);
        Inventory.getInstance().setContext(this);
        movingManager.isChurchMode = DataManager.getInstance().mapManager.modeChurch;
        Status.getInstance().checkStatus();
    }

    @Override
    protected void onDestroy() {
        // Interrupting the thread stops its polling loop, so it no longer posts moves to a
        // destroyed activity.
        if (forwThread != null) {
            forwThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Tapping a person opens the talk screen for that human id; tapping a box goes through the
     * same gating as the items button.
     */
    public void onTouchCallback(OnTouchCallback.ActionType t, int id) {
        if (t == OnTouchCallback.ActionType.Human) {
            Intent i = new Intent(this, TalkActivity.class);
            i.putExtra("human_id", id);
            startActivity(i);
        } else if (t == OnTouchCallback.ActionType.Box) {
            openPublicStorage(id);
        }
    }

    /**
     * Only PublicStorage boxes are handled, and a missing id does nothing. The checks run in
     * order: a free box with ads enabled asks for an ad and offers remove-ads; a premium box with
     * premium ads enabled asks for an ad; a premium box with paid boxes enabled offers a purchase;
     * anything else, including every case once ads are deactivated, opens the box directly.
     */
    void openPublicStorage(int id) {
        Storage s = StoragesManager.getInstance().getPublicStorageById(id);
        if (s != null && s instanceof PublicStorage) {
            PublicStorage publicStorage = (PublicStorage) s;
            if (publicStorage.premium == false && FirebaseRemoteConfigManager.getInstance().getBoxesForAds()&&!Config.isAdsDeactivated(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.box_question);
                builder.setNegativeButton(getString(R.string.dialog_disagree), null);
                builder.setNeutralButton(R.string.remove_ads, (dialog, which) -> buyRemoveAds());
                builder.setPositiveButton(getString(R.string.dialog_agree), (dialog, which) -> {
                    FirebaseAnalytics.getInstance(this).logEvent("reward_request", null);
                    // The id is stored before showAd, because the reward callback opens the box
                    // from temp_id after the ad ends.
                    temp_id = id;
                    showAd();
                });
                AlertDialog dialog = builder.create();
                DialogUtil.styleDialog(dialog);
                dialog.show();
            } else if (publicStorage.premium == true && FirebaseRemoteConfigManager.getInstance().getPremiumBoxesForAds()&&!Config.isAdsDeactivated(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.box_question_premium);
                builder.setNegativeButton(getString(R.string.dialog_disagree), null);
                builder.setPositiveButton(getString(R.string.dialog_agree), (dialog, which) -> {
                    FirebaseAnalytics.getInstance(this).logEvent("reward_request", null);
                    temp_id = id;
                    showAd();
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                DialogUtil.styleDialog(dialog);
                FirebaseAnalytics.getInstance(this).logEvent("open_premium_chest", null);
            } else if (publicStorage.premium == true && FirebaseRemoteConfigManager.getInstance().getPremiumBoxesPaid()&&!Config.isAdsDeactivated(this)) {
                SkuDetails skuDetail = PurchaseManager.getInstance(this).getSkuDetail(PurchaseManager.getSkuPremiumBox());
                // If the SKU details have not been loaded, the price shown in the message is an
                // empty string.
                String price = skuDetail != null ? skuDetail.getPrice() : "";
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.box_paid_question, price));
                builder.setNegativeButton(getString(R.string.dialog_disagree), null);
                builder.setPositiveButton(getString(R.string.dialog_agree), (dialog, which) -> {
                    FirebaseAnalytics.getInstance(this).logEvent("reward_request", null);
                    // Saved for onPurchasesUpdated, which opens this box once the purchase reports
                    // PURCHASED.
                    paid_id = id;
                    PurchaseManager.getInstance(this).queryPurchase(this, this, PurchaseManager.getSkuPremiumBox());
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                DialogUtil.styleDialog(dialog);
                FirebaseAnalytics.getInstance(this).logEvent("buy_premium_chest", null);
            }
            else {
                Intent in = new Intent(getBaseContext(), StorageActivity.class);
                in.putExtra("storage_id", id);
                in.putExtra("storage_type", "public");
                startActivity(in);
            }
        }
    }

    /**
     * Reads the intent extras: type 1 means load the save named by "savename", and difficulty
     * defaults to 3. It generates a fresh world, map, buildings, society, AI positions and
     * storages, and registers them in DataManager. Only after that does it apply saved data or
     * reset nature for a new game.
     */
    void prepareWorld() {
        int type = getIntent().getIntExtra("type", 0);
        int level = getIntent().getIntExtra("difficulty", 3);
        String name = getIntent().getStringExtra("savename");

        Status status = Status.getInstance();
        status.level = level;
        horseMod = new HorseModule(this, () -> updateUI());
        boolean load = false;
        if (type == 1) {
            status.savename = name;
            load = true;
        } else {
            status.updateSavename();
        }

        World2 w = new World2(this);

        MapManager mapManager = new MapManager(w, ControlActivity.this);

        // Status is deinitialized only after the world and map manager are created, and before
        // buildings and society are generated for them.
        status.deinit();

        BuildingManager.getInstance().generateForLocals(w.locals);

        DataManager.getInstance().setContext(getApplication(), Status.getInstance().savename);
        DataManager.getInstance().world = w;
        DataManager.getInstance().mapManager = mapManager;

        SocialManager.getInstance().generateSociety(BuildingManager.getInstance().buildings, DataManager.getInstance().world.resources, DataManager.getInstance().world.locals, level);
        AIManager.getInstance().generateHorsesForPeople();
        AIManager.getInstance().updateHumanPositions(w, BuildingManager.getInstance());
        w.updateResourceWorks();
        BuildingManager.getInstance().updateAvilableWorks();
        StoragesManager.getInstance().updatePublicStorages();
        DataManager.getInstance().world.renameLocals();
        // Loading runs only once the world, society and storages exist. A loaded game restores the
        // map position from curId, while a new game starts at the home locality and resets nature.
        if (load) {
            DataManager.getInstance().load();
            mapManager.curPosId = status.curId;
        } else {
            mapManager.curPosId = status.local_id;
            Nature.getInstance().reset();
        }
        GlobalEventManager.getInstance().generateEvents(DataManager.getInstance().world.locals);

        mapManager.updateDirections();
        w.updateLocalStatus();

        // Difficulty presets are applied after loading, so they override the saved season or
        // stats: levels 7, 9 and 10 force seasons 3, 2 and 1, and level 8 sets very large stamina
        // and life.
        if (level == 7) {
            Nature.getInstance().season = 3;
        }
        if (level == 8) {
            status.stamina = 10_000_000;
            status.life = 1_000_000_000;
        }
        if (level == 9) {
            Nature.getInstance().season = 2;
        }
        if (level == 10) {
            Nature.getInstance().season = 1;
        }

        SoundManager.getInstance().init(getApplication());

        if (!load) {
            Inventory.initInventory(level);
            Inventory.getInstance().setContext(this);
        }

        GlobalInventory.getInstance().clearStarterPack(this);
        GlobalInventory.getInstance().clearStartList();

        // nextInt(20) returns 0 to 19, so the market tutorial is offered with a 1 in 20 chance.
        if (new Random().nextInt(20) == 3) {
            TutorialManager.getInstance().showMarketTutorial(this);
        }

        TutorialManager.getInstance().showMovingTutorial(this);

        // A new game places the player on the home street. A loaded game that was inside a
        // resource or building is moved back to the home street at position 0.
        if (!load) {
            Status.getInstance().setCurPos(Human.Location.Street, 0, Status.getInstance().local_id);
        } else if (Status.getInstance().curLocation == Human.Location.Resource || Status.getInstance().curLocation == Human.Location.Building) {
            Status.getInstance().curLocation = Human.Location.Street;
            Status.getInstance().curId = Status.getInstance().local_id;
            Status.getInstance().curPosition = 0;
        }
        local_id = getIntent().getIntExtra("local_id", Status.getInstance().local_id);
        Log.d("TAG", "Loaded");

        // setTarget is called for each House or Manor in Status's building list, in list order.
        for (Building b : Status.getInstance().buildings) {
            if (b.type == BuildingType.House || b.type == BuildingType.Manor) {
                DataManager.getInstance().mCompass.setTarget(Human.Location.Building, b.id);
            }
        }
    }

    /**
     * right == false sets the start margin, otherwise the end margin. The view's layout params
     * must be ConstraintLayout params, or the cast throws.
     */
    void setImageViewMargin(ImageView view, boolean right, int margin) {
        ConstraintLayout.LayoutParams l = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (!right) {
            l.setMarginStart(margin);
        } else {
            l.setMarginEnd(margin);
        }
        view.setLayoutParams(l);
    }

    /**
     * Does nothing unless the user agreement preference is set. With an ad ready, it shows it, and
     * the reward opens the box stored in temp_id and preloads the next ad. Without one, it shows a
     * waiting dialog that closes itself after 5 seconds and loads an ad with rewardCallbackShow,
     * which shows it as soon as it arrives.
     */
    void showAd() {
        if (AgeDialog.isUserAgreementDialogPref(this)) {
            if (mAd != null) {
                mAd.show(this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        mAd = null;
                        FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_success", null);
                        Intent in = new Intent(getBaseContext(), StorageActivity.class);
                        in.putExtra("storage_id", temp_id);
                        in.putExtra("storage_type", "public");
                        startActivity(in);
                        RewardedAd.load(ControlActivity.this, AbMobUnitManager.getRewardId(),
                                new AdRequest.Builder().build(), rewardCallbackNotShow);
                    }
                });
            } else {
                showIndicatorDialog(false);
                new Handler().postDelayed(() -> hideIndicatorDialog(), 5000);
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(this, AbMobUnitManager.getRewardId(),
                        adRequest, rewardCallbackShow);
            }
        }


    }

    /**
     * premium true uses the purchase-wait layout and false uses the reward-wait layout. Both
     * dialogs are non-cancelable, so only hideIndicatorDialog or its timers close them.
     */
    protected void showIndicatorDialog(boolean premium) {
        if (premium) {
            alertDialog = new AlertDialog.Builder(this).setView(R.layout.indicator_dialog).setCancelable(false).show();
        } else {
            alertDialog = new AlertDialog.Builder(this).setView(R.layout.indicator_reward_dialog).setCancelable(false).show();
        }
    }

    /**
     * First clears mounted and every block on the scene's animals, then rebuilds both from the
     * free animals here. A mounted Horse (exact class match) sets mounted and is blocked, and any
     * animal with the Follow command is also blocked.
     */
    void updateAnimals() {
        mounted = false;
        sceneView.unblockAnimal();
        for (Animal animal : AnimalManager.getInstance().getFreeAnimals(SceneMovingManager.convertLocation(Status.getInstance().curLocation), Status.getInstance().curId, Status.getInstance().curPosition)) {
            if (animal.getClass() == Horse.class) {
                Horse h = (Horse) animal;
                if (h.mounted) {
                    mounted = true;
                    sceneView.blockAnimal(animal.id);
                }
            }
            if (animal.geo.command == AnimalCommand.Follow) {
                sceneView.blockAnimal(animal.id);
            }
        }
    }

}
