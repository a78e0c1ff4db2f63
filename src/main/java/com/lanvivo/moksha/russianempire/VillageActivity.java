/*
 * Shows the street of one settlement and lets the player walk along it, enter buildings and open
 * side screens. onCreate reads the settlement id from the launching intent and builds a
 * VillageMovingManager, which holds the current position. It then wires the buttons, creates the
 * scene and horse helpers and calls updateUI. Each movement click asks the moving manager to
 * change position and then calls updateUI again, which redraws labels, side images, button
 * visibility and the scene from shared singletons and records the player's position. onResume
 * repeats the refresh whenever the screen returns to the front, such as after leaving a building
 * opened by the side buttons.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.GeoType;
import com.lanvivo.moksha.russianempire.Boxes.BoxManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.GuideManager.TutorialManager;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.MarketManagement.MarketActivity;
import com.lanvivo.moksha.russianempire.Scene.SceneObjectCallback;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.PublicStorage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.BloodUtil;

import java.util.ArrayList;
import java.util.Random;

public class VillageActivity extends AppCompatActivity implements View.OnClickListener{

    //BUTTONS
    Button btnForward, btnBackward, btnLeft, btnRight;
    SceneModule scene;
    /**
     * Free animals at the current position. updateUI refreshes this list, and the animals button
     * passes it to the horse module.
     */
    ArrayList<Animal> localAnimals;
    ImageButton btnAnimals, btnItems;
    TextView localName, localInfo;
    HorseModule horseMod;
    /**
     * Settlement id taken from the intent extra "local_id"; it stays 0 when the extra is absent.
     */
    int local_id = 0;
    /**
     * Id of the public storage at the current position. updateUI sets it only when that storage
     * holds items; otherwise it keeps its earlier value while the items button is hidden.
     */
    int public_stor_id;
    LinearLayout root;
    VillageMovingManager movingManager;
    ImageView imageLeft, imageRight;
    ImageView ivBlood, ivDeath;
    Animal chosenAnimal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            Window _window = getWindow();
            _window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        //TOOL BAR
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Read before the moving manager is built, because the manager loads the settlement and
        // its buildings by this id in its constructor.
        local_id = getIntent().getIntExtra("local_id", 0);
        movingManager = new VillageMovingManager(this, local_id);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_village);

        localName = findViewById(R.id.tvLocalName);
        localInfo = findViewById(R.id.tvLocalInfo);

        //BUTTONS
        btnForward = findViewById(R.id.btnForward);
        btnBackward = findViewById(R.id.btnBackward);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        btnAnimals = findViewById(R.id.btnAnimals);
        btnItems = findViewById(R.id.btnItems);
        imageLeft = findViewById(R.id.ivLeft);
        imageRight = findViewById(R.id.ivRight);
        ivBlood = findViewById(R.id.ivBlood);
        ivDeath = findViewById(R.id.ivDeath);

        btnForward.setOnClickListener(this);
        btnBackward.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnAnimals.setOnClickListener(this);
        btnItems.setOnClickListener(this);

        // The auto-size text calls exist only from Android O (API 26). Here they shrink the three
        // labels from 14 sp down to 8 sp in steps of 1 sp; older devices keep a fixed size.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            btnBackward.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnBackward.setAutoSizeTextTypeUniformWithConfiguration(8,14,1,TypedValue.COMPLEX_UNIT_SP);
            btnLeft.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnLeft.setAutoSizeTextTypeUniformWithConfiguration(8,14,1,TypedValue.COMPLEX_UNIT_SP);
            btnRight.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            btnRight.setAutoSizeTextTypeUniformWithConfiguration(8,14,1,TypedValue.COMPLEX_UNIT_SP);

        }

        //ViewGroup
        root = findViewById(R.id.rootLayout);

        //Scene
        ConstraintLayout sceneLayout = findViewById(R.id.scene);
        // Created before updateUI runs, because updateUI calls initCallbacks and updateScene on
        // it.
        scene = new SceneModule(this, sceneLayout, false);

        //BUTTONS
        ImageButton btnInventory = findViewById(R.id.btnInventory);
        btnInventory.setOnClickListener(this);

        ImageButton btnStatus = findViewById(R.id.btnStatus);
        btnStatus.setOnClickListener(this);

        ImageButton btnMarket = findViewById(R.id.btnMarket);
        btnMarket.setOnClickListener(this);

        // Must exist before the first updateUI, which asks it whether the animals button should be
        // visible.
        horseMod = new HorseModule(this, null);
        updateUI();

        // Entering a GrandCenter settlement counts as a public-place visit for the sickness
        // system. This runs once per onCreate, not on every resume.
        if (DataManager.getInstance().world.getLocal(local_id).politics == PoliticsType.GrandCenter)
            SicknessManager.getInstance().inPublicPlace(Status.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Every branch except the screen launches calls updateUI afterwards, so labels and images
        // follow the new position at once.
        switch (v.getId()){
            case R.id.btnForward:
                Log.d("TAG", "Forw pressed");
                movingManager.moveForward();
                updateUI();
                // Only a forward step checks whether a box dialog should appear.
                BoxManager.getInstance().checkShowBoxDialog(this);
                break;

            case R.id.btnBackward:
                movingManager.moveBack();
                updateUI();
                break;

            case R.id.btnLeft:
                movingManager.moveLeft();
                updateUI();
                break;

            case R.id.btnRight:
                movingManager.moveRight();
                updateUI();
                break;

            case R.id.btnInventory:
                Intent intentInventory = new Intent(this, InventoryActivity.class);
                startActivity(intentInventory);
                break;

            case R.id.btnStatus:
                Intent intentStatus = new Intent(this, StatusActivity.class);
                startActivity(intentStatus);
                break;

            case R.id.btnAnimals:
                // Passes the player's own house at the current position, or null when there is
                // none, together with the animals found by the last updateUI.
                horseMod.processAnimals(movingManager.getPlayersHouse(), localAnimals);
                break;

            case R.id.btnItems:
                Intent intentStorage = new Intent(getBaseContext(), StorageActivity.class);
                intentStorage.putExtra("storage_id", public_stor_id);
                intentStorage.putExtra("storage_type", "public");
                startActivity(intentStorage);
                break;

            case R.id.btnMarket:
                Intent intentMarket = new Intent(this, MarketActivity.class);
                intentMarket.putExtra("local_id", local_id);
                // The visit key packs year, season and settlement into one number. For example,
                // year 1890, season 2 and local 5 give 1890*1000 + 2*100 + 5 = 1890205.
                StatisticsManager.getInstance().visitMarkets(Nature.getInstance().year*1000+Nature.getInstance().season*100+local_id);
                startActivity(intentMarket);
        }
    }

    /**
     * Redraws everything that depends on the position, time of day or player state. It also
     * records the position in Status and registers the storage callback, so it must run after
     * every move and on every resume.
     */
    private void updateUI() {
        // The blood overlay opacity follows the player's condition; handleDeathScreen takes care
        // of the death overlay.
        ivBlood.setAlpha(BloodUtil.getBloodAlpha());
        BloodUtil.handleDeathScreen(this, ivDeath);

        localName.setText(movingManager.getCurrentPositionName());
        btnForward.setText(movingManager.getBtnForwardName());
        btnBackward.setText(movingManager.getBtnBackName());
        btnLeft.setText(movingManager.getBtnLeftName());
        btnRight.setText(movingManager.getBtnRightName());

        imageLeft.setBackgroundColor(Nature.getInstance().getColor());
        imageRight.setBackgroundColor(Nature.getInstance().getColor());

        // Offset 0 means the buildings on either side of the current position.
        Building leftBuilding = movingManager.getLeftBuilding(0);
        Building rightBuilding = movingManager.getRightBuilding(0);

        if (leftBuilding != null || rightBuilding != null){
            // Empty ground and churches get their own images. Manor, administration, station and
            // hospital share the big-house image, and shops and mills share the shop image. Any
            // other type, such as House or Tavern, falls through to the plain house image.
            if (leftBuilding.type == BuildingType.Empty){
                imageLeft.setImageResource(R.drawable.ground_left);
            } else if (leftBuilding.type == BuildingType.Church){
                imageLeft.setImageResource(R.drawable.church_left);
            } else if (leftBuilding.type == BuildingType.Manor || leftBuilding.type == BuildingType.Adminisration
                    || leftBuilding.type == BuildingType.Station || leftBuilding.type == BuildingType.Hospital){
                imageLeft.setImageResource(R.drawable.big_house_left);
            } else if (leftBuilding.type == BuildingType.Shop || leftBuilding.type == BuildingType.Mill) {
                imageLeft.setImageResource(R.drawable.shop_left_w);
            } else {
                imageLeft.setImageResource(R.drawable.house_left);
            }

            if (rightBuilding.type == BuildingType.Empty){
                imageRight.setImageResource(R.drawable.ground_right);
            } else if (rightBuilding.type == BuildingType.Church){
                imageRight.setImageResource(R.drawable.church_right);
            } else if (rightBuilding.type == BuildingType.Manor || rightBuilding.type == BuildingType.Adminisration
                    || rightBuilding.type == BuildingType.Station || rightBuilding.type == BuildingType.Hospital ){
                imageRight.setImageResource(R.drawable.big_house_right);
            } else if (rightBuilding.type == BuildingType.Shop || rightBuilding.type == BuildingType.Mill) {
                imageRight.setImageResource(R.drawable.shop_right_w);
            } else {
                imageRight.setImageResource(R.drawable.house_right);
            }

        }

        // The background colour comes from Nature, the same colour used for the side images above.
        root.setBackgroundColor(Nature.getInstance().getColor());

        ImageButton image = findViewById(R.id.btnStatus);
        // Tints the status button with the colour that Status reports for the player's state.
        image.getBackground().setColorFilter(Status.getInstance().getColorStatus(), PorterDuff.Mode.SRC_ATOP);

        ImageButton imgInventory = findViewById(R.id.btnInventory);
        // Red marks an overloaded inventory. Black resets the tint so an earlier red does not
        // linger.
        if (Status.getInstance().isOverload())
            imgInventory.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        else imgInventory.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

        // The market button is visible only while this settlement has a Trade event.
        if (GlobalEventManager.getInstance().getLocalEvent(local_id) != null &&
                GlobalEventManager.getInstance().getLocalEvent(local_id).type == GlobalEventManager.EventType.Trade){
            ImageButton btnMarket = findViewById(R.id.btnMarket);
            btnMarket.setVisibility(View.VISIBLE);
        } else {
            ImageButton btnMarket = findViewById(R.id.btnMarket);
            btnMarket.setVisibility(View.GONE);
        }

        // Refreshed here so that the animals button and horseMod see the animals at the new
        // position.
        localAnimals = AnimalManager.getInstance().getFreeAnimals(GeoType.Village, movingManager.local_id, movingManager.curPos);
        btnAnimals.setVisibility(horseMod.isButtonVisible(localAnimals) ? View.VISIBLE : View.GONE);
        // Stores the street position in Status after each move.
        Status.getInstance().setCurPos(Human.Location.Street, movingManager.curPos, movingManager.local_id);

        PublicStorage pStor = StoragesManager.getInstance().getPublicStorage(Human.Location.Street,
                movingManager.local_id, movingManager.curPos);

        // The items button appears only for a storage that exists and is not empty. The same
        // condition is passed to the scene below.
        if (pStor != null && pStor.items.size() > 0){
            public_stor_id = pStor.id;
            btnItems.setVisibility(View.VISIBLE);
        } else btnItems.setVisibility(View.GONE);

        // Tapping the storage object in the scene plays the box sound, waits 200 ms on a separate
        // thread and then opens StorageActivity. It reads public_stor_id when it runs, not when
        // the callback is registered.
        scene.initCallbacks(new SceneObjectCallback() {
            @Override
            public void call() {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SoundManager.getInstance().playBoxOpen();
                            Thread.sleep(200);
                            Intent intentStorage = new Intent(getBaseContext(), StorageActivity.class);
                            intentStorage.putExtra("storage_id", public_stor_id);
                            intentStorage.putExtra("storage_type", "public");
                            startActivity(intentStorage);
                        } catch (InterruptedException ex){
                        }
                    }
                });
                thread.start();
            }
        });

        // Fills the scene with the people on this street spot, a fresh query of the free animals,
        // and a flag for the storage object.
        scene.updateScene(SocialManager.getInstance().getHumans(Human.Location.Street, movingManager.local_id,
                movingManager.curPos), AnimalManager.getInstance().getFreeAnimals(GeoType.Village,
                movingManager.local_id, movingManager.curPos), pStor != null && pStor.items.size() > 0);

        if (horseMod.isButtonVisible(localAnimals))
            TutorialManager.getInstance().showHorseTutorial(this);

        // nextInt(10) returns 0 to 9. A 3 shows the estate tutorial and an 8 shows the talk
        // tutorial, each with a 1 in 10 chance per refresh.
        Random rand = new Random();
        int randNumber = rand.nextInt(10);
        if (randNumber == 3)
            TutorialManager.getInstance().showEstateTutorial(this);
        else if (randNumber == 8)
            TutorialManager.getInstance().showTalkTutorial(this);

    }

    @Override
    protected void onResume() {
        // Each return to the street restarts the village sound and marks the player as outside
        // before the redraw.
        SoundManager.getInstance().playVillage();
        Status.getInstance().setOutside();
        updateUI();
        Status.getInstance().setContext(this);
        // Church mode is copied after updateUI. It therefore affects the church distance only from
        // the next forward step.
        movingManager.isChurchMode = DataManager.getInstance().mapManager.modeChurch;
        Status.getInstance().setCurPos(Human.Location.Street, movingManager.curPos, movingManager.local_id);
        super.onResume();
    }
}
