/*
 * Runs the main travel screen, where the player moves between villages and along the roads that
 * join them. onCreate rebuilds the whole game state in a fixed order: singletons are reset, the
 * world and society are generated, and then a save is loaded or a new game is set up. Each
 * movement button hands the move to MapManager and then calls updateUI. updateUI reads the map
 * position back out and redraws the labels, the buttons, the image and the scene. Some fields are
 * shared between these methods: local_animals and public_stor_id are filled in by updateUI and
 * later read by the click handlers.
 */
package com.lanvivo.moksha.russianempire;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivo.moksha.russianempire.AI.AIManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.Boxes.BoxManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.GuideManager.TutorialManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.Scene.SceneObjectCallback;
import com.lanvivo.moksha.russianempire.ShopManagement.GlobalInventory;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.BloodUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Receives its own button clicks through onClick. The activity is registered as the listener for
 * the movement, animal, item, inventory and status buttons.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    TextView localName, localInfo;
    Button btnForward, btnBackward, btnLeft, btnRight;
    ImageButton btnAnimals, btnItems;
    ImageView image;
    LinearLayout root;
    ConstraintLayout layout;
    /**
     * Free animals at the current road position. updateUI refreshes this list, and the animals
     * button passes it to HorseModule.
     */
    ArrayList<Animal> local_animals = new ArrayList<>();
    /**
     * Set when the intent's "type" extra is 1. It makes onCreate load the save instead of starting
     * a new game.
     */
    boolean load_game = false;
    /**
     * mode holds the "difficulty" extra, which defaults to 3. public_stor_id is the id of the last
     * non-empty public storage that updateUI found here, and both storage openers send it to
     * StorageActivity.
     */
    int mode = 0, public_stor_id;
    ImageView ivBlood,ivDeath;

    BuildingManager buildManager;

    MapManager map;
    World2 world;
    HorseModule horseMod;
    SceneModule scene;

    /**
     * Redraws everything that depends on the map position and the player's state. Call it after
     * every move and on resume so the buttons match MapManager's direction fields.
     */
    private void updateUI() {
        ivBlood.setAlpha(BloodUtil.getBloodAlpha());
        BloodUtil.handleDeathScreen(this,ivDeath);

        localName.setText(map.getCurrentPositionName());
        // A path of 0 means the player is standing in a village. Only then is the administrative
        // and church information shown.
        if (map.path == 0) {
            Local loc = world.getLocal(map.curPosId);
            if (loc == null) return;
            // A GrandCenter or Center local shows only its own title. Any other politics type
            // names its administrative center, looked up through adm_center_id.
            String text = (loc.politics == PoliticsType.GrandCenter ? getString(R.string.main_activity_grand_center)+"\n" : loc.politics == PoliticsType.Center ? getString(R.string.main_activity_center)+"\n" : (getString(R.string.main_activity_center_title)+" " + world.getLocalNameById(loc.adm_center_id) + "\n"));
            text += getString(R.string.main_activity_church_center_title)+" " + world.getLocalStatus(loc.religious_center_id) + " " + world.getLocalNameById(loc.religious_center_id) + "\n";
            localInfo.setText(text);
        } else {
            localInfo.setText("");
        }

        btnForward.setText(map.getBtnForwardName());
        btnBackward.setText(map.getBtnBackwardName());
        btnLeft.setText(map.getBtnLeftName());
        btnRight.setText(map.getBtnRightName());

        image.setImageResource(map.getImgResource());
        // The image background and the root background both use the current Nature colour, so the
        // scene tints with that colour.
        image.setBackgroundColor(Nature.getInstance().getColor());

        ImageButton btnStatus = (ImageButton) findViewById(R.id.btnStatus);
        btnStatus.getBackground().setColorFilter(Status.getInstance().getColorStatus(), PorterDuff.Mode.SRC_ATOP);

        ImageButton btnInvent = (ImageButton) findViewById(R.id.btnInventory);
        // The inventory button turns red while the player is overloaded and black otherwise. Both
        // colours are applied on every redraw, so the tint never goes stale.
        if (Status.getInstance().isOverload())
            btnInvent.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        else
            btnInvent.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);


        // Animals are looked up by the road id of the current and direction locals together with
        // the position along that road.
        local_animals =  AnimalManager.getInstance().getFreeAnimals(GeoType.Road, world.getRoadId(map.curPosId, map.directionId), map.path);
        if (horseMod.isButtonVisible(local_animals))
            btnAnimals.setVisibility(View.VISIBLE);
        else
            btnAnimals.setVisibility(View.GONE);

        root.setBackgroundColor(Nature.getInstance().getColor());

        PublicStorage pubStor = StoragesManager.getInstance().getPublicStorage(Human.Location.Road, world.getRoadId(map.curPosId, map.directionId), map.path);
        // The items button and the scene's storage object appear only when a public storage exists
        // here and holds at least one item.
        if(pubStor != null && pubStor.items.size() > 0) {
            btnItems.setVisibility(View.VISIBLE);
            public_stor_id = pubStor.id;
        } else
            btnItems.setVisibility(View.GONE);
        // Tapping the storage object in the scene plays the box sound on a worker thread and waits
        // 200 ms. It then opens the same public-storage screen that the items button opens.
        scene.initCallbacks(new SceneObjectCallback(){
            @Override
            public void call() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SoundManager.getInstance().playBoxOpen();
                            Thread.sleep(200);
                            Intent intent = new Intent(getBaseContext(), StorageActivity.class);
                            intent.putExtra("storage_id", public_stor_id);
                            intent.putExtra("storage_type", "public");
                            MainActivity.this.startActivity(intent);
                        }catch (InterruptedException e){

                        }

                    }
                }).start();
            }
        });
        // The scene gets the humans at the current street or road location, the local animals, and
        // whether a non-empty storage is present.
        scene.updateScene(SocialManager.getInstance().getHumans(map.getLocationType(), map.getLocationId(), map.getLocationPos()), local_animals, pubStor != null && pubStor.items.size() > 0);
    }



    /**
     * Asks for confirmation before leaving. Disagreeing just closes the dialog. Agreeing saves the
     * game, plays the anthem, opens the menu and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.exit_dialog_title));
        builder.setNegativeButton(getString(R.string.dialog_disagree), null);
        builder.setPositiveButton(getString(R.string.dialog_agree), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DataManager.getInstance().saveData();

                SoundManager.getInstance().playAnthem();
                Intent intent = new Intent(getBaseContext(), MenuActivity.class);
                startActivity(intent);

                finish();
            }
        });
        builder.create().show();
    }
    /**
     * Each movement case changes MapManager's position first and then redraws, so the labels
     * always describe the new position. The status, inventory, animal and item buttons only open
     * other screens or hand work off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnForward: {
                // At a village, moveForward opens the village scene instead of moving. Only the
                // forward move checks for a box dialog afterwards.
                map.moveForward();
                updateUI();
                BoxManager.getInstance().checkShowBoxDialog(this);
                break;
            }
            case R.id.btnBackward: {
                map.moveBack();
                updateUI();
                break;
            }
            case R.id.btnLeft: {
                map.moveLeft();
                updateUI();

                break;
            }
            case R.id.btnRight: {
                map.moveRight();
                updateUI();
                break;
            }
            case R.id.btnStatus: {
                startActivity(new Intent(this, StatusActivity.class));
                break;
            }
            case R.id.btnInventory: {
                startActivity(new Intent(this, InventoryActivity.class));
                break;
            }

            case R.id.btnAnimals: {
                horseMod.processAnimals(null, local_animals);
                break;
            }
            case R.id.btnItems:{
                Intent intent = new Intent(getBaseContext(), StorageActivity.class);
                intent.putExtra("storage_id", public_stor_id);
                intent.putExtra("storage_type", "public");
                startActivity(intent);
                break;
            }


        }
    }

    /**
     * The setup order matters. Managers are reset before the world is generated, the save is
     * loaded only after generation so it can overwrite the fresh state, and the map position is
     * taken from Status only after that load.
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
        setContentView(R.layout.activity_main);

        int type = getIntent().getIntExtra("type", 0);
        // The difficulty is stored as the Status level and also selects the special cases below.
        // Mode 7 forces season 3, and mode 8 sets very large stamina and life.
        mode = getIntent().getIntExtra("difficulty", 3);
        String savename = getIntent().getStringExtra("savename");
        Status status = Status.getInstance();

        status.level = mode;

        horseMod = new HorseModule(this, null);
        // A loaded game keeps the save name from the intent. A new game has Status make a new save
        // name instead.
        if (type == 1) {
            load_game = true;
            status.savename = savename;
        } else {
            status.updateSavename();
        }
        world = new World2(this);
        map = new MapManager(world, this);
        // Clears state left over from a previous session in these singletons before anything new
        // is generated.
        status.deinit();
        StatisticsManager.getInstance().deinit();
        AnimalManager.getInstance().deinit();
        StoragesManager.getInstance().deinit();
        WorkManager.getInstance().deinit();
        ConstructionManager.getInstance().deinit();


        buildManager = BuildingManager.getInstance();
        buildManager.generateForLocals(world.locals);

        DataManager dm = DataManager.getInstance();
        // DataManager needs the save name and the current world and map before load or later saves
        // can use them.
        dm.setContext(getApplication(), status.savename);
        dm.world = world;
        dm.mapManager = map;

        SocialManager.getInstance().generateSociety(BuildingManager.getInstance().buildings, DataManager.getInstance().world.resources, DataManager.getInstance().world.locals, mode);
        AIManager.getInstance().generateHorsesForPeople();
        AIManager.getInstance().updateHumanPositions(world, buildManager);
        world.updateResourceWorks();
        BuildingManager.getInstance().updateAvilableWorks();
        StoragesManager.getInstance().updatePublicStorages();
        DataManager.getInstance().world.renameLocals();


        if (load_game)
            DataManager.getInstance().load();
        else
            Nature.getInstance().reset();

        GlobalEventManager.getInstance().generateEvents(DataManager.getInstance().world.locals);
        // The position comes from Status, which may have just been loaded. Updating the directions
        // rebuilds the button targets for that position.
        map.curPosId = status.local_id;
        map.updateDirections();

        world.updateLocalStatus();

        localName = (TextView) findViewById(R.id.tvLocalName);
        localInfo = (TextView) findViewById(R.id.tvLocalInfo);
        btnForward = (Button) findViewById(R.id.btnForward);
        btnBackward = (Button) findViewById(R.id.btnBackward);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        btnAnimals = (ImageButton) findViewById(R.id.btnAnimals);
        btnItems = (ImageButton)findViewById(R.id.btnItems);

        image = (ImageView) findViewById(R.id.ivLeft);

        layout = (ConstraintLayout) findViewById(R.id.scene);

        ivBlood = (ImageView)findViewById(R.id.ivBlood);
        ivDeath = (ImageView)findViewById(R.id.ivDeath);


        btnForward.setOnClickListener(this);
        btnBackward.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnAnimals.setOnClickListener(this);
        btnItems.setOnClickListener(this);

        // Text auto-sizing between 8 and 14 sp is set only on API 26 and above. The forward button
        // is not included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            btnBackward.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnBackward.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
            btnLeft.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnLeft.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
            btnRight.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnRight.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        if (mode == 7)
            Nature.getInstance().season = 3;

        if (mode == 8) {
            status.stamina = 10000000;
            status.life = 1000000000;
        }
        root = (LinearLayout) findViewById(R.id.rootLayout);
        SoundManager.getInstance().init(getApplication());
        ((ImageButton)findViewById(R.id.btnInventory)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.btnStatus)).setOnClickListener(this);
        scene = new SceneModule(this,layout,false);

        // Draws the screen once during setup. onResume redraws it again right after.
        updateUI();

        // The starter inventory is built only for a new game, at the chosen difficulty. A loaded
        // game keeps its restored inventory.
        if (!load_game) {
            Inventory.initInventory(mode);
            Inventory.getInstance().setContext(this);
        }
        GlobalInventory.getInstance().clearStarterPack(this);
        GlobalInventory.getInstance().clearStartList();

        // nextInt(20) matches the value 3 once in 20 values, so the market tutorial appears about
        // 5% of the time.
        if (new Random().nextInt(20) == 3)
            TutorialManager.getInstance().showMarketTutorial(this);

        TutorialManager.getInstance().showMovingTutorial(this);

        // Puts the player on the street of the current local at position 0.
        Status.getInstance().setCurPos(Human.Location.Street, 0, Status.getInstance().local_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each time the screen returns, the context is handed back to Status and SicknessManager, the
     * player is marked as outside, and the forest sound starts. The redraw then picks up changes
     * made in other activities.
     */
    @Override
    protected void onResume() {
        Status.getInstance().setContext(this);
        SicknessManager.getInstance().setContext(this);
        Status.getInstance().setOutside();
        SoundManager.getInstance().playForest();

        updateUI();

        super.onResume();
    }


}
