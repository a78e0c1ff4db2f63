/*
 * Runs the game's main menu: one container view, frag_root, shows whichever menu screen is
 * current, and the other screens are separate activities started with intents. Each menu fragment
 * is created once in onCreate and reused, and the fragments call this activity's public show*,
 * start* and load* methods to move between screens. A new game goes through chooseDificulty, then
 * setLevel or startChoseMap, then startGame, which either opens the game activity with the stored
 * level or first asks about unchosen starter packs. onCreate also sets up billing, inventory,
 * analytics, ad consent and an optional interstitial ad. The activityClosed flag, set when state
 * is saved and cleared in onResume, stops the age dialog from being shown after state is saved.
 */
package com.lanvivo.moksha.russianempire;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lanvivo.moksha.russianempire.Achievements.ActivityAchievements;
import com.lanvivo.moksha.russianempire.BestsManagement.BestsActivity;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GuideManager.TutorialManager;
import com.lanvivo.moksha.russianempire.Menu.BestsFragment;
import com.lanvivo.moksha.russianempire.Menu.CharacterFragment;
import com.lanvivo.moksha.russianempire.Menu.CreateMapFragment;
import com.lanvivo.moksha.russianempire.Menu.HelpMainFragment;
import com.lanvivo.moksha.russianempire.Menu.HelpTopicFragment;
import com.lanvivo.moksha.russianempire.Menu.LoadGameFragment;
import com.lanvivo.moksha.russianempire.Menu.MapModeFragment;
import com.lanvivo.moksha.russianempire.Menu.ProblemFragment;
import com.lanvivo.moksha.russianempire.Menu.SeedFragment;
import com.lanvivo.moksha.russianempire.Menu.SupportFragment;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.Politics.ConsentManager;
import com.lanvivo.moksha.russianempire.Politics.PoliticsActivity;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.ShopManagement.GlobalInventory;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseDecorator;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseManager;
import com.lanvivo.moksha.russianempire.ShopManagement.ShopActivity;
import com.lanvivo.moksha.russianempire.UserManagement.ReviewActivity;
import com.lanvivo.moksha.russianempire.Utils.AdMobManager;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;
import com.lanvivo.moksha.russianempire.Utils.SoundActivity;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MenuActivity extends SoundActivity {

    /**
     * The fragment fields stay null until onCreate, which assigns each one a single instance;
     * every later screen switch reuses that same instance.
     */
    HelpMainFragment helpMainFragment;
    HelpTopicFragment helpTopicFragment;
    MenuFragment menuFragment;
    CharacterFragment difFragment;
    LoadGameFragment loadFragment;
    CreateMapFragment mapFragment;
    MapModeFragment mapModeFragment;
    BestsFragment bestsFragment;
    ResultFragment resFragment;
    SupportFragment supportFragment;
    ProblemFragment problemFragment;
    SeedFragment seedFragment;
    /**
     * Holds only the most recent transaction; each switch method reassigns it and commits it right
     * away.
     */
    FragmentTransaction fTrans;
    FrameLayout fragRoot;
    AppEventsLogger logger;

    /**
     * Set from the boolean "review" intent extra; when true, onCreate may show the review dialog.
     */
    boolean reviewActive;
    /**
     * Sent as the "difficulty" extra by every path that starts a new game; if setLevel is never
     * called, the game gets 0.
     */
    int level = 0; //Difficulty level

    /**
     * Created only when the user agreement is accepted, remote config allows menu interstitials
     * and ads are not deactivated; in every other case it stays null, so callers check for null
     * before showing an ad.
     */
    YandexInterstitial mInterstitial;

    /**
     * While this is true, showAgeDialog does nothing, because showing a DialogFragment after
     * onSaveInstanceState commits a transaction, and that throws IllegalStateException.
     */
    boolean activityClosed = false;

    /**
     * Called by the menu's New Game button; it clears the seed and then shows the character
     * fragment, where the difficulty is picked.
     */
    public void chooseDificulty(){
        // A new game gets a new world unless a seed is entered later, as in MapModeFragment.
        GlobalSettings.getInstance().SEED = 0;
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, difFragment);
        fTrans.commit();
    }

    /**
     * One listener serves both buttons of the starter-pack question. BUTTON_POSITIVE opens the
     * pack list; any other button starts SceneActivity with the current level and keeps this
     * activity open. Cancelling the dialog does not call onClick, so no game starts then.
     */
    DialogInterface.OnClickListener listenerDialogStarterPack  = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i){
                case DialogInterface.BUTTON_POSITIVE:
                    showStarterPacksList();
                    break;
                default:
                    //Просто запускаем игру
                    Intent intent = new Intent(getBaseContext(), SceneActivity.class);
                    intent.putExtra("difficulty",level);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Builds the starter-pack question without a title; both buttons share
     * listenerDialogStarterPack, which tells them apart by the which argument.
     */
    public void dialogStarterPack(){
        //Вопрос
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.menu_activity_starterpack_question));
        builder.setNegativeButton(getString(R.string.dialog_disagree), listenerDialogStarterPack);
        builder.setPositiveButton(getString(R.string.dialog_agree), listenerDialogStarterPack);
        builder.create().show();
    }

    /**
     * The game starts at once when no starter packs are owned or one is already chosen. For
     * example, with two packs owned and getChosenPack() null, the question dialog appears instead.
     * useOldEngine picks MainActivity or SceneActivity, and finish() takes the menu off the back
     * stack.
     */
    public void startGame() { //Запуск игры из меню
        //ЕСЛИ НЕ ПОКУПЛЕНЫ СТАРТОВЫЕ НАБОРЫ, сразу отправляем на игру
        if(GlobalInventory.getInstance().getStartetPacksList().size() == 0 ||
                GlobalInventory.getInstance().getChosenPack() != null){
            Intent intent = new Intent(this,GlobalSettings.getInstance().useOldEngine?MainActivity.class:SceneActivity.class);
            intent.putExtra("difficulty",level);
            startActivity(intent);
            finish();
        }else dialogStarterPack(); //Есть стартовые наборы которые еще не выбраны

    }

    /**
     * i is the row the user tapped. It matches the pack's index in getStartetPacksList because
     * showStarterPacksList adds the names in that order, so setStarterPack(i) records the pack the
     * user picked before the game starts.
     */
    DialogInterface.OnClickListener starterListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Intent intent = new Intent(getBaseContext(), SceneActivity.class);
            intent.putExtra("difficulty",level);
            GlobalInventory.getInstance().setStarterPack(i);
            startActivity(intent);
            dialogInterface.dismiss();
        }
    };

    /**
     * Lists the owned starter packs by name; tapping a row goes to starterListener.
     */
    public void showStarterPacksList(){ //Диалог выбора стартового набора
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayList<String> packsName = new ArrayList<>();
        ArrayList<PurchaseDecorator> packs = GlobalInventory.getInstance().getStartetPacksList();
        // Names are added in list order, so each row position stays equal to the pack's index in
        // the inventory list.
        for(int i = 0; i<packs.size(); i++){
            packsName.add(packs.get(i).name);
        }
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.select_dialog_item, packsName );
        // -1 leaves every row unselected, so the listener only fires on a real tap.
        builder.setSingleChoiceItems(adapter, -1, starterListener);
        builder.create().show();
    }


    /**
     * Stores the difficulty before changing screens, so the level is already set when the game
     * starts from the map-mode flow.
     */
    public void startChoseMap(int lvl){
        setLevel(lvl);
        showMapMode();
    }


    /**
     * Like the other fragment switches here, this calls replace without addToBackStack, so Back
     * goes to onBackPressed and returns to the main menu, not to the previous screen.
     */
    public void showCreateMap(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, mapFragment);
        fTrans.commit();
    }
    public void showMapMode(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, mapModeFragment);
        fTrans.commit();
    }
    public void showHelp(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, helpMainFragment);
        fTrans.commit();
    }
    /**
     * The topic number goes in under the "topic" key; the same HelpTopicFragment instance gets new
     * arguments on every call, so it always shows the last topic asked for.
     */
    public void showHelpTopic(int topic){
        fTrans = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt("topic",topic);
        helpTopicFragment.setArguments(bundle);
        fTrans.replace(R.id.frag_root, helpTopicFragment);
        fTrans.commit();
    }

    public void showLoads(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, loadFragment);
        fTrans.commit();
    }
    /**
     * After the swap, a full-screen ad is shown only when the remote config flag is on, ads are
     * not deactivated and the interstitial was created in onCreate.
     */
    public void showBests(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, loadFragment);
        fTrans.commit();
        //SHOW FULLSCREEN
        if (FirebaseRemoteConfigManager.getInstance().getInterstitialMenu() && !Config.isAdsDeactivated(this)) {
            if (mInterstitial != null)
                mInterstitial.showAd(this);
        }
    }
    /**
     * Both flags travel as ints: "full" is always 1, and "purchase" is 1 for true and 0 for false.
     * The Remove Ads button passes true, and the Shop button passes false.
     */
    public void showShop(boolean isPurchase){
        Intent intent = new Intent(this,ShopActivity.class);
        intent.putExtra("full",1);
        intent.putExtra("purchase",(isPurchase?1:0));
        startActivity(intent);
    }

    public void showPolitics(){
        startActivity(new Intent(this,PoliticsActivity.class));
    }
    /**
     * Used both by Back and by onResume to bring the menu fragment back.
     */
    public void showMain(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, menuFragment);
        fTrans.commit();
    }
    public void showSeed(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, seedFragment);
        fTrans.commit();
    }
    public void showResults(){
        startActivity(new Intent(this,BestsActivity.class));
    }
    public void showProblem(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, problemFragment);
        fTrans.commit();
    }

    public void showSupport(){
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, supportFragment);
        fTrans.commit();
    }

    public void setLevel(int lvl){
        level = lvl;
    }

    /**
     * requestWindowFeature has to run before setContentView, and frag_root can only be found after
     * the layout is set. The singletons get this activity as context before any fragment that
     * might use them is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(getSupportActionBar()!= null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_menu);
        GameCycle.getInstance().setContext(this);
        FirebaseRemoteConfigManager.getInstance().fetchConfig();
        WorkManager.getInstance().setContext(this);

        PurchaseManager.getInstance(this).initBilling(getApplication());
        GlobalInventory.getInstance().init(this);
        TutorialManager.getInstance().init(this);

        // Runs on every onCreate, so each creation of this activity counts as a launch.
        updateLaunchCount();
        FirebaseAnalytics.getInstance(this).logEvent("activity_menu",null);

        // With the agreement accepted, the ad SDK is fully initialised. Without it, the SDK is
        // only limited to content rating "G" and tagged as under the age of consent, and it is not
        // initialised.
        if (AgeDialog.isUserAgreementDialogPref(this))
            AdMobManager.initialize(this);
        else {
            AdMobManager.setMaxAdContentRating(this, "G");
            AdMobManager.setTagForUnderAgeOfConsent(this, 1);
        }

        // These are the single instances that every show* method swaps in; they must exist before
        // the first switch below.
        menuFragment = new MenuFragment();
        fragRoot = findViewById(R.id.frag_root);
        difFragment = new CharacterFragment();
        resFragment = new ResultFragment();
        bestsFragment = new BestsFragment();
        loadFragment = new LoadGameFragment();
        supportFragment = new SupportFragment();
        helpMainFragment = new HelpMainFragment();
        helpTopicFragment = new HelpTopicFragment();
        mapFragment = new CreateMapFragment();
        mapModeFragment = new MapModeFragment();
        seedFragment = new SeedFragment();
        problemFragment = new ProblemFragment();
        // The "animation" extra is passed on to MenuFragment through its arguments; a missing
        // extra means false.
        reviewActive = getIntent().getBooleanExtra("review", false);
        boolean isIntentAnimFull = getIntent().getBooleanExtra("animation", false);
        Bundle isIntentAnimBundle = new Bundle();
        isIntentAnimBundle.putBoolean("animation", isIntentAnimFull);
        menuFragment.setArguments(isIntentAnimBundle);

        //Transfer main fragment!
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.add(menuFragment, "menu");
        fTrans.replace(R.id.frag_root, menuFragment);
        fTrans.commit();

        //Диалог согласия пользователя на показ рекламы.
        new ConsentManager(this).getRequestConsentInfo(this, false, () -> showAgeDialog(this));

        // The review prompt appears only when the activity was opened with the review extra and
        // the user agreement is accepted.
        if (reviewActive) {
            if(AgeDialog.isUserAgreementDialogPref(MenuActivity.this))
                showReviewDialog();
        }

        // The interstitial is loaded in advance so that showBests and loadLastGame can show it at
        // once later.
        if (AgeDialog.isUserAgreementDialogPref(this) && FirebaseRemoteConfigManager.getInstance().getInterstitialMenu()){

            if (!Config.isAdsDeactivated(this)){
                mInterstitial = new YandexInterstitial(this);
                mInterstitial.loadAd(this); // Instantiate Advert
            }

        }

        // Sets the image-loading flag in GlobalSettings once per creation of the activity.
        initGraphics();
        logger = AppEventsLogger.newLogger(this);
        logger.logEvent("fb_mobile_activate_app");
    }

    /**
     * Each return to this activity puts the menu fragment back in frag_root, so any sub-screen
     * left open is replaced. Clearing activityClosed allows the age dialog again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Status.getInstance().setContext(this);

        // Transfer main fragment to front!
        fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.replace(R.id.frag_root, menuFragment);
        fTrans.commit();
        activityClosed = false;
    }

    /**
     * The flag is set before super saves the state, so any consent callback that arrives
     * afterwards skips the dialog.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        activityClosed = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Callback from ConsentManager. It returns early if the activity is finishing, if the
     * agreement was already accepted, or if state has been saved; otherwise it shows the agreement
     * dialog.
     */
    public void showAgeDialog(AppCompatActivity activity){
        if (activity.isFinishing()) return;
        if(AgeDialog.isUserAgreementDialogPref(activity)) return;
        if (activityClosed) return;
        //Диалог соглашения на обработку данных.
        AgeDialog ageDialog = new AgeDialog();
        ageDialog.show(activity.getSupportFragmentManager(), "AgeDialog");
    }

    /**
     * super is never called, so Back never closes the menu from here; it always returns to the
     * main menu fragment.
     */
    @Override
    public void onBackPressed() {
        showMain();
    }

    /**
     * Restores the inventory's start list before opening the game with "type" 1 and the save name.
     * The menu stays on the back stack. The ad check has no isAdsDeactivated test, but
     * mInterstitial is null when ads were deactivated at onCreate.
     */
    public void loadLastGame(String filename) {
        GlobalInventory.getInstance().returnStartList(this);
        // Запускаем сцену для загрузки последней игры
        Intent intent = new Intent(this, GlobalSettings.getInstance().useOldEngine ? MainActivity.class : SceneActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("savename", filename);
        startActivity(intent);

        // Show interstitial ad
        if (FirebaseRemoteConfigManager.getInstance().getInterstitialMenu()) {
            if (mInterstitial != null)
                mInterstitial.showAd(this);
        }
    }
    public void showAchievements(){
        Intent achievementIntent = new Intent(MenuActivity.this, ActivityAchievements.class);
        startActivity(achievementIntent);
    }



    /**
     * Both the positive and the negative button store "review" as true, so after either one the
     * dialog never appears again. The neutral button leaves the flag unchanged, so the user is
     * asked again on a later launch that has the review extra.
     */
    public void showReviewDialog() {
        boolean isReviewed = SharedPrefs.getBoolean(this, "review", false);
        if (isReviewed) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.review_dialog_title))
                .setMessage(getResources().getString(R.string.review_dialog_mes))
                .setPositiveButton(getResources().getString(R.string.review_dialog_positive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Запускаем google market
                        SharedPrefs.putBoolean(MenuActivity.this, "review", true);
                        // Opens the app's store page with ACTION_VIEW; a suitable app on the
                        // device handles it.
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.lanvivo.moksha.russianempire"));
                        startActivity(intent);
                        dialog.cancel();

                    }
                }).setNegativeButton(getResources().getString(R.string.review_dialog_negative), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Запускаем экран обратной связи

                SharedPrefs.putBoolean(MenuActivity.this, "review", true);
                // Opens the feedback screen with the "exit" extra and finishes the menu.
                Intent intent = new Intent(getBaseContext(), ReviewActivity.class);
                intent.putExtra("exit", true);
                startActivity(intent);
                finish();


            }
        }).setNeutralButton(getResources().getString(R.string.review_dialog_neutral), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        builder.create().show();
    }
    /**
     * Devices at or below API 26 (O) set useGlide to true; for example, API 26 gives true and API
     * 28 gives false.
     */
    void initGraphics(){
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.O){
            GlobalSettings.getInstance().useGlide = true;
        } else {
            GlobalSettings.getInstance().useGlide = false;
        }
    }

    /**
     * Keeps a counter in shared preferences that goes up by one on each call. Only counts 1 to 5
     * and 10 send an analytics event; for example, the sixth launch saves 6 and logs nothing.
     */
    void updateLaunchCount(){
        int launchCount = SharedPrefs.getInt(this, "launch_count", 0);
        launchCount++;
        SharedPrefs.putInt(this, "launch_count", launchCount);

        if (launchCount == 1)
            FirebaseAnalytics.getInstance(this).logEvent("launch_1",null);
        else if (launchCount == 2)
            FirebaseAnalytics.getInstance(this).logEvent("launch_2",null);
        else if (launchCount == 3)
            FirebaseAnalytics.getInstance(this).logEvent("launch_3",null);
        else if (launchCount == 4)
            FirebaseAnalytics.getInstance(this).logEvent("launch_4",null);
        else if (launchCount == 5)
            FirebaseAnalytics.getInstance(this).logEvent("launch_5",null);
        else if (launchCount == 10)
            FirebaseAnalytics.getInstance(this).logEvent("launch_10",null);
    }
}
