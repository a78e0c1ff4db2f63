/*
 * Builds a three-layer road segment: back, front and top road strips held in the inherited
 * roadLeft, roadRight and roadTop fields. Each side gets a field or one or two random spruces, and
 * a chest can be added. Road and spruce drawables switch with the remote-config old-graphics flag,
 * while the field and chest drawables do not. All decorations go into mObjects with the shared
 * speed. initCluster then sizes the three strips from half the shorter screen side and delegates
 * to the parent.
 */
package com.lanvivo.moksha.russianempire.Moving;

import android.content.Context;
import android.util.Log;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Scene.BoxObject;
import com.lanvivo.moksha.russianempire.Scene.DrawingObjectLeft;
import com.lanvivo.moksha.russianempire.Scene.DrawingObjectRight;
import com.lanvivo.moksha.russianempire.Scene.RoadBack;
import com.lanvivo.moksha.russianempire.Scene.RoadFront;
import com.lanvivo.moksha.russianempire.Scene.RoadTop;

import java.util.Random;

public class RoadClusterHQ extends Cluster {

    boolean isOld = FirebaseRemoteConfigManager.getInstance().useOldGraphics();

    public RoadClusterHQ(Context context, float speed, int width, int height,
                         Resource resLeft, Resource resRight, boolean hasChest, int chestSize, boolean isPremium,
                         float rightMargin) {
        super(context, speed, rightMargin);

        Random random = new Random();

        // The back and front strips reuse the roadLeft and roadRight fields. roadTop is also set
        // here, and initCluster below has to size it too.
        roadLeft = new RoadBack(context, isOld ? R.drawable.road_back_heighted2_old : R.drawable.road_back_heighted2_w);
        roadRight = new RoadFront(context, isOld ? R.drawable.road_front2_old : R.drawable.road_front2_w);
        roadTop = new RoadTop(context, isOld ? R.drawable.road_top_color_old : R.drawable.road_top_color);

        if (resLeft != null && resLeft.type == PlaceType.Field) {
            addLeftField(context, speed, width, height);
        } else {
            //множитель левых конец коэфф после пробела
            //на первой примерно ширина всей дороги а потом уже пробел
            int x = 200 + random.nextInt(100);
            // x lies in 200..299 and y in 95..119. On a coin toss a second tree goes to
            // x+400+nextInt(350-x), between x+400 and 749, at y 70..94.
            addTree(context, speed, width, height, true, x, 95 + random.nextInt(25));
            if (random.nextBoolean())
                addTree(context, speed, width, height, true, x + 400 + random.nextInt(350 - x), 70 + random.nextInt(25));
        }

        if (resRight != null && resRight.type == PlaceType.Field) {
            addRightField(context, speed, width, height);
        } else {
            // These are the same ranges as the left side, so trees on both sides fall in the same
            // horizontal band.
            int x = 200 + random.nextInt(100);
            addTree(context, speed, width, height, false, x, 95 + random.nextInt(25));
            if (random.nextBoolean())
                addTree(context, speed, width, height, false, x + 400 + random.nextInt(350 - x),
                        70 + random.nextInt(25));
        }

        // The chest is appended after the fields and trees, so it ends up last in mObjects. Its
        // size is size/2 by size/3, and chestSize is passed through unchanged.
        if (hasChest) {
            int size = width > height ? height / 2 : width / 2;
            mObjects.add(new BoxObject(context, isPremium ? R.drawable.premium_chest : R.drawable.chest_closed, speed, 0,
                    0, size / 2, size / 3, width, height, 100, chestSize));
        }
    }

    void addLeftField(Context context, float speed, int width, int height) {

        int size = width > height ? height / 2 : width / 2;

        Log.d("TAG", "size = " + size);
        mObjects.add(new DrawingObjectLeft(context, R.drawable.field_left, speed, 0, 0, width, size * 2 / 3, width,
                height, (int) (size * -0.45f)));
    }

    void addRightField(Context context, float speed, int width, int height) {

        int size = width > height ? height / 2 : width / 2;

        // Field height is size*2/3 and the last argument is size*-0.45; for example, these are 360
        // and -243 at size 540.
        mObjects.add(new DrawingObjectRight(context, R.drawable.field_right, speed, 0, 0, width, size * 2 / 3, width,
                height, (int) (size * -0.45f)));
    }

    void addTree(Context context, float speed, int width, int height, boolean isLeft, int x, int yPos) {

        int size = width > height ? height / 2 : width / 2;
        int tree = R.drawable.spruce_old;
        // Left trees are size*4 wide and right trees size*3, both size*4 high. The new-style
        // spruce is used unless the old-graphics flag is set.
        if (isLeft)
            mObjects.add(new DrawingObjectLeft(context, !isOld ? R.drawable.spruce_w : tree, speed, x, yPos, size * 4,
                    size * 4, width, height, (int) (size * 1.45f)));
        else
            mObjects.add(new DrawingObjectRight(context, !isOld ? R.drawable.spruce_w : tree, speed, x, yPos, size * 3,
                    size * 4, width, height, (int) (size * 1.45f)));
    }

    @Override
    public void initCluster(int width, int height) {
        int size = width > height ? height / 2 : width / 2;
        // The back strip is the full size high, the front size*3/4 and the top size/4. At
        // 1920x1080 that gives 540, 405 and 135, all set before the parent's initCluster.
        roadLeft.init(0, 0, width, size, width, height);
        roadRight.init(0, 0, width, size * 3 / 4, width, height);
        roadTop.init(0, 0, width, size / 4, width, height);

        super.initCluster(width, height);
    }


}
