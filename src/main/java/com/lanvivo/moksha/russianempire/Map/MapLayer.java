/*
 * Draws a schematic road map around the player's current settlement. onDraw resolves a local id
 * from Status's location kind and puts that local at the canvas centre. It then lays out up to
 * three of its bound roads: one downward through drawBottomLocal and two upward through
 * drawTopLocal. Those helpers draw the neighbour and, for nodes marked hasRel, expand one more
 * level; beyond that they draw only short stubs. Each child is passed the road id it was reached
 * by, so it never draws the road back. A red arrow marks the player's position and facing, from
 * Status.isReverse.
 */
package com.lanvivo.moksha.russianempire.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;

public class MapLayer extends View {

    public MapLayer(Context ctx){
        super(ctx);
        init();
    }

    /**
     * mPaint and mTransPaint draw expanded and unexpanded local markers and names, mTransPaint0
     * draws links to second-level locals, mTransPaint2 draws stubs, mRoadPaint draws the centre's
     * roads and mRedPaint draws the arrow.
     */
    private Paint mPaint, mRedPaint, mTransPaint, mTransPaint2, mRoadPaint, mTransPaint0;

    /**
     * Paints are built once here so that onDraw does not allocate per frame.
     */
    private void init(){
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(5);
        mPaint.setTextSize(35);

        mTransPaint0 = new Paint();
        mTransPaint0.setColor(getResources().getColor(R.color.black_trans_0));
        mTransPaint0.setStrokeWidth(5);
        mTransPaint0.setTextSize(35);

        mTransPaint = new Paint();
        mTransPaint.setColor(getResources().getColor(R.color.black_trans_1));
        mTransPaint.setStrokeWidth(5);
        mTransPaint.setTextSize(35);

        mTransPaint2 = new Paint();
        mTransPaint2.setColor(getResources().getColor(R.color.black_trans_2));
        mTransPaint2.setStrokeWidth(5);
        mTransPaint2.setTextSize(35);

        mRoadPaint = new Paint();
        mRoadPaint.setColor(Color.BLACK);
        // mRoadPaint only strokes lines, so it gets no text size.
        mRoadPaint.setStrokeWidth(5);

        mRedPaint = new Paint();
        mRedPaint.setColor(Color.RED);
        mRedPaint.setStrokeWidth(3);
        mRedPaint.setTextSize(35);
    }

    /**
     * Draws a local below its parent and, when hasRel is true, fans out to at most two further
     * locals below it. Each of those is drawn with hasRel false, which stops the recursion at that
     * level. x and parentX set the horizontal spread: children sit at the midpoint and at one and
     * a half times the offset from parentX.
     */
    void drawBottomLocal(Canvas canvas, int x, int y, int local_id, boolean hasRel, int parentX, int parentRoadId){
        canvas.drawCircle(x,y,10, (hasRel ? mPaint :mTransPaint));

        // The local id must resolve through the world data; the name is read straight from the
        // result.
        String name = DataManager.getInstance().world.getLocalById(local_id).name;

        canvas.drawText(name,x+35,y, (hasRel ? mPaint : mTransPaint));

        // The bound roads include the road back to the parent, so a local with a single road has
        // nowhere further to branch.
        ArrayList<Road> roads = DataManager.getInstance().world.getBindedRoads(local_id);

        if(hasRel){
            //Draw neighbour locals
            int drawed = -1;
            if(roads.size()>1){
                int i = 0;      //Root index

                // Picks the first road that is not the one just travelled; if the parent road sits
                // at index 1 or later, index 0 is already an onward road.
                if(parentRoadId == roads.get(0).id)
                    i = 1;

                // For the node under the centre, x equals cx and parentX is 0, so with cx = 540
                // the left child sits at x 270, 235 pixels lower.
                canvas.drawLine(x-35,y+35,parentX+(x-parentX)/2,y+200,mTransPaint0);

                drawBottomLocal(canvas,parentX+(x-parentX)/2,y+200+35,
                        (roads.get(i).local1_id == local_id ? roads.get(i).local2_id : roads.get(i).local1_id),
                        false,
                        parentX,
                        roads.get(i).id);

                // drawed keeps the first branch's road id so the second branch can skip it.
                drawed = roads.get(i).id;
            }

            if(roads.size()>2){
                int i = 0;      //Root index

                // Skips both the parent road and the one just drawn. With roads [parent, B, C]:
                // index 0 is the parent, so i is 1; B was drawn, so i is 2 and C is chosen. With
                // [B, C, parent]: B was drawn, so i is 1 and C is chosen. Roads past index 2 are
                // never drawn.
                if(parentRoadId == roads.get(0).id
                        || drawed == roads.get(0).id){
                    i = 1;

                    if(parentRoadId == roads.get(1).id
                            || drawed == roads.get(1).id){
                        i = 2;
                    }
                }

                // With cx = 540 and parentX 0 the right child lands at x 810.
                canvas.drawLine(x+35,y+35,parentX+(x-parentX)*3/2,y+200,mTransPaint0);

                drawBottomLocal(canvas,parentX+(x-parentX)*3/2,y+200+35,
                        (roads.get(i).local1_id == local_id ? roads.get(i).local2_id : roads.get(i).local1_id),
                        false,
                        parentX+x,
                        roads.get(i).id);
            }
        }
        else{
            // Unexpanded locals show short 100-pixel stubs instead of neighbours, one per onward
            // road, at most two.
            if(roads.size()>1){
                //Draw default line directions
                canvas.drawLine(x-35,y+35,parentX+(x-parentX)/2,y+100, mTransPaint2);
            }
            if(roads.size()>2){
                canvas.drawLine(x+35,y+35,parentX+(x-parentX)*3/2,y+100, mTransPaint2);
            }
        }
    }

    //Only a local with hasRel draws its neighbours; others draw just direction lines
    void drawTopLocal(Canvas canvas, int x, int y, int local_id, boolean hasRel, int parentX, int parentRoadId){
        // Mirror of drawBottomLocal that grows upward: y offsets are subtracted instead of added,
        // and the same road-skipping rules pick the branches.
        canvas.drawCircle(x,y,10, (hasRel ? mPaint :mTransPaint));

        String name = DataManager.getInstance().world.getLocalById(local_id).name;

        canvas.drawText(name,x+35,y, (hasRel ? mPaint : mTransPaint));

        ArrayList<Road> roads = DataManager.getInstance().world.getBindedRoads(local_id);

        if(hasRel){
            //Draw neighbour locals
            int drawed = -1;
            if(roads.size()>1){
                int i = 0;      //Root index

                if(parentRoadId == roads.get(0).id)
                    i = 1;

                // For the upper-right centre neighbour, x is 810 and parentX is 540 when cx = 540,
                // so this child sits at 675 and the right one at 945.
                canvas.drawLine(x-35,y-35,parentX+(x-parentX)/2,y-200,mTransPaint0);

                drawTopLocal(canvas,parentX+(x-parentX)/2,y-200-35,
                    (roads.get(i).local1_id == local_id ? roads.get(i).local2_id : roads.get(i).local1_id),
                    false,
                    parentX,
                    roads.get(i).id);
                drawed = roads.get(i).id;
            }

            if(roads.size()>2){
                int i = 0;      //Root index

                if(parentRoadId == roads.get(0).id
                || drawed == roads.get(0).id){
                    i = 1;

                    if(parentRoadId == roads.get(1).id
                            || drawed == roads.get(1).id){
                        i = 2;
                    }
                }

                canvas.drawLine(x+35,y-35,parentX+(x-parentX)*3/2,y-200,mTransPaint0);

                drawTopLocal(canvas,parentX+(x-parentX)*3/2,y-200-35,
                        (roads.get(i).local1_id == local_id ? roads.get(i).local2_id : roads.get(i).local1_id),
                        false,
                        x,
                        roads.get(i).id);
            }

        }
        else{
            if(roads.size()>1){
                //Draw default line directions
                canvas.drawLine(x-35,y-35,parentX+(x-parentX)/2,y-100, mTransPaint2);
            }
            if(roads.size()>2){
                canvas.drawLine(x+35,y-35,parentX+(x-parentX)*3/2,y-100, mTransPaint2);
            }
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Centre coordinates come from the canvas size, so the layout scales with the view.
        int mapCenterY = canvas.getHeight()/2;
        int mapCenterX = canvas.getWidth()/2;

        canvas.drawCircle(mapCenterX,mapCenterY,10, mPaint);

        // Streets and crossroads store a local id directly; a road uses its local1 end, a building
        // its local_id, and a resource the local1 end of the road it lies on.
        int local_id = -1;
        if(Status.getInstance().curLocation == Human.Location.Street ||
                Status.getInstance().curLocation == Human.Location.Crossroad){
            local_id = Status.getInstance().curId;
        }
        else if(Status.getInstance().curLocation == Human.Location.Road){
            local_id = DataManager.getInstance().world.getRoadById(Status.getInstance().curId).local1_id;
        }
        else if(Status.getInstance().curLocation == Human.Location.Building){
            local_id = BuildingManager.getInstance().getBuildingById(Status.getInstance().curId).local_id;
        }
        else if(Status.getInstance().curLocation == Human.Location.Resource){
            Resource re = DataManager.getInstance().world.getResourceById(Status.getInstance().curId);
            local_id = DataManager.getInstance().world.getRoadById(re.road_id).local1_id;
        }
        else{
            // Any other location kind draws only the centre dot, with no name, roads or arrow.
            return;
        }
        Local local = DataManager.getInstance().world.getLocalById(local_id);

        canvas.drawText(local.name,mapCenterX+35,mapCenterY, mPaint);

        ArrayList<Road> roads = DataManager.getInstance().world.getBindedRoads(local_id);

        // The first bound road always goes straight down, and its neighbour is expanded one level
        // with a parent x of 0.
        if(roads.size()>0){
            canvas.drawLine(mapCenterX,mapCenterY+35,mapCenterX,mapCenterY+200, mRoadPaint);

            // A road may list the current local at either end, so the far end is taken as
            // whichever id is not local.id.
            int local_it = roads.get(0).local1_id == local.id ? roads.get(0).local2_id : roads.get(0).local1_id;
            //Draw first local
            drawBottomLocal(canvas,mapCenterX,mapCenterY+200+35,local_it,true,0,roads.get(0).id);
        }

        if(roads.size()>1){
            // The second road goes up-left to x cx/2; with cx = 540 the neighbour sits at 270.
            canvas.drawLine(mapCenterX-35,mapCenterY-35,mapCenterX/2,mapCenterY-200, mRoadPaint);

            int local_it = roads.get(1).local1_id == local.id ? roads.get(1).local2_id : roads.get(1).local1_id;
            //Draw second local
            drawTopLocal(canvas,mapCenterX/2,mapCenterY-200-35,local_it,true,0,roads.get(1).id);
        }

        // The third road goes up-right to x cx*3/2 and passes mapCenterX as the parent x, so that
        // node's children spread between the centre and the right edge.
        if(roads.size()>2){
            canvas.drawLine(mapCenterX+35,mapCenterY-35,mapCenterX*3/2,mapCenterY-200, mRoadPaint);

            //Draw third local
            drawTopLocal(canvas,mapCenterX*3/2,mapCenterY-200-35,(roads.get(2).local1_id == local.id ? roads.get(2).local2_id : roads.get(2).local1_id),true,mapCenterX,roads.get(2).id);

        }

        // Inside a settlement the arrow sits on the centre dot; isReverse flips it from pointing
        // up to pointing down.
        if(Status.getInstance().curLocation == Human.Location.Street ||
                Status.getInstance().curLocation == Human.Location.Crossroad ||
                Status.getInstance().curLocation == Human.Location.Building){

            if(Status.getInstance().isReverse){
                // Reverse: base at 15 pixels above the centre and tip 30 pixels below, so the
                // arrow points down.
                canvas.drawLine(mapCenterX-15,mapCenterY-15,mapCenterX+15,mapCenterY-15, mRedPaint);
                canvas.drawLine(mapCenterX-15,mapCenterY-15,mapCenterX,mapCenterY+30, mRedPaint);
                canvas.drawLine(mapCenterX,mapCenterY+30,mapCenterX+15,mapCenterY-15, mRedPaint);

                canvas.drawLine(mapCenterX,mapCenterY+30,mapCenterX,mapCenterY-15,mRedPaint);
            }
            else{
                canvas.drawLine(mapCenterX-15,mapCenterY+15,mapCenterX+15,mapCenterY+15, mRedPaint);
                canvas.drawLine(mapCenterX-15,mapCenterY+15,mapCenterX,mapCenterY-30, mRedPaint);
                canvas.drawLine(mapCenterX,mapCenterY-30,mapCenterX+15,mapCenterY+15, mRedPaint);

                canvas.drawLine(mapCenterX,mapCenterY+15,mapCenterX,mapCenterY-30,mRedPaint);
            }
        }
        else if(Status.getInstance().curLocation == Human.Location.Road ||
                Status.getInstance().curLocation == Human.Location.Resource){

            // On a road or resource the arrow sits on the downward road segment, which runs from
            // mapCenterY+35 to mapCenterY+200; unreversed, its tip at +125 points away from the
            // centre.
            if(!Status.getInstance().isReverse){
                canvas.drawLine(mapCenterX-15,mapCenterY+80,mapCenterX+15,mapCenterY+80, mRedPaint);
                canvas.drawLine(mapCenterX-15,mapCenterY+80,mapCenterX,mapCenterY+80+45, mRedPaint);
                canvas.drawLine(mapCenterX,mapCenterY+80+45,mapCenterX+15,mapCenterY+80, mRedPaint);

                canvas.drawLine(mapCenterX,mapCenterY+80+45,mapCenterX,mapCenterY+80, mRedPaint);
            }
            else{
                // Reversed, the base is at +120 and the tip at +75, so the arrow points back
                // toward the centre.
                canvas.drawLine(mapCenterX-15,mapCenterY+120,mapCenterX+15,mapCenterY+120, mRedPaint);
                canvas.drawLine(mapCenterX-15,mapCenterY+120,mapCenterX,mapCenterY+120-45, mRedPaint);
                canvas.drawLine(mapCenterX,mapCenterY+120-45,mapCenterX+15,mapCenterY+120, mRedPaint);

                canvas.drawLine(mapCenterX,mapCenterY+120,mapCenterX,mapCenterY+120-45, mRedPaint);
            }
        }
    }
}
