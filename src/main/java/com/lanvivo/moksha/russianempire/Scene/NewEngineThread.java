/*
 * Runs the scene's render loop on its own thread. Each pass locks the surface canvas and applies
 * any pending rotate or redraw request. It then draws a fixed-size queue of clusters ordered by
 * distance, followed by the visible humans, animals and transport, and finally replays the forward
 * steps that arrived while the canvas was held. The drawing block, moveForward, autoMove and
 * onTouch all synchronize on this thread object, so movement and hit-testing never interleave with
 * a frame. Balance values changed by the rotate and step methods are pushed to every cluster,
 * human and animal after a frame when flagged. Buffers are built on the first frame and freed once
 * running turns false.
 */
package com.lanvivo.moksha.russianempire.Scene;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceHolder;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.Moving.Cluster;
import com.lanvivo.moksha.russianempire.Moving.ClusterManager;
import com.lanvivo.moksha.russianempire.Moving.LocationManager;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.function.Predicate;

class NewEngineThread extends Thread{

    /**
     * Number of clusters kept in drawableClusterBuffer; onDraw reads indices 0 to bufferSize-1
     * directly, so the list must hold exactly this many.
     */
    static int bufferSize = 4;
    /**
     * Ratio between successive cluster start distances: initClusterBuffer places them at 1/3, 1, 3
     * and 9, and each appended cluster starts at 3 times the current farthest one.
     */
    final float distMultiplier = 3;

    //new state variables
    boolean needRotate = false;
    /**
     * Set from other threads by rotate() and redraw(); run() clears and acts on them under the
     * lock before drawing.
     */
    boolean needRedraw = false;

    SurfaceHolder holder;
    Context ctx;
    /**
     * Index 0 is the nearest cluster; updateClusterBuffer removes from the front and appends at
     * the back.
     */
    LinkedList<Cluster> drawableClusterBuffer; //redrawable cluster at every frame
    LinkedList<Cluster> clickableClusterBuffer; //click actions cluster

    ArrayList<HumanObject> humanBuffer;
    ArrayList<AnimalObject> animalBuffer;
    ListIterator iter;

    /**
     * Upper distance limit for a human or a public storage box to respond in onTouch.
     */
    float touchableDistance = 5f;
    /**
     * Id of an animal that onDraw skips; -1 is the initial value.
     */
    int blocked_animal = -1;

    boolean inited;
    volatile boolean running;

    /**
     * True while run() holds the canvas; moveForward then only counts the step in moveTimes, and
     * run() replays those steps after posting the frame.
     */
    boolean moveBlock = false;
    int moveTimes = 0;

    //transport variable
    float transportSpeed = 0;
    Transport transport;
    boolean transChanged = false;
    /**
     * onDraw creates or frees transport to match curMode, and transChanged makes it swap to the
     * bitmap for curMode.
     */
    TransportMode curMode = TransportMode.None;

    //balance koef variable
    float balanceKoef = 1f; //from 0.7 to 1.3
    boolean balanceUpdated = false;
    /**
     * Sideways offset changed by stepLeft and stepRight; the limit check comes before the add, so
     * it can overshoot, e.g. 149 plus a step of 10 gives 159.
     */
    int balancePos = 0;

    //control muls
    float forwMul = 1f;
    /**
     * Set only by updateMuls from balanceKoef.
     */
    float rightMul = 0;
    float leftMul = 0;

    float minClickDistance = 0.4f;
    /**
     * Open window that the nearest clickable cluster's distance must fall inside for the side
     * buttons to show.
     */
    float maxClickDistance = 1.3f;

    //weather effect engine
    WeatherEffect effect;

    /**
     * Sorts farthest first, so drawing in list order paints near objects over far ones. Equal
     * distances compare as 0.
     */
    Comparator<HumanObject> humanComparator = new Comparator<HumanObject>() {
        @Override
        public int compare(HumanObject o1, HumanObject o2) {
            if (o1.dist > o2.dist)
                return -1;
            return (o1.dist < o2.dist) ? 1 : 0;
        }
    };

    Comparator<AnimalObject> animComparator = new Comparator<AnimalObject>() {
        @Override
        public int compare(AnimalObject o1, AnimalObject o2) {
            if (o1.dist > o2.dist)
                return -1;
            return (o1.dist < o2.dist) ? 1 : 0;
        }
    };

    /**
     * Drops humans nearer than humanMinDistance or farther than 1.5 times humanMaxDistance; with a
     * max of 10, a human at 15 stays and one at 15.1 is removed.
     */
    Predicate<HumanObject> humanRemovePred = new Predicate<HumanObject>() {
        @Override
        public boolean test(HumanObject humanObject2) {
            return humanObject2.dist < GlobalSettings.getInstance().humanMinDistance || humanObject2.dist > GlobalSettings.getInstance().humanMaxDistance*1.5f;
        }
    };

    /**
     * Animals are culled with the same human distance limits.
     */
    Predicate<AnimalObject> animRemovePred = new Predicate<AnimalObject>() {
        @Override
        public boolean test(AnimalObject animalObject2) {
            return animalObject2.dist < GlobalSettings.getInstance().humanMinDistance || animalObject2.dist > GlobalSettings.getInstance().humanMaxDistance*1.5f;
        }
    };


    //go at the same speed
    synchronized void autoMove(){

        if (drawableClusterBuffer != null) {
            for (int i = drawableClusterBuffer.size() - 1; i >= 0; i--) {
                drawableClusterBuffer.get(i).moveForward(1f + transportSpeed + 0.02f);
            }
        }

        //move clickable cluster togeter with drawable
        if (clickableClusterBuffer != null) {
            for (int i = clickableClusterBuffer.size() - 1; i >= 0; i--) {
                clickableClusterBuffer.get(i).moveForward(1f + transportSpeed + 0.02f);
            }
        }

        if (humanBuffer != null) {
            for (HumanObject human : humanBuffer){
                human.moveForward(1f + transportSpeed + 0.02f);
            }
        }

        if (animalBuffer != null) {
            for (AnimalObject animal : animalBuffer) {
                animal.moveForward(1f + transportSpeed + 0.02f);
            }
        }
    }

    synchronized void moveForward(){

        // Example: walk speed 1 and forwMul 1 give 0.51 and then 1.52; leaning fully (forwMul 0)
        // still gives 1.01.
        float curSpeed = Inventory.getInstance().getWalkSpeed()/2f + 0.01f;
        float cmbSpeed = curSpeed*forwMul + 1.01f;

        if (!moveBlock) {
            if (drawableClusterBuffer != null) {
                for (int i = drawableClusterBuffer.size() - 1; i >= 0; i--) {
                    drawableClusterBuffer.get(i).moveForward(cmbSpeed);
                }

                //move clickable cluster together with drawable
                for (int i = clickableClusterBuffer.size() - 1; i >= 0; i--) {
                    clickableClusterBuffer.get(i).moveForward(cmbSpeed);
                }

                for (HumanObject human : humanBuffer) {
                    human.moveForward(cmbSpeed);
                }

                if (animalBuffer != null)
                    for (AnimalObject animal : animalBuffer) {
                        animal.moveForward(cmbSpeed);
                    }

                // Leaning adds a sideways step each move: leftMul 0.5 gives 5 steps to the right.
                // A lean under 0.1 truncates to 0 steps but still flags a balance update.
                if (leftMul > 0){
                    int steps = (int)(leftMul*10f);
                    stepRight(steps);
                }else if (rightMul > 0){
                    int steps = (int)(rightMul*10f);
                    stepLeft(steps);
                }
            }
        }else{
            moveTimes++;
        }
    }

    /**
     * Replaces at most one cluster per call. Once the nearest cluster falls below
     * drawableMinDistance it is freed and removed, the location and accompanying animals advance,
     * and a new cluster is appended, keeping the size at bufferSize.
     */
    void updateClusterBuffer(Context context, int screenWidth, int screenHeight){
        if (drawableClusterBuffer.get(0).getDist() < GlobalSettings.getInstance().drawableMinDistance){
            drawableClusterBuffer.get(0).freeMemory();
            drawableClusterBuffer.remove(0);
            LocationManager.getInstance().move(); //update current location
            // The mounted horse and followers step with the player.
            Status status = Status.getInstance();
            AnimalManager.getInstance().updateAnimalsPositions(status.id, SceneMovingManager.convertLocation(status.curLocation), status.curId, status.curPosition);

            int lastPos = bufferSize-1;
            // After the removal, lastPos-1 is the last remaining index, so the new cluster starts
            // at 3 times the current farthest distance.
            float lastPoint = drawableClusterBuffer.get(lastPos-1).getDist()*distMultiplier;
            Cluster cluster;
            cluster = ClusterManager.getNextCluster(context, lastPos, lastPoint, screenWidth, screenHeight, humanBuffer, animalBuffer, balanceKoef);
            drawableClusterBuffer.add(cluster);
        }
    }

    void initClusterBuffer(Context context, Canvas canvas){
        final int screenWidth = canvas.getWidth();
        final int screenHeight = canvas.getHeight();

        drawableClusterBuffer = new LinkedList<Cluster>();
        // The first cluster starts at 1/3, ahead of the geometric run that begins at 1 for index
        // 1.
        float cDist = 1f/(distMultiplier); //shift first point of the first cluster
        Cluster firstCluster = ClusterManager.getNextCluster(context, 0, cDist, screenWidth, screenHeight, humanBuffer, animalBuffer, balanceKoef);
        drawableClusterBuffer.add(firstCluster);

        for (int i=1; i<bufferSize; i++) {
            cDist = (float)Math.pow(distMultiplier, i-1);
            Cluster nextCluster = ClusterManager.getNextCluster(context, i, cDist,
                    screenWidth, screenHeight, humanBuffer, animalBuffer, balanceKoef);
            drawableClusterBuffer.add(nextCluster);
        }

        // Recreated empty on each rebuild, so any clickable clusters are discarded.
        clickableClusterBuffer = new LinkedList<Cluster>();
    }

    /**
     * Frees each human before emptying the list; new humans are added by cluster creation.
     */
    void initHumanBuffer(Context context, Canvas canvas){
        for (HumanObject human : humanBuffer)
            human.free();
        humanBuffer.clear();
    }

    void initAnimalBuffer(){
        for (AnimalObject a: animalBuffer){
            a.free();
        }
        animalBuffer.clear();
    }

    NewEngineThread(SurfaceHolder holder, Context context){

        ctx = context;
        this.holder = holder;

        humanBuffer = new ArrayList<>();
        animalBuffer = new ArrayList<>();

        iter = humanBuffer.listIterator();

        effect = new WeatherEffect(ctx);
    }

    void stepRight(int step){
        // Adds only while below 150, but always flags the change so run() pushes the new value
        // out.
        if (balancePos < 150){
            balancePos += step;
        }
        balanceUpdated = true;
    }

    void stepLeft(int step){
       if (balancePos > -150){
           balancePos -= step;
       }
       balanceUpdated = true;
    }

    /**
     * Lowers balanceKoef by 0.01 per call, down to about 0.7, and recomputes the control
     * multipliers.
     */
    void rotateRight(){
        if (balanceKoef > 0.7){
            balanceKoef -= 0.01;
        }
        balanceUpdated = true;
        updateMuls();
    }


    void rotateLeft(){
        if (balanceKoef < 1.3){
            balanceKoef += 0.01;
        }
        balanceUpdated = true;
        updateMuls();
    }

    /**
     * Example: balanceKoef 1.15 gives leftMul 0.5, rightMul 0 and forwMul 0.5; at 1.3, leftMul is
     * 1 and forwMul is 0. At exactly 1, forwMul keeps its previous value because neither later
     * branch runs.
     */
    void updateMuls(){

        if (balanceKoef > 1){
            leftMul = (balanceKoef-1)/0.3f;
            rightMul = 0;
        }else if (balanceKoef < 1){
            rightMul = (1 - balanceKoef)/0.3f;
            leftMul = 0;
        }else{
            leftMul = 0;
            rightMul = 0;
        }

        if (rightMul > 0) {
            forwMul = 1f - rightMul;
        }

        if (leftMul > 0) {
            forwMul = 1f - leftMul;
        }
    }

    /**
     * Per frame: background fill, first-frame setup, transport lifecycle, clusters from far to
     * near, buffer upkeep, then humans, animals and transport on top.
     */
    void onDraw(Canvas canvas){

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Nature nature = Nature.getInstance();
        canvas.drawColor(nature.getColor(0, true));

        if (!inited){
            // Old humans and animals are cleared first; the new clusters add those they show.
            initHumanBuffer(ctx, canvas);
            initAnimalBuffer();
            initClusterBuffer(ctx, canvas);
            int shift = (width > height) ? height : width;
            shift = shift/2;
            inited = true;
        }

        // A new transport always starts with the cart bitmap; if transChanged is set, the block
        // below swaps it for curMode's bitmap in the same frame.
        if (transport == null && curMode != TransportMode.None){
            transport = new Transport(ctx, R.drawable.anim_horse_cart_low_w, TransportMode.CartMove);
            transport.init(0, 0, width, height, width, height);
        }

        if (transport != null && curMode == TransportMode.None){
            transport.free();
            transport = null;
        }

        if (transChanged){
            if (curMode == TransportMode.Follow){
                transport.resetBitmap(ctx, R.drawable.anim_horse_follow_stay, curMode);
            }else if (curMode == TransportMode.CartStay){
                transport.resetBitmap(ctx, R.drawable.anim_horse_cart_stay_w, curMode);
            } else if (curMode == TransportMode.CartMove){
                transport.resetBitmap(ctx, R.drawable.anim_horse_cart_low_w, curMode);
            } else if (curMode == TransportMode.CoachStay){
                transport.resetBitmap(ctx, R.drawable.coach_stay_anim, curMode);
            } else if (curMode == TransportMode.CoachMove){
                transport.resetBitmap(ctx, R.drawable.horse_coach_long, curMode);
            } else if (curMode == TransportMode.SaddleStay){
                transport.resetBitmap(ctx, R.drawable.anim_horse_saddle_stay, curMode);
            } else if (curMode == TransportMode.SaddleMove){
                transport.resetBitmap(ctx, R.drawable.anim_horse_saddle_w, curMode);
            }
            transChanged = false;
        }

        // Walks from the farthest index to 0 so nearer clusters paint over farther ones. A cluster
        // is initialized once it comes inside drawableMaxDistance and is drawn only strictly
        // between the min and max distances.
        for (int i=bufferSize-1; i>= 0; i--) {
            Cluster nCluster = drawableClusterBuffer.get(i);

            if (!nCluster.isInited() && nCluster.getDist() < GlobalSettings.getInstance().drawableMaxDistance){
                nCluster.initCluster(width, height);
            }

            if (nCluster.getDist() > GlobalSettings.getInstance().drawableMinDistance){
                if (nCluster.getDist() < GlobalSettings.getInstance().drawableMaxDistance) {
                    nCluster.onDraw(canvas);
                }
            }
        }

        // Humans and animals are culled and re-sorted farthest first, so the ascending loops below
        // paint near over far.
        updateClusterBuffer(ctx, width, height);
        updateHumanBuffer();
        updateAnimalBuffer();

        for (int i=0; i<humanBuffer.size(); i++){
            if (humanBuffer.get(i).isVisible())
                humanBuffer.get(i).onDraw(canvas);
        }

        for (int i=0; i<animalBuffer.size(); i++){
            if (animalBuffer.get(i).isVisible()){
                if (animalBuffer.get(i).animal_id != blocked_animal)
                    animalBuffer.get(i).onDraw(canvas);
            }
        }

        if (transport != null){
            transport.onDraw(canvas);
        }
    }

    /**
     * Frees and rebuilds every drawable cluster. This requires initClusterBuffer to have run once
     * already, because clickableClusterBuffer is cleared without a null check.
     */
    void resetClusterBuffer(Context context, Canvas canvas){
        if (drawableClusterBuffer != null){
            for (Cluster cluster : drawableClusterBuffer){
                cluster.freeMemory();
            }
        }

        clickableClusterBuffer.clear();

        initClusterBuffer(context, canvas);
    }

    /**
     * Turning round inverts each distance, e.g. 4 becomes 0.25, and reverses the walking
     * direction; humans that end up outside the limits are culled on the next frame.
     */
    public void rotateHumanBuffer(){
        for (HumanObject human : humanBuffer){
            human.dist = 1/human.dist;
            human.direction_forw = !human.direction_forw;
        }
    }

    void rotateAnimalBuffer(){
        initAnimalBuffer();
    }

    void updateHumanBuffer(){
        humanBuffer.removeIf(humanRemovePred);
        humanBuffer.sort(humanComparator);
    }

    void updateAnimalBuffer(){
        animalBuffer.removeIf(animRemovePred);
        animalBuffer.sort(animComparator);
    }

    /**
     * Example: a nearest clickable cluster at 0.85 with balanceKoef 1.0 and balancePos 60 passes
     * the second test and shows the button.
     */
    boolean isVisibleLeftButton(){
        if (clickableClusterBuffer != null && clickableClusterBuffer.size() > 0){
            if (clickableClusterBuffer.get(0).getDist() > minClickDistance && clickableClusterBuffer.get(0).getDist() < maxClickDistance){
                if (balanceKoef > 1.05f && balancePos >= 0){
                    return true;
                }else if (balancePos > 50 && balanceKoef >= 1.0f){
                    return true;
                }
            }
        }
        return false;
    }

    boolean isVisibleRightButton(){
        if (clickableClusterBuffer != null && clickableClusterBuffer.size() > 0){
            if (clickableClusterBuffer.get(0).getDist() > minClickDistance && clickableClusterBuffer.get(0).getDist() < maxClickDistance){
                if (balanceKoef < 0.95f && balancePos <= 0){
                    return true;
                }else if (balancePos < -50 && balanceKoef <= 1.0f){
                    return true;
                }
            }
        }
        return false;
    }

    int getPositionLeftButton(){
        return 10;
    }

    int getPositionRightButton(){
        return 500;
    }

    /**
     * Returns 0 before the first frame has built the buffer.
     */
    float getNearestClusterDist(){
        if (drawableClusterBuffer != null && drawableClusterBuffer.size() > 0){
            return drawableClusterBuffer.get(0).getDist();
        }else{
            return 0f;
        }
    }

    /**
     * Alpha is the product of three unclamped factors, so it can be negative or above 1. m1 rises
     * from 0 at 0.4 to 1 at 0.85 and falls back to 0 at 1.3; m2 grows as balanceKoef drops below
     * 1; m3 grows as balancePos goes negative. Example: distance 0.625, balanceKoef 0.9 and
     * balancePos -50 give 0.5 × 0.5 × 0.5 = 0.125.
     */
    float getAlphaLeftButton(){
        if (clickableClusterBuffer != null && clickableClusterBuffer.size() > 0) {

            float max = maxClickDistance;
            float min = minClickDistance;

            float middle_dist = (max + min)/2;
            float delta_dist = (max - min)/2;

            float m1, m2, m3;

            if (clickableClusterBuffer.get(0).getDist() > middle_dist) {
                m1 = (max - clickableClusterBuffer.get(0).getDist())/delta_dist;

            } else {
                m1 = (clickableClusterBuffer.get(0).getDist() - min)/delta_dist;
            }

            m2 = (1 - balanceKoef)/0.2f;
            m3 = (float)(balancePos/-100f);

            Log.d("TAG", "left dist = "+clickableClusterBuffer.get(0).getDist());
            Log.d("TAG", "left m1 = "+m1 + " m2 = "+m2 +"m3 = "+m3);
            float res = m1*m2*m3;

            Log.d("TAG", "left res = "+res);

            return res;
        }

        return 0f;
    }

    /**
     * Mirror of getAlphaLeftButton with the signs of m2 and m3 flipped. Example: distance 0.85,
     * balanceKoef 1.1 and balancePos 50 give 1 × 0.5 × 0.5 = 0.25.
     */
    float getAlphaRightButton(){
        if (clickableClusterBuffer != null && clickableClusterBuffer.size() > 0) {
            float max = maxClickDistance;
            float min = minClickDistance;

            float middle_dist = (max + min)/2;
            float delta_dist = (max - min)/2;

            float m1, m2, m3;

            if (clickableClusterBuffer.get(0).getDist() > middle_dist) {
                m1 = (max - clickableClusterBuffer.get(0).getDist())/delta_dist;

            } else {
                m1 = (clickableClusterBuffer.get(0).getDist() - min)/delta_dist;
            }

            m2 = (balanceKoef - 1)/0.2f;
            m3 = (float)(balancePos/100f);

            Log.d("TAG", "right dist = "+clickableClusterBuffer.get(0).getDist());
            Log.d("TAG", "right m1 = "+m1 + " m2 = "+m2 +" m3 = "+m3);
            float res = m1*m2*m3;
            Log.d("TAG", "right res = "+res);

            return res;
        }

        return 0f;
    }

    /**
     * A hit on any cluster's public storage box returns at once, checked nearest cluster first,
     * and takes priority over humans. Otherwise the touched human with the smallest distance
     * strictly between drawableMinDistance and touchableDistance wins. Returns null if nothing is
     * hit.
     */
    synchronized Pair<OnTouchCallback.ActionType, Integer> onTouch(float x, float y){
        float nearest_dist = GlobalSettings.getInstance().drawableMaxDistance;
        int human_id = -1;

        for (HumanObject human : humanBuffer){
            if (human.getRect().contains((int) x, (int) y)) {
                if (nearest_dist > human.dist){
                    if (human.dist < touchableDistance){
                        if (human.dist > GlobalSettings.getInstance().drawableMinDistance){
                            human_id = human.human_id;
                            nearest_dist = human.dist;
                        }
                    }
                }
            }
        }

        //check also public crates drawable (but not clickable) clusters
        if (drawableClusterBuffer != null){
            for (Cluster nCluster : drawableClusterBuffer){
                if (nCluster.hasPublicStorage() && nCluster.getDist() > GlobalSettings.getInstance().drawableMinDistance){
                    if (nCluster.getDist() < touchableDistance &&
                            nCluster.getPublicStoreRect().contains((int)x, (int)y)) {
                        return new Pair<>(OnTouchCallback.ActionType.Box, nCluster.getPublicStoreId());
                    }
                }
            }
        }

        if (human_id != -1) {
            return new Pair<>(OnTouchCallback.ActionType.Human, human_id);
        }

        return null;
    }

    @Override
    public void run() {

        while (running){
            try {
                Canvas canvas = holder.lockCanvas();
                // Set before the null check, so steps are deferred even on passes that get no
                // canvas.
                moveBlock = true;
                if (canvas != null){
                    synchronized (this) {
                        try {
                            if (needRotate){
                                needRotate = false;
                                rotateAnimalBuffer();
                                // The order is animals cleared, humans mirrored, then clusters rebuilt.
                                rotateHumanBuffer();
                                resetClusterBuffer(ctx, canvas);
                            }

                            if (needRedraw){
                                needRedraw = false;
                                resetClusterBuffer(ctx, canvas);
                            }

                            onDraw(canvas);
                        } finally {
                            holder.unlockCanvasAndPost(canvas);
                        }
                        moveBlock = false;

                        if (moveTimes > 0){
                            // moveForward synchronizes on this same object, so calling it here
                            // while already holding the lock is reentrant and does not deadlock.
                            for (int i=0; i<moveTimes; i++){
                                moveForward();
                            }
                        }
                        moveTimes = 0;
                    }

                    // The balance broadcast runs outside the synchronized block.
                    if (balanceUpdated) {
                        //inform all clusters about balance
                        if (drawableClusterBuffer != null) {
                            for (int i = drawableClusterBuffer.size() - 1; i >= 0; i--) {
                                drawableClusterBuffer.get(i).setBalanceKoef(balanceKoef, balancePos);
                            }
                        }

                        for (HumanObject human : humanBuffer){
                            human.setBalanceKoef(balanceKoef, balancePos);
                        }

                        if (animalBuffer != null) {
                            for (AnimalObject animal : animalBuffer) {
                                animal.setBalanceKoef(balanceKoef, balancePos);
                            }
                        }

                        balanceUpdated = false;
                    }
                }

                Thread.sleep(5);

            } catch (Exception e) {
                e.printStackTrace();
                moveBlock = false;
            }
        }

        //release resources before finish
        if (drawableClusterBuffer != null){
            for (Cluster nCluster : drawableClusterBuffer) {
                nCluster.freeMemory();
            }
            drawableClusterBuffer.clear();
        }

        if (clickableClusterBuffer != null){
            clickableClusterBuffer.clear();
        }

        if (humanBuffer != null){
            for (HumanObject human : humanBuffer){
                human.free();
            }
            humanBuffer.clear();
        }

        if (animalBuffer != null){
            for (AnimalObject animal: animalBuffer){
                animal.free();
            }
        }

        if (transport != null){
            transport.free();
            transport = null;
        }

        // Cleared so that a later onDraw on this object would rebuild all buffers.
        inited = false;

        this.interrupt();
    }

    public void redraw(){
        needRedraw = true;
    }

    public void rotate(){
        needRotate = true;
    }

    public void updateTransport(TransportMode mode, float speed){

        // Returns early when the mode is unchanged, so a new speed with the same mode is ignored.
        if (curMode == mode)
            return;
        curMode = mode;
        transChanged = true;
        transportSpeed = speed;
    }

    public void blockAnimal(int id){
        blocked_animal = id;
    }

}
