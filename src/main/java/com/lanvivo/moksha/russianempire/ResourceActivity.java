/*
 * Shows a single forest or field, lets the player work it by hand or with a horse, and returns
 * them to its road on leaving. onCreate looks the resource up in the shared world by the
 * "resource_id" extra and moves the player and their animals onto it. UpdateUI then rebuilds the
 * title, info, image, buttons and scene. It runs again after each action and on resume. Items cut
 * in the forest collect in a buffer. When the owner leaves, they may be offered a rewarded video
 * that adds the buffered items to the inventory.
 */
package com.lanvivo.moksha.russianempire;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.Resources.Field;
import com.lanvivo.moksha.russianempire.Resources.FieldStatus;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Scene.SceneObjectCallback;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.RewardVideoManager;
import com.lanvivo.moksha.russianempire.Works.FieldWork;
import com.lanvivo.moksha.russianempire.Works.ForestWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class ResourceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Resource shown here, looked up once in onCreate and cast to Field or Forest according to its
     * type.
     */
    Resource res;
    World2 world;
    Button btnAction, btnHorseWork, btnFinish;
    AchievementsManager mAchievements;
    ImageButton btnAnimals, btnItems;
    /**
     * Items returned by successful forest cuts during this visit. A non-empty buffer is the first
     * condition for the leave-time ad offer, and that offer's reward adds these items to the
     * inventory.
     */
    ArrayList<Item> buffer = new ArrayList<>();
    /**
     * Id of the public storage here. updateInterfaceButtons sets it only when that storage holds
     * items, so it keeps its last value (0 at start) otherwise. The items button and the scene
     * callback both open storage with it.
     */
    int public_stor_id;

    HorseModule horseMod;
    SceneModule scene;

    ConstraintLayout root;
    AlertDialog alertDialog;

    /**
     * Free animals at this resource, refreshed at the start of each UpdateUI so the horse checks
     * and the animals button see current state.
     */
    ArrayList<Animal> localAnimals;

    YandexInterstitial mInterstitial;

    ColorMatrixColorFilter cf;

    /**
     * Limits the visit analytics event to one per activity instance, although the info methods run
     * on every refresh.
     */
    boolean visitLogged = false;


    /**
     * Draws the per-type info first, but sets up the work buttons only when checkPrivateUnlocked
     * passes. That check itself shows or hides the three work buttons. checkWinterLock and
     * checkHorseLock run after it so they can hide buttons it made visible.
     */
    private void UpdateUI() {
        Log.d("TAG", "res id = " + res.id);

        localAnimals = AnimalManager.getInstance().getFreeAnimals(GeoType.Resource, res.id, 0);

        if(res.type == PlaceType.Forest) {
            updateForestInfo(res);
            if (checkPrivateUnlocked(res))
                checkForest(res);
        }
        if(res.type == PlaceType.Field){
            updateFieldInfo(res);
            if (checkPrivateUnlocked(res))
                updateField(res);
        }
        updateInterfaceButtons();
        checkWinterLock(res);
        checkHorseLock();
        updateScene();
    }

    /**
     * Forest work uses only the main action button, so the horse and finish buttons are hidden
     * here.
     */
    private void checkForest(Resource res) {
        btnAction.setText(getString(R.string.forest_work));
        btnHorseWork.setVisibility(View.INVISIBLE);
        btnFinish.setVisibility(View.INVISIBLE);

    }

    /**
     * Only ever hides the horse button, when no animal here is ready to work. Making it visible is
     * left to the earlier steps.
     */
    void checkHorseLock(){
        if (!horseMod.isHereReadyToWork(localAnimals)){
            btnHorseWork.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true and shows the action, horse and finish buttons when the player owns the
     * resource or is the worker on a field or forest contract for this place id. Otherwise it
     * hides all three and returns false. For example, with owner_id 7 and player id 3, it unlocks
     * only if a contract with worker_id 3 names this resource id.
     */
    boolean checkPrivateUnlocked(Resource resource){
        boolean unlock = false;
        ArrayList<WorkContract> works = WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id);
        for(WorkContract c: works){
            if (c.worker_id == Status.getInstance().id){
                // Exact class comparison, so a subclass of FieldWork or ForestWork does not match.
                if (c.work.getClass() == FieldWork.class && ((FieldWork) c.work).place_id == resource.id)
                    unlock = true;
                if (c.work.getClass() == ForestWork.class && ((ForestWork) c.work).place_id == resource.id)
                    unlock = true;
            }
        }
        if ((resource.owner_id != Status.getInstance().id) && (!unlock)){
            btnAction.setVisibility(View.INVISIBLE);
            btnHorseWork.setVisibility(View.INVISIBLE);
            btnFinish.setVisibility(View.INVISIBLE);
            return false;
        }else{
            btnAction.setVisibility(View.VISIBLE);
            btnHorseWork.setVisibility(View.VISIBLE);
            btnFinish.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Applies to fields only. Season value 3 hides all field work. Season value 2 hides it unless
     * the field is Ready.
     */
    void checkWinterLock(Resource resource){
        if (resource.type == PlaceType.Field){
            Field f = (Field)resource;
            if ((Nature.getInstance().season == 3) || ((Nature.getInstance().season == 2) && (f.status != FieldStatus.Ready))){
                btnAction.setVisibility(View.INVISIBLE);
                btnHorseWork.setVisibility(View.INVISIBLE);
                btnFinish.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Puts the player back on the resource's road at its distance along it and moves their animals
     * there before finishing. When res is null, which happens if onCreate found no world, only
     * finish runs.
     */
    void exit(){

        if (res != null) {
            Status.getInstance().curLocation = Human.Location.Road;
            Status.getInstance().curId = res.road_id;
            Status.getInstance().curPosition = res.distanceFromId1;
            AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id,
                    GeoType.Road, res.road_id, res.distanceFromId1);
        }

        finish();
    }

    void hideIndicatorDialog(){
        if ((alertDialog != null) && (alertDialog.isShowing()))
            alertDialog.dismiss();
    }

    /**
     * Checks in order that something was cut this visit, the player owns the resource, ads are not
     * deactivated, and remote config enables the special ad. It then allows the offer if it was
     * never used (timestamp 0) or more than the remote cooldown in milliseconds has passed. For
     * example, with a cooldown of 3600000, an offer used 1000000 ms ago gives false.
     */
    boolean isAdAllowed(){

        if (buffer.size() < 1)
            return false;

        if (res.owner_id != Status.getInstance().id)
            return false;


        if (Config.isAdsDeactivated(this)){
            return false;
        }

        if (!FirebaseRemoteConfigManager.getInstance().getSpecialAdActive()){
            return false;
        }

        if (GlobalSettings.getInstance().lastForestOfferUsed == 0){
            return true;
        }

        if ((System.currentTimeMillis() - GlobalSettings.getInstance().lastForestOfferUsed) > FirebaseRemoteConfigManager.getInstance().getSpecialAdCooldown()){
            return true;
        }

        return false;
    }


    /**
     * Back and the return button take the same path: offer the ad when allowed, otherwise leave at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (  isAdAllowed()){
            showSpecialAdDialog();
        }else {
            exit();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btnAction:
                if (res.type == PlaceType.Forest) {
                    // A cut may return null, and then nothing is buffered. The axe sound plays
                    // either way.
                    Item it = world.cutForest(res.id, Status.getInstance());
                    SoundManager.getInstance().playAxe();

                    if (it != null) {
                        buffer.add(it);
                    }
                }
                if (res.type == PlaceType.Field) {
                    // Hand work passes 0 as extra power. Horse work below passes the horse
                    // module's extra power instead.
                    world.workField(res.id, Status.getInstance(), 0);
                }
                UpdateUI();
                // Runs after the refresh so achievement dialogs see the updated state.
                mAchievements.checkActualDialogs();
                break;
            case R.id.btnInventory:
                startActivity(new Intent(this, InventoryActivity.class));
                break;
            case R.id.btnStatus:
                startActivity(new Intent(this, StatusActivity.class));
                break;
            case R.id.btnReturn:
                if (  isAdAllowed()){
                    showSpecialAdDialog();
                }else {
                    exit();
                }
                break;
            case R.id.btnAnimals:
                horseMod.processAnimals(null, localAnimals);
                break;
            case R.id.btnFinish:
                if (res.type == PlaceType.Field){
                    Field f = (Field)res;
                    // Caps the field's maxRes at its current progress, then lets the world check
                    // field movement before the refresh.
                    f.maxRes = f.progress;
                    world.checkFieldsMoving();
                }
                UpdateUI();
                break;
            case R.id.btnHorseWork:
                if (res.type == PlaceType.Field){
                    // The field is worked only if the animal actually did the work.
                    if (horseMod.animalDoWork(localAnimals)){
                        world.workField(res.id, Status.getInstance(), horseMod.getAdditionalWorkPower(localAnimals));
                    }
                }
                UpdateUI();
                break;
            case R.id.btnItems:
                Intent storage = new Intent(getBaseContext(), StorageActivity.class);
                storage.putExtra("storage_id", public_stor_id);
                storage.putExtra("storage_type", "public");
                startActivity(storage);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which is why setContentView comes
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_resource);

        mAchievements = new AchievementsManager(this);

        // -1 when the extra is missing.
        int res_id = getIntent().getIntExtra("resource_id", -1);
        horseMod = new HorseModule(this, null);

        world = DataManager.getInstance().world;

        // With no loaded world nothing can be looked up, so the event is reported and the activity
        // closes. res is still null at this point, which exit handles.
        if (world == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception());
            exit();
            return;
        }
        res = world.getResourceById(res_id);

        Button btnReturn = findViewById(R.id.btnReturn);
        btnReturn.setText(getString(R.string.resource_activity_return));
        btnReturn.setOnClickListener(this);

        ConstraintLayout scenLayout = findViewById(R.id.scene);

        scene = new SceneModule(this,
                scenLayout,
                false);

        btnAction = findViewById(R.id.btnAction);
        btnAction.setOnClickListener(this);
        btnHorseWork = findViewById(R.id.btnHorseWork);
        btnAnimals = findViewById(R.id.btnAnimals);
        btnItems = findViewById(R.id.btnItems);
        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        btnHorseWork.setOnClickListener(this);
        btnAnimals.setOnClickListener(this);
        btnItems.setOnClickListener(this);
        root = findViewById(R.id.rootLayout);

        Status.getInstance().setContext(this);

        ImageButton btnInventory = findViewById(R.id.btnInventory);
        btnInventory.setOnClickListener(this);
        ImageButton btnStatus = findViewById(R.id.btnStatus);
        btnStatus.setOnClickListener(this);

        // Moves the player's animals and the player to this resource at distance 0 before the
        // first UpdateUI, so the animal and human queries find them here.
        AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id, GeoType.Resource, res.id, 0);

        Status.getInstance().setCurPos(Human.Location.Resource, 0, res.id);

        Log.d("TAG", "cons res id = " + res.id);

        UpdateUI();

        // The interstitial loads and shows only if remote config enables in-game interstitials,
        // ads are not deactivated and the user agreement preference is set.
        if (FirebaseRemoteConfigManager.getInstance().getInterstitialInGame()) {
            if (!Config.isAdsDeactivated(this)) {
                if (AgeDialog.isUserAgreementDialogPref(this)) {
                    mInterstitial = new YandexInterstitial(this);
                    mInterstitial.loadAdWithShow(this);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshes on return from the inventory, status or storage screens, whose changes can
        // alter the overload tint, the storage button and the scene.
        SoundManager.getInstance().playForest();
        Status.getInstance().setOutside();
        SicknessManager.getInstance().setContext(this);
        UpdateUI();
        super.onResume();
    }

    /**
     * Non-cancelable waiting dialog, kept in alertDialog so hideIndicatorDialog can dismiss it.
     */
    protected void showIndicatorDialog(boolean success){
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(R.layout.indicator_reward_dialog)
                .setCancelable(false);

        alertDialog = builder.show();
    }

    /**
     * Records the offer time before showing, so the cooldown in isAdAllowed starts whether the
     * player agrees or not. Declining leaves. Agreeing shows the waiting dialog and hides it after
     * 5 seconds or when the video reports progress. On reward, each non-null buffered item is
     * added to the inventory. The agree path does not call exit, so the player stays on this
     * screen.
     */
    void showSpecialAdDialog(){

        GlobalSettings.getInstance().lastForestOfferUsed = System.currentTimeMillis();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.resource_offer_ad);

        builder.setNegativeButton(getString(R.string.dialog_disagree), (dialogInterface, i) -> {
            exit();
        });

        builder.setPositiveButton(getString(R.string.dialog_agree), (dialogInterface, i) -> {

            FirebaseAnalytics.getInstance(this).logEvent("reward_request", null);

            showIndicatorDialog(true);

            // A Handler built without a looper uses the current thread's looper, here the main
            // thread.
            new Handler().postDelayed(() -> {
                hideIndicatorDialog();
            }, 5000);

            RewardVideoManager.getInstance(this).onShowWithProgress(this,
                    () -> {
                        for (Item it: buffer) {
                            if (it != null)
                                Inventory.getInstance().addItem(it);
                        }
                    },
                    progress -> {
                hideIndicatorDialog();
                    });
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        DialogUtil.styleDialog(dialog);
    }

    /**
     * Sets the buttons per field status: dig for Empty or Throwed, drag for Digged, harvest only
     * for Ready, and none for Dragged or Growing. In the first two stages the finish button
     * appears only once progress is above 0. Season value 3 and non-ownership then hide buttons
     * again, so a contract worker can dig and drag but never finish.
     */
    void updateField(Resource res){
        Field f = (Field)res;
        if ((f.status == FieldStatus.Empty) || (f.status == FieldStatus.Throwed)) {
            btnAction.setText(getString(R.string.resource_activity_dig));
            btnHorseWork.setText(getString(R.string.resource_activity_dig_on_horse));
            if (f.progress > 0)
                btnFinish.setVisibility(View.VISIBLE);
            else
                btnFinish.setVisibility(View.GONE);
            btnFinish.setText(getString(R.string.activity_resource_start_drag));
        }else if (f.status == FieldStatus.Digged) {
            btnAction.setText(getString(R.string.resource_activity_drag));
            btnHorseWork.setText(getString(R.string.resource_activity_drag_on_horse));
            if (f.progress > 0)
                btnFinish.setVisibility(View.VISIBLE);
            else
                btnFinish.setVisibility(View.GONE);
            btnFinish.setText(getString(R.string.activity_resource_finish_drag));
        }else if (f.status == FieldStatus.Dragged){
            btnAction.setVisibility(View.GONE);
            btnHorseWork.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
        }else if (f.status == FieldStatus.Growing){
            btnAction.setVisibility(View.GONE);
            btnHorseWork.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
        }else if (f.status == FieldStatus.Ready){
            btnAction.setText(getString(R.string.resource_activity_raise));
            btnHorseWork.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
        }

        if (Nature.getInstance().season == 3){
            btnHorseWork.setVisibility(View.INVISIBLE);
            btnAction.setVisibility(View.INVISIBLE);
            btnFinish.setVisibility(View.INVISIBLE);
        }

        if (f.owner_id != Status.getInstance().id)
            btnFinish.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the title, an owner line followed by the world's field info, and an image chosen by
     * status. Old graphics have separate pictures per stage group, while new graphics use one
     * picture before growing and one after, tinted with a color matrix.
     */
    void updateFieldInfo(Resource r){
        boolean oldGraphics = FirebaseRemoteConfigManager.getInstance().useOldGraphics();

        TextView tvResName = findViewById(R.id.tvResName);
        tvResName.setText(getString(R.string.resource_field_name));

        if (!visitLogged) {
            visitLogged = true;
            if (r.owner_id == Status.getInstance().id){
                FirebaseAnalytics.getInstance(this).logEvent("vivist_own_field", null);
            }else {
                FirebaseAnalytics.getInstance(this).logEvent("vivist_resource_field", null);
            }
        }


        String ownerName;
        // owner_id -1 selects the state-owner text. Otherwise the line names the player, or
        // another human with their position and full name.
        if (r.owner_id == -1){
            ownerName = getString(R.string.resource_actvity_state_owner);
        }else{
            if (r.owner_id == Status.getInstance().id){
                ownerName = getString(R.string.owner_you);
            }else {
                ownerName = getString(R.string.owner_text)+" "+SocialManager.getInstance().getHumanPosition(r.owner_id)+" "+SocialManager.getInstance().getHumanFullname(r.owner_id);
            }
        }


        TextView info = findViewById(R.id.tvResInfo);
        String fieldInfo = ownerName+"\n"+world.getFieldSpecialInfo(r.id);
        info.setText(fieldInfo);

        ImageView resImg = findViewById(R.id.resImage);
        int color = Nature.getInstance().getColor(3, true);
        resImg.setBackgroundColor(color);

        Field f = (Field) r;
        if ((f.status == FieldStatus.Empty) || (f.status == FieldStatus.Throwed)) {
            resImg.setImageResource(oldGraphics ? R.drawable.field_empty : R.drawable.in_field);
        }else if (f.status == FieldStatus.Digged){
            resImg.setImageResource(oldGraphics ? R.drawable.field_digged : R.drawable.in_field);
        }else if (f.status == FieldStatus.Dragged){
            resImg.setImageResource(oldGraphics ? R.drawable.field_digged : R.drawable.in_field);
        }else if (f.status == FieldStatus.Growing){
            resImg.setImageResource(oldGraphics ? R.drawable.field_readypng : R.drawable.in_field_ready);
        }else if (f.status == FieldStatus.Ready){
            resImg.setImageResource(oldGraphics ? R.drawable.field_readypng : R.drawable.in_field_ready);
        }

        if (!oldGraphics) {
            cf = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(3, true));
            resImg.setColorFilter(cf);
        }
    }

    /**
     * Same layout as the field info, but the forest picture depends on how much has been cut
     * rather than on a status.
     */
    void updateForestInfo(Resource r){

        boolean oldGraphics = FirebaseRemoteConfigManager.getInstance().useOldGraphics();

        TextView tvResName = findViewById(R.id.tvResName);
        tvResName.setText(getString(R.string.resource_forest_name));

        if (!visitLogged) {
            visitLogged = true;
            if (r.owner_id == Status.getInstance().id){
                FirebaseAnalytics.getInstance(this).logEvent("vivist_own_forest", null);
            }else {
                FirebaseAnalytics.getInstance(this).logEvent("vivist_resource_forest", null);
            }
        }

        String ownerName;
        if (r.owner_id == -1){
            ownerName = getString(R.string.resource_actvity_state_owner);
        }else{
            if (r.owner_id == Status.getInstance().id){
                ownerName = getString(R.string.owner_you);
            }else {
                ownerName = getString(R.string.owner_text)+" "+SocialManager.getInstance().getHumanPosition(r.owner_id)+" "+SocialManager.getInstance().getHumanFullname(r.owner_id);
            }
        }


        TextView info = findViewById(R.id.tvResInfo);
        String forestInfo = ownerName+"\n"+world.getForestSpecialInfo(r.id);
        info.setText(forestInfo);

        ImageView resImg = findViewById(R.id.resImage);

        int color = Nature.getInstance().getColor(3, true);
        resImg.setBackgroundColor(color);
        // Cut above 70 switches old graphics to the cut-forest picture, so 71 shows it and 70 does
        // not. New graphics use the same picture either way.
        if (((Forest)r).cutted > 70) {
            resImg.setImageResource(oldGraphics ? R.drawable.forest_cutted : R.drawable.in_forest);

        }else {
            resImg.setImageResource(oldGraphics ? R.drawable.forest : R.drawable.in_forest);
        }

        if (!oldGraphics) {
            cf = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(3, true));
            resImg.setColorFilter(cf);
        }
    }

    /**
     * Tints the status button by the player's status color and the inventory button red when
     * overloaded, black otherwise. It colors the background by day color and shows the animals
     * button as the horse module decides. The items button shows only when a public storage here
     * holds items, and its id is remembered.
     */
    void updateInterfaceButtons(){
        ImageButton btnStatus = findViewById(R.id.btnStatus);
        btnStatus.getBackground().setColorFilter(Status.getInstance().getColorStatus(), PorterDuff.Mode.SRC_ATOP);
        ImageButton btnInventory = findViewById(R.id.btnInventory);
        if (Status.getInstance().isOverload())
            btnInventory.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        else
            btnInventory.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

        // Set day time
        int color = Nature.getInstance().getColor(3, true);
        root.setBackgroundColor(color);

        // check animals
        btnAnimals.setVisibility(horseMod.isButtonVisible(localAnimals) ? View.VISIBLE : View.GONE);

        PublicStorage ps = StoragesManager.getInstance().getPublicStorage(Human.Location.Resource, res.id, 0);
        if ((ps != null) && (ps.items.size() > 0)) {
            btnItems.setVisibility(View.VISIBLE);
            public_stor_id = ps.id;
        }
        else
            btnItems.setVisibility(View.GONE);
    }

    void updateScene(){

        PublicStorage ps = StoragesManager.getInstance().getPublicStorage(Human.Location.Resource, res.id, 0);

        // Redraws the humans and free animals here, adding the storage box when the public storage
        // is non-empty. The tap callback is reattached on every refresh.
        scene.updateScene(SocialManager.getInstance().getHumans(Human.Location.Resource, res.id),
                AnimalManager.getInstance().getFreeAnimals(GeoType.Resource, res.id, 0),
                (ps != null) && (ps.items.size() > 0));
        scene.initCallbacks(new SceneObjectCallback() {
            @Override
            public void call() {
                // open the public storage after the box sound
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SoundManager.getInstance().playBoxOpen();
                            Thread.sleep(200);
                            Intent storage = new Intent(getBaseContext(), StorageActivity.class);
                            storage.putExtra("storage_id", public_stor_id);
                            storage.putExtra("storage_type", "public");
                            startActivity(storage);

                        } catch (InterruptedException e) {
                        }

                    }
                }).start();
            }
        });
    }
}
