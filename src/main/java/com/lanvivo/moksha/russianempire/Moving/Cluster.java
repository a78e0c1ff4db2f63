/*
 * Holds the drawable pieces of one cell of the street or road view (roads, two buildings and loose
 * scene objects) together with its distance from the viewer and a left/right balance factor.
 * Subclasses fill the road and building fields in their constructors and lay them out in
 * initCluster before calling the base version, which only marks the cluster ready. Each frame
 * onDraw paints the parts back to front. moveForward shrinks the distance and pushes it to the
 * buildings and objects, while the roads receive it at draw time instead.
 */
package com.lanvivo.moksha.russianempire.Moving;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanvivo.moksha.russianempire.Scene.BoxObject;
import com.lanvivo.moksha.russianempire.Scene.BuildingLeft;
import com.lanvivo.moksha.russianempire.Scene.BuildingRight;
import com.lanvivo.moksha.russianempire.Scene.DrawingObject;
import com.lanvivo.moksha.russianempire.Scene.DrawingObjectLeft;
import com.lanvivo.moksha.russianempire.Scene.RoadInterface;
import com.lanvivo.moksha.russianempire.Scene.RoadTop;

import java.util.ArrayList;

public class Cluster {
    /**
     * Distance of this cell from the viewer; moveForward divides it, so a factor above 1 makes it
     * smaller.
     */
    float mDist = 0;
    RoadTop roadTop;
    BuildingLeft buildLeft;
    BuildingRight buildRight;

    RoadInterface roadLeft;
    RoadInterface roadRight;

    /**
     * Scene objects placed in this cell; a BoxObject among them marks a public storage, and the
     * first one found answers all storage queries.
     */
    ArrayList<DrawingObject> mObjects;

    /**
     * Left/right balance: left-side parts draw with this factor and right-side parts with its
     * reciprocal, e.g. 2 gives 2 on the left and 0.5 on the right.
     */
    float balanceKoef = 1;
    int balancePos = 0;
    boolean mIsInited = false;

    Cluster(Context context, float dist, float balanceKoef) {
        mDist = dist;
        mObjects = new ArrayList<>();
        this.balanceKoef = balanceKoef;
    }

    /**
     * Releases every part that was set; subclasses may leave any road or building null, hence the
     * checks.
     */
    public void freeMemory() {
        if (buildLeft != null)
            buildLeft.free();
        if (buildRight != null)
            buildRight.free();
        if (roadLeft != null)
            roadLeft.free();
        if (roadRight != null)
            roadRight.free();
        if (roadTop != null)
            roadTop.free();
        for (DrawingObject dobject: mObjects) {
            dobject.free();
        }
    }

    /**
     * Store id of the first BoxObject in the object list, or -1 when the cell has none.
     */
    public int getPublicStoreId() {
        for (DrawingObject dobject: mObjects) {
            if (dobject instanceof BoxObject)
                return ((BoxObject)dobject).getStoreId();
        }
        return -1;
    }

    public boolean hasPublicStorage() {
        for (DrawingObject dobject: mObjects) {
            if (dobject instanceof BoxObject)
                return true;
        }
        return false;
    }

    public float getDist() {
        return mDist;
    }

    /**
     * The base layout only sets the ready flag; subclasses position their roads here first and
     * call this last.
     */
    public void initCluster(int x, int y) {
        mIsInited = true;
    }

    public boolean isInited() {
        return mIsInited;
    }

    /**
     * Screen rect of the first BoxObject, computed with the current balance; an empty Rect when
     * there is none, so callers never get null.
     */
    public Rect getPublicStoreRect() {
        for (DrawingObject dobject: mObjects) {
            if (dobject instanceof BoxObject)
                return ((BoxObject)dobject).getRect(balanceKoef, balancePos);
        }
        return new Rect();
    }

    /**
     * Draws in a fixed order (top road, side roads, buildings, then objects), so later items cover
     * earlier ones.
     */
    public void onDraw(Canvas canvas) {
        if (roadTop != null)
            roadTop.onDraw(canvas, mDist, balanceKoef, balancePos);
        if (roadLeft != null)
            roadLeft.onDraw(canvas, mDist, balanceKoef, balancePos);
        if (roadRight != null)
            roadRight.onDraw(canvas, mDist, 1 / balanceKoef, balancePos);
        if (buildLeft != null)
            buildLeft.onDraw(canvas,  balanceKoef, balancePos);
        if (buildRight != null)
            buildRight.onDraw(canvas,  1 / balanceKoef, balancePos);
        for ( int i = 0; i < mObjects.size(); i++ ) {
            // Left-side objects and storage boxes use the factor as is; every other object uses
            // its reciprocal, matching the right-hand road and building.
            if (mObjects.get(i) instanceof DrawingObjectLeft || mObjects.get(i) instanceof BoxObject)
                mObjects.get(i).onDraw(canvas,  balanceKoef, balancePos);
            else
                mObjects.get(i).onDraw(canvas,  1 / balanceKoef, balancePos);
        }
    }

    public void setDist(float dist) {
        mDist = dist;
    }

    /**
     * Roads are skipped here because onDraw passes them mDist on every frame.
     */
    public void moveForward(float value) {
        mDist /= value;
        if (buildRight != null)
            buildRight.updateDist(mDist);
        if (buildLeft != null)
            buildLeft.updateDist(mDist);
        for (DrawingObject dobject: mObjects) {
            dobject.updateDist(mDist);
        }
    }

    public void setBalanceKoef(float value, int pos) {
        balanceKoef = value;
        balancePos = pos;
    }

    /**
     * Each instance takes the next number from the shared static counter when constructed, giving
     * clusters increasing serial numbers.
     */
    int mCounter = 0;
    static int counter = 0;
    {
        mCounter = counter++;
    }
}
