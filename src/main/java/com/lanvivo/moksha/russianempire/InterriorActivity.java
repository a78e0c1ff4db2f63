/*
 * Shows the inside of one building, chosen by the "building_id" intent extra, and gives the player
 * access to its goods, services, actions, barns, storages, construction and hourly work. onCreate
 * binds the views and prepares the building through BuildingManager. It then sets the player's
 * inside temperature, calls updateUI and moves the player's position into the building. updateUI
 * picks the picture and title by building type, shows or hides buttons by type, ownership, private
 * lock and work contracts, and redraws the people in the scene. Leaving by back or return goes
 * through offerBenefit, which may offer a reward video before exit puts the player back on the
 * street and finishes.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GuideManager.TutorialManager;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.Scene.BitmapManager;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Task.TaskManager;
import com.lanvivo.moksha.russianempire.Utils.BloodUtil;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.RewardVideoManager;
import com.lanvivo.moksha.russianempire.Utils.SoundActivity;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Utils.ToastUtil;
import com.lanvivo.moksha.russianempire.Works.BaseWork;
import com.lanvivo.moksha.russianempire.Works.BuildingWork;
import com.lanvivo.moksha.russianempire.Works.FarmWork;
import com.lanvivo.moksha.russianempire.Works.WorkContract;
import com.lanvivo.moksha.russianempire.Yandex.YandexInterstitial;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Fields written by updateUI and the choosers (contract_id, resource_id, barns, stors) are read
 * later by onClick and the dialog listeners, so those readers see whatever the latest refresh or
 * chooser call stored.
 */
public class InterriorActivity extends SoundActivity implements View.OnClickListener {

    // ATTRIBURES
    int building_id = 0;
    /**
     * Stays false when updateUI returns early on a missing manager or building, so the next
     * complete run still logs the visit events.
     */
    boolean visitLogged = false;
    Button btnActions = null;
    Button btnBack = null;
    Button btnServices = null;
    Button btnGoods = null;
    Button btnBarn = null;
    Button btnStorage = null;
    Button btnWork = null;
    Button btnConstruction = null;
    TextView localName = null;
    TextView localInfo = null;
    ImageView image = null;
    FrameLayout root = null;
    /**
     * Copied from the building once, in onCreate right after the first updateUI. It stays 0 if the
     * building was not found, and the work click compares it instead of re-reading the building.
     */
    int bld_owner = 0; // owner of building or shop
    /**
     * Set by updateUI to the id of the last contract in its loop whose work targets this building.
     * The work click looks the contract up by this id.
     */
    int contract_id;
    /**
     * A field, not a local, so a building type with no branch in updateUI keeps the previous value
     * (0 on the first run).
     */
    int resource_id;
    /**
     * Holds the non-cancelable progress dialog from showIndicatorDialog, so hideIndicatorDialog
     * can close it from the timer or from the reward callback.
     */
    AlertDialog alertDialog;

    SceneModule scene = null;
    /**
     * Created only in onCreate, and only when remote config allows in-game interstitials, ads are
     * not deactivated and the user agreement preference is set.
     */
    YandexInterstitial mInterstitial;

    BuildingManager mBuildManager = null; // for get buildings

    /**
     * Rebuilt on every updateUI from Nature's current interior matrix, so the picture's tint
     * follows the time of day on each refresh.
     */
    ColorMatrixColorFilter cf = null;

    // animation
    ImageView ivBlood = null;
    /**
     * Passed to BloodUtil.handleDeathScreen on every refresh.
     */
    ImageView ivDeath = null;

    /**
     * Runs from onCreate, from every onResume and after each work click. Everything in it but the
     * analytics visit events, which are logged once per screen, repeats on each of those runs,
     * TaskManager visit calls included.
     */
    private void updateUI() {

        // Only the empty-lot picture depends on this flag; every other type uses one fixed
        // drawable.
        boolean oldGraphic = FirebaseRemoteConfigManager.getInstance().useOldGraphics();

        String str_name = "";
        ivBlood.setAlpha(BloodUtil.getBloodAlpha());

        BloodUtil.handleDeathScreen(this, ivDeath);

        // Both early returns show a toast and leave the views, resource_id and visitLogged as they
        // were.
        if (mBuildManager == null) {
            Toast.makeText(this, "Error pointer building manager", Toast.LENGTH_LONG).show();
            return;
        }

        Building bld = mBuildManager.getBuildingById(this.building_id);

        if (bld == null) {
            Toast.makeText(this, "Error building pointer bld_id = " + building_id, Toast.LENGTH_LONG).show();
            if (mBuildManager.buildings != null) {
                Toast.makeText(this, " build count = " + mBuildManager.buildings.size(), Toast.LENGTH_LONG).show();
            }
            return;
        }

        // empty lot
        if (bld.type == BuildingType.Empty) {
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_land);
            resource_id = !oldGraphic ? R.drawable.in_empty : R.drawable.forest_cutted;
        }

        // church
        if (bld.type == BuildingType.Church) {
            resource_id = R.drawable.church_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_church);

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (!visitLogged) mFirebaseAnalytics.logEvent("visit_church", null);
        }

        // tavern
        if (bld.type == BuildingType.Tavern) {
            resource_id = R.drawable.tavern_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_tavern);

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (!visitLogged) mFirebaseAnalytics.logEvent("visit_tavern", null);
            TaskManager.getInstance().visitTavern();
        }

        if (bld.type == BuildingType.Station) {
            resource_id = R.drawable.tavern_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_station);
        }

        // shop
        if (bld.type == BuildingType.Shop) {
            resource_id = R.drawable.tavern_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_shop);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (!visitLogged) mFirebaseAnalytics.logEvent("visit_shop", null);
        }

        if (bld.type == BuildingType.Mill) {
            resource_id = R.drawable.tavern_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_mill);
        }

        // administration
        if (bld.type == BuildingType.Adminisration) {
            resource_id = R.drawable.admin_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_admin);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (!visitLogged) mFirebaseAnalytics.logEvent("visit_administration", null);

            TaskManager.getInstance().visitAdministration();
        }

        if (bld.type == BuildingType.Hospital) {
            resource_id = R.drawable.admin_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_hospital);
        }

        // house
        if (bld.type == BuildingType.House) {
            resource_id = R.drawable.house_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_house);
        }

        // manor
        if (bld.type == BuildingType.Manor) {
            resource_id = R.drawable.admin_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_manor);
        }

        // priory house
        if (bld.type == BuildingType.PrioryHouse) {
            resource_id = R.drawable.admin_color;
            str_name = StaticApplication.getStaticResources().getString(R.string.interrior_activity_in_priory_house);
        }

        // load bitmap
        Bitmap bl = BitmapManager.getInstance().getBitmap(this, resource_id, GlobalSettings.getInstance().interriorSampleSize);

        // set bitmap to image
        image.setImageBitmap(bl);
        cf = null;
        cf = new ColorMatrixColorFilter(Nature.getInstance().getInterriorColorMatrix()); // color correction for the time of day
        image.setColorFilter(cf);

        ImageButton btnStatus = findViewById(R.id.btnStatus);
        // The status button is tinted each refresh with the color Status reports, so returning
        // from other screens shows the current state.
        btnStatus.getBackground().setColorFilter(Status.getInstance().getColorStatus(), PorterDuff.Mode.SRC_ATOP);

        ImageButton btnInventory = findViewById(R.id.btnInventory);

        // The inventory button turns red while the player is overloaded and black otherwise.
        if (Status.getInstance().isOverload()) {
            btnInventory.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        } else {
            btnInventory.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }

        // set resource name
        localName.setText(str_name);

        // set active button actions, goods or services
        if (bld.type == BuildingType.Empty || bld.type == BuildingType.House) {
            btnServices.setVisibility(View.GONE);
            btnGoods.setVisibility(View.GONE);
            // hide actions if there are none
            if (bld.actions.size() <= 0) {
                btnActions.setVisibility(View.GONE);
            }
        } else {
            // activate actions
            if (bld.actions.size() > 0) {
                btnActions.setVisibility(View.VISIBLE);
            } else {
                btnActions.setVisibility(View.GONE);
            }

            // activate services
            if (bld.services.size() > 0) {
                btnServices.setVisibility(View.VISIBLE);
            } else {
                btnServices.setVisibility(View.GONE);
            }

            // activate goods
            if (bld.goods.size() > 0) {
                btnGoods.setVisibility(View.VISIBLE);
            } else {
                btnGoods.setVisibility(View.GONE);
            }
        }

        // set barn and storage buttons
        if (bld.type == BuildingType.Manor || bld.type == BuildingType.House) {
            btnBarn.setVisibility(View.VISIBLE);
            btnStorage.setVisibility(View.VISIBLE);
        } else {
            btnBarn.setVisibility(View.GONE);
            btnStorage.setVisibility(View.VISIBLE);
        }

        // set builder buttons
        if (bld.owner_id == Status.getInstance().id) {
            btnConstruction.setVisibility(View.VISIBLE);
        } else {
            btnConstruction.setVisibility(View.INVISIBLE);
        }

        // Runs after the type and owner checks, so for someone else's building it overrides them:
        // actions (except in a church), storage, barn and construction are hidden. Services and
        // goods stay as set above.
        if (GlobalSettings.getInstance().isPrivateLock) {
            // check if this building is private for current peasant
            if (bld.owner_id != Status.getInstance().id) {

                if (bld.type != BuildingType.Church) {
                    // hide actions
                    btnActions.setVisibility(View.GONE);
                }

                // close storage cage
                btnStorage.setVisibility(View.GONE);
                btnBarn.setVisibility(View.GONE);
                btnConstruction.setVisibility(View.GONE);
            }
        }

        // In their own building the player works without a contract, and only shops, taverns and
        // mills allow it.
        if (bld.owner_id == Status.getInstance().id) {
            // check if users work in their enterprise
            if (bld.type == BuildingType.Shop || bld.type == BuildingType.Tavern ||
                    bld.type == BuildingType.Mill) {
                btnWork.setVisibility(View.VISIBLE);
            } else {
                btnWork.setVisibility(View.GONE);
            }
        } else {
            // check for a work contract in this building
            ArrayList<WorkContract> contracts =
                    WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id);
            btnWork.setVisibility(View.GONE);
            for (WorkContract cont : contracts) {
                if (cont.worker_id == Status.getInstance().id) {
                    if (cont.work.getClass() == FarmWork.class) {
                        if (((FarmWork) cont.work).build_id == bld.id) {
                            btnWork.setVisibility(View.VISIBLE);
                            this.contract_id = cont.id;
                        }
                    }

                    if (cont.work.getClass() == BuildingWork.class) {
                        if (((BuildingWork) cont.work).building_id == bld.id) {
                            btnWork.setVisibility(View.VISIBLE);
                            this.contract_id = cont.id;
                        }
                    }

                    if (cont.work.getClass() == com.lanvivo.moksha.russianempire.ConstructionManagement.Process.class) {
                        if (((com.lanvivo.moksha.russianempire.ConstructionManagement.Process) cont.work).build_id == bld.id) {
                            btnWork.setVisibility(View.VISIBLE);
                            this.contract_id = cont.id;
                        }
                    }
                }
            }
        }

        // add special text
        String str_owner = "";
        Log.d("OWNER", "bld owner = " + bld.owner_id + " statud id = " + Status.getInstance().id);
        if (bld.owner_id == Status.getInstance().id) {
            str_owner = getString(R.string.owner_you);
        } else {
            if (bld.type == BuildingType.Church) {
                str_owner = getString(R.string.interrior_activity_owner_church);
            } else {
                str_owner = getString(R.string.owner_text);
            }
            str_owner += " " + SocialManager.getInstance().getHumanPosition(bld.owner_id);
            str_owner += " " + SocialManager.getInstance().getHumanFullname(bld.owner_id);
        }

        // TaskManager.visitPersonalHouse is called on every refresh inside an owned building; only
        // the analytics event is limited by visitLogged.
        if (bld.owner_id == Status.getInstance().id) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Fires while the player is inside their own building, whatever its type.
            if (!visitLogged) mFirebaseAnalytics.logEvent("visit_personal_house", null);

            TaskManager.getInstance().visitPersonalHouse();
        }

        // owner info
        if (bld.type == BuildingType.Empty || bld.type == BuildingType.Adminisration ||
                bld.type == BuildingType.Station || bld.type == BuildingType.Hospital) {
            if (bld.owner_id == -1) {
                str_owner = getString(R.string.resource_actvity_state_owner);
            }
        } else {
            if (bld.owner_id == -1) {
                str_owner = getString(R.string.resource_actvity_state_owner);
            }
            localInfo.setText(str_owner);
        }

        if (bld.type == BuildingType.Empty) {
            if (bld.owner_id == -1) {
                str_owner = getString(R.string.resource_actvity_state_owner);
            }
            localInfo.setText(str_owner);
        }

        // Both the image and the root frame get Nature's interior color so the area around the
        // picture matches the time of day.
        image.setBackgroundColor(Nature.getInstance().getInterriorColor());
        root.setBackgroundColor(Nature.getInstance().getInterriorColor());

        // refresh scene
        ArrayList<Human> hums = SocialManager.getInstance().getHumans(Human.Location.Building, bld.id);
        scene.updateScene(hums, new ArrayList<>(), false);
        visitLogged = true;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Dispatches on the clicked view's id. Inventory and status share this listener with the
        // in-building buttons.
        switch (v.getId()) {
            case R.id.btnActions:
                intent = new Intent(this, GoodServicesActivity.class);
                intent.putExtra("type", 2); // key: 0 = goods, 1 = service, 2 = actions
                intent.putExtra("building_id", building_id);
                startActivity(intent);
                break;
            case R.id.btnGoods:
                intent = new Intent(this, GoodServicesActivity.class);
                intent.putExtra("type", 0); // key: 0 = goods, 1 = service, 2 = actions
                intent.putExtra("building_id", building_id);
                startActivity(intent);
                break;
            case R.id.btnServices:
                intent = new Intent(this, GoodServicesActivity.class);
                intent.putExtra("type", 1); // key: 0 = goods, 1 = service, 2 = actions
                intent.putExtra("building_id", building_id);
                startActivity(intent);
                break;
            // The return button goes through offerBenefit, like the back key, so both exits can
            // show the reward offer.
            case R.id.btnReturn:
                offerBenefit();
                break;
            case R.id.btnBarn:
                chooseBarn();
                break;
            case R.id.btnStorage:
                chooseStorage();
                break;
            case R.id.btnInventory:
                intent = new Intent(this, InventoryActivity.class);
                startActivity(intent);
                break;
            case R.id.btnStatus:
                intent = new Intent(this, StatusActivity.class);
                startActivity(intent);
                break;
            case R.id.btnWork:

                // In their own building no contract is used. workLite decides success, and the
                // toast only reports whether the hour was spent.
                if (bld_owner == Status.getInstance().id) {
                    // time for spend to this act
                    if (Status.getInstance().workLite()) {
                        ToastUtil.showToast(this, getString(R.string.interrior_activity_spend_hour));
                    } else {
                        ToastUtil.showToast(this, getString(R.string.interrior_activity_error_work));
                    }
                } else {
                    // get order
                    boolean energy_spend = false;
                    // Relies on contract_id set by updateUI, which happens only when it made
                    // btnWork visible for a contract in this building.
                    WorkContract cont = WorkManager.getInstance().getContractByContractId(contract_id);
                    BaseWork work = null;
                    work = (BaseWork) cont.work;

                    // check if work is available
                    if (work.isAvailable()) {
                        // add hourly work
                        if (cont.work.getClass() == com.lanvivo.moksha.russianempire.ConstructionManagement.Process.class) {
                            energy_spend = Status.getInstance().workHard();
                        } else if (cont.work.getClass() == FarmWork.class) {

                            // check if work is done for today
                            if (((FarmWork) cont.work).progress_day < 100) {
                                energy_spend = Status.getInstance().workLite();
                            } else {
                                ToastUtil.showToast(this, getString(R.string.interrior_activity_no_work_today));
                            }

                        } else if (cont.work.getClass() == BuildingWork.class) {

                            // check if work is done for today
                            if (((BuildingWork) cont.work).progress_day < 100) {
                                energy_spend = Status.getInstance().workLite();
                            } else {
                                ToastUtil.showToast(this, getString(R.string.interrior_activity_no_work_today));
                            }

                        }


                        if (energy_spend) {
                            // Work progresses only after Status confirmed the energy was spent, so
                            // a failed workLite/workHard changes nothing in the contract.
                            work.doWork(Status.getInstance(), Inventory.getInstance());

                            // show result of work
                            if (cont.work.getClass() == com.lanvivo.moksha.russianempire.ConstructionManagement.Process.class) {
                                com.lanvivo.moksha.russianempire.ConstructionManagement.Process constr_pr =
                                        (com.lanvivo.moksha.russianempire.ConstructionManagement.Process) cont.work;
                                // Reports construction progress as ready_work out of the
                                // construction's hours_work.
                                ToastUtil.showToast(this, getString(R.string.interrior_activity_work_completed) + " " +
                                        constr_pr.ready_work + "/" + constr_pr.construction.hours_work);
                            } else if (cont.work.getClass() == FarmWork.class	) {
                                FarmWork farm_pr =
                                        (FarmWork) cont.work;
                                // progress_day runs up to 100 and is shown in tenths by integer
                                // division: 40 shows "4/10" and 45 also shows "4/10".
                                ToastUtil.showToast(this, getString(R.string.interrior_activity_work_completed_today) + " " +
                                        (farm_pr.progress_day / 10) + "/" + 10);
                            } else if (cont.work.getClass() == BuildingWork.class	) {
                                BuildingWork bW =
                                        (BuildingWork) cont.work;
                                ToastUtil.showToast(this, getString(R.string.interrior_activity_work_completed_today) + " " +
                                        (bW.progress_day / 10) + "/" + 10);
                            }

                        } else {
                            ToastUtil.showToast(this, getString(R.string.interrior_activity_error_work));
                        }

                    } else { // if is not available
                        ToastUtil.showToast(this, getString(R.string.interrior_activity_error_work));
                    }
                }
                // Runs after every work click, successful or not, so the status and inventory
                // tints reflect the energy and load just changed.
                updateUI(); // update status button
                break;
            case R.id.btnConstruction:
                intent = new Intent(this, ConstructionActivity.class);
                intent.putExtra("build_id", building_id);
                startActivity(intent);
                break;
        }

    }


    // helper for barns
    ArrayList<Integer> barns = null;
    /**
     * The which index points into the barns list that chooseBarn filled right before showing the
     * dialog, and the list order matches the dialog entries.
     */
    DialogInterface.OnClickListener barnListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            Intent intent = new Intent(getBaseContext(), BarnActivity.class);
            intent.putExtra("barn_id", barns.get(which));
            intent.putExtra("build_id", building_id);
            startActivity(intent);
            dialog.dismiss();

        }

    };

    /**
     * Lists barns held by this building: none shows an error toast, one opens BarnActivity
     * directly, and several open a picker. The barn id and building id go in the extras either
     * way.
     */
    void chooseBarn() {

        Intent intent = new Intent(this, BarnActivity.class);
        intent.putExtra("build_id", building_id);

        barns = AnimalManager.getInstance().getBarnsByHolderId(building_id);

        if (barns.size() < 1) {
            Toast.makeText(this, getString(R.string.interrior_activity_error_barn), Toast.LENGTH_LONG).show();
            return;
        }

        if (barns.size() == 1) {
            intent.putExtra("barn_id", barns.get(0));
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ArrayList<String> list = new ArrayList<String>();

            // fill stub names
            for (int i = 0; i < barns.size(); i++) {
                // Entries are the barn label plus a zero-based index, so three barns show suffixes
                // 0, 1 and 2.
                list.add(getString(R.string.interrior_activity_barn_no) + String.valueOf(i));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, list);
            // A checked index of -1 starts the picker with nothing selected. The listener opens
            // the barn and dismisses the dialog.
            builder.setSingleChoiceItems(adapter, -1, barnListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    // helper for storages
    ArrayList<Storage> stors = null;
    DialogInterface.OnClickListener storListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The picker path sends storage_id and build_id, whereas the single-storage path in
            // chooseStorage sends storage_type "building" and storage_id.
            Intent intent = new Intent(getBaseContext(), StorageActivity.class);
            intent.putExtra("storage_id", stors.get(which).id);
            intent.putExtra("build_id", building_id);
            startActivity(intent);
            dialog.dismiss();

        }

    };

    /**
     * Same flow as chooseBarn over the storages attached to this building: none shows a toast, one
     * opens directly, and several open a picker whose entries carry zero-based numbers.
     */
    void chooseStorage() {

        // show choser dialog
        Intent intent = new Intent(this, StorageActivity.class);
        intent.putExtra("storage_type", "building");

        stors = StoragesManager.getInstance().getStoragesForBuilding(building_id);

        if (stors.size() < 1) {
            Toast.makeText(this, getString(R.string.interrior_activity_error_storage), Toast.LENGTH_LONG).show();
            return;
        }

        if (stors.size() == 1) {
            intent.putExtra("storage_id", stors.get(0).id);
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ArrayList<String> list = new ArrayList<String>();

            // fill stub names
            for (int i = 0; i < stors.size(); i++) {
                list.add(getString(R.string.interrior_activity_storage_no) + String.valueOf(i));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, list);
            builder.setSingleChoiceItems(adapter, -1, storListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView at the content-setting step below,
        // or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (getSupportActionBar() != null) getSupportActionBar().hide(); // hide bar tittle and actions

        // A missing extra gives 0, which is then used as a normal building id.
        this.building_id = getIntent().getIntExtra("building_id", 0);

        // log event in FireBase
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logged on every creation of this screen, unlike the per-type visit events in updateUI.
        mFirebaseAnalytics.logEvent("activity_interrior", null);

        setContentView(R.layout.activity_interrior);
        localName = findViewById(R.id.tvName);
        localInfo = findViewById(R.id.tvInfo);
        btnActions = findViewById(R.id.btnActions);
        btnServices = findViewById(R.id.btnServices);
        btnGoods = findViewById(R.id.btnGoods);
        btnBack = findViewById(R.id.btnReturn);

        btnBarn = findViewById(R.id.btnBarn);
        btnStorage = findViewById(R.id.btnStorage);

        btnConstruction = findViewById(R.id.btnConstruction);
        btnWork = findViewById(R.id.btnWork);

        image = findViewById(R.id.inImage);
        root = findViewById(R.id.frameLayout);

        ivDeath = findViewById(R.id.ivDeath);
        ivBlood = findViewById(R.id.ivBlood);

        btnActions.setOnClickListener(this);
        btnGoods.setOnClickListener(this);
        btnServices.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnBarn.setOnClickListener(this);

        btnWork.setOnClickListener(this);
        btnConstruction.setOnClickListener(this);

        // init scene
        ConstraintLayout sc = findViewById(R.id.scene);
        scene = new SceneModule(this, sc, true);

        ImageButton btnStatus = findViewById(R.id.btnInventory);
        btnStatus.setOnClickListener(this);

        btnStatus = findViewById(R.id.btnStatus);
        btnStatus.setOnClickListener(this);

        // The storage listener is attached here, apart from the other building buttons. Every
        // clickable view ends up routed to onClick.
        btnStorage.setOnClickListener(this);

        mBuildManager = BuildingManager.getInstance();
        if (mBuildManager != null) {
            // The building is prepared before the first lookup so that updateUI and the checks
            // below read its prepared state.
            mBuildManager.prepareBuilding(building_id);
        }

        Building bld = mBuildManager != null ? BuildingManager.getInstance().getBuildingById(building_id) : null;

        // With no building, only a log and toast happen. updateUI, temperature, position, ads and
        // tutorials are all skipped and bld_owner stays 0, though onResume will still call
        // updateUI.
        if (bld == null) {
            Log.d("TAG", "Building is null, build id = " + this.building_id);
            Toast.makeText(this, "Building is null, build id = " + this.building_id, Toast.LENGTH_LONG).show();
        } else {
            // set inside temperature
            Building cur_bld = mBuildManager.getBuildingById(building_id);
            if (cur_bld.owner_id == Status.getInstance().id) {
                // in your own property the inside temperature follows the outside one
                Status.getInstance().setInside(Nature.getInstance().getOutsideTemperature());
            } else {
                // In someone else's building the inside temperature is a fixed 20.
                int temp = 20;
                Status.getInstance().setInside(temp);
            }

            // update interface
            updateUI();
            // Looked up again after updateUI so bld_owner is taken from the building as it is now.
            cur_bld = mBuildManager.getBuildingById(building_id);
            this.bld_owner = cur_bld.owner_id;

            // check church or tavern visit for sickness
            if (cur_bld.type == BuildingType.Tavern || cur_bld.type == BuildingType.Church) {
                // Sickness exposure in a tavern or church is checked once per entry, not on each
                // resume.
                SicknessManager.getInstance().inPublicPlace(Status.getInstance());
            }

            // set location in inside building
            Status.getInstance().setCurPos(Human.Location.Building, 0, building_id);

            if (FirebaseRemoteConfigManager.getInstance().getInterstitialInGame() &&
                    !Config.isAdsDeactivated(this) &&
                    AgeDialog.isUserAgreementDialogPref(this)) {
                mInterstitial = new YandexInterstitial(InterriorActivity.this);
                mInterstitial.loadAdWithShow(InterriorActivity.this);
            }

            Building bld_local = mBuildManager.getBuildingById(building_id);

            // The owner sees the home tutorial; anyone else sees the general interior one.
            if (bld_local.owner_id == Status.getInstance().id) {
                TutorialManager.getInstance().showHomeTutorial(this);
            } else {
                TutorialManager.getInstance().showInterriorTutorial(this);
            }

            if (bld_local.type == BuildingType.Church) {
                SoundManager.getInstance().playPanihida();
            }
        }

    }

    /**
     * Puts the player back on the street at the building's local_id and position, and moves the
     * animals of the player's id to the same village spot. If the building is missing, nothing
     * changes.
     */
    void returnPosition() {
        Building bld = mBuildManager.getBuildingById(building_id);
        if (bld != null) {
            Status.getInstance().curLocation = Human.Location.Street;
            Status.getInstance().curId = bld.local_id;
            Status.getInstance().curPosition = bld.position;
            AnimalManager.getInstance().updateAnimalsPositions(Status.getInstance().id,
                    GeoType.Village,
                    bld.local_id,
                    bld.position);
        }
    }

    @Override
    public void onBackPressed() {
        offerBenefit();
    }

    // common function for exit this place
    void exit() {

        // Door sound, then the position reset, then finish, so the street screen sees the restored
        // location.
        SoundManager.getInstance().playDoor();

        // return position and location to out of the lot
        returnPosition();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Status.getInstance().setContext(this);
        SicknessManager.getInstance().setContext(this);
        Inventory.getInstance().setContext(this);
        updateUI();
        SoundManager.getInstance().playDoor();
        SoundManager.getInstance().resumeSound();
    }

    // progress dialog while the reward video is requested
    protected void showIndicatorDialog(Activity activity) {

        // Not cancelable, so only hideIndicatorDialog can close it.
        alertDialog = new AlertDialog.Builder(activity)
                .setView(R.layout.indicator_reward_dialog)
                .setCancelable(false)
                .show();

    }

    void hideIndicatorDialog() {
        // After the first dismissal isShowing is false, so the second caller (timer or reward
        // callback) does nothing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * The offer needs, in order: ads not deactivated, the remote-config switch on, the current
     * building being the administration, and either no earlier offer or enough time since it.
     * Otherwise it returns false.
     */
    boolean isSpecialAdAllowed(Context context) {

        // 1. check if ads are deactivated
        if (Config.isAdsDeactivated(context)) {
            return false;
        }

        // step 2. check if the offer is enabled in remote config
        boolean active_firebase = FirebaseRemoteConfigManager.getInstance().getSpecialAdActive();

        if (!active_firebase) {
            return false;
        }

        // 3. only for administration
        BuildingManager bM = BuildingManager.getInstance();
        Building bld = bM.getBuildingById(building_id);
        if (bld == null || bld.type != BuildingType.Adminisration) {
            return false;
        }

        // step 4. last time offer
        if (GlobalSettings.getInstance().lastBenefitOfferUsed == 0) {
            return true;
        }

        // diff is milliseconds since the last offer and must exceed the remote cooldown value
        // times 5; with a value of 1000 the offer returns after more than 5000 ms.
        long diff = System.currentTimeMillis() - GlobalSettings.getInstance().lastBenefitOfferUsed;
        long hours = FirebaseRemoteConfigManager.getInstance().getSpecialAdCooldown();

        if (diff > hours * 5) {
            return true;
        }

        return false;
    }

    /**
     * Monks never get the offer; every refusal path leaves the building through exit().
     */
    void offerBenefit() {

        // check if the offer is allowed here
        if (isSpecialAdAllowed(this)) {
            // additional check for Monk
            if (Status.getInstance().ownPosition != Human.Position.Monk) {
                showSpecialBenefitAd(this);
            } else {
                exit();
            }
        } else {
            exit();
        }

    }

    public void showSpecialBenefitAd(Activity activity) {
        // Checks again because it is public and may be called from elsewhere.
        if (isSpecialAdAllowed(activity)) {

            // The time is stored before the player answers, so declining also starts the cooldown.
            GlobalSettings.getInstance().lastBenefitOfferUsed = System.currentTimeMillis();

            // dialog for showing ads
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(R.string.benefit_ad_offer);
            dialog.setNegativeButton(activity.getString(R.string.dialog_disagree), (di, i) -> {
                exit();
            });
            // Accepting does not call exit, so the player stays in the building after the video.
            // The same holds if the dialog is cancelled, because AlertDialog is cancelable by
            // default and no cancel handler is set.
            dialog.setPositiveButton(activity.getString(R.string.dialog_agree), (di, i) -> {
                // ads
                showIndicatorDialog(activity);
                // hide the indicator after a delay
                new Handler().postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        hideIndicatorDialog();
                    }
                }, 5000);

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                mFirebaseAnalytics.logEvent("reward_request", null);

                RewardVideoManager videoManager = RewardVideoManager.getInstance(activity);

                // The first callback pays 30 money through Inventory; the second hides the
                // indicator.
                videoManager.onShowWithProgress(activity,
                        () -> Inventory.getInstance().earnMoney(30),
                        s -> hideIndicatorDialog());
            });

            AlertDialog alert = dialog.create(); // create dialog
            alert.show();

            // Styling is applied after show.
            DialogUtil.styleDialog(alert);
        }
    }

}
