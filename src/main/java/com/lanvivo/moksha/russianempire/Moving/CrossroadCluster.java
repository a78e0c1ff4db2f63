/*
 * Cluster for the crossroad cell at the end of a three-road street, with only left and right road
 * pieces and no buildings or objects. The constructor uses isLeftTurn to pick which side shows the
 * branching image. initCluster lays both pieces out from the screen size before the base call
 * marks the cluster ready.
 */
package com.lanvivo.moksha.russianempire.Moving;

import android.content.Context;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.RoadLeft;
import com.lanvivo.moksha.russianempire.Scene.RoadRight;

public class CrossroadCluster extends Cluster{
    CrossroadCluster(Context context,
                     float dist,
                     int width,
                     int height,
                     boolean isLeftTurn,
                     float balanceKoef) {
        super(context, dist, balanceKoef);
        FirebaseRemoteConfigManager remoteConfigManager = FirebaseRemoteConfigManager.getInstance();

        if (remoteConfigManager.useOldGraphics()) {
            // A left turn puts the crossing image on the left piece and a plain full road on the
            // right; a right turn mirrors this.
            if (isLeftTurn) {
                roadLeft = new RoadLeft(context, R.drawable.road_left_full_cross);
                roadRight = new RoadRight(context, R.drawable.road_right_full_w);
            }
            else {
                roadLeft = new RoadLeft(context, R.drawable.road_left_full_w);
                roadRight = new RoadRight(context, R.drawable.road_right_full_cross);
            }
        }
        else {
            if (isLeftTurn) {
                roadLeft = new RoadLeft(context, R.drawable.road_left_full_cross);
                roadRight = new RoadRight(context, R.drawable.road_right_full_w);
            }
            else {
                roadLeft = new RoadLeft(context, R.drawable.road_left_full_w);
                roadRight = new RoadRight(context, R.drawable.road_right_full_cross);
            }
        }
    }

    @Override
    public void initCluster(int screen_width, int screen_height) {
        // Layout is based on the shorter screen side: 1080 by 1920 gives a short side of 1080,
        // pivot 540 and 405 for both pivot values, which is passed as the fourth argument to each
        // road piece.
        int shortSide = screen_height;

        if (screen_width < screen_height) {
            shortSide = screen_width;
        }

        int pivot = shortSide / 2;
        int pivotX = pivot * 3 / 4;
        int pivotY = pivot * 3 / 4;

        roadLeft.init(0, 0, screen_width, pivotY, screen_width, screen_height);
        roadRight.init(0, 0, screen_width, pivotX, screen_width, screen_height);
        super.initCluster(screen_width, screen_height);
    }
}
