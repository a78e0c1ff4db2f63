/*
 * Builds a road segment that can also carry a chest. It uses fixed full road strips, an optional
 * closed or premium chest, and on each side either a field or one or two random spruces. Every
 * object is appended to the inherited mObjects list with the shared speed. initCluster sizes the
 * two strips from half the shorter screen side before delegating to the parent. The last argument
 * passed to field and tree objects scales with size here instead of being a fixed number.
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
import com.lanvivo.moksha.russianempire.Scene.RoadLeft;
import com.lanvivo.moksha.russianempire.Scene.RoadRight;

import java.util.Random;

public class RoadClusterControl extends Cluster {

    boolean isOld = FirebaseRemoteConfigManager.getInstance().useOldGraphics();

    public RoadClusterControl(Context context, float speed, int width, int height,
                              Resource resLeft, Resource resRight, boolean hasChest,
                              int chestSize, boolean isPremium, float rightMargin) {
        super(context, speed, rightMargin);

        Random random = new Random();

        // The road strips use the same drawables whatever the old-graphics flag says.
        roadLeft = new RoadLeft(context, R.drawable.road_left_full_w);
        roadRight = new RoadRight(context, R.drawable.road_right_full_w);

        // The chest is appended before any field or tree, so it comes first in mObjects. It is
        // size/2 by size/3, for example 270x180 at size 540, and chestSize is passed through
        // unchanged.
        if (hasChest) {
            int size = width > height ? height / 2 : width / 2;
            mObjects.add(new BoxObject(context, isPremium ? R.drawable.premium_chest : R.drawable.chest_closed, speed, 0,
                    0, size / 2, size / 3, width, height, 100, chestSize));
        }

        if (resLeft != null && resLeft.type == PlaceType.Field) {
            addLeftField(context, speed, width, height);
        } else {
            //множитель левых конец коэфф после пробела
            //на первой примерно ширина всей дороги а потом уже пробел
            int x = 200 + random.nextInt(100);
            // x lies in 200..299 and y in 95..119. The optional second tree gets
            // x+400+nextInt(350-x), which is between x+400 and 749; for example, x=250 gives
            // 650..749.
            addTree(context, speed, width, height, true, x, 95 + random.nextInt(25));
            if (random.nextBoolean())
                addTree(context, speed, width, height, true, x + 400 + random.nextInt(350 - x), 70 + random.nextInt(25));
        }

        if (resRight != null && resRight.type == PlaceType.Field) {
            addRightField(context, speed, width, height);
        } else {
            int x = 200 + random.nextInt(100);
            addTree(context, speed, width, height, false, x, 95 + random.nextInt(25));
            if (random.nextBoolean())
                addTree(context, speed, width, height, false, x + 400 + random.nextInt(350 - x),
                        70 + random.nextInt(25));
        }
    }

    void addLeftField(Context context, float speed, int width, int height) {
        int size = width > height ? height / 2 : width / 2;
        Log.d("TAG", "size = " + size);
        // The last argument scales with size. At size 540 it is (int)(540 * -0.45f) = -243, and
        // the field is full width and 360 high.
        mObjects.add(new DrawingObjectLeft(context, R.drawable.field_left, speed, 0, 0, width, size * 2 / 3,
                width, height, (int) (size * -0.45f)));
    }

    void addRightField(Context context, float speed, int width, int height) {
        int size = width > height ? height / 2 : width / 2;
        mObjects.add(new DrawingObjectRight(context, R.drawable.field_right, speed, 0, 0, width, size * 2 / 3,
                width, height, (int) (size * -0.45f)));
    }

    void addTree(Context context, float speed, int width, int height, boolean isLeft, int x, int yPos) {
        int size = width > height ? height / 2 : width / 2;
        int tree = R.drawable.spruce_old;
        // Left trees are size*4 wide but right trees are size*3. Both are size*4 high, with a last
        // argument of size*1.45, which is 783 at size 540.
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
        // Both strips share height size*3/4 and are placed before the parent's initCluster runs.
        roadLeft.init(0, 0, width, size * 3 / 4, width, height);
        roadRight.init(0, 0, width, size * 3 / 4, width, height);

        super.initCluster(width, height);
    }

}
