/*
 * Handles the player's animals at a location. It decides whether an owned horse with a mounted
 * instrument can add work, and it drives two chained dialogs: first choose an animal, then choose
 * an action for it. Each public entry point overwrites the shared localAnimals list.
 * showAnimalDialog sets chosenAnimal and rebuilds menu, so row i of the action dialog runs
 * menu.get(i) through animalActionListener. The action dialog therefore depends on
 * showAnimalDialog having run first. mUpdateCall fires after that dialog opens and again after
 * each action.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.InventoryManagement.Gear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Instrument;
import com.lanvivo.moksha.russianempire.InventoryManagement.Stored;
import com.lanvivo.moksha.russianempire.Scene.UpdateCallback;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class HorseModule {
    Context ctx;
    Animal chosenAnimal;
    /**
     * Stays null until processAnimals sets it, and while null the action menu has no
     * return-to-barn entry.
     */
    Building build = null;
    ArrayList<Animal> localAnimals;
    UpdateCallback mUpdateCall;

    public HorseModule(Context ctx, UpdateCallback mUpdateCall){
        this.ctx = ctx;
        this.mUpdateCall = mUpdateCall;
    }

    /**
     * Scans for owned horses in list order. The first owned horse that cannot work ends the scan
     * with false. A working horse without a mounted instrument is skipped. The first one with an
     * instrument does the work, uses the instrument on the player's status and gives true.
     */
    boolean animalDoWork(ArrayList<Animal> animals){
        localAnimals = animals;
        if(localAnimals.size()>0)
            for(Animal animal:localAnimals)
            if(animal.id_owner==Status.getInstance().id&&animal.getClass()== Horse.class) {
                Horse horse = (Horse)animal;
                if(!horse.canWork())
                    return false;
                if(horse.isMountedInstrument()) {
                    horse.work();
                    ((Instrument) horse.gear).use(Status.getInstance());
                    return true;
                }
            }

        return false;
    }

    /**
     * Picks a horse by the same rules as animalDoWork but only reads it. For example, a horse of
     * power 5 carrying an instrument of power 3 gives 8, and 0 means no usable horse was found.
     */
    int getAdditionalWorkPower(ArrayList<Animal> animals){
        localAnimals = animals;
        if(localAnimals.size()>0)
            for(Animal animal:localAnimals)
                if(animal.id_owner==Status.getInstance().id&&animal.getClass()== Horse.class) {
                    Horse horse = (Horse)animal;
                    if(!horse.canWork())
                        return 0;
                    if(horse.isMountedInstrument()) {
                        return horse.getPower() + ((Instrument) horse.gear).power;
                    }
                }

        return 0;
    }

    /**
     * Checks ownership only, not the animal's class, so any owned animal makes the button visible.
     */
    public boolean isButtonVisible(ArrayList<Animal> animals) {
        localAnimals = animals;
        if(localAnimals.size()>0)
            for(Animal animal:localAnimals)
                if(animal.id_owner==Status.getInstance().id)
                    return true;
        return false;
    }

    /**
     * Uses the same selection as animalDoWork but without calling work or use, so it answers
     * without changing the horse or the instrument.
     */
    boolean isHereReadyToWork(ArrayList<Animal> animals){
        localAnimals = animals;
        if(localAnimals.size()>0)
            for(Animal animal:localAnimals)
                if(animal.id_owner==Status.getInstance().id&&animal.getClass()== Horse.class) {
                    Horse horse = (Horse)animal;
                    if(!horse.canWork())
                        return false;
                    if(horse.isMountedInstrument())
                        return true;
                }
        return false;
    }

    ArrayList<ACallback> menu = new ArrayList<>();

    public void processAnimals(Building building, final ArrayList<Animal> animals){
        build = building;
        localAnimals = animals;
        ArrayList<String> strings = new ArrayList<>();
        for (Animal animal:localAnimals
             ) {
            strings.add(animal.name);
        }
        // With exactly one animal the chooser is skipped and its action dialog opens directly.
        if(strings.size()==1) {
            showAnimalDialog(0);
            return;
        }

        AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(ctx,R.layout.styled_line,strings);
        // The clicked row index is a position in localAnimals, because strings was filled in the
        // same order.
        builder2.setAdapter(arrayAdapter2, animalListener);
        builder2.create().show();
    }
    DialogInterface.OnClickListener animalListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            showAnimalDialog(which);
        }
    };

    void showAnimalDialog(int which){
        // An index past the end of localAnimals is ignored and no dialog opens.
        if(which>=localAnimals.size()) return;

        chosenAnimal =localAnimals.get(which);
        String title = "";
        String subtitle = "";
        ArrayList<String> stringArrayList = new ArrayList<>();

        // menu and stringArrayList are appended in lockstep, so each label sits at the same index
        // as its callback. A non-horse leaves both empty and gets an empty dialog with a blank
        // title.
        menu.clear();
        if(chosenAnimal.getClass()== Horse.class) {
            title = StaticApplication.getStaticResources().getString(R.string.animal_horse_name);
            subtitle = StaticApplication.getStaticResources().getString(R.string.horse_module_stamina) + " " + String.valueOf(((Horse) chosenAnimal).stamina);
            stringArrayList.add(StaticApplication.getStaticResources().getString(R.string.horse_module_feed));
            menu.add(new CFeed());
            if(build!=null) {
                stringArrayList.add(StaticApplication.getStaticResources().getString(R.string.horse_module_return));
                menu.add(new ACallback() {
                    @Override
                    public void call(Animal animal) {
                        AnimalManager.getInstance().returnAnimalToBarn(animal, build.id);
                    }
                });
            }
            // When the player is not mounted, Mount is offered only for gear that exists and is
            // not an instrument. While mounted, Dismount replaces both Mount and the follow
            // toggle, and both Mount and Dismount use CMount.
            if (!Status.getInstance().mount) {
                Horse horse = (Horse)chosenAnimal;
                if (horse.gear!=null&& !(horse.gear instanceof Instrument)) {
                    stringArrayList.add(StaticApplication.getStaticResources().getString(R.string.horse_module_mount));
                    menu.add(new CMount());
                }
                // The label follows the current command, Stay while following and Follow
                // otherwise, but both labels map to CFollow.
                if (chosenAnimal.geo.command == AnimalCommand.Follow) {
                    stringArrayList.add(StaticApplication.getStaticResources().getString(R.string.horse_module_stay));
                    menu.add(new CFollow());
                }
                else {
                    stringArrayList.add(StaticApplication.getStaticResources().getString(R.string.horse_module_follow));
                    menu.add(new CFollow());
                }
            } else {
                stringArrayList.add(StaticApplication.getStaticResources().getString(R.string.horse_module_dismount));
                menu.add(new CMount());
            }
            // Worked count: with a building, the player not mounted and non-instrument gear, the
            // menu is Feed, Return, Mount, Follow or Stay, Storage. That is five entries at
            // indices 0 to 4.
            stringArrayList.add(StaticApplication.getStaticResources().getString(R.string.horse_module_storage));
            menu.add(new ACallback() {
                @Override
                public void call(Animal animal) {
                    Gear gear = ((Horse)animal).gear;
                    // Only Stored gear opens storage. The screen receives the gear's id under
                    // storage_id and the type cart, and any other gear does nothing.
                    if(gear!=null&&gear instanceof Stored){
                        int t = ((Stored) gear).id;
                        Intent intent = new Intent(ctx,
                                StorageActivity.class);
                        intent.putExtra("storage_id",t);
                        intent.putExtra("storage_type","cart");
                        ctx.startActivity(intent);
                    }
                }
            });
        }

        AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(ctx,R.layout.styled_line,stringArrayList);
        builder2.setAdapter(arrayAdapter2, animalActionListener);

        AlertDialog dialog = builder2.create();
        dialog.setTitle(title + "\n" + subtitle);
        dialog.setIcon(R.drawable.horse_ic);
        dialog.show();

        // The title view is looked up after show, once the dialog content exists. If it is not
        // found, the default style stays.
        TextView textView = dialog.findViewById(android.R.id.title);
        if(textView!=null)
            textView.setTextAppearance(ctx, R.style.StyleFontText);
        if(mUpdateCall!=null)
            mUpdateCall.call();
    }

    DialogInterface.OnClickListener animalActionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(chosenAnimal.getClass()== Horse.class) {

                // Indices 0 to 4 cover the largest menu built above, and any other index runs
                // nothing.
                switch (which){
                    case 0:
                        menu.get(0).call(chosenAnimal);
                        break;
                    case 1:
                        menu.get(1).call(chosenAnimal);
                        break;
                    case 2:
                        menu.get(2).call(chosenAnimal);
                        break;
                    case 3:
                        menu.get(3).call(chosenAnimal);
                        break;
                    case 4:
                        menu.get(4).call(chosenAnimal);
                        break;
                }

            }
            // Runs after every click, including when chosenAnimal is not a horse.
            if(mUpdateCall!=null)
                mUpdateCall.call();
        }
    };
}
