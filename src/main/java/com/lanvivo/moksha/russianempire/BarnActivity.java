/*
 * Shows the animals of one barn as a list and lets the player act on a tapped animal. updateList
 * loads the barn's animals from AnimalManager into animals and mirrors them row by row into list.
 * A tapped row position is therefore also an index into animals; itemListener stores it in
 * cur_pos, and the action, gear and feeding code read the animal back through it. Actions change
 * the shared Inventory and AnimalManager singletons, then the list is rebuilt. After resources are
 * collected, a reward video may give the same items again, gated by a remote switch and a
 * cooldown.
 */
package com.lanvivo.moksha.russianempire;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.Chicken;
import com.lanvivo.moksha.russianempire.Animals.Cow;
import com.lanvivo.moksha.russianempire.Animals.Pig;
import com.lanvivo.moksha.russianempire.Animals.Sheap;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GuideManager.TutorialManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Hay;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.RewardVideoManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Yandex.YandexBanner;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity showing the animals kept in a barn
 */
public class BarnActivity extends AppCompatActivity {

    /**
     * Animals of the current barn
     */
    ArrayList<Animal> animals;
    /**
     * Created in onCreate; resource collection in animalListener bumps its raise-resource counter
     * once per collected item.
     */
    AchievementsManager mAchievements;

    /** Data rows for the animals list */
    ArrayList<Map<String, Object>> list;
    /** Graphic view */
    ListView listView;
    /** Adapter for the animals list */
    SimpleAdapter adapter;

    /** Barn id passed in the intent */
    Integer barn_id = 0;
    /** Building id passed in the intent */
    int build_id = 0;
    /** Current selected id of animal in list */
    Integer cur_pos = 0;
    Integer animal_type = 0;

    /** Callback for list interaction */
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The adapter holds one row per animal in the same order as animals, so position
            // indexes animals directly; it holds only until updateList reloads the barn.
            cur_pos =position;
            showAnimalDialog();
        }
    };
    /** Progress indicator dialog shown while the reward video loads */
    AlertDialog alertDialog;


    /** Shows the reward video progress indicator */
    void showIndicatorDialog(boolean needProgressBar){
        // Kept in the field so hideIndicatorDialog can close it; it is not cancelable, so the
        // player cannot dismiss it.
        alertDialog = new AlertDialog.Builder(this).
                setView(R.layout.indicator_reward_dialog).setCancelable(false).show();
    }

    /** Hides the reward video progress indicator */
    void hideIndicatorDialog(){
        // Both the timeout and the video callback call this, so the second call must do nothing;
        // the isShowing check ensures that.
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    /** Offers the collected resources once more for watching a reward video */
    void showAdDialog(List<Item> offerList) {
        // Stamped when the offer appears, not when it is accepted, so declining still starts the
        // cooldown that isAdAllowed checks.
        GlobalSettings.getInstance().lastResourceOfferUsed = System.currentTimeMillis();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.resource_offer_ad);
        builder.setNegativeButton(getString(R.string.dialog_disagree), null);
        builder.setPositiveButton(getString(R.string.dialog_agree), (dialog, which) -> {
            // Logs the request, shows the blocking indicator and schedules its dismissal after
            // 5000 ms, so it goes away even if the video never reports back.
            FirebaseAnalytics.getInstance(this)
                    .logEvent("reward_request", null);
            /* Reward ad system */
            showIndicatorDialog(true);
            /* Hide the indicator after a timeout */
            new Handler().postDelayed(() -> hideIndicatorDialog(), 5000);
            // The reward callback adds every offered item to the inventory a second time; the last
            // lambda closes the indicator whatever success flag arrives.
            RewardVideoManager
                    .getInstance(this)
                    .onShowWithProgress(this, () -> {
                        for(Item item : offerList){
                            Inventory.getInstance().addItem(item);
                        }
                    }, success -> hideIndicatorDialog());
        });

        // This local shadows the field alertDialog, so hideIndicatorDialog never closes the offer
        // dialog itself.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        DialogUtil.styleDialog(alertDialog);
    }

    /** Checks availability of reward video callback */
    boolean isAdAllowed(){
        if(Config.isAdsDeactivated(this)){
            return false; // Ads deactivated
        }
        if(!FirebaseRemoteConfigManager.getInstance().getSpecialAdActive()){
            return false; // Disabled on server
        }
        if(GlobalSettings.getInstance().lastResourceOfferUsed == 0){
            return true; // never seen before
        }
        // Elapsed time since the last offer must exceed the remote cooldown; with a cooldown of
        // 600000 and an offer made 700000 ms ago the result is true, and at 500000 ms it is false.
        return System.currentTimeMillis() -
                GlobalSettings.getInstance().lastResourceOfferUsed >
                        FirebaseRemoteConfigManager.getInstance().getSpecialAdCooldown();
    }

    /** Builds available actions dialog */
    void showAnimalDialog(){
        String [] animal_actions;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // cur_pos comes from the row tap. The class tests below are exact matches, so a subclass
        // of Cow, Chicken, Pig, Sheap or Horse falls to the final two-entry branch.
        Animal cur_a = animals.get(cur_pos);
        // Entry order is a contract with animalListener: 0 is feed, 1 is kill, 2 is the
        // type-specific action; types given only two entries never reach branch 2.
        if (cur_a.getClass() == Cow.class){ // Cow actions list
            animal_actions = new String[]{StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_feed),
                    StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_kill),
                    StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_raise_cow)};
        }
        else if(cur_a.getClass() == Chicken.class){
            animal_actions = new String[]{StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_feed),
                    StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_kill),
                    StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_raise_chicken)};
        }
        else if(cur_a.getClass() == Pig.class){
            animal_actions = new String[]{StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_feed),
                    StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_kill)};
        }
        else if(cur_a.getClass() == Sheap.class){
            animal_actions = new String[]{StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_feed),
                    StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_kill),
                    StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_raise_sheep)};
        }
        else if(cur_a.getClass() == Horse.class){
            // A horse's third entry depends on its gear: without gear it offers hitching, with
            // gear it offers unhitching, and both lead to showGearDialog.
            if (((Horse) cur_a).gear == null) {
                animal_actions = new String[]{StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_feed),
                        StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_kill),
                        StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_hitch)};
            }
            else {
                animal_actions = new String[]{StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_feed),
                        StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_kill),
                        StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_hitch_out)};
            }
        }
        else{
            animal_actions = new String[]{StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_feed),
                    StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_kill)};
        }
        adapterActions = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, animal_actions);
        // No entry is preselected (-1); a tap goes straight to animalListener with the entry index
        // as which.
        builder.setSingleChoiceItems(adapterActions, -1, animalListener);
        builder.setOnItemSelectedListener(animalSelectListener);

        builder.create().show();
    }

    /** Visualize list of items that might be hitched to horse */
    void showGearDialog(){
        // Reached only for horses through animalListener, so the casts hold.
        Animal cur_a = animals.get(cur_pos);
        // Unhitch path: the gear goes back into the inventory, the horse drops it and is marked
        // not mounted, and no dialog is shown.
        if (((Horse) cur_a).gear != null){
            Inventory.getInstance().addItem((Item) ((Horse) cur_a).gear);
            ((Horse)cur_a).gearDown();
            ((Horse)cur_a).mounted = false;
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] variants;
        ArrayList<String> sVariants = new ArrayList<>();
        // Stored in the field so gearListener can map the chosen index back to a Gear; the rows
        // are built in the same order.
        gears = Inventory.getInstance().getGears();
        // With nothing to hitch, a toast is shown and the event logged instead of an empty dialog.
        if (gears.isEmpty()){
            FirebaseAnalytics.getInstance(getBaseContext())
                    .logEvent("gear_error", null);
            Toast.makeText(BarnActivity.this, StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_no_harness), Toast.LENGTH_LONG).show();
            return; // No gears in inventory cannot mount
        }
        for (Gear gear : gears)
            sVariants.add(((Item) gear).name + " " + StaticApplication.getStaticResources().getString(R.string.item_condition) + ": " + ((Item) gear).condition); // Item name and condition
        variants = sVariants.toArray(new String[sVariants.size()]);
        builder.setSingleChoiceItems(new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, variants), -1, gearListener);
        builder.create().show();


    }

    /** Feeds an animal from the inventory; the horse menu's Feed (CFeed) does the same. */
    static void feed(Context context, Animal currentAnimal) {
        // findItemLike returns -1 when nothing matches. eat receives the item at cornCell before
        // removeItem takes it out of the inventory.
        int cornCell = Inventory.getInstance().findItemLike(new Corn());
        if (cornCell != -1) { // we have corn
            FirebaseAnalytics.getInstance(context)
                    .logEvent("feed_animal", null);
            currentAnimal.eat(Inventory.getInstance().getItemByPos(cornCell));
            Inventory.getInstance().removeItem(cornCell);
        }

        // Cows and sheep also take hay, so one feed can use both a corn item and a hay item; other
        // animals use corn only, and with neither item nothing happens.
        if (currentAnimal.getClass() == Cow.class || currentAnimal.getClass() == Sheap.class) {
            int hayPos = Inventory.getInstance().findItemLike(new Hay());
            if (hayPos != -1) {
                FirebaseAnalytics.getInstance(context)
                        .logEvent("feed_animal", null);
                currentAnimal.eat(Inventory.getInstance().getItemByPos(hayPos));
                Inventory.getInstance().removeItem(hayPos);
            }
        }
    }

    /** Callback for animal actions dialog */
    DialogInterface.OnClickListener animalListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The animal is read again by cur_pos, which still matches the rows shown when the
            // menu opened.
            Animal currentAnimal = animals.get(cur_pos);

            if (which == 0) { // Feed callback
                feed(BarnActivity.this, currentAnimal);
            } else if (which == 1) { // Kill callback
                FirebaseAnalytics.getInstance(BarnActivity.this)
                        .logEvent("kill_animal", null);
                // kill is handed the inventory first, then AnimalManager removes the animal from
                // barn barn_id.
                currentAnimal.kill(Inventory.getInstance());
                AnimalManager.getInstance().killAnimal(currentAnimal, barn_id);
            } else if (which == 2) { // Optional

                if (currentAnimal.getClass() == Chicken.class || currentAnimal.getClass() == Cow.class || currentAnimal.getClass() == Sheap.class) { // Resource item
                    FirebaseAnalytics.getInstance(BarnActivity.this)
                            .logEvent("resource_animal", null);
                    // The ready list is read before getResource runs. It sets the achievement
                    // count at one increment per item and is the exact list the ad offer would add
                    // again.
                    List<Item> itemOffer = currentAnimal.getReadyResources();
                    currentAnimal.getResource(Inventory.getInstance());
                    for(int i = 0; i < itemOffer.size(); i ++){
                        mAchievements.incrementRaiseResource();
                    }
                    // An empty harvest never triggers the offer; otherwise isAdAllowed decides.
                    if(itemOffer.size() > 0 && isAdAllowed()){
                        showAdDialog(itemOffer);
                    }
                }
                if (currentAnimal.getClass() == Horse.class){
                    showGearDialog();
                }
            }
            // Every branch ends here: the menu closes and updateList reloads the barn so that
            // hunger, deaths and removals show.
            dialog.dismiss();
            updateList();
        }
    };

    /** List of items that might be hitched to horse */
    ArrayList<Gear> gears;

    /** Callback for hitching in dialog */
    DialogInterface.OnClickListener gearListener = new DialogInterface.OnClickListener() { // Mounting
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which indexes gears, which showGearDialog filled in the same order as the rows
            // shown.
            Gear g = gears.get(which);
            Animal cur_a = animals.get(cur_pos);
            // A non-horse returns here without dismissing the dialog.
            if (cur_a.getClass() != Horse.class)
                return;
            // gearUp reports whether the gear fit. On success the matching inventory item is
            // removed and the horse moves to the street of building build_id; otherwise an error
            // toast is shown.
            if (((Horse)cur_a).gearUp(g)){
                Inventory.getInstance().removeItem(Inventory.getInstance().findItemLike((Item) g));
                FirebaseAnalytics.getInstance(BarnActivity.this.getBaseContext())
                        .logEvent("horse_gear", null);
                AnimalManager.getInstance().moveAnimalToStreet(((Horse)cur_a), build_id);
            }
            else {
                Toast.makeText(BarnActivity.this.getBaseContext(), StaticApplication.getStaticResources().getString(R.string.barn_activity_dialog_hitch_error), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
            updateList();
        }
    };


    /** Interface for dialog */
    ArrayAdapter<String> adapterActions;

    /**
     * Only logs the highlighted position; animalListener handles the chosen action.
     */
    AdapterView.OnItemSelectedListener animalSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View itemSelected,
                                   int selectedItemPosition, long selectedId) {
            Log.d("TAG", "Selected " + String.valueOf(selectedItemPosition));
        }

    };

    /**
     * Shows occupancy, for example the label followed by 3 / 5 for three animals in a barn holding
     * five.
     */
    TextView textPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android rejects it once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_barn);
        mAchievements = new AchievementsManager(this);
        listView = (ListView) findViewById(R.id.lvAnimals);
        // Both ids default to 0 when the intent lacks them. barn_id selects the animals, and
        // build_id is used only when a hitched horse moves out.
        barn_id = getIntent().getIntExtra("barn_id", 0);
        build_id = getIntent().getIntExtra("build_id", 0);
        list = new ArrayList<>();
        // textPlaces must be bound before updateList, which writes into it.
        textPlaces = findViewById(R.id.tvPlaces);
        // This first fill runs while adapter is still null, which updateList's null check allows;
        // the adapter created below then starts with the filled rows.
        updateList();

        // These keys must match the ones updateList puts into each row map, and they pair by
        // position with the view ids.
        String[] from = {"Name", "Drawable", "Hunger", "Life", "Age", "Weight"};
        int[] tow = new int[] {R.id.animalName, R.id.animalIcon, R.id.animalHunger, R.id.animalLife, R.id.animalAge, R.id.animalWeight};
        adapter  = new SimpleAdapter(this, list, R.layout.animal, from, tow);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemListener);
        /* Ad */
        new YandexBanner(this).onCreate();

        TutorialManager.getInstance().showBarnTutorial(this);
    }
    /**
     * Updates graphic view
     */
    void updateList(){
        // The same list object is cleared and refilled, not replaced, because the SimpleAdapter
        // keeps a reference to it.
        list.clear();
        Log.d("TAG", "barn id = " + String.valueOf(barn_id));
        // animals is replaced on each load, so cur_pos refers to the latest load.
        animals = AnimalManager.getInstance().getBarnAnimalsById(barn_id);
        textPlaces.setText(StaticApplication.getStaticResources().getString(R.string.barn_activity_animals_count) + " " + String.valueOf(animals.size()) + " / " + String.valueOf(AnimalManager.getInstance().getBarn(barn_id).max_animals));

        for(Animal a : animals){
            String age;
            Map<String, Object> m;
            m = new HashMap<>();
            m.put("Name", a.name);
            m.put("Drawable", a.image);
            m.put("Hunger", StaticApplication.getStaticResources().getString(R.string.barn_activity_animals_hunger) + " " + String.valueOf(a.hunger));
            m.put("Life", StaticApplication.getStaticResources().getString(R.string.barn_activity_animals_health) + " " + String.valueOf(a.life));
            age = AnimalManager.getInstance().formatAge(a.age);
            m.put("Age", age);
            // For a horse, the weight column shows speed and power on two lines instead of a
            // weight.
            if(a instanceof Horse){
                Horse h = (Horse)a;
                m.put("Weight", StaticApplication.getStaticResources().getString(R.string.horse_feature_speed) + " "
                        + String.valueOf(h.speed) + "\n" + StaticApplication.getStaticResources().getString(R.string.horse_feature_power) + " " + String.valueOf(h.power));
            }
            else
                m.put("Weight", String.valueOf(a.weight) + " " + StaticApplication.getStaticResources().getString(R.string.title_weight));
            list.add(m);
        }
        // adapter is null only during the first call from onCreate.
        if(adapter != null)
            adapter.notifyDataSetChanged();

    }
}
