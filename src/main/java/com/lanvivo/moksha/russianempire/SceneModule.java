/*
 * Rebuilds the figures drawn on a ConstraintLayout scene each time updateScene runs. Every call
 * first removes the views and scene objects the previous call added, then draws a sprite and a
 * tinted background for each human and for each animal that is neither mounted nor following. It
 * also adds one icon for a following herd, one for the mounted horse's gear, and a Box when the
 * scene is an exchange. The constructor picks the colour filter from Nature depending on whether
 * the scene is inside. initCallbacks should run before any updateScene call with is_exchange true,
 * because the Box receives box_clicked as it is at that moment.
 */
package com.lanvivo.moksha.russianempire;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.Animals.AnimalCommand;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Saddle;
import com.lanvivo.moksha.russianempire.Scene.Box;
import com.lanvivo.moksha.russianempire.Scene.SceneObject;
import com.lanvivo.moksha.russianempire.Scene.SceneObjectCallback;
import com.lanvivo.moksha.russianempire.Social.Human;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

public class SceneModule {

    Context ctx;
    ConstraintLayout scene;
    boolean isInside;
    /**
     * Read once from remote config. When set, the *_old drawables are used where they exist and
     * foreground sprites get no colour filter.
     */
    boolean isOld;

    /**
     * Each pair holds a view and the random y offset that placed it. The offset doubles as the
     * drawing-order key.
     */
    ArrayList<Pair<ImageView, Integer>> localHumans = new ArrayList<>();
    ArrayList<Pair<ImageView, Integer>> localHumansBg = new ArrayList<>();
    ArrayList<TextView> localNames = new ArrayList<>();
    ArrayList<ImageView> localAnimals = new ArrayList<>();
    ArrayList<ImageView> animalControls = new ArrayList<>();
    /**
     * These are removed only through deinit at the next updateScene, not through scene.removeView.
     */
    ArrayList<SceneObject> objects = new ArrayList<>();

    SceneObjectCallback box_clicked;

    /**
     * Applied only to foreground sprites and only when isOld is false. Background views get a
     * plain colour from Nature instead.
     */
    ColorMatrixColorFilter cf;

    public SceneModule(Context context, ConstraintLayout layout, boolean inside) {

        isOld = FirebaseRemoteConfigManager.getInstance().useOldGraphics();
        ctx = context;
        scene = layout;
        isInside = inside;

        if (!isInside) {
            // Outdoor scenes use Nature's general colour matrix and indoor scenes use its interior
            // matrix, so the lighting of the sprites matches the setting.
            cf = new ColorMatrixColorFilter(Nature.getInstance().getColorMatrix(2, false));
        } else {
            cf = new ColorMatrixColorFilter(Nature.getInstance().getInterriorColorMatrix());
        }

    }

    public void initCallbacks(SceneObjectCallback box_clicked) {
        this.box_clicked = box_clicked;
    }

    /**
     * Sorts by ascending y. Views are added in list order, so a figure placed lower on screen is
     * added later and drawn over the ones above it.
     */
    Comparator imageComparator = new Comparator<Pair<ImageView, Integer>>() {
        public int compare(Pair<ImageView, Integer> o1, Pair<ImageView, Integer> o2) {
            return Integer.compare(o1.second, o2.second);
        }
    };


    /**
     * Takes a full snapshot of who is present and redraws from scratch rather than diffing. Any
     * Human or Animal missing from the lists simply disappears from the scene.
     */
    public void updateScene(ArrayList<Human> humans, ArrayList<Animal> animals, boolean is_exchange) {

        // One Random drives both the sprite facing and the placement, so each call gives a
        // different arrangement.
        Random rand = new Random();

        // Views are removed from the layout before their lists are cleared. Otherwise the old
        // views would stay on screen with nothing tracking them.
        for (Pair<ImageView, Integer> view : localHumans) {
            scene.removeView(view.first);
        }
        localHumans.clear();

        for (Pair<ImageView, Integer> view : localHumansBg) {
            scene.removeView(view.first);
        }
        localHumansBg.clear();

        for (TextView text : localNames) {
            scene.removeView(text);
        }
        localNames.clear();

        for (Human person : humans) {
            ConstraintLayout.LayoutParams param;

            ImageView human = new ImageView(ctx);
            ImageView human_bg = new ImageView(ctx);

            // Ages above 40 get the older sprites. The rider sprite is chosen only outdoors, then
            // priests, then a random left or right peasant, and that order decides ties (a priest
            // with a horse outdoors is drawn riding).
            if (person.age > 40) {
                if (person.hasHorse() && !isInside) {
                    human.setImageResource(isOld ? R.drawable.horse_old_ma_oldn : R.drawable.horse_old_man);
                    if (!isOld) human.setColorFilter(cf);
                    human_bg.setImageResource(R.drawable.horse_old_man_bg);
                } else if (person.position == Human.Position.Priest) {
                    human.setImageResource(R.drawable.priest_old);
                    if (!isOld) human.setColorFilter(cf);
                    human_bg.setImageResource(R.drawable.priest_old_bg);
                } else if (rand.nextBoolean()) {
                    human.setImageResource(isOld ? R.drawable.peasant_old_right_old : R.drawable.peasant_old_right);
                    if (!isOld) human.setColorFilter(cf);
                    human_bg.setImageResource(R.drawable.peasant_old_right_bg);
                } else {
                    human.setImageResource(isOld ? R.drawable.peasant_old_left_old : R.drawable.peasant_old_left);
                    if (!isOld)  human.setColorFilter(cf);
                    human_bg.setImageResource(R.drawable.peasant_old_left_bg);
                }
            } else {
                if (person.hasHorse() && !isInside) {
                    human.setImageResource(isOld ? R.drawable.horse_middle_man_old : R.drawable.horse_middle_man);
                    if (!isOld) human.setColorFilter(cf);
                    human_bg.setImageResource(R.drawable.horse_middle_man_bg);
                } else if (person.position == Human.Position.Priest) {
                    human.setImageResource(R.drawable.priest_young);
                    if (!isOld) human.setColorFilter(cf);
                    human_bg.setImageResource(R.drawable.priest_young_bg);
                } else if (rand.nextBoolean()) {
                    human.setImageResource(isOld ? R.drawable.peasant_middle_right_old : R.drawable.peasant_middle_right);
                    if (!isOld) human.setColorFilter(cf);
                    human_bg.setImageResource(R.drawable.peasant_middle_right_bg);
                } else {
                    human.setImageResource(isOld ? R.drawable.peasant_middle_left_old : R.drawable.peasant_middle_left);
                    if (!isOld) human.setColorFilter(cf);
                    human_bg.setImageResource(R.drawable.peasant_middle_left_bg);
                }
            }

            param = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);

            // x starts in -200..199 and y in 0..99. For riders this gives a top margin of 300..399
            // and a left margin of 330..729.
            int x = rand.nextInt(400) - 200;
            int y = rand.nextInt(100);

            if (person.hasHorse() && !isInside) {
                param.topMargin = y + 300;
                param.leftMargin = x + 530;
            } else {
                // Pedestrians redraw x over -200..599. That gives a left margin of 50..849 and a
                // top margin of 200..299.
                x = rand.nextInt(800) - 200;
                param.topMargin = y + 200;
                param.leftMargin = x + 250;
            }

            param.leftToLeft = R.id.scene;
            param.topToTop = R.id.scene;

            // Size grows with y, so figures placed lower look nearer and larger. For example, a
            // pedestrian with y = 50 is 350 wide and 900 tall, and a rider with y = 50 is 200 by
            // 550.
            if (person.hasHorse() && !isInside) {
                param.width = y + 150;
                param.height = y * 2 + 450;
            } else {
                param.width = y + 300;
                param.height = y * 2 + 800;
            }

            // Sprite and background share one params object, so they always cover the same
            // rectangle.
            human.setLayoutParams(param);
            human_bg.setLayoutParams(param);
            human_bg.setColorFilter(Status.getInstance().isInside ? Nature.getInstance().getInterriorColor() : Nature.getInstance().getColor());
            // Both lists get the same y for a person, so after sorting, a sprite and its
            // background sit at the same index.
            localHumans.add(new Pair<>(human, y));
            localHumansBg.add(new Pair<>(human_bg, y));

            // Tapping a figure opens TalkActivity with that person's id. The listener is on the
            // foreground view only.
            human.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, TalkActivity.class);
                    intent.putExtra("human_id", person.id);
                    ctx.startActivity(intent);
                }
            });
        }

        localHumans.sort(imageComparator);
        localHumansBg.sort(imageComparator);

        boolean hasHerd = false;
        boolean hasSaddlle = false;
        boolean hasSleight = false;

        // Each background is added just before its sprite, so the sprite is drawn on top of its
        // own background.
        for (int i = 0; i < localHumans.size(); i++) {
            if (localHumansBg.size() > i)
                scene.addView(localHumansBg.get(i).first);
            scene.addView(localHumans.get(i).first);
        }

        for (ImageView animal : localAnimals) {
            scene.removeView(animal);
        }
        localAnimals.clear();

        // Horses that are mounted or following are not drawn as free animals. A mounted horse
        // whose gear is a Saddle sets hasSaddlle, any other gear sets hasSleight, and a Follow
        // command sets hasHerd.
        for (Animal horse : animals) {

            if (horse.getClass() == Horse.class && ((Horse)horse).mounted) {

                if (((Horse)horse).gear.getClass() == Saddle.class)

                    hasSaddlle = true;

                else hasSleight = true;

                continue;
            }

            if (horse.geo.command == AnimalCommand.Follow) {
                hasHerd = true;
                continue;
            }



            ImageView animal = new ImageView(ctx);
            ImageView animal_bg = new ImageView(ctx);
            ConstraintLayout.LayoutParams param;

            animal.setImageResource(R.drawable.horse);

            if (!isOld) animal.setColorFilter(cf);

            animal_bg.setImageResource(R.drawable.horse_bg);
            param = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);

            // Free animals get a top margin of 400..499 and a left margin of 450..949. Their width
            // is 550..748 (y*2 + 550) and their height is fixed at 200.
            int x = rand.nextInt(500) - 200;
            int y = rand.nextInt(100);

            param.topMargin = y + 400;
            param.leftMargin = x + 650;
            param.leftToLeft = R.id.scene;
            param.topToTop = R.id.scene;

            param.width = y * 2 + 550;
            param.height = 200;

            animal.setLayoutParams(param);
            animal_bg.setLayoutParams(param);
            animal_bg.setColorFilter(Nature.getInstance().getColor());
            // Animals are added after all humans, so they are drawn over them. Both views go into
            // localAnimals so the next call removes them.
            scene.addView(animal_bg);
            scene.addView(animal);
            localAnimals.add(animal_bg);
            localAnimals.add(animal);
        }

        for (ImageView link: animalControls) {
            scene.removeView(link);
        }
        animalControls.clear();

        // At most one herd icon is drawn, whatever the number of following horses. It is 800 by
        // 800 and anchored to the scene's bottom-right.
        if (hasHerd) {

            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);

            ImageView herd = new ImageView(ctx);
            ImageView herd_bg = new ImageView(ctx);

            herd.setImageResource(R.drawable.horse_back_tr);

            if (!isOld) herd.setColorFilter(cf);

            param.rightToRight = R.id.scene;
            param.bottomToBottom = R.id.scene;

            param.width = 800;
            param.height = 800;

            herd.setLayoutParams(param);
            herd_bg.setLayoutParams(param);
            herd_bg.setColorFilter(Nature.getInstance().getColor());
            scene.addView(herd_bg);
            scene.addView(herd);
            animalControls.add(herd);
            animalControls.add(herd_bg);
        }

        if (hasSaddlle || hasSleight) {

            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);

            ImageView gear = new ImageView(ctx);
            ImageView gear_bg = new ImageView(ctx);

            // If both flags are set, the saddle image wins over the cart.
            if (hasSaddlle) {
                gear.setImageResource(R.drawable.horse_saddle);
                if (!isOld)
                    gear.setColorFilter(cf);
                gear_bg.setImageResource(R.drawable.horse_saddle_bg);
            } else {
                gear.setImageResource(R.drawable.horse_cart);
                if (!isOld)
                    gear.setColorFilter(cf);
                gear_bg.setImageResource(R.drawable.horse_cart_bg);
            }

            param.bottomToBottom = R.id.scene;
            param.leftToLeft = R.id.scene;

            // Uses the layout's current measured width. For a scene 1850 wide, the margin is (1850
            // - 850) / 2 = 500.
            param.leftMargin = (scene.getWidth() - 850) / 2;

            param.width = 800;
            param.height = 600;

            gear.setLayoutParams(param);
            gear_bg.setLayoutParams(param);
            gear_bg.setColorFilter(Nature.getInstance().getColor());
            scene.addView(gear_bg);
            scene.addView(gear);
            animalControls.add(gear);
            animalControls.add(gear_bg);
        }

        // Earlier objects are torn down on every call. A new Box is created and initialised only
        // when is_exchange is true.
        for (SceneObject object : objects) object.deinit();
        objects.clear();

        if (is_exchange) {
            Box box = new Box(ctx, scene, box_clicked);
            box.init();
            objects.add(box);
        }
    }
}
