/*
 * Runs the main in-game village screen. On creation it resets and rebuilds the shared game
 * singletons for a new or loaded save, then inflates the layout, wires the buttons to onClick and
 * embeds a SceneView that reports touches on people and boxes. updateUI is the central refresh: it
 * re-reads Status, the DataManager compass, animals, storages, work contracts and tasks to
 * relabel, recolor and show or hide controls, and it runs after moves, on resume and from
 * callbacks. A background thread polls the forwPressed flag and posts forward steps to the UI
 * thread while the forward button is held. Opening a public box may first go through a rewarded ad
 * or a billing purchase, with temp_id and paid_id carrying the box id across those asynchronous
 * flows.
 */
package com.lanvivo.moksha.russianempire.Scene;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.lanvivo.moksha.russianempire.AI.AIManager;
import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.ConstructionManager;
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
import com.lanvivo.moksha.russianempire.Task.TaskActivity;
import com.lanvivo.moksha.russianempire.Task.TaskManager;
import com.lanvivo.moksha.russianempire.TradeActivity;
import com.lanvivo.moksha.russianempire.Utils.BloodUtil;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.RewardVideoManager;
import com.lanvivo.moksha.russianempire.Utils.SoundActivity;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;
import com.lanvivo.moksha.russianempire.Utils.ThreadUtil;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.WorksActivity;
import com.lanvivo.moksha.russianempire.World2;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for the scene buttons and as the billing listener handed to
 * PurchaseManager.queryPurchase, so results for both the remove-ads and the premium-box purchases
 * arrive in onPurchasesUpdated.
 */
public class SceneActivity extends SoundActivity implements View.OnClickListener, PurchasesUpdatedListener {

    //Scene module
    SceneModule scene;

    //Other
    FrameLayout root;
    /**
     * Created in initUI and added to sceneViewLayout; forward steps, rotation, animal blocking and
     * the autoMoving flag all live in it.
     */
    SceneView sceneView;
    /**
     * Holds only the progress dialog from showIndicatorDialog. The other dialogs in this class are
     * locals with the same name, so hideIndicatorDialog never closes them.
     */
    AlertDialog alertDialog;

    ImageView ivDeath, ivWeather;

    //States
    int local_id = 0;

    //Dynamic Button
    boolean mounted = false;
    /**
     * Snapshot from the last updateUI, reused when btnAnimals is clicked so horseMod works on the
     * same animals that made the button visible.
     */
    ArrayList<Animal> localAnimals;

    //Temp
    int temp_id = -1;
    /**
     * Box id waiting for a premium-box purchase; read in onPurchasesUpdated when that sku comes
     * back purchased.
     */
    int paid_id = -1;
    int counter = 0;
    /**
     * Written on the UI thread by the touch listener and read by forwThread, so it is volatile to
     * make each change visible to the polling loop.
     */
    volatile boolean forwPressed = false;

    /**
     * Last street local seen by updateUI. It starts at 0 and lets the road label name the far end
     * of the road.
     */
    int lastVillageId;

    //UI

    TextView localName;
    Button btnForward, btnBackward, btnLeft, btnRight;
    ImageButton btnAnimals, btnItems, btnWork, btnTasks;

    TextView tvLocation;
    Animation alphaIn, alphaOut;
    /**
     * Id of the public storage found at the current spot in the last updateUI; kept as is when no
     * storage with items is there, since btnItems is hidden then.
     */
    int public_stor_id;

    ImageView btnCompass;

    /**
     * Last location announced in tvLocation. It starts null, so the first updateUI shows the label
     * whenever the status location is non-null.
     */
    Human.Location location_type;
    int location_id;
    SceneMovingManager movingManager;

    HorseModule horseMod;

    AppEventsLogger logger;

    YandexInterstitial mInterstitial;
    AchievementsManager mAchievements;
    TextView localInfo;
    /**
     * Started once per activity instance in onCreate and interrupted in onDestroy.
     */
    Thread forwThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is added, and setContentView only
        // happens later in initUI, so this call must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mAchievements = new AchievementsManager(this);
        TutorialManager.getInstance().init(this);

        // prepareWorld must run before initUI, because initUI reads DataManager's world with the
        // local_id that prepareWorld sets.
        prepareWorld();
        initUI();

        FirebaseAnalytics.getInstance(this).logEvent("activity_scene", null);

        // The interstitial is only created after the user agreement is accepted, the remote config
        // enables it and ads have not been bought off.
        if (AgeDialog.isUserAgreementDialogPref(this)) {
            if (FirebaseRemoteConfigManager.getInstance().getInterstitialMenu() && !Config.isAdsDeactivated(this)) {
                mInterstitial = new YandexInterstitial(this);
                mInterstitial.loadAdWithShow(this);
            }
        }

        // Logs an achieved-level event with level "1" on every scene start, whether the game is
        // new or loaded.
        logger = AppEventsLogger.newLogger(this);
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "1");
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, bundle);

        // Keeps moving forward while the forward button is held down
        forwThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop never ends on its own. The only way out is an exception, such as an
                // interrupt during sleep, and after that holding the button no longer moves the
                // player.
                while (true) {
                    try {
                        if (forwPressed) {
                            // Views may only be touched on the UI thread, so the move and the
                            // refresh are posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sceneView.moveForward();
                                    updateUI();
                                }
                            });
                        }
                        // The 50 ms pause caps the pace at about 20 forward steps per second and
                        // keeps the loop from spinning while the button is up.
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        forwThread.start();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Agreeing saves, opens the menu with the review extra and
        // finishes this screen, while disagreeing just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.exit_dialog_title));
        builder.setNegativeButton(getString(R.string.dialog_disagree), null);
        builder.setPositiveButton(getString(R.string.dialog_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Data is saved before the menu starts, so the state written is the one in memory
                // at the moment of exit.
                DataManager.getInstance().saveData();
                Intent intent = new Intent(getBaseContext(), MenuActivity.class);
                intent.putExtra("review", true);
                startActivity(intent);
                SoundManager.getInstance().playAnthem();
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    void prepareWorld() {
        // A type of 1 loads the save named by savename; any other value starts a new game under a
        // fresh name from updateSavename. Difficulty defaults to 3 when the extra is missing.
        int type = getIntent().getIntExtra("type", 0);
        int difficulty = getIntent().getIntExtra("difficulty", 3);
        String savename = getIntent().getStringExtra("savename");

        Status.getInstance().level = difficulty;

        // The callback touches views directly, so HorseModule has to invoke it on the UI thread.
        horseMod = new HorseModule(this, new UpdateCallback() {
            @Override
            public void call() {
                updateUI();
            }
        });


        int world1_type = 0;
        if (type == 1) {
            Status.getInstance().savename = savename;
            world1_type = 1;
        } else {
            Status.getInstance().updateSavename();
        }

        //Clear old data
        World2 world = new World2(this);
        MapManager mapManager = new MapManager(world, this);
        Status.getInstance().deinit();
        StatisticsManager.getInstance().deinit();
        AnimalManager.getInstance().deinit();
        StoragesManager.getInstance().deinit();
        WorkManager.getInstance().deinit();
        ConstructionManager.getInstance().deinit();

        // The order matters: society generation needs the buildings generated for the locals, the
        // AI placement needs people, and works and public storages are refreshed after both.
        BuildingManager.getInstance().generateForLocals(world.locals);

        //Add all data managers
        DataManager.getInstance().setContext(getApplication(), Status.getInstance().savename);
        DataManager.getInstance().world = world;
        DataManager.getInstance().mapManager = mapManager;

        SocialManager.getInstance().generateSociety(BuildingManager.getInstance().buildings, DataManager.getInstance().world.resources, DataManager.getInstance().world.locals, difficulty);
        AIManager.getInstance().generateHorsesForPeople();
        AIManager.getInstance().updateHumanPositions(world, BuildingManager.getInstance());
        world.updateResourceWorks();
        BuildingManager.getInstance().updateAvilableWorks();
        StoragesManager.getInstance().updatePublicStorages();
        DataManager.getInstance().world.renameLocals();

        // Loaded games read the saved state and resume at the saved position id; new games start
        // at the home local with Nature reset to its start values.
        if (world1_type != 0) {
            DataManager.getInstance().load();
            mapManager.curPosId = Status.getInstance().curId;
        } else {
            mapManager.curPosId = Status.getInstance().local_id;
            Nature.getInstance().reset();
        }

        // Events are generated after loading, for new and loaded games alike.
        GlobalEventManager.getInstance().generateEvents(DataManager.getInstance().world.locals);

        mapManager.updateDirections();
        world.updateLocalStatus();

        // These overrides run after load, so for difficulties 7, 9 and 10 the season is forced to
        // 3, 2 and 1 even in a loaded game, and 8 sets stamina and life to very large values.
        if (difficulty == 7) Nature.getInstance().season = 3;
        if (difficulty == 8) {
            Status.getInstance().stamina = 10000000;
            Status.getInstance().life = 1000000000;
        }
        if (difficulty == 9) Nature.getInstance().season = 2;
        if (difficulty == 10) Nature.getInstance().season = 1;

        SoundManager.getInstance().init(getApplication());

        // Only new games get a fresh inventory for the chosen difficulty; loaded games keep
        // whatever Inventory holds after DataManager.load.
        if (world1_type == 0) {
            Inventory.initInventory(difficulty);
            Inventory.getInstance().setContext(this);
        }

        GlobalInventory.getInstance().clearStarterPack(this);
        GlobalInventory.getInstance().clearStartList();

        //Add tutorial screen
        if (new Random().nextInt(20) == 3)
            TutorialManager.getInstance().showMarketTutorial(this);
        TutorialManager.getInstance().showMovingTutorial(this);

        //Set correct local
        if (world1_type == 0) {
            // A new game places the player on the street of the home local at position 0.
            Status.getInstance().setCurPos(Human.Location.Street, 0, Status.getInstance().local_id);
        } else {
            // A loaded game that was saved inside a resource or building is moved out to the home
            // street at position 0 instead.
            if (Status.getInstance().curLocation == Human.Location.Resource || Status.getInstance().curLocation == Human.Location.Building) {
                Status.getInstance().curLocation = Human.Location.Street;
                Status.getInstance().curId = Status.getInstance().local_id;
                Status.getInstance().curPosition = 0;
            }
        }

        local_id = getIntent().getIntExtra("local_id", Status.getInstance().local_id);

        Log.d("TAG", "Loaded");
        // Each House or Manor overwrites the compass target, so the last matching building in the
        // list is the one the compass points to.
        for (Building building : Status.getInstance().buildings) {
            if (building.type == BuildingType.House || building.type == BuildingType.Manor) {
                DataManager.getInstance().mCompass.setTarget(Human.Location.Building, building.id);
            }
        }
    }

    void initUI() {
        // The moving manager is created before the layout is set; it is only queried later, from
        // updateUI.
        movingManager = new SceneMovingManager(this);
        setContentView(R.layout.activity_scene);
        localName = findViewById(R.id.tvLocalName);
        localInfo = findViewById(R.id.tvLocalInfo);
        btnForward = findViewById(R.id.btnForward);
        btnBackward = findViewById(R.id.btnBackward);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        btnAnimals = findViewById(R.id.btnAnimals);
        ImageButton btnMap = findViewById(R.id.btnMap);
        btnWork = findViewById(R.id.btnWork);
        btnTasks = findViewById(R.id.btnTasks);
        btnItems = findViewById(R.id.btnItems);
        tvLocation = findViewById(R.id.tvLocation);
        alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);

        ivDeath = findViewById(R.id.ivDeath);
        ivWeather = findViewById(R.id.ivWeather);

        btnForward.setOnClickListener(this);
        btnBackward.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnAnimals.setOnClickListener(this);
        btnItems.setOnClickListener(this);
        btnMap.setOnClickListener(this);

        btnWork.setOnClickListener(this);
        btnTasks.setOnClickListener(this);

        // The forward button has both this touch listener and the shared click listener, but
        // onClick has no case for it, so all forward behaviour comes from here.
        btnForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // When riding, each press toggles auto moving once; otherwise the press only
                    // raises forwPressed and forwThread does the stepping.
                    if (mounted) {
                        sceneView.switchAutoMoving();
                        updateUI();
                    } else {
                        forwPressed = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Clearing on CANCEL as well as UP stops the walk when the gesture is taken
                    // away, such as when a finger slides off into a parent that intercepts it.
                    forwPressed = false;
                }
                // Returning false leaves the event to the button itself, so it still shows its
                // pressed state and runs its click handling.
                return false;
            }
        });

        // Autosizing needs API 26; the range is 8 to 14 in steps of 1, and unit 2 is
        // TypedValue.COMPLEX_UNIT_SP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            btnBackward.setAutoSizeTextTypeWithDefaults(Button.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnBackward.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, 2);
            btnLeft.setAutoSizeTextTypeWithDefaults(Button.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnLeft.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, 2);
            btnRight.setAutoSizeTextTypeWithDefaults(Button.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnRight.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, 2);
        }
        root = findViewById(R.id.colorLayout);

        ConstraintLayout sceneLayout = findViewById(R.id.scene);
        scene = new SceneModule(this, sceneLayout, false);

        // Taps on people open TalkActivity and taps on boxes go through openPublicStorage, both
        // via onTouchCallback.
        sceneView = new SceneView(this, new OnTouchCallback() {
            @Override
            public void call(ActionType type, int id) {
                onTouchCallback(type, id);
            }
        }, new UpdateCallback() {
            // The update callback is wrapped in runOnUiThread so it works whichever thread
            // SceneView calls it from.
            @Override
            public void call() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        });

        btnCompass = findViewById(R.id.ivCompass);
        // The layout may not contain the compass view, so every later use of btnCompass checks it
        // for null.
        if (btnCompass != null) {
            btnCompass.setOnClickListener(this);
        }

        ((FrameLayout) findViewById(R.id.sceneViewLayout)).addView(sceneView);
        ((ImageButton) findViewById(R.id.btnInventory)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnStatus)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnMarket)).setOnClickListener(this);

        // Entering a GrandCenter local counts as being in a public place for the sickness logic,
        // checked once per screen creation.
        if (DataManager.getInstance().world.getLocal(local_id).politics == PoliticsType.GrandCenter)
            SicknessManager.getInstance().inPublicPlace(Status.getInstance());
    }

    /**
     * Chooses between the start and the end margin by the flag and reassigns the params so that
     * the view lays itself out again.
     */
    void setImageViewMargin(ImageView iv, boolean end, int margin_dp) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
        if (!end) {
            params.setMarginStart(margin_dp);
        } else {
            params.setMarginEnd(margin_dp);
        }
        iv.setLayoutParams(params);
    }

    void updateUI() {
        // Delayed callbacks such as the label fade timers or a SceneView update can arrive while
        // the activity is closing; skipping the refresh then avoids touching views that are going
        // away.
        if (isFinishing()) return;
        localName.setText(movingManager.getCurrentPositionName());

        // Each direction turns red when the compass points that way; the four flags are read once
        // and reused for the compass icon.
        boolean left = DataManager.getInstance().mCompass.isLeftButtonHighlighted();
        boolean right = DataManager.getInstance().mCompass.isRightButtonHighlighted();
        boolean forw = DataManager.getInstance().mCompass.isForwardButtonHighlighted();
        boolean backw = DataManager.getInstance().mCompass.isBackwardButtonHighlighted();

        btnForward.setText(movingManager.getBtnForwardName());
        btnForward.setTextColor(forw ? Color.RED : Color.BLACK);

        btnBackward.setText(movingManager.getBtnBackName());
        btnBackward.setTextColor(backw ? Color.RED : Color.BLACK);

        btnLeft.setText(movingManager.getBtnLeftName());
        btnLeft.setTextColor(left ? Color.RED : Color.BLACK);

        btnRight.setText(movingManager.getBtnRightName());
        btnRight.setTextColor(right ? Color.RED : Color.BLACK);

        if (btnCompass != null) {
            // The icon follows a fixed priority: forward, then backward, right and left, with
            // compass_on when the compass is active but no direction is flagged.
            if (DataManager.getInstance().mCompass.isActive()) {
                if (forw) {
                    btnCompass.setImageResource(R.drawable.compass_forw);
                } else if (backw) {
                    btnCompass.setImageResource(R.drawable.compass_back);
                } else if (right) {
                    btnCompass.setImageResource(R.drawable.compass_right);
                } else if (left) {
                    btnCompass.setImageResource(R.drawable.compass_left);
                } else {
                    btnCompass.setImageResource(R.drawable.compass_on);
                }
            } else {
                btnCompass.setImageResource(R.drawable.compass_off);
            }
        }

        // The location label only shows when the id or kind of place changes, so ordinary steps
        // along the same street or road do not trigger it.
        if ((Status.getInstance().curId != location_id) || (Status.getInstance().curLocation != location_type)) {
            Log.d("TAG", "Show location tv");
            location_id = Status.getInstance().curId;
            location_type = Status.getInstance().curLocation;

            if (location_type == Human.Location.Street) {
                lastVillageId = location_id;
                tvLocation.setText(DataManager.getInstance().world.getLocalStatus(location_id) + " " + DataManager.getInstance().world.getLocalNameById(location_id));
            } else if (location_type == Human.Location.Road) {
                // For a road joining locals 4 and 9 entered from street 4, the label names 9; when
                // lastVillageId matches neither end, local2_id is compared and local1_id is shown.
                Road road = DataManager.getInstance().world.getRoadById(Status.getInstance().curId);
                // Show the road's end that is not the village we came from
                int id;
                if (road.local1_id == lastVillageId) id = road.local2_id;
                else id = road.local1_id;
                tvLocation.setText(getString(R.string.map_manager_road_text) + " " + DataManager.getInstance().world.getLocalNameById(id));
            }

            // The label fades in now, starts fading out after 3 s and is removed from layout at 4
            // s, once the fade-out animation has had time to run.
            tvLocation.startAnimation(alphaIn);
            tvLocation.setVisibility(View.VISIBLE);
            ThreadUtil.startUIThread(this, 3000, new StandartCallback() {
                @Override
                public void call() {
                    tvLocation.startAnimation(alphaOut);
                }
            });
            ThreadUtil.startUIThread(this, 4000, new StandartCallback() {
                @Override
                public void call() {
                    tvLocation.setVisibility(View.GONE);
                }
            });
        }

        // Doubles the draw distance and truncates, so 7.3 becomes 14.6 and then 14 before it is
        // passed to Nature for the background color.
        root.setBackgroundColor(Nature.getInstance().getColor((int) (GlobalSettings.getInstance().drawableMaxDistance / 0.5f), false));

        ImageButton btnStatus = findViewById(R.id.btnStatus);
        // Tints the status button with the player's status color and the inventory button red when
        // overloaded, black otherwise.
        btnStatus.getBackground().setColorFilter(Status.getInstance().getColorStatus(), PorterDuff.Mode.SRC_ATOP);

        ImageButton btnInventory = findViewById(R.id.btnInventory);
        if (Status.getInstance().isOverload()) {
            btnInventory.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        } else {
            btnInventory.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }

        // The market button only appears on a street whose local currently has a Trade event; on a
        // road or elsewhere it is hidden.
        boolean marketAccess = Status.getInstance().curLocation == Human.Location.Street
                && GlobalEventManager.getInstance().getLocalEvent(Status.getInstance().curId) != null
                && GlobalEventManager.getInstance().getLocalEvent(Status.getInstance().curId).type == GlobalEventManager.EventType.Trade;

        (findViewById(R.id.btnMarket)).setVisibility(marketAccess ? View.VISIBLE : View.GONE);

        // btnAnimals is hidden during auto moving even when animals are present, and SceneView
        // gets a fresh list from a second query.
        localAnimals = AnimalManager.getInstance().getFreeAnimals(SceneMovingManager.convertLocation(Status.getInstance().curLocation), Status.getInstance().curId, Status.getInstance().curPosition);
        btnAnimals.setVisibility(horseMod.isButtonVisible(localAnimals) && !sceneView.autoMoving ? View.VISIBLE : View.GONE);
        sceneView.updateAnimals(AnimalManager.getInstance().getFreeAnimals(SceneMovingManager.convertLocation(Status.getInstance().curLocation), Status.getInstance().curId, Status.getInstance().curPosition));

        PublicStorage publicStorage = StoragesManager.getInstance().getPublicStorage(Status.getInstance().curLocation, Status.getInstance().curId, Status.getInstance().curPosition);
        // A storage that exists but is empty does not show btnItems.
        if (publicStorage != null && publicStorage.items.size() > 0) {
            public_stor_id = publicStorage.id;
            btnItems.setVisibility(View.VISIBLE);
        } else {
            btnItems.setVisibility(View.GONE);
        }

        // Runs after the forward label was set above, so a mounted rider sees the horse move/stay
        // text instead of the direction name.
        updateAnimals();

        // The work button shows only when at least one contract carries the player's id.
        if (WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id).size() > 0) {
            btnWork.setVisibility(View.VISIBLE);
        } else {
            btnWork.setVisibility(View.GONE);
        }

        if (TaskManager.getInstance().taskModeActive) {
            btnTasks.setVisibility(View.VISIBLE);
        } else {
            btnTasks.setVisibility(View.GONE);
        }

        // Refreshes the death overlay from the player's life state on every UI update.
        BloodUtil.handleLifeDeathImage(ivDeath);
    }

    void updateAnimals() {
        // Both the flag and the animal blocks are reset first, so an animal no longer here or no
        // longer mounted stops being blocked.
        mounted = false;
        sceneView.unblockAnimal();
        ArrayList<Animal> animals = AnimalManager.getInstance().getFreeAnimals(SceneMovingManager.convertLocation(Status.getInstance().curLocation), Status.getInstance().curId, Status.getInstance().curPosition);
        for (Animal animal : animals) {
            // The exact class is compared, so only instances of Horse itself count as mountable
            // here.
            if (animal.getClass() == Horse.class) {
                Horse horse = (Horse) animal;
                if (horse.mounted) {
                    mounted = true;
                    sceneView.blockAnimal(horse.id);
                }
            }
            // Followers are blocked too, whether or not they are horses, but they do not set
            // mounted.
            if (animal.geo.command == AnimalCommand.Follow) {
                sceneView.blockAnimal(animal.id);
            }
        }

        if (mounted) {
            if (sceneView.autoMoving)
                btnForward.setText(getResources().getString(R.string.horse_stay));
            else
                btnForward.setText(getResources().getString(R.string.horse_move));
        } else {
            btnForward.setText(movingManager.getBtnForwardName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAnimals:
                horseMod.processAnimals(movingManager.getPlayersHouse(), localAnimals);
                break;
            case R.id.btnLeft:
                // moveLeft and moveRight report whether the view needs a redraw, while the labels
                // are refreshed in every case.
                if (movingManager.moveLeft()) sceneView.redraw();
                updateUI();
                break;
            case R.id.btnRight:
                if (movingManager.moveRight()) sceneView.redraw();
                updateUI();
                break;
            case R.id.ivCompass:
                DataManager.getInstance().mCompass.switchCompass();
                updateUI();
                break;
            case R.id.btnBackward:
                // Turning around updates the shared LocationManager and the scene view together,
                // then checks whether an achievement dialog is due.
                LocationManager.getInstance().rotate();
                sceneView.rotate();
                updateUI();
                mAchievements.checkActualDialogs();
                break;
            case R.id.btnInventory:
                Intent intent = new Intent(this, InventoryActivity.class);
                startActivity(intent);
                break;
            case R.id.btnStatus:
                intent = new Intent(this, StatusActivity.class);
                startActivity(intent);
                break;
            case R.id.btnMarket:
                // Each visit picks TradeActivity or MarketActivity with even odds.
                if (new Random().nextBoolean()) {
                    intent = new Intent(this, TradeActivity.class);
                } else {
                    intent = new Intent(this, MarketActivity.class);
                }
                intent.putExtra("local_id", Status.getInstance().curId);
                // Builds a visit key as year*1000 + season*100 + local id, so year 5, season 2,
                // local 17 gives 5217; the parts stay apart only while the local id is below 100.
                StatisticsManager.getInstance().visitMarkets(Nature.getInstance().year * 1000 + Nature.getInstance().season * 100 + Status.getInstance().curId);
                startActivity(intent);
                FirebaseAnalytics.getInstance(this).logEvent("visit_market", null);
                break;
            case R.id.btnItems:
                // Opens the storage remembered in the last updateUI rather than looking it up
                // again.
                openPublicStorage(public_stor_id);
                break;
            case R.id.btnMap:
                intent = new Intent(this, MapActivity.class);
                startActivity(intent);
                break;
            case R.id.btnWork:
                intent = new Intent(this, WorksActivity.class);
                startActivity(intent);
                break;
            case R.id.btnTasks:
                intent = new Intent(this, TaskActivity.class);
                startActivity(intent);
                break;
        }
    }

    void showAd() {
        // Without the accepted user agreement no ad is shown and the box stays closed; otherwise
        // any indicator dialog is closed after 5 s regardless of the ad outcome.
        if (AgeDialog.isUserAgreementDialogPref(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideIndicatorDialog();
                }
            }, 5000);
        } else {
            return;
        }

        // On reward success the box waiting in temp_id opens as a public storage; on failure only
        // the indicator dialog is closed.
        RewardVideoManager.getInstance(this).onShowWithProgress(this, () -> {
            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_success", null);
            Intent intent = new Intent(getBaseContext(), StorageActivity.class);
            intent.putExtra("storage_id", temp_id);
            intent.putExtra("storage_type", "public");
            startActivity(intent);
        }, result -> hideIndicatorDialog());
    }

    public void onTouchCallback(OnTouchCallback.ActionType type, int id) {
        if (type == OnTouchCallback.ActionType.Human) {
            Intent intent = new Intent(this, TalkActivity.class);
            intent.putExtra("human_id", id);
            startActivity(intent);
        } else if (type == OnTouchCallback.ActionType.Box) {
            openPublicStorage(id);
        }
    }

    void openPublicStorage(int id) {
        Storage storage = StoragesManager.getInstance().getPublicStorageById(id);
        // Ids that are unknown or that map to a storage other than a PublicStorage are ignored
        // without any message.
        if (storage == null || !(storage instanceof PublicStorage)) {
            return;
        }
        PublicStorage publicStorage = (PublicStorage) storage;
        // All three gated branches require ads to be active, so once ads are deactivated every
        // box, premium or not, opens directly through the last branch.
        if (!publicStorage.premium && FirebaseRemoteConfigManager.getInstance().getBoxesForAds() && !Config.isAdsDeactivated(this)) {
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.box_question);
                builder.setNegativeButton(getString(R.string.dialog_disagree), null);
                // The neutral button offers the remove-ads purchase instead of watching an ad; its
                // result comes back through onPurchasesUpdated.
                builder.setNeutralButton(R.string.remove_ads, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buyRemoveAds();
                    }
                });
                builder.setPositiveButton(getString(R.string.dialog_agree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FirebaseAnalytics.getInstance(SceneActivity.this).logEvent("reward_request", null);
                        // The id is stored before showAd because the reward callback runs later
                        // and reads temp_id, not this local.
                        temp_id = id;
                        showAd();
                    }
                });
                AlertDialog alertDialog = builder.create();
                DialogUtil.styleDialog(alertDialog);
                alertDialog.show();
            }
        } else if (publicStorage.premium && FirebaseRemoteConfigManager.getInstance().getPremiumBoxesForAds() && !Config.isAdsDeactivated(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.box_question_premium);
            builder.setNegativeButton(getString(R.string.dialog_disagree), null);
            builder.setPositiveButton(getString(R.string.dialog_agree), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FirebaseAnalytics.getInstance(SceneActivity.this).logEvent("reward_request", null);
                    temp_id = id;
                    showAd();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            DialogUtil.styleDialog(alertDialog);
            FirebaseAnalytics.getInstance(SceneActivity.this).logEvent("open_premium_chest", null);
        } else if (publicStorage.premium && FirebaseRemoteConfigManager.getInstance().getPremiumBoxesPaid() && !Config.isAdsDeactivated(this)) {
            SkuDetails skuDetails = PurchaseManager.getInstance(this).getSkuDetail(PurchaseManager.getSkuPremiumBox());
            String price = "";
            // Without loaded sku details the price is shown as an empty string, but the purchase
            // can still be started.
            if (skuDetails != null) price = skuDetails.getPrice();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.box_paid_question, price));
            builder.setNegativeButton(getString(R.string.dialog_disagree), null);
            builder.setPositiveButton(getString(R.string.dialog_agree), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FirebaseAnalytics.getInstance(SceneActivity.this).logEvent("reward_request", null);
                    // paid_id must be set before the purchase flow starts, since
                    // onPurchasesUpdated opens the box from that field.
                    paid_id = id;
                    PurchaseManager.getInstance(SceneActivity.this).queryPurchase(SceneActivity.this, SceneActivity.this, PurchaseManager.getSkuPremiumBox());
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            DialogUtil.styleDialog(alertDialog);
            FirebaseAnalytics.getInstance(SceneActivity.this).logEvent("buy_premium_chest", null);
        } else {
            Intent intent = new Intent(getBaseContext(), StorageActivity.class);
            intent.putExtra("storage_id", id);
            intent.putExtra("storage_type", "public");
            startActivity(intent);
        }
    }

    void buyRemoveAds() {
        PurchaseManager.getInstance(this).queryPurchase(this, this, PurchaseManager.getSkuRemoveAds());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A purchase result that arrives while the activity is closing is dropped before any
        // dialog or activity is started.
        if (isFinishing()) return;

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (final Purchase purchase : list) {
                // Purchases that are not yet PURCHASED show the waiting dialog, which closes
                // itself after 20 s, and are not granted.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    showIndicatorDialog(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideIndicatorDialog();
                        }
                    }, 20000);
                    continue;
                }
                hideIndicatorDialog();
                // Both remove-ads skus deactivate ads; the method then returns, so any entries
                // after it in the same list are not looked at.
                if (purchase.getSku().equals(PurchaseManager.sku_remove_ads) || purchase.getSku().equals(PurchaseManager.sku_remove_ads_2)) {
                    Config.deactivateAds(this);
                    Toast.makeText(this, getString(R.string.ads_removed), Toast.LENGTH_LONG).show();
                    return;
                } else if (purchase.getSku().equals(PurchaseManager.getSkuPremiumBox())) {
                    Intent intent = new Intent(getBaseContext(), StorageActivity.class);
                    intent.putExtra("storage_id", paid_id);
                    intent.putExtra("storage_type", "public");
                    startActivity(intent);
                }
            }
        }
    }

    protected void showIndicatorDialog(boolean isRemoveAds) {
        // The flag only picks the layout: true uses the purchase indicator, false the reward one.
        // Either way the dialog cannot be cancelled by the user and replaces the field.
        if (isRemoveAds) {
            alertDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.indicator_dialog)
                    .setCancelable(false)
                    .show();
        } else {
            alertDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.indicator_reward_dialog)
                    .setCancelable(false)
                    .show();
        }
    }

    void hideIndicatorDialog() {
        // Only the dialog currently in the field is dismissed, and calling this when nothing is
        // showing does nothing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from any child activity restarts the village sound, marks the player as
        // outside and redraws before the managers get this activity back as their context.
        SoundManager.getInstance().playVillage();

        Status.getInstance().setOutside();
        updateUI();
        Status.getInstance().setContext(this);
        SicknessManager.getInstance().setContext(this);
        Inventory.getInstance().setContext(this);
        // Church mode is copied from the map manager each time, so a change made on the map screen
        // applies when the player returns.
        movingManager.isChurchMode = DataManager.getInstance().mapManager.modeChurch;

        Status.getInstance().checkStatus();
    }

    @Override
    protected void onDestroy() {
        if (forwThread != null) {
            // The interrupt wakes forwThread from its sleep with an exception, which ends its loop
            // so the thread stops with the activity.
            forwThread.interrupt();
        }
        super.onDestroy();
    }
}
