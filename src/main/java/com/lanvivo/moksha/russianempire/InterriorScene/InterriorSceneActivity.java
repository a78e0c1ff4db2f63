/*
 * Runs the in-building scene: onCreate pins the player's Status to the building at position 0
 * through prepareBuilding, then builds the views and a SceneView whose change callback funnels
 * every refresh into updateUI. Movement buttons act on SceneView, LocationManager or
 * SceneMovingManager and then call updateUI, which re-reads the Status, DataManager and manager
 * singletons to relabel buttons, toggle the storage and work buttons and block animals. A rewarded
 * ad is preloaded into mAd; showAd shows it or loads one that shows itself, and a reward opens a
 * public storage. Billing results handled in onPurchasesUpdated turn ads off or open the paid
 * storage.
 */
package com.lanvivo.moksha.russianempire.InterriorScene;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.Admob.AbMobUnitManager;
import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GlobalEventManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.GuideManager.TutorialManager;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryActivity;
import com.lanvivo.moksha.russianempire.Map.MapActivity;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.Moving.LocationManager;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.OnTouchCallback;
import com.lanvivo.moksha.russianempire.Scene.SceneMovingManager;
import com.lanvivo.moksha.russianempire.Scene.SceneView;
import com.lanvivo.moksha.russianempire.SceneModule;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseManager;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.StatusActivity;
import com.lanvivo.moksha.russianempire.StorageActivity;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.TalkActivity;
import com.lanvivo.moksha.russianempire.Utils.BloodUtil;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.SoundActivity;
import com.lanvivo.moksha.russianempire.Utils.ThreadUtil;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.Works.WorksActivity;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;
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

import java.util.List;

public class InterriorSceneActivity extends SoundActivity implements View.OnClickListener, PurchasesUpdatedListener {

    FrameLayout root;

    ImageButton btnItems;
    ImageButton btnWork;

    Button btnForward;
    Button btnBackward;
    Button btnLeft;
    Button btnRight;

    ImageView ivDeath;

    TextView localName;
    TextView localInfo;
    TextView tvLocation;

    SceneView sceneView;
    SceneModule scene;

    Thread forwThread;

    YandexInterstitial mInterstitial;

    AchievementsManager mAchievements;

    SceneMovingManager movingManager;

    AppEventsLogger logger;

    Animation alphaIn;
    Animation alphaOut;

    boolean mounted = false;

    /**
     * Building id copied from Status by prepareBuilding; initUI reads it for the politics check,
     * so prepareBuilding has to run first.
     */
    int local_id = 0;
    /**
     * Id of the public storage found by the last updateUI; the btnItems click opens it. It is only
     * reassigned when a non-empty storage is found, but the button is hidden otherwise.
     */
    int public_stor_id;
    /**
     * Last street location the player stood on, so a road label can name the village at the far
     * end.
     */
    int lastVillageId;

    /**
     * location_id and location_type hold the place the location banner last reacted to; updateUI
     * shows the banner only when Status differs from them. location_type starts null, so the first
     * updateUI always runs the banner branch.
     */
    int location_id;
    Human.Location location_type;

    /**
     * Storage id opened after a rewarded ad is watched (temp_id) or after a premium box purchase
     * completes (paid_id).
     */
    int temp_id = -1;
    int paid_id = -1;

    /**
     * Counts forward presses so achievement dialogs are checked on every tenth one.
     */
    int counter = 0;

    /**
     * The indicator dialog currently tracked; each showIndicatorDialog replaces this reference and
     * hideIndicatorDialog closes it.
     */
    AlertDialog alertDialog;

    // Refreshes the UI when the scene view reports a change
    final Runnable r = new Runnable() {
        public void run() {
            updateUI();
        }
    };
    boolean forwPressed = false;

    /**
     * Re-derives the whole HUD from shared game state, so it is safe to call after any move and on
     * every resume. It returns early while finishing so it never touches views of an activity that
     * is closing.
     */
    final void updateUI() {

        if(isFinishing()) return;

        localName.setText(movingManager.getCurrentPositionName());

        boolean leftHL = DataManager.getInstance().mCompass.isLeftButtonHighlighted();
        boolean rightHL = DataManager.getInstance().mCompass.isRightButtonHighlighted();
        boolean forwardHL = DataManager.getInstance().mCompass.isForwardButtonHighlighted();
        boolean backHL = DataManager.getInstance().mCompass.isBackwardButtonHighlighted();

        btnForward.setText(movingManager.getBtnForwardName());
        btnForward.setTextColor(forwardHL ? Color.RED : Color.BLACK);
        btnBackward.setText(movingManager.getBtnBackName());
        btnBackward.setTextColor(backHL ? Color.RED : Color.BLACK);
        btnLeft.setText(movingManager.getBtnLeftName());
        btnLeft.setTextColor(leftHL ? Color.RED : Color.BLACK);
        btnRight.setText(movingManager.getBtnRightName());
        btnRight.setTextColor(rightHL ? Color.RED : Color.BLACK);

        // Banner branch: Street shows status plus village name and records it as lastVillageId;
        // Road shows the road text plus the endpoint other than lastVillageId, e.g. road 3 to 7
        // with lastVillageId 3 gives village 7. For other types, such as Building, the text is
        // left as it was but the fade still runs.
        if(Status.getInstance().curId != location_id || Status.getInstance().curLocation != location_type){
            location_id = Status.getInstance().curId;
            location_type = Status.getInstance().curLocation;
            if(location_type == Human.Location.Street){
                lastVillageId = location_id;
                tvLocation.setText(DataManager.getInstance().world.getLocalStatus(location_id) + " " +
                        DataManager.getInstance().world.getLocalNameById(location_id));
            }
            else if(location_type == Human.Location.Road){
                Road r = DataManager.getInstance().world.getRoadById(location_id);
                int id = (r.local1_id == lastVillageId) ? r.local2_id : r.local1_id;
                tvLocation.setText(getString(R.string.map_manager_road_text) + " " +
                        DataManager.getInstance().world.getLocalNameById(id));
            }
            // Fades in, starts the fade out 3000 ms later and hides the view at 4000 ms, after the
            // 1000 ms gap between the two timers.
            tvLocation.startAnimation(alphaIn);
            tvLocation.setVisibility(View.VISIBLE);
            ThreadUtil.startUIThread(InterriorSceneActivity.this, 3000, () -> tvLocation.startAnimation(alphaOut));
            ThreadUtil.startUIThread(InterriorSceneActivity.this, 4000, () -> tvLocation.setVisibility(View.GONE));
        }

        // The draw distance halved is used as the index for Nature's colour, e.g. a distance of 10
        // asks for colour 20.
        float distance = GlobalSettings.getInstance().drawableMaxDistance;
        int color = Nature.getInstance().getColor((int) (distance / 0.5f), false);
        root.setBackgroundColor(color);

        ((ImageButton) findViewById(R.id.btnStatus)).getBackground().setColorFilter(Status.getInstance().getColorStatus(), PorterDuff.Mode.SRC_ATOP);

        // The inventory button turns red while Status reports overload and black otherwise; it is
        // reset each call, so the red clears once the load drops.
        ImageButton ibtnInventory = findViewById(R.id.btnInventory);
        if (Status.getInstance().isOverload()) {
            ibtnInventory.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        } else {
            ibtnInventory.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }

        if (Status.getInstance().curLocation == Human.Location.Street
                && GlobalEventManager.getInstance().getLocalEvent(Status.getInstance().curId) != null) {
            GlobalEventManager.EventType type = GlobalEventManager.getInstance().getLocalEvent(Status.getInstance().curId).type;
            if (type == GlobalEventManager.EventType.Trade) {

            }
        }

        //Storage btn
        PublicStorage publicStorage = StoragesManager.getInstance().getPublicStorage(Status.getInstance().curLocation, Status.getInstance().curId, Status.getInstance().curPosition);
        // The storage button is shown only if a public storage exists at the current location, id
        // and position and holds at least one item; an empty one keeps it hidden.
        if(publicStorage != null && publicStorage.items.size() > 0) {
            public_stor_id = publicStorage.id;
            btnItems.setVisibility(View.VISIBLE);
        }
        else
            btnItems.setVisibility(View.GONE);

        //Animals management
        updateAnimals();

        //Work
        if(WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id).size() <= 0)
            btnWork.setVisibility(View.GONE);
        else
            btnWork.setVisibility(View.VISIBLE);

        BloodUtil.handleLifeDeathImage(ivDeath);
    }

    /**
     * Asks for confirmation before leaving; the negative button has no listener, so it just closes
     * the dialog. On agree, data is saved before the menu opens and this activity finishes, so the
     * saved state is the one the menu sees.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.exit_dialog_title));

        builder.setNegativeButton(getString(R.string.dialog_disagree), null);
        builder.setPositiveButton(getString(R.string.dialog_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataManager.getInstance().saveData();
                Intent intent = new Intent(getBaseContext(), MenuActivity.class);
                intent.putExtra("review", true);
                startActivity(intent);
                SoundManager.getInstance().playAnthem();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Must run after prepareBuilding (it reads local_id) and before the first updateUI, which
     * needs movingManager, the views and sceneView set here.
     */
    void initUI() {
        movingManager = new SceneMovingManager(this);
        setContentView(R.layout.activity_scene);
        localName = findViewById(R.id.tvLocalName);
        localInfo = (TextView) findViewById(R.id.tvLocalInfo);
        btnForward = (Button) findViewById(R.id.btnForward);
        btnBackward = (Button) findViewById(R.id.btnBackward);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        ImageButton btnMap = (ImageButton) findViewById(R.id.btnMap);
        btnWork = (ImageButton) findViewById(R.id.btnWork);
        btnItems = (ImageButton) findViewById(R.id.btnItems);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        ivDeath = (ImageView) findViewById(R.id.ivDeath);

        btnForward.setOnClickListener(this);
        btnBackward.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnItems.setOnClickListener(this);
        btnMap.setOnClickListener(this);
        btnWork.setOnClickListener(this);

        // Auto-sizing from 8 to 14 sp in 1 sp steps exists only from API 26, so older devices keep
        // fixed text; the forward button is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            btnBackward.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnBackward.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
            btnLeft.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnLeft.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
            btnRight.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnRight.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        root = (FrameLayout) findViewById(R.id.colorLayout);

        /** CREATE SCENE **/

        ConstraintLayout sceneLayout = (ConstraintLayout) findViewById(R.id.scene);
        scene = new SceneModule(this, sceneLayout, false);
        // Touches on the scene go to onTouchCallback; scene changes post r so the HUD follows what
        // SceneView draws.
        sceneView = new SceneView(this, (type, id) -> onTouchCallback(type, id), () -> runOnUiThread(r));

        /** END CREATE SCENE **/

        ((FrameLayout) findViewById(R.id.sceneViewLayout)).addView(sceneView);

        findViewById(R.id.btnInventory).setOnClickListener(this);
        findViewById(R.id.btnStatus).setOnClickListener(this);
        findViewById(R.id.btnMarket).setOnClickListener(this);

        // Entering a building in a GrandCenter settlement is reported to SicknessManager once,
        // when the activity is created, not on each resume.
        if(DataManager.getInstance().world.getLocal(local_id).politics == PoliticsType.GrandCenter)
            SicknessManager.getInstance().inPublicPlace(Status.getInstance());
    }

    /**
     * Every movement case ends with updateUI so labels and buttons match the new place. Status,
     * inventory, work and map open other activities and rely on onResume to refresh on return.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBackward:
                // Backward turns around: LocationManager and the scene view are both rotated so
                // the game state and the drawing stay in step, and dialogs are checked on every
                // turn.
                LocationManager.getInstance().rotate();
                sceneView.rotate();
                updateUI();
                mAchievements.checkActualDialogs();
                break;
            case R.id.btnForward:
                sceneView.moveForward();
                updateUI();
                counter++;
                // On the tenth forward press dialogs are checked and the count restarts, so
                // presses 10, 20, 30 and so on trigger the check.
                if (counter == 10) {
                    mAchievements.checkActualDialogs();
                    counter = 0;
                }
                break;
            case R.id.btnLeft:
                // The scene is redrawn only when the moving manager reports that the sideways step
                // happened; updateUI still runs either way.
                if(movingManager.moveLeft()){
                    sceneView.redraw();
                }
                updateUI();
                break;
            case R.id.btnRight:
                if(movingManager.moveRight()){
                    sceneView.redraw();
                }
                updateUI();
                break;
            case R.id.btnStatus:
                startActivity(new Intent(InterriorSceneActivity.this, StatusActivity.class));
                break;
            case R.id.btnInventory:
                startActivity(new Intent(InterriorSceneActivity.this, InventoryActivity.class));
                break;
            case R.id.btnItems:
                openPublicStorage(public_stor_id);
                break;
            case R.id.btnWork:
                startActivity(new Intent(InterriorSceneActivity.this, WorksActivity.class));
                break;
            case R.id.btnMap:
                startActivity(new Intent(InterriorSceneActivity.this, MapActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal and full screen are set before initUI calls setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(getSupportActionBar() != null) getSupportActionBar().hide();
        mAchievements = new AchievementsManager(this);
        TutorialManager.getInstance().init(this);
        prepareBuilding();
        initUI();

        FirebaseAnalytics.getInstance(this).logEvent("activity_scene", null);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Preloads a rewarded ad with the callback that only stores it, so a later showAd can show
        // it at once.
        RewardedAd.load(this, AbMobUnitManager.getRewardId(),
                adRequest, rewardCallbackNotShow);

        // The interstitial is created only when the user agreement was accepted, remote config
        // enables it, and ads were not deactivated.
        if (AgeDialog.isUserAgreementDialogPref(this)
                && FirebaseRemoteConfigManager.getInstance().getInterstitialMenu()
                && !Config.isAdsDeactivated(this)) {
            mInterstitial = new YandexInterstitial(this);

            mInterstitial.loadAdWithShow(this);
        }

        // Logs a level-achieved event with level 1 each time this activity is created.
        logger = AppEventsLogger.newLogger(this);
        Bundle facebookParams = new Bundle();
        facebookParams.putString("fb_level", "1");
        logger.logEvent("fb_mobile_level_achieved", facebookParams);
    }

    /**
     * Only an OK result with a non-null list is handled; any other code or a null list is ignored,
     * as is everything once the activity is finishing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if(isFinishing()) return;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // A purchase not yet in PURCHASED state shows the blocking purchase indicator,
                // which a timer hides after 20 seconds if nothing else does first.
                if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                    showIndicatorDialog(true);
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> hideIndicatorDialog(), 20000);
                    continue;
                }

                hideIndicatorDialog();

                // Either remove-ads product turns ads off for good and the break skips any
                // remaining purchases in the list; the premium box instead opens the storage at
                // paid_id.
                if(purchase.getSku().equals(PurchaseManager.sku_remove_ads) || purchase.getSku().equals(PurchaseManager.sku_remove_ads_2)){
                    Config.deactivateAds(InterriorSceneActivity.this);
                    Toast.makeText(InterriorSceneActivity.this, getString(R.string.ads_removed), Toast.LENGTH_LONG).show();
                    break;
                }
                else if(purchase.getSku().equals(PurchaseManager.getSkuPremiumBox())){
                    Intent intent = new Intent(getBaseContext(), StorageActivity.class);
                    intent.putExtra("storage_id", paid_id);
                    intent.putExtra("storage_type", "public");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Runs on each return from the status, inventory, storage, talk, work or map screens, so the
     * HUD is rebuilt from whatever those changed, and the singletons get this activity as their
     * context again.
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

        // Church mode is copied from the map manager on every resume so the moving manager follows
        // the current map setting.
        movingManager.isChurchMode = DataManager.getInstance().mapManager.modeChurch;
        Status.getInstance().checkStatus();
    }

    /**
     * Puts the player inside the building of their own local_id at position 0, before the UI is
     * built, and keeps that id in local_id for initUI.
     */
    void prepareBuilding(){
        Status.getInstance().curLocation = Human.Location.Building;
        Status.getInstance().curId = Status.getInstance().local_id;
        Status.getInstance().curPosition = 0;
        local_id = Status.getInstance().local_id;
    }

    void setImageViewMargin(ImageView iv, boolean right, int size){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
        if(!right)
            params.setMarginStart(size);
        else
            params.setMarginEnd(size);
        iv.setLayoutParams(params);
    }

    /**
     * A touched human opens the talk screen with its id, a touched box opens the public storage
     * with that id, and any other action type is ignored.
     */
    public void onTouchCallback(OnTouchCallback.ActionType type, int id){
        if(type == OnTouchCallback.ActionType.Human) {
            Intent intent = new Intent(InterriorSceneActivity.this, TalkActivity.class);
            intent.putExtra("human_id", id);
            startActivity(intent);
        }
        else if(type == OnTouchCallback.ActionType.Box)
            openPublicStorage(id);
    }

    void buyRemoveAds() {
        PurchaseManager.getInstance(this)
                .queryPurchase(InterriorSceneActivity.this, InterriorSceneActivity.this, PurchaseManager.getSkuRemoveAds());
    }

    /**
     * Opens the storage screen with the id and the public type; the reward and purchase paths pass
     * the same two extras.
     */
    void openPublicStorage(int id){
        Intent intent = new Intent(getBaseContext(), StorageActivity.class);
        intent.putExtra("storage_id", id);
        intent.putExtra("storage_type", "public");
        startActivity(intent);
    }

    /**
     * Rewarded ad ready to show, shared by both load callbacks and showAd; null means none is
     * ready.
     */
    private RewardedAd mAd;

    /**
     * Load callback for background preloading: it stores the ad without showing it. After a shown
     * ad is dismissed it clears mAd and preloads again, so the next showAd usually finds one
     * ready.
     */
    RewardedAdLoadCallback rewardCallbackNotShow = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            mAd = null;

            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_failed_to_load", null);
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {

            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_loaded", null);
            mAd = ad;
            mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mAd = null;
                    RewardedAd.load(InterriorSceneActivity.this, AbMobUnitManager.getRewardId(),
                            new AdRequest.Builder().build(), rewardCallbackNotShow);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "Error");
                    mAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            });
        }
    };

    /**
     * Load callback used when the user asked for an ad and none was ready. Either outcome hides
     * the waiting dialog; on success it stores the ad and calls showAd, which now finds mAd set
     * and shows it. Later reloads go back to rewardCallbackNotShow, so they do not pop up on their
     * own.
     */
    RewardedAdLoadCallback rewardCallbackShow = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            hideIndicatorDialog();

            mAd = null;

            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_failed_to_load", null);
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            hideIndicatorDialog();

            FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_loaded", null);
            mAd = ad;
            mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mAd = null;
                    RewardedAd.load(InterriorSceneActivity.this, AbMobUnitManager.getRewardId(),
                            new AdRequest.Builder().build(), rewardCallbackNotShow);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "shown");
                    mAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            });
            showAd();
        }
    };

    /**
     * Does nothing until the user agreement was accepted. With an ad ready it shows it; the reward
     * clears mAd, logs success, opens the storage at temp_id and preloads the next ad. Without one
     * it shows the reward indicator for up to 5 seconds and loads an ad that shows itself on
     * arrival, even if the dialog has already timed out.
     */
    void showAd(){
        if(AgeDialog.isUserAgreementDialogPref(this)) {
            if (mAd != null) {
                mAd.show(InterriorSceneActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        mAd = null;

                        FirebaseAnalytics.getInstance(getBaseContext()).logEvent("reward_success", null);

                        Intent intent = new Intent(getBaseContext(), StorageActivity.class);
                        intent.putExtra("storage_id", temp_id);
                        intent.putExtra("storage_type", "public");
                        startActivity(intent);

                        RewardedAd.load(InterriorSceneActivity.this, AbMobUnitManager.getRewardId(), new AdRequest.Builder().build(), rewardCallbackNotShow);
                    }
                });
            } else {
                showIndicatorDialog(false);
                final Handler handler = new Handler();
                handler.postDelayed(() -> hideIndicatorDialog(), 5000);
                RewardedAd.load(this, AbMobUnitManager.getRewardId(),
                        new AdRequest.Builder().build(), rewardCallbackShow);
            }
        }
    }

    /**
     * true selects the purchase layout and false the reward layout; both are non-cancelable, so
     * only hideIndicatorDialog or its timers close them.
     */
    protected void showIndicatorDialog(boolean purchase) {
        if(purchase)
            alertDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.indicator_dialog)
                    .setCancelable(false)
                    .show();
        else
            alertDialog = new AlertDialog.Builder(this)
                    .setView(R.layout.indicator_reward_dialog)
                    .setCancelable(false)
                    .show();
    }

    /**
     * The checks let the timers and the load callbacks both call this: nothing happens before any
     * dialog exists or when it is already closed.
     */
    void hideIndicatorDialog(){
        if(alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
    }

    /**
     * Recomputes which free animals at the current spot SceneView must not move: it first unblocks
     * all, then blocks each mounted horse and each animal told to follow. mounted is reset first
     * so dismounting clears it.
     */
    void updateAnimals(){
        mounted = false;
        sceneView.unblockAnimal();
        for(Animal a : AnimalManager.getInstance().getFreeAnimals(SceneMovingManager.convertLocation(Status.getInstance().curLocation),
                Status.getInstance().curId, Status.getInstance().curPosition)){
            if(a.getClass() == Horse.class && ((Horse) a).mounted){
                mounted = true;
                sceneView.blockAnimal(a.id);
            }
            if(a.geo.command == AnimalCommand.Follow)
                sceneView.blockAnimal(a.id);
        }
        // While riding, the forward button toggles auto-movement, so its label reads stay while
        // auto-moving and move otherwise; without a mount the normal forward name is restored.
        if(mounted){
            if(sceneView.autoMoving)
                btnForward.setText(getResources().getString(R.string.horse_stay));
            else
                btnForward.setText(getResources().getString(R.string.horse_move));
        } else {
            btnForward.setText(movingManager.getBtnForwardName());
        }

    }
}
