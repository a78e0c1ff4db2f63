/*
 * Builds one road segment of the scrolling scene. It has left and right road strips, and each side
 * gets either a field image or one or two spruces placed at random. The constructor picks
 * drawables by the remote-config graphics flag and appends every decoration to the inherited
 * mObjects list with the shared speed. initCluster later sizes the two road strips from the
 * screen, then hands over to the parent. Sizes derive from half the shorter screen side.
 */
package com.lanvivo.moksha.russianempire.Moving;

import android.content.Context;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Scene.DrawingObjectLeft;
import com.lanvivo.moksha.russianempire.Scene.DrawingObjectRight;
import com.lanvivo.moksha.russianempire.Scene.RoadLeft;
import com.lanvivo.moksha.russianempire.Scene.RoadRight;

import java.util.Random;

public class RoadCluster extends Cluster {

    /**
     * Read once per instance. The field initializer runs after super(...) returns, so the flag is
     * already set when the constructor body picks road and spruce drawables.
     */
    boolean isOld = FirebaseRemoteConfigManager.getInstance().useOldGraphics();

    RoadCluster(Context context, float speed, int width, int height, Resource resLeft, Resource resRight, float rightMargin) {
        super(context, speed, rightMargin);

        Random random = new Random();

        roadLeft = new RoadLeft(context, isOld ? R.drawable.road_left_colorized_old : R.drawable.road_left_colorized_w);
        roadRight = new RoadRight(context, isOld ? R.drawable.road_right_colorized_old : R.drawable.road_right_colorized_w);

        // A null resource, or any type other than Field, falls through to trees.
        if (resLeft != null && resLeft.type == PlaceType.Field) {
            addLeftField(context, speed, width, height);
        } else {
            //множитель левых конец коэфф после пробела
            //на первой примерно ширина всей дороги а потом уже пробел
            int x = 300 + random.nextInt(500);
            // x lies in 300..799. The optional second tree sits at x+500+nextInt(800-x), which
            // always lands between x+500 and 1299; for example, x=300 gives 800..1299.
            addTree(context, speed, width, height, true, x, 200 + random.nextInt(25));
            if (random.nextBoolean())
                addTree(context, speed, width, height, true, x + 500 + random.nextInt(800 - x), 140 + random.nextInt(25));
        }

        if (resRight != null && resRight.type == PlaceType.Field) {
            addRightField(context, speed, width, height);
        } else {
            int x = 300 + random.nextInt(500);
            // Right-side trees use lower y bands than the left. Here they are 95..119 and then
            // 70..94, against 200..224 and then 140..164 on the left.
            addTree(context, speed, width, height, false, x, 95 + random.nextInt(25));
            if (random.nextBoolean())
                addTree(context, speed, width, height, false, x + 500 + random.nextInt(800 - x), 70 + random.nextInt(25));
        }
    }

    void addLeftField(Context context, float speed, int width, int height) {

        // Half of the shorter side. For example, 1920x1080 gives 540, so the field is full width
        // and 540*2/3 = 360 high.
        int size = width > height ? height / 2 : width / 2;

        mObjects.add(new DrawingObjectLeft(context, R.drawable.field_left, speed, 0, 0, width, size * 2 / 3, width, height, -70));
    }

    void addRightField(Context context, float speed, int width, int height) {

        int size = width > height ? height / 2 : width / 2;

        mObjects.add(new DrawingObjectRight(context, R.drawable.field_right, speed, 0, 0, width, size * 2 / 3, width, height, -70));
    }

    void addTree(Context context, float speed, int width, int height, boolean isLeft, int x, int yPos) {

        int size = width > height ? height / 2 : width / 2;
        int tree = R.drawable.spruce_w;

        // Trees are size*3 wide and size*4 high, which is 1620x2160 at size 540. The last argument
        // is a fixed 1800, and only the old-graphics flag changes the drawable.
        if (isLeft)
            mObjects.add(new DrawingObjectLeft(context, isOld ? R.drawable.spruce_old : tree, speed, x, yPos, size * 3, size * 4, width, height, 1800));
        else
            mObjects.add(new DrawingObjectRight(context, isOld ? R.drawable.spruce_old : tree, speed, x, yPos, size * 3, size * 4, width, height, 1800));
    }

    @Override
    public void initCluster(int width, int height) {

        int size = width > height ? height / 2 : width / 2;
        // Both strips get the same height, size*3/4 (405 at size 540), and are set before the
        // parent's initCluster runs.
        roadLeft.init(0, 0, width, size * 3 / 4, width, height);
        roadRight.init(0, 0, width, size * 3 / 4, width, height);

        super.initCluster(width, height);
    }
}
