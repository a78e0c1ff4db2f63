/*
 * Fills the scene's lists of human and animal objects from the social and animal managers for a
 * given location, id and position. Each full update method fetches the records, skips any whose id
 * already has an object in the list, and builds a new object with a random offset and sizes taken
 * from the smaller screen side. Human drawables depend on whether the human has a horse, whether
 * it is a priest and the remote-config old-graphics flag. Lists are changed in place and only
 * grow.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;
import java.util.Random;

public class HumanObjectManager
{
    
    /**
     * Queries the social manager with the location, id and position held in Status, but adds
     * nothing to the list.
     */
    public static void updateHumans(ArrayList<HumanObject> humanObjects)
    {
        int curPosition = Status.getInstance().curPosition;
        Human.Location curLocation = Status.getInstance().curLocation;
        int curId = Status.getInstance().curId;
        
        SocialManager.getInstance().getHumans(curLocation, curId, curPosition);
    }
    
    public static void updateAnimals(ArrayList<AnimalObject> animalObjects, Human.Location curLocation, int curId, int curPosition, float speed, Context context, int width, int height) {
        // Sizes come from the smaller screen side: a 1920x1080 screen gives min 1080 and humanSize
        // 540, so animals get init arguments 135 and 360.
        int min = (width > height) ? height : width;
        int humanSize	= min/2;
        
        Random random = new Random();
        
        // The scene location is converted to the type the animal manager expects before fetching.
        ArrayList<Animal> animals = AnimalManager.getInstance().getFreeAnimals(SceneMovingManager.convertLocation(curLocation), curId, curPosition);
        
        for (Animal animal : animals){
            boolean contains = false;
            
            // Ids are matched against the whole list, including objects appended earlier in this
            // loop, so a repeated id yields one object.
            for (AnimalObject a : animalObjects)
                if (a.animal_id == animal.id)
                    contains = true;
            
            // Skip animals that already have a scene object
            if (contains)
                continue;
            
            // Random horizontal offset in [-200, 200)
            int n = random.nextInt(400) - 200;
            // Every animal uses the horse walking drawable, and its offset is halved to [-100,
            // 100).
            AnimalObject animalObject = new AnimalObject(context, R.drawable.anim_horse_walk_w, speed, animal.id);
            animalObject.init(n/2,humanSize/4, humanSize*2/3, humanSize*2/3, width, height);
            
            animalObjects.add(animalObject);
        }
    }
    
    public static void updateHumans(ArrayList<HumanObject> humanObjects, Human.Location curLocation, int curId, int curPosition, float speed, Context context, int width, int height){
        
        int min = (width > height) ? height : width;
        int humanSize	= min/2;
        
        Random random = new Random();
        
        ArrayList<Human> humans = SocialManager.getInstance().getHumans(curLocation, curId, curPosition);
    
        // Read once before the loop, so all objects created in one call share one graphics set.
        boolean oldGraphics = FirebaseRemoteConfigManager.getInstance().useOldGraphics();
        for (Human human : humans){
            boolean contains = false;
    
            for (HumanObject h : humanObjects)
                if (h.human_id == human.id)
                    contains = true;
    
            // Skip humans that already have a scene object
            if (contains)
                continue;
            
            // Random horizontal offset in [-200, 200)
            int n = random.nextInt(400) - 200;
            HumanObject humanObject;
            if (human.hasHorse()){
        
                // The priest check repeats with identical arguments in both branches, so a priest
                // looks the same with or without a horse.
                if (human.position == Human.Position.Priest) {
                    humanObject   = new HumanObject(context, R.drawable.anim_priest_move_forw ,  R.drawable.anim_priest_move_back_wh, speed, random.nextBoolean(), human.id);
                    humanObject.init(n,humanSize/4, humanSize/4, humanSize/2, width, height);
                }
                else{
            
                    // Riders get a halved offset and size arguments twice a peasant's: with
                    // humanSize 540 that is 270 and 540 against 135 and 270.
                    humanObject   = new HumanObject(context, oldGraphics ? R.drawable.anim_horse_forw_old : R.drawable.anim_horse_forw_w,  oldGraphics ? R.drawable.anim_horse_back_old : R.drawable.anim_horse_back_w, speed, random.nextBoolean(), human.id);
                    humanObject.init(n/2,humanSize/4, humanSize/2, humanSize, width, height);
                }
            }
            else
            {
        
                if (human.position == Human.Position.Priest) {
                    humanObject   = new HumanObject(context, R.drawable.anim_priest_move_forw ,  R.drawable.anim_priest_move_back_wh, speed, random.nextBoolean(), human.id);
                    humanObject.init(n,humanSize/4, humanSize/4, humanSize/2, width, height);
                }
                else {
            
                    humanObject = new HumanObject(context, oldGraphics ? R.drawable.peasant_forw_step_old : R.drawable.peasant_forw_step_wh, oldGraphics ? R.drawable.peasant_back_step_old : R.drawable.peasant_back_step_wh, speed, random.nextBoolean(), human.id);
                    humanObject.init(n, humanSize / 4, humanSize / 4, humanSize / 2, width, height);
                }
            }
            
            
            // Existing objects are never removed or replaced here.
            humanObjects.add(humanObject);
        }
    }
}
