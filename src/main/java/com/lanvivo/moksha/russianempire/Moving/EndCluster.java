/*
 * Cluster drawn where the path ends with no exit, holding only left and right dead-end road pieces
 * whose images depend on the remote-config old-graphics flag. initCluster lays them out from the
 * shorter screen side the same way the crossroad cluster does, then marks the cluster ready.
 */
package com.lanvivo.moksha.russianempire.Moving;

import android.content.Context;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Scene.RoadLeft;
import com.lanvivo.moksha.russianempire.Scene.RoadRight;

public class EndCluster extends Cluster {
    EndCluster(Context context, float dist, int width, int height, float balanceKoef) {
        super(context, dist, balanceKoef);

        FirebaseRemoteConfigManager remoteConfigManager = FirebaseRemoteConfigManager.getInstance();

        boolean useOldGraphics = remoteConfigManager.useOldGraphics();

        roadLeft = new RoadLeft(context, useOldGraphics ? R.drawable.road_end_left_old : R.drawable.road_end_left_w);
        roadRight = new RoadRight(context, useOldGraphics ? R.drawable.road_end_right_old : R.drawable.road_end_right_w);
    }

    @Override
    public void initCluster(int screen_width, int screen_height) {
        // Integer layout: 720 by 1280 gives a short side of 720, pivot 360 and 270 for both pivot
        // values.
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
